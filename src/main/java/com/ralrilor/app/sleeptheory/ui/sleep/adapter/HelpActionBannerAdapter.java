/*
 * Shows a help action's pages in a banner, mixing image-and-description pages with an agree page.
 * getItemViewType reads each item's own viewType, and onCreateHolder maps 1 to AgreeViewHolder and
 * any other value to DetailViewHolder. onBindView casts the holder back by the same type. The
 * participant count and movement id are given once to the constructor and shared by every agree
 * page. Checking the agree box logs an analytics event and reports the participation through
 * addParticipateAmount.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HelpActionBannerAdapter extends BannerAdapter<HelpActionListInfo.ImgVoListBean, RecyclerView.ViewHolder> {
    /**
     * Count shown on every agree page. Nothing in this class changes it, so the number does not
     * rise after a like.
     */
    public int participateAmount;
    /**
     * Sent with both the analytics event and the participation request.
     */
    public int movementId;

    /**
     * The list is raw, so the caller must pass ImgVoListBean items, because getItemViewType and
     * onBindView read them as that type.
     */
    public HelpActionBannerAdapter(List datas, int participateAmount, int movementId) {
        super(datas);
        this.participateAmount = participateAmount;
        this.movementId = movementId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AgreeViewHolder(BannerUtils.getView(parent, R.layout.help_action_agree_item));
            case 0:
            default:
                return new DetailViewHolder(BannerUtils.getView(parent, R.layout.help_action_detail_banner_item));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getRealPosition turns the banner's position into an index into the data list before the
        // item's viewType is read.
        return getData(getRealPosition(position)).getViewType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, HelpActionListInfo.ImgVoListBean data, int position, int size) {
        switch (holder.getItemViewType()) {
            case 1:
                AgreeViewHolder agreeHolder = (AgreeViewHolder) holder;
                // A new listener is set on each bind and replaces the one left from an earlier
                // bind of this recycled holder. Only checking the box, not unchecking it, logs
                // SleepExerciseLike with the movement id, makes the box unclickable so it cannot
                // be toggled again by tapping, and calls addParticipateAmount. trackViewOnClick
                // runs in both cases.
                agreeHolder.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            BundleWrapper bundle = new BundleWrapper();
                            bundle.put("SleepExerciseLike", "闹钟_" + "点赞助眠动作");
                            bundle.put("event_id", movementId + "");
                            DataAnalytics.getInstance().sendEventLog("SleepExerciseLike", bundle);
                            agreeHolder.agreeCheckBox.setClickable(false);
                            addParticipateAmount();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                // The text uses the constructor's participateAmount rather than the item, so every
                // agree page shows the same number.
                agreeHolder.personNumText.setText(MyApplication.getContext().getString(R.string.help_action_many_person_agree,
                        CalculateUtils.num2Thousand(participateAmount)));
                break;
            case 0:
                ((DetailViewHolder) holder).desText.setText(data.getImgDescribe());
                GlideUtil.loadNetRoundImage(((DetailViewHolder) holder).photoImage, data.getImgUrl(), R.drawable.comn_default_white_photo_bg, 30);
                break;
        }
    }

    public final void addParticipateAmount() {
        // The callback ignores the result, so a successful request changes nothing on screen.
        NetworkManager.addMovementParticipateAmount(movementId, new BaseCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;
        public TextView desText;


        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.help_action_banner_item_photo_iv);
            desText = itemView.findViewById(R.id.help_action_banner_item_des_tv);
            ConstraintLayout allView = itemView.findViewById(R.id.help_action_banner_item_all_view);
        }
    }

    public class AgreeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox agreeCheckBox;
        public TextView personNumText;


        public AgreeViewHolder(@NonNull View itemView) {
            super(itemView);
            agreeCheckBox = itemView.findViewById(R.id.help_action_agree_item_agree_iv);
            personNumText = itemView.findViewById(R.id.help_action_agree_item_person_num_tv);
            ConstraintLayout allView = itemView.findViewById(R.id.help_action_banner_item_all_view);
        }
    }

}
