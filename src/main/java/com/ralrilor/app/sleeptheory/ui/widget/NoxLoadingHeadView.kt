/*
 * Serves as a pull-to-refresh header built on a Lottie animation. It inflates its layout into
 * itself and scales the whole header with the pull fraction. startAnim plays the animation;
 * onFinish and reset cancel it.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.lcodecore.tkrefreshlayout.IHeaderView
import com.lcodecore.tkrefreshlayout.OnAnimEndListener
import com.ralrilor.app.sleeptheory.R

class NoxLoadingHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr), IHeaderView {

    private lateinit var  ivLoading: LottieAnimationView

    init {
        initView()
    }
    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true)
        ivLoading = findViewById(R.id.loading_icon_lav)
        // Starts at half size, the lower limit the pull callbacks apply.
        scaleX = 0.5f
        scaleY = 0.5f
    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(animEndListener: OnAnimEndListener?) {
        // The listener is notified before the animation is cancelled, and a null listener throws.
        animEndListener!!.onAnimEnd()
        if (ivLoading.isAnimating) ivLoading.cancelAnimation()
    }

    override fun onPullReleasing(fraction: Float, maxHeadHeight: Float, headHeight: Float) {
        // Only fractions strictly between 0.5 and 1.2 are applied; outside that range the last
        // scale stays, so a jump to 1.5 leaves whatever scale was last set.
        if (fraction.toDouble() > 0.5 && fraction.toDouble() < 1.2) {
            scaleX = fraction
            scaleY = fraction
        }
    }

    override fun onPullingDown(fraction: Float, maxHeadHeight: Float, headHeight: Float) {
        if (fraction.toDouble() > 0.5 && fraction.toDouble() < 1.2) {
            scaleX = fraction
            scaleY = fraction
        }
    }

    override fun reset() {
        ivLoading.cancelAnimation()
    }

    override fun startAnim(maxHeadHeight: Float, headHeight: Float) {
        // The check keeps a running animation from restarting from the beginning.
        if (!ivLoading.isAnimating) ivLoading.playAnimation()
    }


}
