/*
 * Hosts two AlbumListFragment pages, the one for category 164 first and the one for 165 second,
 * with titles taken from a string array. The page shown first is chosen from the category id
 * argument. Each time the fragment resumes it logs a screen view, but only when a non-empty
 * come_from source was passed in.
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.fragment.BaseTabFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class AlbumTabFragment : BaseTabFragment() {
    // 164: radio/story albums (first tab), 165: guide albums (second tab)
    private var categoryId = 164L
    private var comeFrom = ""
    override fun init(view: View) {
        arguments?.apply {
            categoryId = getLong(AlbumListFragment.CATEGORY_ID, 164L)
            // A missing or null come_from becomes an empty string, and an empty string turns off
            // the screen-view logging in onResume.
            comeFrom = getString("come_from", "") ?: ""
        }
        super.init(view)
        if (categoryId == 164L) {
            setCurrentPage(0)
        } else {
            // An id other than 164 or 165 makes no setCurrentPage call, so the base class keeps
            // its own default page.
            if (categoryId == 165L) {
                setCurrentPage(1)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(albumId: Long, comeFrom: String): AlbumTabFragment {
            val args = Bundle()
            args.putLong(AlbumListFragment.CATEGORY_ID, albumId)
            // This key must match the "come_from" key that init reads back.
            args.putString("come_from", comeFrom)
            val fragment = AlbumTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initFragment(): ArrayList<BaseFragment> {
        val fragments = ArrayList<BaseFragment>()
        // The order of the pages matters. init selects index 0 for 164 and index 1 for 165, and
        // the tab titles from R.array.tab_album are matched to the pages by position.
        val radioFragment: AlbumListFragment = AlbumListFragment.newInstance(164L)
        fragments.add(radioFragment)
        val guideFragment: AlbumListFragment = AlbumListFragment.newInstance(165L)
        fragments.add(guideFragment)
        return fragments
    }

    override fun initIndicator(context: Context): IPagerIndicator? {
        // Returning null supplies no pager indicator to the base class.
        return null
    }

    override fun onPageChanged(position: Int) {}

    override fun initTabTitle(): Array<String> {
        return MyApplication.getContext().resources.getStringArray(R.array.tab_album)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The screen view is sent on every resume, not only the first one, so returning to this
        // screen logs it again.
        if (!TextUtils.isEmpty(comeFrom)) {
            DataAnalytics.getInstance().sendScreenViewLog(BundleWrapper().putScreenView(EventProperty.SERIESLISTPAGE.id).putSourceProperty(comeFrom))
        }
    }

}
