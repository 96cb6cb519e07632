/*
 * Queries the device's external audio media store and turns each row into a Song. It keeps only
 * rows with a non-empty display name and a size above 2000 bytes. getmusic gates this on a storage
 * permission check: a result of 1 runs the query, -2 shows a hint dialog, and any other value
 * starts a permission request. In the last two cases it returns an empty list. The query writes
 * each row into static scratch fields, so those fields and the static list are overwritten on
 * every call.
 */
package com.ralrilor.app.sleeptheory.utils.music_player.local_music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralrilor.app.sleeptheory.utils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicUtils {
    /**
     * Replaced with a new list on each getLocalMusic call and returned, so it holds the songs from
     * the most recent query.
     */
    public static List<Song> list;
    /**
     * Scratch values reused for every cursor row; after a query they hold the last row read,
     * whether or not that row passed the filter.
     */
    public static Song song;
    public static String displayName;
    public static int duration;
    public static long size;
    public static String path;
    public static String singer;
    public static long albumId;
    public static long id;


    /**
     * Both callbacks are empty, so nothing happens on grant or denial; the caller only gets songs
     * by calling getmusic again.
     */
    public static void requestPermission(String permission) {
        PermissionChecker.create(permission, new PermissionChecker.PermissionListener() {
            @Override
            public void onGranted(@NonNull List<String> permissionName) {

            }

            @Override
            public void onDenied(@NonNull List<String> permissionName, @NonNull List<String> wholeDeniedList) {

            }
        });
    }

    public static List<Song> getLocalMusic(Context context) {
        list = new ArrayList<>();
        // A null projection and null selection return every column of every audio row, ordered by
        // the media store's default sort order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // ContentResolver.query can return null, in which case the list stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                song = new Song();
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column.
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));//歌曲文件的全路径
                duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));//歌曲播放时长
                size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));//歌曲文件的大小
                albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));//歌曲文件的专辑id

                // The Song is filled before filtering, so rejected rows build an object that is
                // simply dropped; the singer from the artist column may be replaced below.
                song.setSinger(singer);
                song.setPath(path);
                song.setDuration(duration);
                song.setSize(size);
                song.setId(id);
                song.setAlbumId(albumId);
                //过滤文件大小
                if (!TextUtils.isEmpty(displayName) && size > 1000 * 2) {
                    // Inside the filter (non-empty name, size over 2000 bytes), a dashed name is
                    // split: "Artist-Title.mp3" gives singer "Artist" and name "Title.mp3", and
                    // "A-B-C" keeps only "A" and "B"; spaces around the dash are not trimmed.
                    if (displayName.contains("-")) {
                        String[] str = displayName.split("-");
                        singer = str[0];
                        song.setSinger(singer);
                        displayName = str[1];
                        song.setName(displayName);
                    } else {
                        // Without a dash the full display name, extension included, becomes the
                        // name and the artist column stays the singer.
                        song.setName(displayName);
                    }
                    list.add(song);
                }


            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * 本地音乐
     */
    public static List<Song> getmusic(Context context) {
        // The same check runs again for the -2 branch; the returned codes are compared as plain
        // numbers.
        if (PermissionChecker.check("STORAGE") == 1) {
            return getLocalMusic(context);
        } else if (PermissionChecker.check("STORAGE") == -2) {
            PermissionChecker.showPermissionHintDailog(context, 2);
        } else {
            requestPermission("STORAGE");
        }
        // Fallback for the dialog and request paths; the static list is left as it was.
        return new ArrayList<>();
    }
}
