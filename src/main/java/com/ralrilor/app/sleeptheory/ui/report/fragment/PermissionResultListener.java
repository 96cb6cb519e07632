/*
 * Passes a PermissionChecker result on to ReportDataFragment. A grant is broadcast on the default
 * EventBus, and a refusal goes straight back to the fragment.
 */
package com.ralrilor.app.sleeptheory.ui.report.fragment;

import androidx.annotation.NonNull;

import com.ralrilor.app.sleeptheory.network.response.entity.model.WeatherEventRefresh;
import com.ralrilor.app.sleeptheory.utils.PermissionChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The report's location request: once granted, the report reloads its weather.
 */
public class PermissionResultListener implements PermissionChecker.PermissionListener {
    public final ReportDataFragment fragment;

    public PermissionResultListener(ReportDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(@NonNull List<String> granted) {
        // Posts an event instead of calling the fragment, so whichever subscriber is registered
        // for WeatherEventRefresh receives it.
        EventBus.getDefault().post(new WeatherEventRefresh());
    }

    @Override
    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
        // Both denied lists are ignored; the fragment is redrawn with the weather it already
        // holds.
        fragment.updateWeather(fragment.weather);
    }
}
