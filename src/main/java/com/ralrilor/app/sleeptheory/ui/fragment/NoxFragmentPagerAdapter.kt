/*
 * Serves a fixed list of fragments, with optional titles, and resumes only the current page.
 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.ralrilor.app.sleeptheory.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class NoxFragmentPagerAdapter(
    private val tabTitle: List<String>? = null,
    private val mData: List<Fragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Fragment {
        return mData[position]
    }

    override fun getItemPosition(obj: Any) =
        POSITION_NONE

    /**
     * With no title list, every page has a null title.
     */
    override fun getPageTitle(position: Int) = tabTitle?.get(position)
}
