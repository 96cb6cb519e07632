/*
 * Finds the playback lengths of bundled and remote audio. getMusicDuration first has
 * getAssetsFilePath copy the named mp3 asset into the app-private music directory, since
 * MediaPlayer is given a file path here and not an asset. It then prepares a throwaway MediaPlayer
 * on that path to read the duration. getNetMusicDuration does the same directly on a URL.
 */
package com.ralrilor.app.sleeptheory.utils.music_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ralrilor.app.sleeptheory.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicUtils {
    public static long getMusicDuration(String name) {
        // .mp3 is appended to name, so "rain" reads the asset rain.mp3. An empty path or an
        // IOException from setDataSource or prepare yields 0; otherwise getDuration gives
        // milliseconds.
        String localPath = getAssetsFilePath(MyApplication.getContext(), name + ".mp3");
        if (TextUtils.isEmpty(localPath)) {
            return 0;
        }
        MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(localPath);
            // 实例化播放器获取文件信息
            mp.prepare();
            int duration = mp.getDuration();
            mp.release();
            return duration;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getNetMusicDuration(String url) {
        if(TextUtils.isEmpty(url)) {
            return 0;
        }
        int time = 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            // prepare is synchronous, so with a network URL this call blocks the calling thread
            // until enough of the stream is fetched to know the duration.
            mp.setDataSource(url);
            // 实例化播放器获取文件信息
            mp.prepare();
            time = mp.getDuration();
            mp.release();
            return time;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns the absolute path of the copy, or null when the asset cannot be opened. The copy is
     * written only when no file of that name exists yet, so later calls reuse it without copying
     * again.
     */
    public static String getAssetsFilePath(Context context, String fileName) {
        InputStream is = null;
        FileOutputStream os = null;
        File outFile = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            File outDir = context.getDir("music", Context.MODE_PRIVATE);
            outFile = new File(outDir.getAbsolutePath() + "/" + fileName);
            if (!outFile.exists()) {
                os = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (outFile != null && outFile.exists()) {
            return outFile.getAbsolutePath();
        } else {
            return null;
        }
    }
}
