/*
 * Forwards each page selection of the report ViewPager to a PageSelectTask run on the AppExecutors
 * schedule executor. The scrolled and scroll-state callbacks do nothing.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import androidx.viewpager.widget.ViewPager;

import com.ralrilor.app.sleeptheory.network.AppExecutors;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ReportFragment fragment;
    public PageChangeListener(ReportFragment fragment) {
        this.fragment =fragment;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The task reads the records and posts its own UI updates, so this callback only passes on
        // the fragment and the new index.
        AppExecutors.getInstance().schedule().execute(new PageSelectTask(this,position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
