/*
 * A bottom mood picker that lays out three fixed mood entries in a grid and passes item taps on to
 * a caller-set listener. initRecycleView has to run before any tap can arrive. The adapter's
 * handler reads itemClickListener at tap time, so the listener can be set before or after
 * initialisation, and taps are dropped while it is null.
 */
package com.ralrilor.app.sleeptheory.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.MoodBean;
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.MoodAdapter;

import java.util.ArrayList;

public class MoodDialog extends ComnDialog {
    public OnMoodItemClickListener itemClickListener;

    public MoodDialog(@NonNull Context context) {
        // Bottom gravity selects the PauseDialogAnimation. Passing true lets both a touch outside
        // and the back key cancel.
        super(context, R.layout.awake_mood_dialog_item, Gravity.BOTTOM, true);
    }

    public void initRecycleView() {
        RecyclerView rv = getView(R.id.awake_mood_item_rv);
        rv.setNestedScrollingEnabled(false);
        // Three columns put the three moods in a single row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseQuickAdapter quickAdapter = new MoodAdapter();
        rv.setAdapter(quickAdapter);
        // The order is fixed, so positions 0, 1 and 2 passed to the listener map to the happy, bad
        // and very-bad entries.
        ArrayList<MoodBean> moodList = new ArrayList<>();
        moodList.add(new MoodBean(R.drawable.mood_happy_icon, R.string.sleep_well));
        moodList.add(new MoodBean(R.drawable.mood_bad_icon, R.string.sleep_bad));
        moodList.add(new MoodBean(R.drawable.mood_very_bad_icon, R.string.aerobic_gas));
        quickAdapter.setNewData(moodList);
        quickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != itemClickListener){
                    itemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    public void setOnMoodItemClickListener(OnMoodItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * It mirrors the adapter library's click signature, so adapter, view and position pass through
     * unchanged.
     */
    public interface OnMoodItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
