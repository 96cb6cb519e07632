/*
 * Tracks the app's activities so the top one can be found without holding a reference to it. The
 * lifecycle callbacks move an activity to the end of the list each time it is created, started or
 * resumed, and drop it on destroy. getTopActivity reads the list from the end. If nothing usable
 * is there, it falls back to a reflective lookup in the framework's ActivityThread and records
 * what it finds.
 */
package com.gartelin.sharebase.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

/**
 * 获取Activity
 */
public class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

    /**
     * The last element is the most recently created, started or resumed activity not yet
     * destroyed. The list is changed from lifecycle callbacks and read by getTopAct without
     * locking.
     */
    public final LinkedList<Activity> activities = new LinkedList<>();

    public static final ActivityLifecycleImpl instance = new ActivityLifecycleImpl();

    public static void attach(Application application){
        if (application != null) {
            application.registerActivityLifecycleCallbacks(get());
        }
    }

    public static ActivityLifecycleImpl get(){
        return instance;
    }

    /**
     * Reads the running activity records from ActivityThread's mActivityList by reflection and
     * returns the first whose paused flag is false. Any reflection failure is printed and yields
     * null.
     */
    public final Activity findActivityFromThread(){
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object ct = currentActivityThread.invoke(null);

            Field mActivityList = activityThread.getDeclaredField("mActivityList");
            mActivityList.setAccessible(true);

            Map activities = (Map) mActivityList.get(ct);
            if (activities == null) {
                return null;
            }

            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void addActivity(Activity activity){
        if (activities.contains(activity)) {
            // Moves an activity that is already listed to the end, so a resumed activity becomes
            // the top. If it is already last, nothing changes.
            if (!activities.getLast().equals(activity)) {
                activities.remove(activity);
                activities.addLast(activity);
            }
        } else {
            activities.addLast(activity);
        }
    }

    public Activity getTopActivity(){
        if (!activities.isEmpty()) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity != null && !activity.isFinishing()) {
                    // isDestroyed exists only from API 17, so on older versions any activity that
                    // is not finishing counts as usable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                        return activity;
                    }
                }
            }
        }

        // Reached when the list is empty or holds only finishing or destroyed activities.
        Activity activity = findActivityFromThread();
        if (activity != null) {
            addActivity(activity);
        }
        return activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        addActivity(activity);
    }

    /**
     * Pausing and stopping keep the activity in the list, so a stopped activity can still be
     * returned as the top.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
