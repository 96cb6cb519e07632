/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent. The view's hit
 * rectangle is grown by dp amounts converted to pixels.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class ViewUtils {
    /*
    设置点击区域
     */
    public static void toSetBigClickArea(final View view) {
        // The defaults add 20dp above and below and 30dp on each side.
        toSetBigClickArea(view, 20f, 20f, 30f, 30f);
    }

    /*
        设置点击区域
         */
    public static void toSetBigClickArea(final View view, float upDpi, float downDpi, float leftDpi, float rightDpi) {
        final Rect r = new Rect();
        // The hit rectangle comes from the view's current layout position, so this needs to run
        // after the view has been laid out.
        view.getHitRect(r);//r为View在父View坐标系中的点击区域
        r.top -= SizeUtils.dp2px(upDpi);//表示手动为触摸区域的上下左右扩充一些尺寸
        r.bottom += SizeUtils.dp2px(downDpi);
        r.left -= SizeUtils.dp2px(leftDpi);
        r.right += SizeUtils.dp2px(rightDpi);
        // A parent holds only one TouchDelegate, so enlarging two children of the same parent
        // leaves only the last one enlarged. Nothing is installed when the parent is not a View.
        TouchDelegate touchDelegate = new TouchDelegate(r, view);
        //通过extends TouchDelegate可以重写onTouchEvent方法，自己进行处理。

        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);//由父View分发扩大后的触摸区域
        }
    }
}
