/*
 * Keeps an editable list of report fragments for a ViewPager and pairs each fragment with a unique
 * id stored at the same index in itemIds. FragmentPagerAdapter tags each fragment with getItemId.
 * Because nextItemId only ever rises, a page that is added, removed or replaced gets a fresh tag
 * instead of a fragment the FragmentManager still holds under a reused id. Every mutator changes
 * both lists and then calls notifyDataSetChanged, which lets getItemPosition drop pages that are
 * no longer listed and lets destroyItem decide whether pages leaving the window are detached.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.report.fragment.ReportDataFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonPageAdapter extends FragmentPagerAdapter {

    /**
     * Parallel to fragments: both lists must keep the same length and order, since getItemId and
     * getItem read them with the same position.
     */
    public List<Integer> itemIds;
    public List<ReportDataFragment> fragments;
    /**
     * Never reset, not even by updatePage, so no id is handed out twice while the adapter lives.
     */
    public int nextItemId = 0;
    public boolean destroyEnabled = false;

    public CommonPageAdapter(FragmentManager fm, @NonNull List<ReportDataFragment> fragments) {
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, so attached pages are resumed and
        // visibility is reported through setUserVisibleHint.
        super(fm, 0);
        itemIds = new ArrayList<>();
        this.fragments = new ArrayList<>();
        for (ReportDataFragment f : fragments) {
            this.fragments.add(f);
            itemIds.add(nextItemId++);
        }
    }

    public CommonPageAdapter(FragmentManager fm) {
        super(fm);
        itemIds = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Returns the live list, and changes made through it leave itemIds untouched, so pages should
     * be changed through addPage, delPage or updatePage.
     */
    public List<ReportDataFragment> getFragmentList() {
        return fragments;
    }

    /**
     * position must lie in 0..size; otherwise fragments.add throws before itemIds changes, so the
     * two lists stay paired.
     */
    public void addPage(int position, ReportDataFragment fragment) {
        fragments.add(position, fragment);
        itemIds.add(position, nextItemId++);
        notifyDataSetChanged();
    }

    public void addPage(ReportDataFragment fragment) {
        fragments.add(fragment);
        itemIds.add(nextItemId++);
        notifyDataSetChanged();
    }

    /**
     * The removed fragment is no longer in fragments, so getItemPosition reports it as gone and
     * destroyItem destroys it even while destroyEnabled is false.
     */
    public void delPage(int position) {
        fragments.remove(position);
        itemIds.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof BaseFragment) {
            // 当调用notifyDataSetChanged()时，判断fragment是否存在，存在直接返回最新下标，否则返回-2
            return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Turning this on lets pages that scroll out of the offscreen window be detached, as
     * FragmentPagerAdapter normally does.
     */
    public void setIsDestory(boolean enabled) {
        destroyEnabled = enabled;
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // While disabled, pages leaving the window stay attached unless they were removed.
        if (destroyEnabled || !fragments.contains(object))
            super.destroyItem(container, position, object);
    }

    /**
     * Each new fragment gets a new id: with nextItemId at 3 and two fragments in data, the ids
     * become 3 and 4. None of them reuse the tags of the cleared fragments, which getItemPosition
     * then reports as gone.
     */
    public void updatePage(List<ReportDataFragment> data) {
        fragments.clear();
        itemIds.clear();

        for (int i = 0; i < data.size(); i++) {
            fragments.add(data.get(i));
            itemIds.add(nextItemId++);
        }
        notifyDataSetChanged();
    }
}
