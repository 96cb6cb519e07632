/*
 * Alarm and snooze prompt screen, loading AlarmFragment with the sleep type, record flag and note
 * event taken from the launch intent. DeskService runs for the activity's lifetime: it is started
 * in onCreate and stopped in onDestroy. Fragments can register listeners that see every touch
 * before normal dispatch. Leaving through the home or menu key can post a background reminder
 * notification, and the back key only pops fragments, never the single root one.
 */
package com.ralrilor.app.sleeptheory.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.keep_alive.DeskService;
import com.ralrilor.app.sleeptheory.ui.BaseActivity;
import com.ralrilor.app.sleeptheory.ui.alarm.fragment.AlarmFragment;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.NotifyUtils;
import com.ralrilor.app.sleeptheory.utils.SettingUtils;

import java.util.ArrayList;

//闹钟、打盹等提示页
public class AlarmActivity extends BaseActivity {

    /**
     * Filled and emptied by fragments through the register and unregister methods below.
     */
    public ArrayList<FragmentTouchListener> touchEvents = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the keep-screen-on flag is on the window before the
        // content is built; the setting defaults to true.
        boolean autoBlackScreen = SPUtils.getInstance().getBoolean("auto_black_screen", true);
        if (autoBlackScreen) {
            //增加屏幕常亮
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            this.startForegroundService(new Intent(this, DeskService.class));
        } else {
            this.startService(new Intent(this, DeskService.class));
        }
    }

    @Override
    public void setStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        touchEvents.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        touchEvents.remove(listener);
    }

    /**
     * Listeners are called in registration order and their return values are ignored, so the touch
     * always continues through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (FragmentTouchListener event : touchEvents) {
            event.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Skipped when a restored AlarmFragment exists, so recreation does not add a second root.
        // Without an intent the defaults are 0, true and an empty note; missing extras give 0,
        // true and a null note.
        if (findFragment(AlarmFragment.class) == null) {
            Intent intent = getIntent();
            if (intent!=null){
                loadRootFragment(R.id.fl_container, AlarmFragment.newInstance(
                        intent.getIntExtra("sleep_type", 0),
                        intent.getBooleanExtra("if_record", true),
                        intent.getStringExtra("sleep_note_event")));
            }else{
                loadRootFragment(R.id.fl_container, AlarmFragment.newInstance(0, true, ""));
            }

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog before the window goes away.
        NoxProgressDialog.stopLoading();
        super.onDestroy();
        stopService(new Intent(this, DeskService.class));
    }


    /**
     * Home presses and other user-initiated leaves trigger the reminder.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        showBackgroundReminder();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows the reminder and returns false, so default menu handling still runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) { // 监控/拦截菜单键
            showBackgroundReminder();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截返回键
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Back is always consumed. onBackPressed runs only when the back stack count is not 1,
            // so with just the root entry back does nothing.
            if (fragmentManager.getBackStackEntryCount() != 1) {
                onBackPressed();
            }
            return true;
        }
        return false;
    }

    public final void showBackgroundReminder() {
        // Posts only when the background-reminder setting is on.
        if (SettingUtils.getIfBackgroundReminder()) {
            NotifyUtils.show(this, getString(R.string.app_name), getString(R.string.switch_to_background_hint), 3);
        }
    }

    public interface FragmentTouchListener {
        /**
         * The returned value is not used by dispatchTouchEvent.
         */
        boolean onTouchEvent(MotionEvent event);
    }
}
