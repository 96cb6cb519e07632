/*
 * Resizes an activity's content view to the visible window height while the soft keyboard is open
 * and restores its first measured height when it closes. Each instance watches global layouts on
 * the first child of android.R.id.content, records that child's height on the first callback, and
 * on each change in visible height sets the child's layout height and requests a layout.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 底部存在输入框是用滑动来处理键盘布局和底部之间位置
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    public View contentView;
    public FrameLayout.LayoutParams frameLayoutParams;
    public int usableHeightPrevious;
    public int contentHeight;
    public boolean firstLayout = true;

    public int statusBarHeight;

    public AndroidBug5497Workaround(Activity activity) {
//每个 Activity 创建一个AndroidBug5497Workaround 对象
//在 Activity 中是通过 <android.R..content> 来获取 FrameLayout 的
        FrameLayout content = activity.findViewById(android.R.id.content);

        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
        contentView = content.getChildAt(0);

        // frameLayoutParams is assigned after this registration, which works because the layout
        // callback runs later on the UI thread, not inside this constructor.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout){
                    contentHeight = contentView.getHeight();
                    firstLayout = false;

                }
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams =  (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 获取页面根布局可见高度  软键盘弹起后可见高度 会发生变化
     */
    public final int computeUsableHeight()
    {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
    /**
     * 计算 页面重绘后 根布局相对于原始布局高度 变化
     */
    public final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first callback always enters this branch.
        if (usableHeightNow != usableHeightPrevious){
            int rootViewHeight = contentView.getRootView().getHeight();
            // Example: root 2000 and visible 1200 give 800 > 500, so the keyboard counts as open
            // and the height becomes 1200 plus the status bar on KitKat and later.
            int heightDifference = rootViewHeight - usableHeightNow;

            //差值大于根布局高度的1/4时认为软键盘弹出了
            if (heightDifference > rootViewHeight/4){
                // 4.4以上加上状态栏高度
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    frameLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                // 设置高度变化
                    frameLayoutParams.height = rootViewHeight - heightDifference;
                }
            }else{
                // 键盘收起，恢复初始高度
                frameLayoutParams.height = contentHeight;

            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
