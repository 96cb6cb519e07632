/*
 * Builds one ReportDataFragment page per sleep record and passes each fragment that record's
 * fields plus the previous record's sleep quality. setList must be called before the pager reads
 * getCount, since sleepRecords starts as null, and setList does not notify the pager itself.
 * destroyItem does nothing, so pages stay added after they scroll away.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportDataFragment;

import java.util.List;

public class ReportDataFragmentPageAdapter extends FragmentPagerAdapter {

    public List<SleepQualityStartEndTime> sleepRecords;


    public ReportDataFragmentPageAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the page on screen reaches RESUMED, and the others stay STARTED.
        this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public ReportDataFragmentPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return sleepRecords.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is stored under the id of the
        // position, so each page is built once and then reused.
        return ReportDataFragment.newInstance(sleepRecords.get(position).getSleepEvent(),
                sleepRecords.get(position).getNapSleepLong(),
                sleepRecords.get(position).getSleepDay(),
                sleepRecords.get(position).getDpSleepTime(),
                sleepRecords.get(position).getEndRecordTamp(),
                sleepRecords.get(position).getSleepQuality(),
                sleepRecords.get(position).getStartRecordTamp(),
                position > 0 ? sleepRecords.get(position - 1).getSleepQuality() : -1,
                sleepRecords.get(position).getSleepMood());

    }

    public void setList(List<SleepQualityStartEndTime> records) {
        this.sleepRecords = records;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 页面不销毁，保留缓存
    }
}
