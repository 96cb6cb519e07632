/*
 * Renders subscription plan cards in three layouts, chosen by the item type each VipMealBean
 * reports. Every bind first sizes the card so that all cards split the screen width, then fills
 * the texts for that type. The month and non-month types share bindMealPrice for the title, the
 * price and the struck-through original price. Whether free-use text replaces the discount text
 * depends on ComnUtil.isGoogleAPK(), on the item's selection and on whether that text is empty.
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
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipMealBean;
import com.ralrilor.app.sleeptheory.utils.ComnUtil;

public class VipMealAdapter extends BaseMultiItemQuickAdapter<VipMealBean, BaseViewHolder> {
    /**
     * These values must match the item type each VipMealBean returns; the base adapter uses them
     * to pick the layouts registered in the constructor.
     */
    public static final int MONTH_TYPE = 0;
    public static final int NOT_MONTH_TYPE = 1;
    public static final int SIMPLE_VIEW_TYPE = 2;

    public VipMealAdapter(Context context, boolean isVipcenter) {
        // Null is passed as the initial data, so the items are supplied later through the base
        // adapter.
        super(null);
        addItemType(MONTH_TYPE, R.layout.vip_meals_item2);
        addItemType(NOT_MONTH_TYPE, R.layout.vip_meals_item);
        addItemType(SIMPLE_VIEW_TYPE, R.layout.vip_meals_simple_item);
    }

    public final void bindMealPrice(BaseViewHolder helper, VipMealBean item) {
        // Joins the cycle number and unit with a space, so 3 and months give "3 months".
        helper.setText(R.id.vip_meal_title_tv, item.getMealCycleNum() + " " + item.getMealCycleUnit());
        TextView priceTv = helper.getView(R.id.vip_meal_price_tv);
        priceTv.setText(item.getMealPrice());
        TextView originPriceTv = helper.getView(R.id.vip_meal_origin_price_tv);
        // setFlags replaces the paint's whole flag set with this one flag; it does not add to the
        // existing flags.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        originPriceTv.setText(item.getMealOriginPrice());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VipMealBean item) {
        ConstraintLayout mealItemView = helper.getView(R.id.vip_meals_item_view);
        // This cast holds only if vip_meals_item_view is the row's root view, because only the
        // root gets RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mealItemView.getLayoutParams();
        // The margin is 40dp when there are exactly two items and 50dp otherwise, split evenly
        // with integer division. For example, a 1080px screen at density 3 with three items gives
        // (1080 - 150) / 3 = 310px per card.
        params.width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(getItemCount() == 2 ? 40 : 50)) / getItemCount();

        mealItemView.setLayoutParams(params);
        switch (helper.getItemViewType()) {
            case MONTH_TYPE:
                bindMealPrice(helper, item);
                // In the Google build, a selected month card shows its free-use text in the
                // discount slot when it has any. Otherwise the discount text is shown, so
                // deselecting the card restores it on the next bind.
                if(ComnUtil.isGoogleAPK() && item.isSelect() && !TextUtils.isEmpty(item.getFreeUseStr())){
                    helper.setText(R.id.vip_meal_discount_price_tv, item.getFreeUseStr());
                }else {
                    helper.setText(R.id.vip_meal_discount_price_tv, item.getDiscountStr());
                }
                // The selected state lets state-list resources in the layout restyle the whole
                // card.
                mealItemView.setSelected(item.isSelect());
                break;
            case SIMPLE_VIEW_TYPE:
                helper.setText(R.id.vip_meal_title_before_tv, item.getMealCycleNum())
                        .setText(R.id.vip_meal_title_after_tv, item.getMealCycleUnit());
                helper.getView(R.id.meal_item_line_view).setSelected(item.isSelect());
                ConstraintLayout mealPart = helper.getView(R.id.vip_meals_item_part);
                mealPart.setSelected(item.isSelect());
                ConstraintLayout topfirstTagPart = helper.getView(R.id.top_tag_part_cl);
                // Only the first simple row shows the top tag, filled with the discount, the
                // average price and the plan price in the original-price view. Later rows hide the
                // tag and put the plan price in the average-price view.
                if (helper.getLayoutPosition() == 0) {
                    topfirstTagPart.setVisibility(View.VISIBLE);
                    helper.setText(R.id.vip_meal_tag_tv1, item.getDiscountStr())
                            .setText(R.id.vip_meal_avg_price_tv, item.getAvgPrice())
                            .setText(R.id.vip_meal_origin_price_tv,item.getMealPrice());

                } else {
                    topfirstTagPart.setVisibility(View.GONE);
                    helper.setText(R.id.vip_meal_avg_price_tv,item.getMealPrice());
                }
                break;
            case NOT_MONTH_TYPE:
                bindMealPrice(helper, item);
                ConstraintLayout topOtherTagPart = helper.getView(R.id.top_tag_part_cl);
                // For non-month cards the free-use text takes the discount slot whenever the
                // Google build has one, whatever the selection. The tag then shows both the tag
                // text and the discount.
                if (ComnUtil.isGoogleAPK() && !TextUtils.isEmpty(item.getFreeUseStr())) {
                    helper.setText(R.id.vip_meal_discount_price_tv, item.getFreeUseStr());
                    topOtherTagPart.setVisibility(View.VISIBLE);
                    helper.setText(R.id.vip_meal_tag_tv1, item.getTag());
                    helper.setText(R.id.vip_meal_tag_tv2, item.getDiscountStr());
                } else {
                    helper.setText(R.id.vip_meal_discount_price_tv, item.getDiscountStr());
                    // Without free-use text, the first card hides its tag. Later cards show only
                    // the first tag view, with the tag text.
                    if (helper.getLayoutPosition() == 0) {
                        topOtherTagPart.setVisibility(View.GONE);
                    } else {
                        topOtherTagPart.setVisibility(View.VISIBLE);
                        helper.getView(R.id.vip_meal_tag_tv2).setVisibility(View.GONE);
                        helper.setText(R.id.vip_meal_tag_tv1, item.getTag());
                    }
                }
                ConstraintLayout mealItemPart = helper.getView(R.id.vip_meals_item_part);
                mealItemPart.setSelected(item.isSelect());
                TextView vipMealAvgPriceTv = helper.getView(R.id.vip_meal_avg_price_tv);
                // The average price is written for every non-month card after bindMealPrice has
                // filled the title and prices.
                vipMealAvgPriceTv.setText(item.getAvgPrice());
                break;
        }
    }
}
