/*
 * Draws a horizontal seek bar shaped as a right triangle that rises from the bottom-left corner to
 * the top-right, fills the part up to the current progress with a smaller triangle on the same
 * slope, and places a thumb bitmap over the fill edge. Touches turn the x coordinate into
 * progress; setProgress stores it, notifies the listener and invalidates. onDraw then turns
 * progress back into coordinates through getXy, using the sizes that onMeasure fixed.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrilor.app.sleeptheory.R;

public class TrapezoidalProgressBar extends View {

  /**
   * Static, so one value is shared by every instance, and setMax on any bar rescales all of them.
   */
  private static int max = 100;
  private int progress = 50;
  private float barWidth;
  private float barHeight;
  private float thumbWidth;
  private int trackColor;
  private int progressColor;
  private Bitmap thumbBitmap;
  private Paint progressPaint;
  private Paint trackPaint;
  private OnSeekBarChangeListener listener;
  private float viewWidth;
  private float viewHeight;
  /**
   * progressX and progressY are recomputed by getXy on each draw; onDraw then moves progressX to
   * keep the thumb inside the bar.
   */
  private float progressX;
  private float progressY;
  private float ratio;
  /**
   * Lifts both triangles by this many pixels above the view's bottom edge.
   */
  private float strokeOffset;

  public interface OnSeekBarChangeListener {

    void onProgressChanged(int progress);

    void onProgressChangedEnd(int progress);
  }

  public TrapezoidalProgressBar(Context context) {
    super(context);
    initAttributes(null);
  }

  public TrapezoidalProgressBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public TrapezoidalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  /**
   * Progress maps linearly onto both legs of the triangle, e.g. barWidth 200, barHeight 40,
   * viewHeight 40, progress 50, max 100 gives x 100 and y 20, halfway up.
   */
  private void getXy() {
    progressX = barWidth / max * this.progress;
    progressY = viewHeight - (barHeight * ((float)this.progress / (float)max));
  }

  private void initAttributes(AttributeSet attrs) {
    if (null != attrs) {
      @SuppressLint("Recycle")
      TypedArray array = getContext().obtainStyledAttributes(attrs,
          R.styleable.TrapezoidalProgressBar);
      // Styleable entries are read by raw index; a missing bar size stays 0, and onMeasure
      // replaces it with the view size.
      barWidth = array.getDimension(5, 0);
      barHeight = array.getDimension(4, 0);
      strokeOffset = array.getDimension(2, 0);
      trackColor = array.getColor(1,
          Color.argb(71, 255, 255, 255));
      progressColor = array.getColor(3,
          Color.argb(255, 255, 255, 255));
      thumbBitmap = ((BitmapDrawable)array
          .getDrawable(0)).getBitmap();

    }
    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setAntiAlias(true);
    trackPaint = new Paint();
    trackPaint.setColor(trackColor);
    trackPaint.setAntiAlias(true);

    // Returning true keeps the MOVE and UP events of the gesture coming here; UP reports the last
    // computed progress to onProgressChangedEnd.
    setOnTouchListener(new OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // With barWidth 200 and max 100, a touch at x 50 gives progress 25; a touch left of 0
          // gives a negative value that setProgress raises to 0.
          progress = (int) ((float)event.getX() / (float)barWidth * max);
          setProgress(progress);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          progress = Math.min((int) ((float)event.getX() / (float)barWidth * max), max);
          setProgress(progress);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
          if ( listener != null){
            listener.onProgressChangedEnd(progress);
          }
        }
        return true;
      }
    });

  }

  public int getProgress() {
    return progress;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The track triangle's corners are bottom-left, bottom-right and top-right of the bar.
    Path path = new Path();
    getXy();
    path.moveTo(0, viewHeight - strokeOffset);
    path.lineTo(barWidth, viewHeight - strokeOffset);
    path.lineTo(barWidth, viewHeight - barHeight - strokeOffset);
    path.close();
    canvas.drawPath(path, trackPaint);

    // Its apex lies on the track's slope, so the fill's hypotenuse lines up with the track's.
    Path pathProgress = new Path();
    getXy();
    pathProgress.moveTo(0, viewHeight - strokeOffset);
    pathProgress.lineTo(progressX, viewHeight - strokeOffset);
    pathProgress.lineTo(progressX, progressY - strokeOffset);
    pathProgress.close();
    canvas.drawPath(pathProgress, progressPaint);

    // This adjustment comes after the fill is drawn, so it moves only the thumb, keeping its
    // rectangle between 0 and barWidth.
    if (progressX <= 0) {
      progressX = thumbWidth / 2;
    }

    if (progressX >= barWidth - thumbWidth / 2 ) {
      progressX = barWidth - thumbWidth / 2 ;
    }

    RectF thumbRectF = new RectF(progressX - thumbWidth / 2, 0,
        progressX + thumbWidth / 2, viewHeight);
    canvas.drawBitmap(thumbBitmap, null, thumbRectF, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    // If either bar size is 0, both fall back to the measured view size, so the triangle spans the
    // whole view.
    if (barWidth == 0 || barHeight == 0) {
      barWidth = viewWidth;
      barHeight = viewHeight;
    }
    ratio = barHeight / barWidth;
    int mDimen = SizeUtils.dp2px(8);
    // The thumb is a quarter of the view height wide, e.g. 20 px for an 80 px view.
    thumbWidth = (float)(viewHeight * 0.25);
    double angle = Math.atan(ratio);
    angle = Math.toDegrees(angle);
  }

  /**
   * Only redraws; the stored progress is not rescaled, so the same value maps to a different
   * position.
   */
  public void setMax(int max) {
    TrapezoidalProgressBar.max = max;
    invalidate();
  }

  public void setOnSeekBarChangeListener(
      OnSeekBarChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Only negative values are clamped; the listener is told of every set, touch-driven or not.
   */
  public synchronized void setProgress(int progress) {
    if (progress < 0) {
      progress = 0;
    }
    this.progress = progress;
    if (listener != null) {
      listener.onProgressChanged(progress);
    }
    invalidate();
  }
}
