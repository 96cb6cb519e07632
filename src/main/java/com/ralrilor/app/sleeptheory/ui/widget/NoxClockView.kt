/*
 * Draws a 24-hour dial: a background circle, a center image, a ring arc from sleep start to sleep
 * end, icons at the start, end and optional noon angles, and a current-time marker. setSleepTime
 * stores times as milliseconds since midnight and turns them into angles. updateCurrentTime moves
 * the marker, and both calls invalidate so onDraw repaints. Radii and bitmaps are computed lazily
 * from the view size on first use and stay fixed afterwards. getSurplusTime uses the stored times
 * to report how long it is until the next event and which kind of event it is.
 */
package com.ralrilor.app.sleeptheory.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.ralrilor.app.sleeptheory.R
import java.util.Calendar

class NoxClockView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    companion object{
        /**
         * Milliseconds in one day; every time value in this view is an offset from midnight in
         * this unit.
         */
        const val TOTAL_TIME = 24L * 60 * 60 * 1000
        const val PROGRESS_PADDING = 6f
        const val POINTER_WIDTH = 2f
        /**
         * Event kinds returned as the second value of getSurplusTime.
         */
        const val TYPE_START = 1
        const val TYPE_END = 2
        const val TYPE_NOON = 3
    }

    private var sleepStartTime = 0L
    private var sleepEndTime = 0L
    /**
     * A value of -1 means no noon time, which is setSleepTime's default; the noon icon is then
     * skipped and getSurplusTime leaves it out.
     */
    private var sleepNoonTime = 0L

    /**
     * MILLISECOND is not cleared, so it cancels out and the result is a whole number of seconds,
     * given in ms.
     */
    private fun getCurrentTime():Long{
        val calendar = Calendar.getInstance()
        val today = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return today - calendar.timeInMillis
    }

    /**
     * Angles in canvas degrees, where 0 points at 3 o'clock and positive values turn clockwise;
     * these are the values drawn before setSleepTime is called.
     */
    private var startAngle:Float = -110f
    private var sweepAngle:Float = 155f
    private var noonAngle:Float = 180f
    private var timeDegree:Float = -90f

    //时钟半径
    private val radius: Float  by lazy {
        (width.coerceAtMost(height)/2).toFloat()
    }
    //处理过的sleep theory图标
    private val centerPicRadius:Float by lazy {
        // The center image takes 196/280 of the clock radius, and the progress ring fills the band
        // between that and radius, which is half the smaller view side.
        radius * 196f / 280f
    }

    private fun timeToAngle(time:Long):Float{
        // Midnight maps to -90°, the top of the dial, and one day maps to 360°; 06:00 (21,600,000
        // ms) gives 90 - 90 = 0°.
        return time * 360f / TOTAL_TIME - 90f
    }

    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.setRotate(degrees)
        // A rotation that is not a multiple of 90° enlarges the result to hold the rotated bounds,
        // so callers center it by its own size.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    private fun scaleBitmap(bitmap: Bitmap, scaleX: Float, scaleY: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Dividing by the source size makes scaleX and scaleY target pixel sizes rather than
        // factors; a 200-px image with scaleX 100 is scaled by 0.5.
        matrix.postScale(scaleX / width, scaleY / height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    // -------------------------------Paints-------------------------------

    //外侧颜色渲染的paint
    private val progressPaint:Paint by lazy{
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.primary_blue_color)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    //背景 paint
    private val bgPaint:Paint by lazy{
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.primary_black_color)
            style = Paint.Style.FILL
        }
    }

    //进度条指针颜色paint
    private val progressPointerPaint:Paint by lazy{
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.primary_white_color_20)
            style = Paint.Style.FILL
            strokeWidth = ConvertUtils.dp2px(POINTER_WIDTH).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
    }

    //渲染bitmap
    private val bitmapPaint:Paint by lazy{
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true;
        }
    }

    // -------------------------------Bitmaps-------------------------------

    //中心icon
    private val centerBitmap:Bitmap by lazy{
        // The diameter of the center circle, so the image fills it.
        val radius = centerPicRadius * 2
        scaleBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.clock_bg_icon),
            radius ,
            radius
        )
    }

    //开始时间icon
    private val startTimeBitmap:Bitmap by lazy{
        // The ring width less three paddings, so the icon fits inside the arc's stroke; the noon
        // icon below subtracts only one padding and comes out larger.
        val radius = (radius-centerPicRadius - ConvertUtils.dp2px(PROGRESS_PADDING)*3)
        scaleBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.clock_start_time_icon),
            radius,
            radius
        )
    }

    //结束时间icon
    private val endTimeBitmap:Bitmap by lazy{
        val radius = (radius-centerPicRadius - ConvertUtils.dp2px(PROGRESS_PADDING)*3)
        scaleBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.clock_end_time_icon),
            radius,
            radius
        )
    }

    //午觉时间icon
    private val noonTimeBitmap:Bitmap by lazy{
        val radius = (radius-centerPicRadius - ConvertUtils.dp2px(PROGRESS_PADDING))
        scaleBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.clock_noon_time_icon),
            radius,
            radius
        )
    }

    //时钟指针
    private val timeDegreeBitmap:Bitmap by lazy{
        // The marker is 10/280 of the center image's diameter.
        val radius = centerPicRadius * 2 * 10 / 280
        scaleBitmap(
            BitmapFactory.decodeResource(resources, R.drawable.clock_current_time_icon),
            radius,
            radius
        )
    }

    /**
     * 距离下次开始实验还剩余多少时间
     */
    fun getSurplusTime():Pair<Long,Int>{
        // Returns the time until the next event. If none is later today, it wraps to the earliest
        // event tomorrow. Example: end 07:00, start 23:00, now 23:30. No time is later, so next is
        // 07:00 and the result is 24h − 23.5h + 7h = 7.5h with TYPE_END.
        var currentTime = getCurrentTime()
        val startAndEndArray = mutableListOf(
            sleepEndTime to TYPE_END,
            sleepStartTime to TYPE_START
        ) //默认就开始和结束时间

        if (sleepNoonTime != -1L){ //加入中午时间
            startAndEndArray.add(Pair(sleepNoonTime,TYPE_NOON))
        }

        //升序排列
        if(startAndEndArray.size>1) {
            startAndEndArray.sortBy {
                it.first
            }
        }
        //找到下一次实验剩余的时间
        var next = startAndEndArray[0]
        for (time in startAndEndArray) {
            if (time.first > currentTime) {
                next = time;
                break;
            }
        }

        //修复次日周期的增加时间
        val nextTime: Long
        if (next.first >= currentTime) {
            nextTime = next.first
        } else {
            // Returns TOTAL_TIME − (now − next), the time left today plus the event's offset into
            // tomorrow.
            nextTime = TOTAL_TIME
            currentTime -= next.first
        }
        return Pair(nextTime - currentTime,next.second)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val centerX = (width/2).toFloat()
        val centerY = (height/2).toFloat()

        canvas?.run {
            //背景
            drawCircle(
                centerX,
                centerY,
                radius,
                bgPaint
            )

            drawBitmap(centerBitmap,
                        centerX - centerBitmap.width/2,
                        centerY- centerBitmap.height/2,
                        bitmapPaint
            )

            // The arc's stroke is centered midway between the center image edge and the outer
            // radius. Its width is the band width minus two paddings, which leaves one padding on
            // each side.
            val progressR =  (radius + centerPicRadius)/ 2

            progressPaint.strokeWidth = radius - centerPicRadius - ConvertUtils.dp2px(
                PROGRESS_PADDING
            ).times(2)

            //外部圆弧进度颜色渲染（蓝色）
            drawArc(
                RectF(
                    centerX - progressR,
                    centerY - progressR,
                    centerX + progressR,
                    centerY + progressR
                ),
                startAngle,
                sweepAngle,
                false,
                progressPaint
            )

            //start icon
            translate(centerX,centerY)
            // The translate comes before this save, so the origin stays at the center for all
            // later steps. Each icon is drawn in a rotated frame at x = progressR, which places it
            // on the ring at its angle.
            save()
            rotate(startAngle)
            // Counter-rotating the bitmap by the canvas angle keeps the icon upright on screen.
            val startIcon = rotateBitmap(startTimeBitmap,-startAngle)

            drawBitmap(startIcon,
                        progressR-startIcon.width/2f,
                        -startIcon.height/2f,
                        bitmapPaint
            )
            restore()

            //end icon
            save()
            // The end icon sits where the arc ends: start angle plus sweep.
            rotate(startAngle +  sweepAngle)
            val endIcon = rotateBitmap(endTimeBitmap,-(startAngle +  sweepAngle))
            drawBitmap(endIcon,
                        progressR-endIcon.width/2f,
                        -endIcon.height/2f,
                        bitmapPaint
            )
            restore()


            // The noon icon is drawn only when a noon time was set.
            if (sleepNoonTime != -1L) {
                //noon icon
                save()
                rotate(noonAngle)
                val noonIcon = rotateBitmap(noonTimeBitmap,-noonAngle)
                drawBitmap(noonIcon,
                    progressR - noonIcon.width / 2f,
                    -noonIcon.height / 2f,
                    bitmapPaint
                )
                restore()
            }

            //time degree icon
            save()
            rotate(timeDegree)
            // Not counter-rotated, so the marker turns with timeDegree. It sits at x = half the
            // center image width, on that image's edge.
            val now = rotateBitmap(timeDegreeBitmap,-90f)
            drawBitmap(now,
                        centerBitmap.width/2 - now.width/2f,
                        -now.height/2f,
                        bitmapPaint)

            restore()
        }
    }

    //设置睡眠开始、结束和午休时间
    fun setSleepTime(startTime: Long,endTime:Long,noonTime:Long = -1L){
        sleepStartTime = startTime
        sleepEndTime = endTime
        sleepNoonTime = noonTime
        // The stored times feed getSurplusTime, and the angles derived here drive onDraw.
        updateRotate(startTime, endTime, noonTime)
    }

    private fun updateRotate(start: Long, end: Long, noon:Long){
        val interval = when {
            start > end -> {
                 // Handles a span across midnight. Start 23:00 and end 07:00 give 24h − 16h = 8h,
                 // a sweep of 120°.
                 TOTAL_TIME - (start - end)
            }
            else -> {
                end - start
            }
        }
        startAngle = timeToAngle(start)
        sweepAngle = interval * 360f / TOTAL_TIME
        noonAngle = timeToAngle(noon)
        invalidate()
    }

    fun updateCurrentTime(){
        // Reads the clock only when called, so the marker moves only as often as a caller invokes
        // this.
        timeDegree = timeToAngle(getCurrentTime())
        invalidate()
    }

}
