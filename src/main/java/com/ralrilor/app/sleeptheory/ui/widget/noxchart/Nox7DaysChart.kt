/*
 * Draws a multi-day sleep chart as a custom View. Each day gets a column with a rounded bar that
 * spans its sleep start and end on a vertical clock axis at the left. A polyline of quality scores
 * is plotted against a 50–100 scale at the right, and a legend sits in a band at the bottom.
 * setData fills the per-day lists, picks the first and last hour of the axis and requests a
 * redraw. In onDraw, drawWeekLabels rebuilds linePoints and barBounds with column x positions and
 * a y of -1, and drawBars and drawLine then fill in the y values, so those two must run after it.
 */
package com.ralrilor.app.sleeptheory.ui.widget.noxchart

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.ralrilor.app.sleeptheory.R

import java.util.Collections

import kotlin.math.ceil

class Nox7DaysChart : View {

    // text
    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.primary_gray_color)
            textSize = sp2px(10f)
        }
    }

    // grid line
    private val gridPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#2B3366")
            style = Paint.Style.STROKE
            strokeWidth = GRID_WIDTH.dpToPx()
            strokeJoin = Paint.Join.ROUND
            // Dash and gap lengths are raw pixels, not converted from dp.
            pathEffect = DashPathEffect(floatArrayOf(8F, 12F), 0F)
        }
    }

    // line bg
    private val lineBgPaint: Paint by lazy {
        // Drawn under linePaint with twice the dot radius as stroke width, so the blue line and
        // dots get a darker outline around them.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1A2051")
            style = Paint.Style.STROKE
            strokeWidth = DOT_RADIUS.dpToPx() * 2
            strokeJoin = Paint.Join.ROUND
        }
    }

    // line dot bg
    private val lineBgDotPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1A2051")
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    // line point
    private val linePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.primary_blue_color)
            style = Paint.Style.STROKE
            strokeWidth = LINE_WIDTH.dpToPx()
            strokeJoin = Paint.Join.ROUND
        }
    }

    // bar
    private val barPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#313B89")
            style = Paint.Style.FILL
        }
    }

    /**
     * Height of a time label; it pads the plot at the top and is subtracted four times to get
     * totalHeight.
     */
    private val textHeight: Float by lazy {
        val textBound = Rect()
        textPaint.getTextBounds("00:00", 0, 5, textBound)
        textBound.height().toFloat()
    }
    /**
     * Width reserved at the left for the hour labels.
     */
    private val leftWidth: Float by lazy {
        val textBound = Rect()
        textPaint.getTextBounds("00:00", 0, 5, textBound)
        textBound.width().toFloat()
    }
    private val legendHeight: Float by lazy { 50f.dpToPx() }
    /**
     * Width reserved at the right for the quality labels; "000" stands in for the widest label,
     * 100.
     */
    private val rightWidth: Float by lazy {
        val textBound = Rect()
        textPaint.getTextBounds("000", 0, 3, textBound)
        textBound.width().toFloat()
    }
    // evaluated on first use, after the height has been measured
    private val totalHeight: Float by lazy { height - textHeight * 4 - legendHeight }
    /**
     * Gap between the side label areas and the first or last column or grid line end.
     */
    private val chartMargin: Float by lazy { 5f.dpToPx() }

    /**
     * Shadow View's own width and height; they change only in onMeasure and only for an EXACTLY
     * spec, otherwise they keep their last value (0 at first).
     */
    private var width = 0f
    private var height = 0f

    /**
     * Set by setData; startHour is the clock hour at the top of the axis, and hourSpan is the
     * number of hours the axis covers, including wrap past midnight.
     */
    private var startHour = 0
    private var endHour = 0
    private var hourSpan = 0

    private var dayCount = 0
    private var qualities = mutableListOf<Int>()
    private val timeRanges = mutableListOf<Pair<Long, Long>>()
    private var weekLabels = mutableListOf<String>()

    /**
     * Rebuilt on every frame by drawWeekLabels; a y of -1 means no value for that day and the item
     * is skipped.
     */
    private var linePoints = mutableListOf<ChartPoint>()
    private var barBounds = mutableListOf<Pair<ChartPoint, ChartPoint>>()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Uses the system display metrics, not this view's resources.
     */
    fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
    }

    fun sp2px(spValue: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().displayMetrics)

    fun hoursToMillis(hours: Int) = (hours * 60L * 60 * 1000)

    /**
     * Turns a time of day in millis into its distance below the top of the axis, wrapping past
     * midnight; with startHour 22, 23:00 gives 1h and 02:00 gives 2h + 2h = 4h.
     */
    fun toChartOffset(millis : Long) : Long {
        return if (millis >= hoursToMillis(startHour)) {
            millis - hoursToMillis(startHour)
        } else {
            millis + hoursToMillis(24 - startHour)
        }
    }

    /**
     * The integer division runs before ceil, so the result is the whole hour truncated; 7h30m
     * gives 7.
     */
    fun millisToHour(millis: Long) = ceil((millis/(3600 * 1000)).toDouble()).toInt()

    /**
     * Returns the hour of the latest time whose hour is below defaultHour, or else the latest one
     * above it, or else defaultHour. Times in the same hour as defaultHour are ignored.
     */
    fun findNearestHour(list: List<Long>, defaultHour: Int): Int {
        val lessList = mutableListOf<Long>()
        val largeList = mutableListOf<Long>()
        list.forEach {
            if (millisToHour(it) < defaultHour) {
                lessList.add(it)
            } else if (millisToHour(it) > defaultHour){
                largeList.add(it)
            }
        }
        return when {
            lessList.size > 0 -> millisToHour(Collections.max(lessList) as Long)
            largeList.size > 0 -> millisToHour(Collections.max(largeList) as Long)
            else -> defaultHour
        }
    }

    fun updateLinePoints() {
        for (i in 0 until dayCount) {
            if (qualities[i] >= 0) {
                // Maps quality 100 to the top line (textHeight) and 50 to the bottom line
                // (textHeight + totalHeight); 75 lands halfway. Negative qualities keep y at -1.
                linePoints[i].y = totalHeight + textHeight - ((qualities[i] - 50F) / 50F) * totalHeight
            }
        }
    }

    fun updateBarBounds() {
        for (i in 0 until dayCount) {
            val (start, end) = timeRanges[i]
            if (start >= 0 && end >= 0) {
                // A time's offset from startHour as a share of hourSpan; with hourSpan 10, a 02:00
                // bedtime under startHour 22 sits 4/10 of the way down.
                val startY = (toChartOffset(start).toFloat() / hoursToMillis(hourSpan)) * totalHeight + textHeight
                val endY = (toChartOffset(end).toFloat() / hoursToMillis(hourSpan)) * totalHeight + textHeight
                barBounds[i].first.y = startY
                barBounds[i].second.y = endY
            }
        }
    }

    fun drawBars(canvas: Canvas) {
        updateBarBounds()

        if (barBounds.size > 0) {
            for (i in 0 until dayCount) {
                val (start, end) = barBounds[i]
                if (start.y != -1f && end.y != -1f) {
                    // A start below its end is one bar. Otherwise the sleep wraps past the bottom
                    // of the axis, and it is drawn as a piece from start to the bottom grid line
                    // plus a piece from the top of the view down to the end.
                    val rectF = if (start.y < end.y) {
                        RectF(start.x, start.y, end.x, end.y)
                    } else {
                        // This bottom equals textHeight + totalHeight, the lowest horizontal grid
                        // line, as long as height has not changed since totalHeight was computed.
                        val upRect = RectF(start.x, start.y, end.x, height - legendHeight - textHeight * 3)
                        val downRect = RectF(start.x, 0f, end.x, end.y)
                        canvas.drawRoundRect(upRect, BAR_RADIUS, BAR_RADIUS, barPaint)
                        downRect
                    }
                    canvas.drawRoundRect(rectF, BAR_RADIUS, BAR_RADIUS, barPaint)
                }
            }
        }
    }

    fun drawLegend(canvas: Canvas) {
        val barWidth = 26f.dpToPx()
        val barHeight = 14f.dpToPx()
        // The bar sample starts at one fifth of the width and the line sample at seven twelfths;
        // both are centred vertically in the legend band.
        val barStartX = width / 5
        val lineStartX = width * 7 / 12
        var rectF = RectF(barStartX, height - legendHeight / 2 - barHeight / 2, barStartX + barWidth, height - legendHeight / 2 + barHeight / 2)
        canvas.drawRoundRect(rectF, BAR_RADIUS, BAR_RADIUS, barPaint)
        canvas.drawText(context.getString(R.string.hint_sleep), rectF.right + 6f.dpToPx(), height - legendHeight / 2 + textHeight / 2, textPaint)

        canvas.drawLine(lineStartX, height - legendHeight / 2, lineStartX + barWidth, height - legendHeight / 2, lineBgPaint)
        canvas.drawLine(lineStartX, height - legendHeight / 2, lineStartX + barWidth, height - legendHeight / 2, linePaint)
        canvas.drawCircle(lineStartX + barWidth / 2, height - legendHeight / 2, DOT_RADIUS.dpToPx() * 2, lineBgDotPaint)
        canvas.drawCircle(lineStartX + barWidth / 2, height - legendHeight / 2, DOT_RADIUS.dpToPx(), linePaint)
        canvas.drawText(context.getString(R.string.sleep_quality), lineStartX + barWidth + 6f.dpToPx(), height - legendHeight / 2 + textHeight / 2, textPaint)
    }

    fun drawLine(canvas: Canvas) {
        updateLinePoints()
        if (linePoints.size > 0) {
            // Used only as a flag: the first known point starts the path, and later known points
            // are joined to it, so days without a quality are bridged rather than breaking the
            // line.
            var lastPoint = -1
            val linePath = Path()
            for (i in 0 until dayCount) {
                val point = linePoints[i]
                if (point.y != -1f) {
                    if (lastPoint == -1) {
                        linePath.moveTo(point.x, point.y)
                        lastPoint = i
                    } else {
                        linePath.lineTo(point.x, point.y)
                    }
                }
            }
            // Drawing the wide background stroke first leaves it as an outline under the thin
            // line.
            canvas.drawPath(linePath, lineBgPaint)
            canvas.drawPath(linePath, linePaint)
            for (i in 0 until dayCount) {
                val point = linePoints[i]
                if (point.y != -1f) {
                    canvas.drawCircle(point.x, point.y, DOT_RADIUS.dpToPx() * 2, lineBgDotPaint)
                    canvas.drawCircle(point.x, point.y, DOT_RADIUS.dpToPx(), linePaint)
                }
            }
        }

    }

    fun drawWeekLabels(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.CENTER
        // Splits the space between the side label areas into equal columns. With dayCount 0 the
        // loop does not run, and linePoints and barBounds stay empty.
        val columnWidth = (width - leftWidth - rightWidth - chartMargin * 2) / dayCount
        // Bars take two thirds of a column, centred on it.
        val maxRectWidth = columnWidth * (2f / 3)
        val weekLinePath = Path()
        linePoints.clear()
        barBounds.clear()

        for (i in 0 until dayCount) {
            val labelStartX = leftWidth + chartMargin + columnWidth * i
            val labelEndX = leftWidth + chartMargin + columnWidth * (i + 1)
            val centerX = (labelStartX + labelEndX) / 2
            canvas.drawText(weekLabels[i], centerX, height - legendHeight, textPaint)

            // A dashed vertical line goes at each column's right edge, and the first column also
            // gets one at its left edge, so every column is enclosed.
            weekLinePath.moveTo(labelEndX, textHeight)
            weekLinePath.lineTo(labelEndX, height - textHeight * 3 - legendHeight)
            if (i == 0) {
                weekLinePath.moveTo(labelStartX, textHeight)
                weekLinePath.lineTo(labelStartX, height - textHeight * 3 - legendHeight)
            }
            linePoints.add(ChartPoint(centerX, -1f))
            barBounds.add(Pair(ChartPoint(centerX - maxRectWidth / 2, -1f),
                               ChartPoint(centerX + maxRectWidth / 2, -1f)))
        }
        canvas.drawPath(weekLinePath, gridPaint)
    }

    fun drawHourLabels(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.LEFT
        // Same plot height as totalHeight, so hour i is drawn at the height where updateBarBounds
        // places a time i hours after startHour.
        val maxHeight = height - textHeight * 4 - legendHeight
        val scaleHeight = maxHeight / hourSpan
        var startPoint = -1
        for (i in 0..hourSpan) {
            val offsetY = textHeight + scaleHeight * i
            // Wraps clock hours past midnight; startHour 22 with i 3 gives 01.
            val trueHour = if (i + startHour >= 24) (i + startHour) % 24 else i + startHour
            val timeHour = String.format("%02d:00", trueHour)
            if (i == 0) {
                startPoint = trueHour
            }

            // Spans over eight hours label only even steps; with startHour 22 and hourSpan 10 the
            // labels are 22, 00, 02, 04, 06 and 08.
            if (hourSpan > 8 && i % 2 != 0) {
                continue
            }
            // The last label is skipped when it shows the same hour as the first, as with a full
            // 24-hour span.
            if (i != hourSpan) {
                canvas.drawText(timeHour, 0F, offsetY + textHeight / 2, textPaint)
            } else if (startPoint != trueHour) {
                canvas.drawText(timeHour, 0F, offsetY + textHeight / 2, textPaint)
            }

        }
    }

    fun drawScaleLabels(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.LEFT
        // Five equal bands give six lines labelled 100 down to 50 in steps of 10, matching the
        // 50–100 mapping in updateLinePoints.
        val scaleHeight = (height - legendHeight - textHeight * 4) / 5
        val path = Path()
        for (i in 0..5) {
            val startX = leftWidth + chartMargin
            val endX = width - (rightWidth + chartMargin)
            val startY = textHeight + scaleHeight * i
            path.moveTo(startX, startY)
            path.lineTo(endX, startY)
            canvas.drawText("${100 - i * 10}", width - rightWidth, startY + textHeight /2, textPaint)
        }
        canvas.drawPath(path, gridPaint)
    }

    /**
     * The step order matters: drawWeekLabels must come before drawBars and drawLine, because it
     * resets the point lists they fill.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            // draw legend
            drawLegend(this)

            // draw bottom week labels
            drawWeekLabels(this)

            // draw left hour labels
            drawHourLabels(this)

            // draw right scale labels
            drawScaleLabels(this)

            // draw bar
            drawBars(this)

            // draw quality line
            drawLine(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        }
        setMeasuredDimension(width.toInt(), height.toInt())

    }

    /**
     * Times are millis from midnight, and a negative start or end marks a missing value. The axis
     * start is picked first, then the latest time on the far side of it as the end.
     */
    fun setData(data: List<Entry>) {
        val totalTimeList = mutableListOf<Long>()
        var morningHour = Long.MAX_VALUE
        weekLabels.clear()
        qualities.clear()
        timeRanges.clear()
        data.forEach {
            weekLabels.add(it.week)
            qualities.add(it.quality)
            val timeRange = Pair(it.startTime, it.endTime)
            // Finds the earliest bedtime at or after noon.
            if (timeRange.first >= hoursToMillis(12) && timeRange.first < morningHour) {
                morningHour = timeRange.first
            }
            if (timeRange.first >= 0) totalTimeList.add(timeRange.first)
            if (timeRange.second >= 0) totalTimeList.add(timeRange.second)
            timeRanges.add(timeRange)
        }

        // Start at the earliest bedtime at or after 12:00. If there is none, use the earliest
        // known time. If no entry has a non-negative start or end, the current startHour is kept.
        startHour = if (morningHour == Long.MAX_VALUE) {
            if (totalTimeList.isEmpty()) startHour else millisToHour(Collections.min(totalTimeList))
        } else millisToHour(morningHour)
        var maxLess24Hour = -1L
        var maxMore24Hour = -1L

        // maxLess24Hour collects the latest start or end after startHour, and maxMore24Hour the
        // latest one before it (ends equal to startHour count as before). With starts 23:00 and
        // 22:30 and ends 07:30 and 06:00, startHour is 22, maxLess24Hour is 23:00 and
        // maxMore24Hour is 07:30.
        data.forEach {
            val timeRange = Pair(it.startTime, it.endTime)
            if (timeRange.first > hoursToMillis(startHour) && timeRange.first > maxLess24Hour) {
                maxLess24Hour = timeRange.first
            }
            if (timeRange.second > hoursToMillis(startHour) && timeRange.second > maxLess24Hour) {
                maxLess24Hour = timeRange.second
            }
            if (timeRange.first < hoursToMillis(startHour) && timeRange.first > maxMore24Hour) {
                maxMore24Hour = timeRange.first
            }
            if (timeRange.second <= hoursToMillis(startHour) && timeRange.second > maxMore24Hour) {
                maxMore24Hour = timeRange.second
            }
        }
        // An evening startHour prefers the latest time before it, which comes after midnight; the
        // example above gives endHour 7.
        endHour = if (startHour >= 12) {
            millisToHour(if (maxMore24Hour > 0) maxMore24Hour else maxLess24Hour)
        } else {
            millisToHour(if (maxLess24Hour > 0) maxLess24Hour else maxMore24Hour)
        }
        if (startHour == endHour) {
            endHour = findNearestHour(totalTimeList, endHour) // find again
        }

        dayCount = data.size
        // Both ends are inclusive; startHour 22 and endHour 7 give 24 − 15 + 1 = 10 hours.
        hourSpan = if (startHour > endHour) 24 - (startHour - endHour) + 1 else endHour - startHour + 1
        invalidate()
    }

    /**
     * A y of -1 marks a point with no value.
     */
    class ChartPoint(var x: Float, var y: Float)

    /**
     * The quality scale is 50 to 100, and a negative quality is not plotted.
     */
    class Entry(var week: String, var quality: Int, var startTime: Long, var endTime: Long)

    companion object {
        /**
         * LINE_WIDTH, GRID_WIDTH and DOT_RADIUS are converted from dp before use; BAR_RADIUS is
         * passed to drawRoundRect as raw pixels.
         */
        const val LINE_WIDTH = 2f

        const val GRID_WIDTH = 1f

        const val DOT_RADIUS = 2f

        const val BAR_RADIUS = 6f
    }
}
