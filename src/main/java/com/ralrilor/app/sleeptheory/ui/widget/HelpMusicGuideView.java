/*
 * Draws a dashed connector for the help-music guide pages. A small circle sits at one top corner
 * and another at the opposite bottom corner, and a dashed path joins them: down to 40% of the
 * height, across, then down again. direction picks the corners: true starts top-left and ends
 * bottom-right, and false mirrors it.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

public class HelpMusicGuideView extends View {
    public boolean direction = true;

    public Paint paint;

    public HelpMusicGuideView(Context context) {
        this(context, null);
    }

    public HelpMusicGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpMusicGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SizeUtils.dp2px(1));
        paint.setColor(Color.parseColor("#AFB8FB"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example with 3dp = 9px on a 100x200 view with direction true: the circles are at (9,9)
        // and (91,191) with radius 9. The path runs from (9,18) down to (9,80), across to (91,80)
        // and down to (91,182), so each end stops at a circle's edge.
        int right = getWidth() - SizeUtils.dp2px(3);
        int rightRadio = SizeUtils.dp2px(3);
        float startx = direction ? (float) rightRadio : right;
        canvas.drawCircle(startx, rightRadio, rightRadio, paint);
        canvas.drawCircle(direction ? right : rightRadio, getHeight() - rightRadio, rightRadio, paint);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        paint.setPathEffect(dashPathEffect);
        Path seekPath = new Path();
        seekPath.moveTo(direction ? rightRadio : right, rightRadio * 2);
        seekPath.lineTo(direction ? rightRadio : right, (float) (getHeight()*0.4));
        seekPath.lineTo(direction ? right : rightRadio, (float) (getHeight()*0.4));
        seekPath.lineTo(direction ? right : rightRadio, getHeight() - rightRadio * 2);
        canvas.drawPath(seekPath, paint);
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
        // invalidate() makes the view redraw with the new corners.
        invalidate();
    }
}
