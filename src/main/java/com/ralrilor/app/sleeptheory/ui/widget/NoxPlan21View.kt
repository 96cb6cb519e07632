/*
 * Draws a 7-column by 3-row grid of day numbers 1 to 21, with each cell one seventh of the view's
 * width and one third of its height. Days up to the stored sign count are drawn in white with an
 * icon centred on them, and later days are drawn in gray. setTotalSignDays stores the count and
 * invalidates so onDraw repaints. The paint, the digit height and the scaled icon are built lazily
 * on first use and reused on every later draw.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.ralrilor.app.sleeptheory.R

class NoxPlan21View constructor(context: Context, attributeSet: AttributeSet) :
  View(context, attributeSet) {
  private val textPaint: Paint by lazy {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = ContextCompat.getColor(context, R.color.comn_white_text_color)
    paint.textSize = ConvertUtils.sp2px(16F).toFloat()
    paint.textAlign = Paint.Align.CENTER
    paint
  }
  /**
   * Measured once from the digit "0" at 16sp; onDraw uses it to centre every day number vertically
   * in its cell.
   */
  private val textHeight: Float by lazy {
    val rect = Rect()
    textPaint.getTextBounds("0", 0, 1, rect)
    rect.height().toFloat()
  }

  private val bitmapPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { isFilterBitmap = true } }
  /**
   * The icon resource is decoded and then scaled to 15 by 11 dp through scaleBitmap.
   */
  private val signBitmap: Bitmap by lazy {
    val height = ConvertUtils.dp2px(11F).toFloat()
    val width = ConvertUtils.dp2px(15F).toFloat()
    BitmapFactory.decodeResource(resources, R.drawable.sign_plan_21_icon).scaleBitmap(width, height)
  }

  /**
   * The scale factors are target size over source size; for example, a 30x22 px source scaled to
   * 15x11 px gives 0.5 on both axes. createBitmap then applies the matrix with filtering enabled.
   */
  fun Bitmap.scaleBitmap(newWidth: Float, newHeight: Float): Bitmap {
    val scaleWidth: Float
    val scaleHeight: Float
    val width = this.width
    val height = this.height
    scaleWidth = newWidth / width
    scaleHeight = newHeight / height
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
  }

  private var totalSignDays = 0

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    val itemWith = width.toFloat() / 7
    val itemHeight = height.toFloat() / 3
    if (canvas != null) {
      for (r in 0 until 3) {
        val openBaseY = r * itemHeight
        // The baseline is the cell top plus half of the cell height plus the text height; for
        // example, a cell 60 high with text 12 high gives a baseline of 36, so the glyph spans 24
        // to 36.
        val dayTextStartY = openBaseY + (itemHeight + textHeight) / 2
        // The icon's top is half its height above the text baseline, so the icon's vertical
        // midpoint sits on the baseline.
        val signIconStartY = openBaseY + (itemHeight + textHeight) / 2 - signBitmap.height / 2
        for (c in 0 until 7) {
          val dayTextStartX = c * itemWith + itemWith / 2
          // Numbering runs row by row; for example, r=1 and c=2 gives day 10.
          val currentDayNumber = 7 * r + c + 1
          // A count of zero or less leaves every day gray, and a count of 21 or more marks all of
          // them.
          if (currentDayNumber <= totalSignDays) {
            // The colour is set again for each cell because the shared paint is switched to gray
            // in the other branch.
            textPaint.color = ContextCompat.getColor(context, R.color.comn_white_text_color)
            canvas.drawText(currentDayNumber.toString(), dayTextStartX, dayTextStartY, textPaint)
            val signWidth = signBitmap.width
            val signStartX: Float = dayTextStartX - signWidth / 2
            canvas.drawBitmap(signBitmap, signStartX, signIconStartY, bitmapPaint)
          } else {
            textPaint.color = ContextCompat.getColor(context, R.color.btn_gray_color)
            canvas.drawText(currentDayNumber.toString(), dayTextStartX, dayTextStartY, textPaint)
          }
        }
      }
    }
  }

  fun setTotalSignDays(totalSignDays: Int) {
    this.totalSignDays = totalSignDays
    invalidate()
  }
}
