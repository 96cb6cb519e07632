/*
 * Banner page transformer that fades a background view inside each page: fully transparent on the
 * centred page and at 1 - alpha opacity on pages one or more positions away.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.ralrilor.app.sleeptheory.R;
import com.youth.banner.transformer.BasePageTransformer;

public class NoxAlphaPageTransformer extends BasePageTransformer {

    public float alpha = 0;

    public NoxAlphaPageTransformer() {

    }

    public NoxAlphaPageTransformer(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Each page passed in must contain this view; a null result would fail at the first
        // setAlpha.
        View mBg = page.findViewById(R.id.help_action_banner_item_bg_view);
        page.setScaleX(0.999f);
        if (position < -1) {
            mBg.setAlpha(1 - alpha);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Linear between the ends: with alpha 0.4 and position -0.5, opacity is 1 - (0.4 +
                // 0.6 * 0.5) = 0.3; position 0 gives 0 and position -1 or 1 gives 0.6.
                mBg.setAlpha(1 - (alpha + (1 - alpha) * (position + 1)));
            } else {
                mBg.setAlpha(1 - (alpha + (1 - alpha) * (1 - position)));
            }
        } else {
            mBg.setAlpha(1 - alpha);
        }
    }
}
