/*
 * Binds AssistantVoList tracks to the help_music_item layout: duration, new and access tags, a
 * width-clamped title, the collect icon, add and volume controls, and a play-state display chosen
 * by updatePlayState. Taps and finished volume drags are forwarded to listeners set through the
 * setters, using the layout position minus one. The guide shown on one row depends on musicTypeId,
 * which must be set before binding, and on helpMusicGuideEnabled, which mirrors a
 * SharedPreferences flag. updatePlayState also writes the item's select flag, sends analytics and
 * can ask HelpMusicFragment to remove a hybrid view.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.HelpMusicFragment;
import com.ralrilor.app.sleeptheory.ui.widget.GuideUtils;
import com.ralrilor.app.sleeptheory.ui.widget.NoxToast;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ViewUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class HelpMusicChildAdapter extends BaseQuickAdapter<AssistantVoList, BaseViewHolder> {

    public SupportActivity activity;
    public CheckBoxClickListener checkBoxClickListener;
    public String userId;
    public AddHybridMusicListener addHybridMusicListener;
    public SoundChangeListener soundChangeListener;
    public int itemWidth;

    public long musicTypeId;
    /**
     * Loaded once from preferences (default true) in the constructor and turned off when the guide
     * is shown, so an adapter shows the guide at most once and later adapters start with it off.
     */
    public boolean helpMusicGuideEnabled;


    public void setCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddHybridMusicListener(AddHybridMusicListener addHybridMusicListener) {
        this.addHybridMusicListener = addHybridMusicListener;
    }

    public void setSoundChangeListener(SoundChangeListener soundChangeListener) {
        this.soundChangeListener = soundChangeListener;
    }


    public HelpMusicChildAdapter(SupportActivity activity) {
        super(R.layout.help_music_item);
        this.activity = activity;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenPadding = SizeUtils.dp2px(100);
        // Same width budget as the title clamp uses: screen width minus 100dp.
        itemWidth = screenWidth - screenPadding;
        helpMusicGuideEnabled = SPUtils.getInstance().getBoolean("is_show_help_music_guide", true);
    }

    public void setMusicTypeId(long musicTypeId) {
        this.musicTypeId = musicTypeId;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final AssistantVoList music) {
        //先处理播放时长
        TextView durationTv = holder.getView(R.id.help_music_play_time_tv);
        // uiType 100 hides the duration; any other value formats the milliseconds as minutes and
        // seconds, e.g. 185000 ms becomes 03:05.
        if (music.getUiType() == 100) {
            durationTv.setVisibility(View.GONE);
        }else {
            durationTv.setVisibility(View.VISIBLE);
            durationTv.setText(TimeUtils.millis2String(music.getAssistantDuration(), "mm:ss"));
        }


        ImageView newTagImageView = holder.getView(R.id.help_music_item_new_tag);
        // INVISIBLE rather than GONE keeps the tag's space, so titles line up whether or not a row
        // is new.
        newTagImageView.setVisibility(music.getIsNew() == 1 ? View.VISIBLE : View.INVISIBLE);
        TextView vipTagTv = holder.getView(R.id.help_music_vip_tag);
        // Access 2 shows a drawable-only badge and clears the text, because recycled views may
        // still carry the limited-free label from an access 3 row; other values hide the tag.
        switch (music.getUserAccess()) {
            case 2:
                vipTagTv.setVisibility(View.VISIBLE);
                vipTagTv.setBackgroundResource(R.drawable.comn_pro_icon);
                vipTagTv.setText("");
                break;
            case 3:
                vipTagTv.setVisibility(View.VISIBLE);
                vipTagTv.setBackgroundResource(R.drawable.shape_free_for_now_bg_2dp);
                vipTagTv.setText(R.string.limited_time_free);
                break;
            default:
                vipTagTv.setVisibility(View.GONE);
                break;
        }


        final TextView titleTv = holder.getView(R.id.help_music_item_title_tv);
        titleTv.setText(music.getAssistantTitle());
        titleTv.setSelected(true);
        final LinearLayout right = holder.getView(R.id.help_music_item_right_part_ll);
        right.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                right.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Title width is the smaller of its text width and itemWidth minus the right
                // part's width, computed once after layout because the listener removes itself.
                int rightWidth = itemWidth - right.getWidth();
                int strWidth = (int) titleTv.getPaint().measureText(music.getAssistantTitle());//测量字符串宽度
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleTv.getLayoutParams();
                if (rightWidth > strWidth) {
                    layoutParams.width = strWidth;
                } else {
                    layoutParams.width = rightWidth;
                }
                titleTv.setLayoutParams(layoutParams);
            }
        });


        ImageView collectCbm = holder.getView(R.id.help_music_collect_cb);
        // Without a userId the icon is always shown uncollected.
        if (TextUtils.isEmpty(userId)) {
            collectCbm.setSelected(false);
        } else {
            collectCbm.setSelected(music.getIsCollected() == 1);
        }
        ViewUtils.toSetBigClickArea(collectCbm);
        collectCbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                if (checkBoxClickListener != null) {
                    // The numeric id is sent as a string with the inverse of the icon's current
                    // state, i.e. the requested state.
                    checkBoxClickListener.clickListener(collectCbm, String.valueOf(music.getId()), !collectCbm.isSelected());
                }
            }
        });

        ImageView imageView = holder.getView(R.id.help_music_item_icon_iv);
        ConstraintLayout playStatusPart = holder.getView(R.id.help_music_item_play_status_part);
        AppCompatSeekBar seekBar = holder.getView(R.id.help_music_item_seekbar);
        ImageView imageViewAdd = holder.getView(R.id.help_music_item_hybird_add_iv);
        imageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addHybridMusicListener != null) {
                    // The track itself is passed, with the layout position minus one, e.g. layout
                    // position 2 reports 1.
                    addHybridMusicListener.addMusic(holder.getLayoutPosition() - 1, music);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Volume is reported only when a drag ends, as the seek bar's progress at that
                // moment.
                if (soundChangeListener != null) {
                    soundChangeListener.volumeChange(holder.getLayoutPosition() - 1, seekBar.getProgress());
                }

            }
        });

        // The guide is limited to musicTypeId 99 and layout position 1; the field and the stored
        // flag are cleared before it is shown, so rebinding that row or building a new adapter
        // does not show it again.
        if (musicTypeId == 99L
                && (holder.getLayoutPosition() == 1) && helpMusicGuideEnabled) {
            helpMusicGuideEnabled = false;
            SPUtils.getInstance().put("is_show_help_music_guide", false);
            GuideUtils.showHelpMusicGuide(activity, holder.itemView);
        }

        updatePlayState(playStatusPart, imageView, seekBar, imageViewAdd, music);
    }


    /**
     * Chooses the row's display from the item's play state string and updates the item's select
     * flag to match, so binding also changes model state. Side effects such as logging, toasts and
     * fragment calls run on every bind of a row in that state.
     */
    public final void updatePlayState(ConstraintLayout playStatusPart, ImageView loadingIcon, AppCompatSeekBar seekBar, ImageView defaultIcon, AssistantVoList music) {
        switch (music.getPlayState()) {
            // Buffering marks the row selected and shows the animated loading icon; the seek bar
            // and add icon keep whatever visibility they already had.
            case "BUFFERING":
                music.setSelect(true);
                playStatusPart.setBackgroundResource(R.drawable.shape_comnbg_16dp);
                loadingIcon.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .asGif()
                        .load(R.drawable.help_music_loading_icon)
                        .into(loadingIcon);
                break;

            case "PLAYING":
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_PLAYSUCCESS.getId(),
                        new BundleWrapper().putSuccessProperty("1"));

                // A single playing track shows the add icon; with several tracks mixing, the seek
                // bar shows the item volume.
                if (NoxMusicPlayer.getInstance().isSinglePlaying()) {
                    seekBar.setVisibility(View.GONE);
                    defaultIcon.setVisibility(View.VISIBLE);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                    // A volume of -1 is treated as unset and shown as 80; otherwise the 0 to 1
                    // volume is scaled and truncated, e.g. 0.5 gives 50.
                    seekBar.setProgress(music.getVolume() == -1f ? 80 : (int) (music.getVolume() * 100));
                    defaultIcon.setVisibility(View.GONE);
                }
                music.setSelect(true);
                playStatusPart.setBackgroundResource(R.drawable.selector_help_music_icon);
                playStatusPart.setSelected(true);
                loadingIcon.setVisibility(View.GONE);
                break;

            // An error clears selection, logs a failed play, shows a network error toast, resets
            // the controls and, if HelpMusicFragment is on top, asks it to delete this track's
            // hybrid view by id.
            case "ERROR":
                music.setSelect(false);
                DataAnalytics.getInstance().sendEventLog(EventProperty.SLEEPMUSICPAGE_PLAYSUCCESS.getId(),
                        new BundleWrapper().putSuccessProperty("0"));
                NoxToast.showNetError(MyApplication.getContext().getString(R.string.help_music_load_error));
                playStatusPart.setBackgroundResource(R.drawable.selector_help_music_icon);
                playStatusPart.setSelected(false);
                loadingIcon.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                defaultIcon.setVisibility(View.VISIBLE);
                if (activity.getTopFragment() != null && activity.getTopFragment() instanceof HelpMusicFragment) {
                    ((HelpMusicFragment) activity.getTopFragment()).deleteHybridView(String.valueOf(music.getId()));
                }
                break;

            // Any other state, including idle values, resets the row to unselected with the add
            // icon shown.
            default:
                music.setSelect(false);
                playStatusPart.setBackgroundResource(R.drawable.selector_help_music_icon);
                playStatusPart.setSelected(false);
                loadingIcon.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                defaultIcon.setVisibility(View.VISIBLE);
                break;
        }
    }
}
