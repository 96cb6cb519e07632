/*
 * Scrolls a bitmap resource sideways, drawn as repeated tiles. Each onDraw draws copies starting
 * at offset until the clip width is covered. While scrolling is on, it then moves offset by speed
 * and schedules the next frame with postInvalidateOnAnimation. startScroll sets the resource and
 * starts the loop, and stop clears the flag so the image freezes at its current offset.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class ScrollImageView : View {

  private var direction = LEFT_RIGHT

  private var imageId: Int = 0
  /**
   * The bitmap is decoded from imageId on first read and then kept, so a later imageId does not
   * replace it. If decoding gives null, the field stays null and the next read tries again.
   */
  private var bitmap: Bitmap? = null
    get() {
      if (field == null) {
        field = BitmapFactory.decodeResource(resources, imageId)
      }
      return field
    }

  companion object {
    const val LEFT_RIGHT = 1 //从左往右
    const val RIGHT_LEFT = 2 //从右往左
  }

  private val bounds: Rect by lazy { Rect() }

  /**
   * 起初位置
   */
  private var offset = 0F

  /**
   * 速度(px/帧)
   */
  private var speed = 3F

  private var scrolling: Boolean = false

  constructor(context: Context?) : this(context, null) {}

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

  /**
   * Any direction other than LEFT_RIGHT mirrors the tile against the clip width; for example, with
   * a width of 100, a tile of 40 and an offset of 10, the tile is placed at 50.
   */
  fun mirrorX(width: Float, offset: Float): Float {
    return when (direction) {
      LEFT_RIGHT -> offset
      RIGHT_LEFT -> bounds.width() - width - offset
      else -> bounds.width() - width - offset
    }
  }

  fun startAnimation() {
    if (!scrolling) {
      scrolling = true
      //调用这个方法，会在下次VSync信号到来时调用View的onDraw方法
      //又由于View的onDraw最后也调动了这个方法，所以相当于无限调用
      postInvalidateOnAnimation()
    }
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    if (canvas == null) return
    val bmp = bitmap
    if (null == bmp || bmp.isRecycled) return
    canvas.getClipBounds(bounds)
    val bmpWidth = bmp.width
    // 绘制滚动的图片
    while (offset <= -bmpWidth) {
      // Wraps offset back into one tile width; for example, with a width of 200, an offset of -450
      // becomes -50.
      offset += bmpWidth
    }
    var drawOffset = offset
    while (drawOffset < bounds.width()) {
      canvas.drawBitmap(
        bmp,
        mirrorX(bmpWidth.toFloat(), drawOffset),
        0f,
        null
      )
      drawOffset += bmpWidth
    }
    if (scrolling && speed != 0F) {
      // The absolute value keeps the offset always decreasing, so the visible direction comes only
      // from mirrorX.
      offset -= abs(speed)
      //调用这个方法，会在下次VSync信号到来时调用View的onDraw方法
      //又由于View的onDraw最后也调动了这个方法，所以相当于无限调用
      postInvalidateOnAnimation()
    }
  }

  /**
   * 设置图片滚动方向
   */
  fun setDirection(direction: Int) {
    this.direction = direction
    //刷新时获取方向才生效
    if (scrolling) postInvalidateOnAnimation()
  }

  /**
   * 设置图片滚动
   */
  fun startScroll(resId: Int) {
    // Non-positive resource ids are ignored.
    if (resId <= 0) return
    imageId = resId
    startAnimation()
  }

  /**
   * 停止滚动
   */
  fun stop() {
    if (scrolling) {
      scrolling = false
      // Redraws once without scheduling further frames.
      invalidate()
    }
  }
}
