/*
 * Shows a drop-down list of playback durations and reports the chosen one. The constructors store
 * the flags and listeners, then initPopu builds an inner PopupWindow once. It fills a
 * PlayTimePopAdapter with PlayTimeBean rows and wires a click that passes the row's playTimes to
 * PlayTimeCallBack before dismissing. Either showPopu overload then displays that inner window,
 * below a view or near the bottom end of the screen. Every dismissal, by click or by outside
 * touch, reaches PopuDismissListener.
 */
package com.ralrilor.app.sleeptheory.ui.widget.popu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicPlayTimePop extends PopupWindow {

    /**
     * The window actually shown; both showPopu overloads use this inner window rather than the
     * PopupWindow base class. It is null until initPopu runs, and initPopu does nothing once it is
     * set.
     */
    public PopupWindow popupWindow;

    public Context context;

    public PlayTimeCallBack callBack;

    public PopuDismissListener dismissListener;

    //是否显示只播放一次的选项
    public boolean showPlayOnce;

    /**
     * When true, the list is flipped so the shortest duration comes first and the play-once row,
     * if present, comes last.
     */
    public boolean reverseOrder = false;

    /**
     * Leaves reverseOrder false. The fields are assigned before initPopu because it reads all of
     * them.
     */
    public MusicPlayTimePop(Context context, boolean showPlayOnce, PlayTimeCallBack callBack, PopuDismissListener dismissListener) {
        this.context = context;
        this.showPlayOnce = showPlayOnce;
        this.callBack = callBack;
        this.dismissListener = dismissListener;
        initPopu();
    }

    public MusicPlayTimePop(Context context, boolean showPlayOnce, boolean reverseOrder, PlayTimeCallBack callBack, PopuDismissListener dismissListener) {
        this.context = context;
        this.showPlayOnce = showPlayOnce;
        this.reverseOrder = reverseOrder;
        this.callBack = callBack;
        this.dismissListener = dismissListener;
        initPopu();
    }

    public final void initPopu() {

        // This guard keeps the first window and its list on repeated calls, so changing
        // showPlayOnce or reverseOrder later has no effect on an existing window.
        if (popupWindow == null) {

            View view = View.inflate(context, R.layout.pop_music_play_time_item, null);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setOnDismissListener(() -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });

            // A background together with outside-touchable and focusable lets taps outside close
            // the window, which still fires the dismiss listener above.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            RecyclerView recyclerView = view.findViewById(R.id.pop_item_rv);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            PlayTimePopAdapter recyclerAdapter = new PlayTimePopAdapter();

            recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The duration is read from the adapter's current data, so it matches the
                    // tapped row even after the reverse below.
                    if (callBack != null) {
                        callBack.playTime(((PlayTimeBean) adapter.getData().get(position)).getPlayTimes());
                    }
                    // Dismissing here also triggers the dismiss listener set above.
                    popupWindow.dismiss();
                }
            });

            recyclerView.setAdapter(recyclerAdapter);

            List<PlayTimeBean> playTimeBeans = new ArrayList<>();

            // -1 marks playing once rather than a duration.
            if (showPlayOnce)
                playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.play_once), -1));

            // All values share one unit. Each dur_time row is its label times 60, so "12" gives
            // 720, while each help_music_time row below passes its label number unchanged, so "45"
            // gives 45.
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.dur_time, "12"), 12 * 60));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.dur_time, "8"), 8 * 60));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.dur_time, "4"), 4 * 60));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.dur_time, "2"), 2 * 60));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.dur_time, "1"), 1 * 60));

            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.help_music_time, "45"), 45));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.help_music_time, "30"), 30));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.help_music_time, "15"), 15));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.help_music_time, "10"), 10));
            playTimeBeans.add(new PlayTimeBean(MyApplication.getContext().getString(R.string.help_music_time, "5"), 5));

            // Without play once the order is 720, 480, 240, 120, 60, 45, 30, 15, 10, 5; reversed,
            // it runs from 5 up to 720.
            if (reverseOrder) {
                Collections.reverse(playTimeBeans);
            }

            recyclerAdapter.setNewData(playTimeBeans);

            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Anchors the list below view. If the window is still null it is only built and not shown, so
     * a second call would be needed in that case.
     */
    public void showPopu(View view) {

        if (popupWindow == null) {
            initPopu();
        } else {

            int[] location = new int[2];

            view.getLocationOnScreen(location);

            popupWindow.showAsDropDown(view);
        }
    }


    /**
     * Places the window against the bottom end of the screen. The x offset is leftMargin from the
     * end edge, or 16dp when leftMargin is 0. The y offset is the distance from the screen bottom
     * up to view's top, so the window's bottom lines up with the view's top. For example, a screen
     * height of 2000 with the view's top at 1500 gives y = 500, less 14dp when isVip is true.
     */
    public void showPopu(View view,boolean isVip, int leftMargin) {

        if (popupWindow == null) {
            initPopu();
        } else {

            int[] location = new int[2];

            view.getLocationOnScreen(location);

            popupWindow.showAtLocation(view, Gravity.END | Gravity.BOTTOM
                    , leftMargin == 0 ? SizeUtils.dp2px(16) : leftMargin, ScreenUtils.getScreenHeight() - location[1]-SizeUtils.dp2px(isVip?14:0));
        }
    }

    public interface PlayTimeCallBack {
        /**
         * @param times 需要播放的时长
         */
        void playTime(int times);
    }

    public interface PopuDismissListener {
        void onDismiss();
    }

}
