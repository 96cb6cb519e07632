/*
 * Slides the title blocks and start button of ViewPager2 pages sideways by half the page width for
 * each unit of scroll position. Views are looked up once and cached for the life of the
 * transformer. The first page seen at position ≤ 0 supplies the left title views. The first page
 * seen at position > 0 supplies the right title views and the button, and later pages never
 * replace them.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.ralrilor.app.sleeptheory.R

class IntroductionPageTransformer: ViewPager2.PageTransformer {

    private var title1LeftPart: ConstraintLayout? = null
    private var title1RightPart: ConstraintLayout? = null

    private var title2LeftPart: ConstraintLayout? = null
    private var title2RightPart: ConstraintLayout? = null
    private var startUseButton: TextView? = null

    override fun transformPage(page: View, position: Float) {
        if (title1LeftPart == null && position <= 0) title1LeftPart = page.findViewById(R.id.title1_part_cl)
        if (title1RightPart == null && position > 0) title1RightPart = page.findViewById(R.id.title1_part_cl)
        if (title2LeftPart == null && position <= 0) title2LeftPart = page.findViewById(R.id.title2_part_cl)
        if (title2RightPart == null && position > 0) title2RightPart = page.findViewById(R.id.title2_part_cl)
        if (startUseButton == null && position > 0) startUseButton = page.findViewById(R.id.introduction_start_use_btn)
        // Integer half width: a 1080-px page at position -0.5 moves the left titles by -270 px.
        val half = page.width/2
        when {
            // At -1 or below nothing is updated, so the left titles keep their last offset.
            position < 0 && position > -1 -> {
                title1LeftPart?.translationX = half * position
                title2LeftPart?.translationX = half * position
            }
            position == 0.0f -> {
                title1LeftPart?.translationX = 0f
                title2LeftPart?.translationX = 0f
            }
            // This branch has no upper bound, so the right-side views keep moving as the position
            // grows.
            position > 0f -> {
                title1RightPart?.translationX = half * position
                title2RightPart?.translationX = half * position
                startUseButton?.translationX = half * position
            }
        }
    }

}
