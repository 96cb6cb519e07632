/*
 * Lists weather types, each with an icon, a name and the weather's influence on sleep quality as a
 * signed percentage. setWeatherTypes looks up each type's influence through WeatherMgr and hands
 * the rows to the adapter. convert then fills the icon and name from WeatherUtil and colors the
 * value.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrilor.app.sleeptheory.sql.manager.WeatherMgr;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.WeatherInfluence;
import com.ralrilor.app.sleeptheory.utils.FormatSingleton;
import com.ralrilor.app.sleeptheory.utils.WeatherUtil;

public class InfluenceWeatherAdapter extends BaseQuickAdapter<WeatherInfluence, BaseViewHolder> {

    public InfluenceWeatherAdapter() {
        super(R.layout.item_weather_influence);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, WeatherInfluence influence) {
        baseViewHolder.setImageResource(R.id.weather_icon_iv, WeatherUtil.INSTANCE.getWeatherIconId(influence.getId()))
                .setText(R.id.weather_content_tv, WeatherUtil.INSTANCE.getWeatherName(influence.getId()));
        TextView influenceView = baseViewHolder.getView(R.id.weather_influence_tv);
        // Zero and positive values are red with a plus sign. Negative values are blue and are
        // formatted as their absolute value after an explicit minus, so -3.456 becomes "-3.46%".
        if (influence.getInfluence() >= 0) {
            influenceView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.primary_red_color2));
            influenceView.setText("+" + formatPercent(influence.getInfluence()) + "%");
        } else {
            influenceView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.primary_blue_color));
            influenceView.setText("-" + formatPercent(-influence.getInfluence()) + "%");
        }

    }

    /**
     * The pattern ###.## keeps at most two decimals, so 12.5 prints as "12.5" and 4.0 prints as
     * "4".
     */
    public static String formatPercent(double value) {
        return FormatSingleton.getInstance().getDecimal("###.##").format(value);
    }

    /** One row per weather type, with its influence on sleep quality. */
    public void setWeatherTypes(List<Integer> weatherTypes) {
        List<WeatherInfluence> influences = new ArrayList<>();
        // Rows follow the order of weatherTypes, a duplicate type gives a duplicate row, and each
        // lookup runs on the calling thread before the list is shown.
        for (Integer type : weatherTypes) {
            influences.add(new WeatherInfluence(type, WeatherMgr.getWeatherInfluence(type)));
        }
        setNewData(influences);
    }
}
