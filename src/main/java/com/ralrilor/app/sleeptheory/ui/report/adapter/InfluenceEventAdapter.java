/*
 * Lists logged events, each with the relative change in average sleep quality on nights with that
 * event against nights without it, shown as a signed, colored percentage. Rows arrive through
 * setEvents, and convert formats each one.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SelectedSleepNote;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.FormatSingleton;

public class InfluenceEventAdapter extends BaseQuickAdapter<SelectedSleepNote, BaseViewHolder> {

    public InfluenceEventAdapter() {
        super(R.layout.report_event_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedSleepNote selectedSleepNote) {
        ((TextView) baseViewHolder.getView(R.id.report_event_item_name_tv)).setText(selectedSleepNote.getEventName());
        TextView percentView = baseViewHolder.getView(R.id.report_event_item_percent_tv);
        float percent = 0f;
        // Relative change from the no-event baseline: with 80 and 64 the result is (80 - 64) / 64
        // = 0.25, and times 100 that is 25, shown as "+25%". A zero baseline skips the division
        // and leaves 0, which is shown with a plus sign in red.
        if (selectedSleepNote.getNotEventAvgSleepQuality() != 0) {
            percent = CalculateUtils.divToFloat(selectedSleepNote.getAvgSleepQuality() - selectedSleepNote.getNotEventAvgSleepQuality(),
                    selectedSleepNote.getNotEventAvgSleepQuality(), 3) * 100;
        }

        if (percent >= 0) {
            percentView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.primary_red_color2));
            percentView.setText("+" + FormatSingleton.getInstance().getDecimal("###.#").format(percent) + "%");
        } else {
            percentView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.primary_blue_color));
            percentView.setText(FormatSingleton.getInstance().getDecimal("###.#").format(percent) + "%");
        }
    }


    public void setEvents(List<SelectedSleepNote> events) {
        setNewData(events);
    }
}
