/*
 * Draws a string in one of two ways: rotated 90 degrees about the view centre for MODEL_1, or, for
 * any other mode, as single characters stacked top to bottom with 10 px gaps and centred
 * vertically. Setting text invalidates the view, but changing mode alone does not. The paint is
 * 10sp gray, and the text height is measured lazily.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.ralrilor.app.sleeptheory.R

class VerticalTextView : View {
  var mode = MODEL_1
  var text: String = "0"
    set(value) {
      field = value
      invalidate()
    }
  private val textPaint: Paint by lazy {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = ContextCompat.getColor(context, R.color.comn_gray_text_color)
    paint.textAlign = Paint.Align.CENTER
    paint.textSize = ConvertUtils.sp2px(10F).toFloat()
    paint
  }

  /**
   * Measured from the text present at first use and never measured again, so later text keeps that
   * height.
   */
  private val textHeight: Float by lazy {
    val rect = Rect()
    textPaint.getTextBounds(text, 0, text.length, rect)
    rect.height().toFloat()
  }

  companion object {
    const val MODEL_1 = 1
    const val MODEL_2 = 2
  }

  constructor(context: Context?) : this(context, null)
  constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

  override fun onDraw(canvas: Canvas?) {
    if (null == canvas) return
    when (mode) {
      MODEL_1 -> {
        // The canvas rotates about its centre, so the text is drawn horizontally centred with its
        // baseline at half of the height plus the text height.
        canvas.rotate(90F, canvas.width.toFloat() / 2, canvas.height.toFloat() / 2)
        canvas.drawText(text, canvas.width / 2.toFloat(), (canvas.height + textHeight) / 2, textPaint)
      }
      else -> {
        var startY = 0F
        text.forEachIndexed { index, c ->
          val y = if (index == 0) {
            textHeight
          } else {
            // Index 0 also fits this formula, so each baseline is one text height plus index times
            // the text height plus 10.
            index * (textHeight + 10) + textHeight
          }
          // Shifts the column by half of the free space; for example, a text height of 10, three
          // characters and a canvas 100 high give a column of 50 and baselines at 35, 55 and 75.
          startY = y + (canvas.height - ((textHeight + 10) * (text.length - 1) + textHeight)) / 2
          canvas.drawText(c.toString(), canvas.width / 2.toFloat(), startY, textPaint)
        }
      }
    }
  }
}
