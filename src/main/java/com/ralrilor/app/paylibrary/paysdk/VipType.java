/*
 * Source-retention IntDef that lets lint check ints passed where @VipType is annotated, such as
 * CheckupInfo.setVipType. It leaves nothing at runtime. The values are sparse and are not ordered
 * by meaning, so a new constant needs a number no existing constant uses, and it must also be
 * added to the value list before lint accepts it.
 */
package com.ralrilor.app.paylibrary.paysdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = true,
        value = {VipType.WX_ONE_MONTHS, VipType.WX_THREE_MONTHS, VipType.WX_ONE_YEARS, VipType.WX_HALF_YEAR,
                VipType.WX_DISCOUNT, VipType.GOOGLE_DISCOUNT, VipType.GOOGLE_CONSECUTIVE_MONTHLY,
                VipType.GOOGLE_CONSECUTIVE_HALF_YEAR, VipType.GOOGLE_ABTEST_UP_CONSECUTIVE_MONTHLY, VipType.GOOGLE_CONSECUTIVE_YEAR})
public @interface VipType {
    //微信1个月
    int WX_ONE_MONTHS = 1;
    //微信3个月
    int WX_THREE_MONTHS = 2;
    //微信1年
    int WX_ONE_YEARS = 3;

    //谷歌连续包月
    int GOOGLE_CONSECUTIVE_MONTHLY = 4;
    //谷歌连续包年
    int GOOGLE_CONSECUTIVE_YEAR = 5;

    //内购
    int INAPP_PAY = 0;
    //微信支付半年
    int WX_HALF_YEAR = 9;


    //微信折扣包月
    int WX_DISCOUNT = 7;

    //谷歌折扣包月
    int GOOGLE_DISCOUNT = 8;

    //谷歌连续包半年
    int GOOGLE_CONSECUTIVE_HALF_YEAR = 10;
    //AB test 连续包月商品
    int GOOGLE_ABTEST_UP_CONSECUTIVE_MONTHLY = 15;
}
