/*
 * Binds each hybrid help-music entry to a row showing a looping animation, the assistant title and
 * a selected state. Taps on the row's close icon go to the HybridCloseListener that
 * setHybridListener stores. While no listener is set, those taps only reach the analytics click
 * tracker. The row's selected state copies isSelectThisMusic at bind time, so callers must refresh
 * the list after changing that flag.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.GlideApp;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HybridHelpMusic;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HelpMusicHybridAdapter extends BaseQuickAdapter<HybridHelpMusic, BaseViewHolder> {

    /**
     * The adapter reads this receiver of close-icon taps when a tap happens, not at bind time, so
     * setting it after rows are bound still takes effect.
     */
    public HybridCloseListener closeListener;

    public HelpMusicHybridAdapter() {
        super(R.layout.help_music_hybird_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final HybridHelpMusic item) {
        ImageView gifIv = helper.getView(R.id.help_music_hybird_item_animation_iv);

        // Every row loads the same bundled animation resource; the item does not affect it.
        GlideApp.with(getContext())
                .load(R.drawable.help_music_hybird_gif_icon)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only an animated result gets the loop count of 10000; a static drawable
                        // passes through unchanged.
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(10000);
                        }
                        // Returning false leaves Glide to place the resource into the target as
                        // usual.
                        return false;
                    }
                })
                .into(gifIv);
        TextView titleTv = helper.getView(R.id.help_music_hybird_item_title_iv);
        // A null voList gives an empty title instead of leaving the text from a recycled row.
        titleTv.setText(item.getVoList() == null ? "" : item.getVoList().getAssistantTitle());
        helper.getView(R.id.help_music_hybird_item_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.moveMusic(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View view = helper.getView(R.id.hybrid_item_all_cl);
        view.setSelected(item.isSelectThisMusic());
    }

    public void setHybridListener(HybridCloseListener hybridCloseListener) {
        this.closeListener = hybridCloseListener;
    }

    public interface HybridCloseListener {
        public void moveMusic(HybridHelpMusic music);
    }
}
