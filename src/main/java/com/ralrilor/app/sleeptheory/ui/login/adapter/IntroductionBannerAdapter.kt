/*
 * Feeds IntroductionBannerInfo items into the banner's RecyclerView pages. onCreateHolder inflates
 * introduction_banner_item into a ViewHolder. onBindView fills its texts and icon, plays a rise-in
 * layout animation on the two title blocks, and shows the start button only on the page at
 * position 1. A tap on that button is passed to whatever StartUseListener is set at the moment of
 * the tap.
 */
package com.ralrilor.app.sleeptheory.ui.login.adapter

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.IntroductionBannerInfo
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class IntroductionBannerAdapter(datas: MutableList<IntroductionBannerInfo>) :
    BannerAdapter<IntroductionBannerInfo, RecyclerView.ViewHolder>(datas) {

    private var useListener: StartUseListener? = null
    fun getUseListener(): StartUseListener? = useListener

    fun setUseListener(useListener: StartUseListener?) {
        this.useListener = useListener
    }

    interface StartUseListener {
        fun useBtnClick()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title1 = itemView.findViewById<TextView>(R.id.introduction_item_title1)
        var title2: TextView? = itemView.findViewById(R.id.introduction_item_title2)
        var icon: ImageView? = itemView.findViewById(R.id.introduction_item_iv)
        val useBtn = itemView.findViewById<TextView>(R.id.introduction_start_use_btn)
        val title1Part = itemView.findViewById<ConstraintLayout>(R.id.title1_part_cl)
        val title2Part = itemView.findViewById<ConstraintLayout>(R.id.title2_part_cl)
    }

    /**
     * One controller is shared by every page and by both title blocks, so any change to its
     * settings applies to all of them.
     */
    var layoutAnimation = LayoutAnimationController(
        AnimationUtils.loadAnimation(
            MyApplication.getContext(),
            R.anim.buttom_to_top_init_anim
        )
    )

    init {
        layoutAnimation.delay = 0.2f
        layoutAnimation.order = LayoutAnimationController.ORDER_NORMAL
        layoutAnimation.interpolator = AccelerateDecelerateInterpolator()
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(BannerUtils.getView(parent!!, R.layout.introduction_banner_item))
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: IntroductionBannerInfo?,
        position: Int,
        size: Int
    ) {
        // The cast holds because onCreateHolder only ever builds this ViewHolder type.
        val mViewHolder = holder as ViewHolder
        mViewHolder.title1?.text = data?.title1
        mViewHolder.title1Part?.layoutAnimation = layoutAnimation
        layoutAnimation.start()

        mViewHolder.title2?.text = data?.title2

        // The shared delay is 0.2 from init until the first bind reaches this line, and 0.4
        // afterwards.
        layoutAnimation.delay = 0.4f
        mViewHolder.title2Part?.layoutAnimation = layoutAnimation
        layoutAnimation.start()

        // The !! throws if data is null, so every bound item must be present.
        mViewHolder.icon?.setImageResource(data?.icon!!)
        if (position == 1) {
            mViewHolder.useBtn.visibility = View.VISIBLE
            // The lambda reads useListener when clicked, not when bound, so a listener set after
            // binding still receives the tap.
            mViewHolder.useBtn?.setOnClickListener {
                this.useListener?.useBtnClick()
            }
        } else {
            mViewHolder.useBtn.visibility = View.GONE
        }
    }
}
