/*
 * Reports analytics through the Sensors Data SDK. init starts the SDK and registers product,
 * channel and type as super properties attached to every tracked event. bindLogin ties later
 * events to a user id, and sendEventLog turns a BundleWrapper into JSON properties, so init must
 * run first.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

import android.content.Context;
import android.os.Bundle;

import com.ralrilor.app.sleeptheory.utils.ComnUtil;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Sensors extends AnalyticsObserver {

    @Override
    public void init(Context context, boolean isDebug) {
        SAConfigOptions saConfigOptions = new SAConfigOptions("https://bi.analytics.example/sa?project=default");
        // 3：自动采集 App 启动与退出事件
        saConfigOptions.setAutoTrackEventType(3);
        saConfigOptions.enableLog(isDebug);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        // A JSONException while building the common properties is only printed, and the SDK stays
        // started without them.
        try {
            //初始化所有事件公共属性
            JSONObject commonJsonObj = new JSONObject();
            commonJsonObj.put("product", "RestfulApp");
            commonJsonObj.put("product_channel", ComnUtil.getChannel(context));
            commonJsonObj.put("type", "app");
            //将初始化的属性设置成公共属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(commonJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindLogin(String userId) {
        SensorsDataAPI.sharedInstance().login(userId);
    }

    @Override
    public void sendEventLog(String eventName, BundleWrapper bundle) {
        try {
            JSONObject eventJsonObj = new JSONObject();
            // Each bundle entry is copied as a JSON property under the same key. A null or empty
            // bundle still tracks the event, with no custom properties.
            if (bundle != null) {
                Bundle targetBundle = bundle.toBundle();
                Set<String> keySet = targetBundle.keySet();
                if (keySet != null && !keySet.isEmpty()) {
                    Object value;
                    for (String key : keySet) {
                        value = targetBundle.get(key);
                        eventJsonObj.put(key, value);
                    }
                }
            }
            //发送事件
            SensorsDataAPI.sharedInstance().track(eventName, eventJsonObj);
        } catch (Exception e) {
            // Any exception, such as a JSONException from put, is printed, and the event is then
            // not tracked.
            e.printStackTrace();
        }
    }

}
