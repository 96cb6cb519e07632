/*
 * Binds CollectedHelpMusicInfo rows to the help_music_item layout and reports taps back to
 * listeners set through the setters. Each bind clamps the title width once layout is known, sets
 * the collect icon from userId and the item flag, and uses the shared NoxMusicPlayer state to
 * choose between the add icon and the volume seek bar. Listener fields are read when a click or
 * seek happens, so they can be set at any time; userId is read only during binding.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.ViewUtils;

public class CollectedHelpMusicAdapter extends BaseQuickAdapter<CollectedHelpMusicInfo, BaseViewHolder> {

    public CheckBoxClickListener checkBoxClickListener;

    /**
     * Changing userId has no effect on rows already shown until they are bound again.
     */
    public String userId;
    public AddHybridMusicListener addHybridMusicListener;
    public SoundChangeListener soundChangeListener;
    public Context context;
    public int itemWidth;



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


    public CollectedHelpMusicAdapter(Context context) {
        super(R.layout.help_music_item);
        this.context = context;
        int screenWidth = ScreenUtils.getScreenWidth();
        // Width budget for the title row: screen width minus 100dp, e.g. 1080 px at density 3
        // gives 1080 - 300 = 780 px.
        itemWidth = screenWidth - SizeUtils.dp2px(100);
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder,  final CollectedHelpMusicInfo info) {

        ConstraintLayout playStatusPart = holder.getView(R.id.help_music_item_play_status_part);
        playStatusPart.setSelected(info.isSelect());
        ImageView imageView = holder.getView(R.id.help_music_item_icon_iv);
        if (context != null)
            Glide.with(context).asGif().load(R.drawable.help_music_loading_icon).into(imageView);
        playStatusPart.setBackgroundResource(R.drawable.selector_help_music_icon);
        holder.setVisible(R.id.help_music_vip_tag, info.getIsVip() == 2);
        final TextView title = holder.getView(R.id.help_music_item_title_tv);
        title.setText(info.getAssistantTitle());
        final LinearLayout right = holder.getView(R.id.help_music_item_right_part_ll);
        right.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the width is computed once per bind, after the
                // right part has been measured.
                right.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Title width becomes the smaller of its text width and the space left: with
                // itemWidth 780 and a 200 px right part, a 400 px title keeps 400 and a 700 px
                // title is cut to 580.
                int rightWidth = itemWidth - right.getWidth();
                int strWidth = (int) title.getPaint().measureText(info.getAssistantTitle());//测量字符串宽度
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                if (rightWidth > strWidth) {
                    layoutParams.width = strWidth;
                } else {
                    layoutParams.width = rightWidth;
                }
                title.setLayoutParams(layoutParams);
            }
        });

        ImageView checkBox = holder.getView(R.id.help_music_collect_cb);
        // Without a userId the icon always shows uncollected, whatever the item's isCollected flag
        // holds.
        if (TextUtils.isEmpty(userId)) {
            checkBox.setSelected(false);
        } else {
            checkBox.setSelected(info.getIsCollected() == 1);
        }
        ViewUtils.toSetBigClickArea(checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                if (checkBoxClickListener != null) {
                    // Passes the inverse of the icon's current state, which is the state being
                    // requested; the adapter itself does not change the icon, and the listener
                    // gets the view to update.
                    checkBoxClickListener.clickListener(checkBox, info.getId(), !checkBox.isSelected());
                }
            }
        });

        SeekBar seekBar = holder.getView(R.id.help_music_item_seekbar);
        ImageView imageViewAdd = holder.getView(R.id.help_music_item_hybird_add_iv);
        // Collected hybrid rows hide both controls; otherwise the seek bar appears only on the
        // selected row while help music plays with more than one track loaded, and the add icon
        // shows in every other case.
        if (info.getIsCollectedHybrid() == 1){
            seekBar.setVisibility(View.GONE);
            imageViewAdd.setVisibility(View.GONE);
        }else {
            if(!NoxMusicPlayer.getInstance().isPlayingHelpMusic() || NoxMusicPlayer.getInstance().getMusicInfos().size() <= 1){
                seekBar.setVisibility(View.GONE);
                imageViewAdd.setVisibility(View.VISIBLE);
            }else if(info.isSelect()){
                imageViewAdd.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
            }else {
                seekBar.setVisibility(View.GONE);
                imageViewAdd.setVisibility(View.VISIBLE);
            }
        }
        imageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addHybridMusicListener != null){
                    // The position sent is one less than the holder's layout position, e.g. layout
                    // position 3 reports 2; the track is looked up by the item id parsed as a
                    // long.
                    addHybridMusicListener.addMusic(holder.getLayoutPosition() - 1,HelpMusicMgr.queryMusicsById(Long.valueOf(info.getId())));
                }
            }
        });

        // Progress is reset to 80 on every bind, and volume is reported only when a drag ends, not
        // while it moves.
        seekBar.setProgress(80);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (soundChangeListener != null){
                    soundChangeListener.volumeChange(holder.getLayoutPosition() - 1,seekBar.getProgress());
                }

            }
        });


    }
}
