/*
 * Animates a voice-level indicator: short baselines on both sides, and between a quarter and three
 * quarters of the width two sine waves under a parabola envelope. Every onDraw calls
 * updateAmplitude, which advances the phase and amplitude at most once per frameInterval, draws,
 * then invalidates again, so it redraws continuously. setVolume raises targetAmplitude and starts
 * growth; amplitude climbs toward it and then decays back to a small floor.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrilor.app.sleeptheory.R;

public class VoiceLineView extends View {

  private Paint paint;
  /**
   * Field initializers run after the super constructor, so getContext() is already set here.
   */
  private int lineColor = ContextCompat.getColor(getContext(), R.color.primary_blue_color);
  private int noiseGate = 4;
  private float maxVolume = 100;
  private float phase = 0;
  private boolean growing = false;
  private float amplitude = 10;
  private int waveStep = 1;
  private float targetAmplitude = 1;
  private long lastUpdateTime = 0;
  /**
   * Minimum milliseconds between phase and amplitude updates, though drawing happens every frame.
   */
  private int frameInterval = 90;


  private Path primaryPath = new Path();
  private Path secondaryPath = new Path();

  public VoiceLineView(Context context) {
    super(context);
    init(context, null);
  }

  public VoiceLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void initPaint() {
    paint = new Paint();
    paint.setColor(lineColor);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2);
  }

  private void init(Context context, AttributeSet attrs) {
    initPaint();
  }

  /**
   * The red pair sits 10 px lower, with inner ends pulled 50 px left to meet the secondary wave,
   * which drawWave shifts by delta*5 = 50 px; canvas.restore does not reset Paint, so the blue
   * color is restored by hand.
   */
  private void drawBaseLines(Canvas canvas) {
    canvas.save();
    canvas.drawLine(0, getHeight()/2, getWidth() * 1 / 4 + 2, getHeight()/2, paint);
    canvas.drawLine((getWidth() * 3 )/ 4, getHeight()/2, getWidth(), getHeight()/2, paint);
    paint.setColor(ContextCompat.getColor(getContext(), R.color.color_f65064));
    canvas.drawLine(0, getHeight()/2  + 10, getWidth() * 1 / 4 + 2 - 50, getHeight()/2 + 10, paint);
    canvas.drawLine((getWidth() * 3 )/ 4 - 50 , getHeight()/2  + 10, getWidth() , getHeight()/2 + 10, paint);
    paint.setColor(ContextCompat.getColor(getContext(), R.color.primary_blue_color));
    canvas.restore();
  }

  private void drawWave(Canvas canvas, int delta, Path path) {
    int baseY = getHeight() / 2 + delta;
    path.reset();
    if (delta == 0) {
      path.moveTo(getWidth() * 3 / 4 - delta * 5, getHeight() / 2 + delta);
      // 绘制波形。主要用到正弦函数。可根据具体幅度，调整到合适的值。
      for (float x = getWidth() * 2 / 4; x >= 0; x -= waveStep) {
        // Parabola envelope over W = width/2: zero at both ends and amplitude at the centre, e.g.
        // W 400, x 200 gives 4A*0.5 - 4A*0.25 = A.
        float y = 4 * amplitude * x / (getWidth() * 2 / 4) - 4 * amplitude * x * x / (getWidth() * 2 / 4) / (getWidth() * 2 / 4);
        float t = getWidth() * 1 / 4 + x - delta * 5;
        y = (float) (y * (float) Math.sin((x - Math.pow(1.22, 20)) * Math.PI / 180 - phase));
        // y*40/20 - y*15/20 scales the offset by 1.25 around the base line.
        path.lineTo(t, y * 40 / 20 - y * 15 / 20 + baseY);
      }
    } else {
      // The secondary wave runs left to right, 10 px lower and shifted 50 px left; with positive
      // delta its height is multiplied by 1.5.
      path.moveTo(getWidth() * 1 / 4 - delta * 5, getHeight() / 2 + delta);
      // 绘制波形。主要用到正弦函数。可根据具体幅度，调整到合适的值。
      for (float x = 0; x <= getWidth() * 2 / 4; x += waveStep) {
        float y = 4 * amplitude * x / (getWidth() * 2 / 4) - 4 * amplitude * x * x / (getWidth() * 2 / 4) / (getWidth() * 2 / 4);
        if (delta > 0) {
          y = (float) (y * 1.5);
        }
        float t = getWidth() * 1 / 4 + x - delta * 5;
        y = (float) (y * (float) Math.sin((x - Math.pow(1.22, 20)) * Math.PI / 180 - phase));
        path.lineTo(t, y * 40 / 20 - y * 15 / 20 + baseY);
      }
    }
    canvas.drawPath(path, paint);
  }

  private void updateAmplitude() {
    if (lastUpdateTime == 0) {
      lastUpdateTime = System.currentTimeMillis();
      // 通过不断改变phase，使波形移动
      phase += 1.5;
    } else {
      if (System.currentTimeMillis() - lastUpdateTime <= frameInterval) {
        return;
      }
      lastUpdateTime = System.currentTimeMillis();
      // 通过不断改变phase，使波形移动
      phase += 1.5;
    }
    // 这里控制波形幅度
    if (amplitude < targetAmplitude && growing) {
      // Steps are integer height fractions; with height 300 the wave grows by 10 per tick, then
      // decays 50, 40, 30, 20, 10 and snaps to 2, where it stays until the next loud volume.
      amplitude = amplitude + getHeight() / 30;
    } else {
      growing = false;
      if (amplitude <= 10) {
        amplitude = 2;
      } else {
        if (amplitude < getHeight() / 30) {
          amplitude -= getHeight() / 60;
        } else {
          amplitude -= getHeight() / 30;
        }
      }
    }
  }

  private void drawWaves(Canvas canvas) {
    updateAmplitude();
    canvas.save();
    //primary line
    drawWave(canvas, 0, primaryPath);
    //first back line
    paint.setColor(ContextCompat.getColor(getContext(), R.color.color_f65064));
    // Both waves share one Paint, so the color is switched for the secondary wave and set back
    // afterwards.
    drawWave(canvas, 10, secondaryPath);
    paint.setColor(ContextCompat.getColor(getContext(), R.color.primary_blue_color));
    canvas.restore();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawBaseLines(canvas);
    drawWaves(canvas);
    run();
  }

  /**
   * Invalidating from onDraw schedules the next frame, which keeps the animation running.
   */
  public void run() {
    invalidate();
  }

  /**
   * 影响波形的高度
   *
   * @param volume 音量
   */
  public void setVolume(int volume) {
    //如果大于噪音级别，则开始生长
    if (volume > (maxVolume * noiseGate / 25)) {
      // The gate is maxVolume*noiseGate/25 = 16; a volume of 60 with height 300 targets
      // 300*60/2/100 = 90 px. Before layout the height is 0, so the target is 0.
      growing = true;
      targetAmplitude = getHeight() * volume / 2 / maxVolume;
    }
  }
}
