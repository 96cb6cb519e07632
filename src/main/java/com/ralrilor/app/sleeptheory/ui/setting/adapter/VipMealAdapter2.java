/*
 * Renders subscription plan cards in two layouts, picked by each bean's item type: INLAND_TYPE and
 * FOREIGN_TYPE. Both paths call bindMealPrice, which fills the title, price, struck-through
 * original price and average price, and switches their colors between a selected and an unselected
 * palette. Inland cards are sized to half the usable width and show their discount tag only when
 * selected. Foreign cards take their height and tag visibility from the selection, the row
 * position and whether free-use text exists.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipMealBean;

public class VipMealAdapter2 extends BaseMultiItemQuickAdapter<VipMealBean, BaseViewHolder> {
    public static final int INLAND_TYPE = 0;
    public static final int FOREIGN_TYPE = 1;

    public VipMealAdapter2(Context context, boolean isVipcenter) {
        // One layout is registered per item type. Null initial data means the items are supplied
        // later.
        super(null);
        addItemType(INLAND_TYPE, R.layout.vip_meals_inland_item3);
        addItemType(FOREIGN_TYPE, R.layout.vip_meals_item3);
    }

    public final void bindMealPrice(BaseViewHolder helper, VipMealBean item) {
        TextView mealTitleTv = helper.getView(R.id.vip_meal_title_tv);
        // Unlike VipMealAdapter, the number and unit are joined with no space, so 12 and months
        // give "12months".
        mealTitleTv.setText(item.getMealCycleNum() + item.getMealCycleUnit());
        TextView mealPriceTv = helper.getView(R.id.vip_meal_price_tv);
        mealPriceTv.setText(item.getMealPrice());
        TextView originTv = helper.getView(R.id.vip_meal_origin_price_tv);
        // setFlags sets the paint's whole flag set to the strike-through flag; it does not add it
        // to the existing flags.
        originTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        originTv.setText(item.getMealOriginPrice());
        TextView avgPriceTv = helper.getView(R.id.vip_meal_avg_price_tv);
        avgPriceTv.setText(item.getAvgPrice());
        // All four colors are set in both branches, so a recycled holder never keeps the previous
        // item's palette.
        if (item.isSelect()) {
            mealTitleTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_white_text_color));
            mealPriceTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_white_text_color));
            originTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_gray_text_color3));
            avgPriceTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_white_text_color));
        } else {
            mealTitleTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_gray_text_color));
            mealPriceTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_gray_text_color));
            originTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.indicator_stroke_color_384077));
            avgPriceTv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.comn_gray_text_color));
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VipMealBean item) {
        // Looked up before the switch because both layouts contain top_tag_part_cl.
        ConstraintLayout topTagPart = helper.getView(R.id.top_tag_part_cl);
        switch (helper.getItemViewType()) {
            case INLAND_TYPE:
                ConstraintLayout mealItemView = helper.getView(R.id.vip_meals_item_view);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mealItemView.getLayoutParams();
                // Two inland cards share the width left after 70dp of margins. For example, 1080px
                // at density 3 gives (1080 - 210) / 2 = 435px each.
                params.width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70)) / 2;
                mealItemView.setLayoutParams(params);
                mealItemView.setSelected(item.isSelect());
                bindMealPrice(helper, item);

                // Visibility is set in both branches so that a recycled card does not carry a tag
                // over from another plan.
                if (item.isSelect()) {
                    topTagPart.setVisibility(View.VISIBLE);
                    helper.setText(R.id.vip_meal_tag_tv1,item.getDiscountStr());
                } else {
                    topTagPart.setVisibility(View.GONE);
                }
                break;
            case FOREIGN_TYPE:
                ConstraintLayout mealItemPart = helper.getView(R.id.vip_meals_item_part);
                ConstraintLayout.LayoutParams mealItemPartParams = (ConstraintLayout.LayoutParams) mealItemPart.getLayoutParams();
                // The height is 70dp for a selected card or for any card after the first. Only an
                // unselected first card is 60dp tall.
                if (item.isSelect() || helper.getLayoutPosition() != 0) {
                    mealItemPartParams.height = SizeUtils.dp2px(70);
                }else {
                    mealItemPartParams.height = SizeUtils.dp2px(60);
                }
                mealItemPart.setLayoutParams(mealItemPartParams);
                bindMealPrice(helper, item);
                // The tag is hidden for an unselected first card, or whenever there is no free-use
                // text. Otherwise it shows the free-use text, and its icon is gone only on the
                // first row.
                if ((!item.isSelect() && helper.getLayoutPosition() == 0) || TextUtils.isEmpty(item.getFreeUseStr())) {
                    topTagPart.setVisibility(View.GONE);
                } else {
                    topTagPart.setVisibility(View.VISIBLE);
                    helper.setGone(R.id.vip_meal_tag_iv1,helper.getLayoutPosition()==0);
                    helper.setText(R.id.vip_meal_tag_tv1, item.getFreeUseStr());
                }
                // This refers to the same view as mealItemPart. Its selected state lets state-list
                // resources restyle the card.
                ConstraintLayout mealPart = helper.getView(R.id.vip_meals_item_part);
                mealPart.setSelected(item.isSelect());
                break;
        }
    }
}
