/*
 * Draws a calendar heatmap of daily values: each column is a seven-day block and each cell is a
 * day, shaded by the size of its value relative to the range of the data. onDraw derives the cell
 * size from the view height, pads dateValueList into whole weeks from dateStart to dateEnd, and
 * stores the result in paddedDateValueList and itemWidth. onTouchEvent and rectOfDate read those
 * two fields to map between points and days, so they give meaningful results only after a draw has
 * run. Columns that contain a month start get orange separator lines and a month or year label
 * below them.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import java.util.Date
import kotlin.math.abs

class DateValueGrid : LayoutView() {

    var dateValueList: List<DateValue> = mutableListOf()
    var dateValueSelectedBlock: ((DateValue) -> Unit)? = null
    var dateStart: Date = dateEmpty
    var dateEnd: Date = dateEmpty
    /**
     * Cell side in points, recomputed on every draw; touch handling and rectOfDate use the last
     * value.
     */
    var itemWidth: Double = 0.0
    /**
     * Column-major cell list, rebuilt on each draw, where index = column * 7 + row.
     */
    var paddedDateValueList: MutableList<DateValue> = mutableListOf()
    var color: Int = 0xFF7DB1F9.toInt()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Points reserved under the grid for month labels.
     */
    val bottomHeight = 12.0

    init {
        // Needed so the framework calls onDraw for this layout view.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Scaling by density lets all drawing below use point units.
        canvas.scale(
                UiUtil.screenDensity.toFloat(),
                UiUtil.screenDensity.toFloat()
        )
        // Seven rows share the height above the label strip; for a 96-point-tall view, (96 - 12) /
        // 7 gives 12-point cells.
        itemWidth =
                (CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
                        .height - bottomHeight) / 7.0

        // Both bounds start outside any expected value, so the first real value replaces each one.
        var max = -9.99999999999E11
        var min = 9.99999999999E11
        dateValueList.forEach {
            // skip placeholder and zero values when looking for the range
            if (it.value == -9.99999999999E11 || it.value == 0.0)
                return@forEach

            if (it.value > max)
                max = it.value

            if (it.value < min)
                min = it.value
        }

        // With no usable values, both bounds fall back to 0.0.
        if (min == 9.99999999999E11)
            min = 0.0

        if (max == -9.99999999999E11)
            max = 0.0

        // Days are looked up by date; if two entries share a date, the later one wins.
        val dictDate = mutableMapOf<Date, DateValue>()
        for (dateValue in dateValueList) {
            dictDate[dateValue.date] = dateValue
        }

        // pad the dateValueList to all day , so it can be split by complete week
        paddedDateValueList = mutableListOf()
        // The walk runs from the week value of dateStart to six days past the week value of
        // dateEnd, so the list fills whole columns.
        var dateWeek = Util.dateWeek(dateStart)
        val dateEndDiffToMonday = Util.dateWeek(dateEnd)
        val dateEndLastDayOfWeek = Util.datetimeAddDay(dateEndDiffToMonday, 6)
        while (dateWeek <= dateEndLastDayOfWeek) {
            // Days without data get a sentinel: out-of-range days are skipped when drawing, and
            // in-range gaps are drawn in ultra light gray.
            val dateValue = dictDate[dateWeek] ?: run {
                val value =
                        if (dateWeek < dateStart || dateWeek > dateEnd)
                            -9.99999999999E11 // bad date, out of range
                        else
                            9.99999999999E11   // good date, but data missing
                DateValue(dateWeek, value).also {
                    it.date = dateWeek
                }
            }

            dateWeek = Util.datetimeAddDay(dateWeek, 1)
            paddedDateValueList.add(dateValue)
        }

        val lastMonthColor = UiUtil.colorWithAlpha(colorOrange, 0.6)

        paddedDateValueList.chunked(7).forEachIndexed { indexColumn, valueListOfColumn ->

            val isMonthChanged = hasFirstDayOfMonth(valueListOfColumn)
            for (row in valueListOfColumn.indices) {
                val dateValue = valueListOfColumn[row]
                // Padding days outside dateStart..dateEnd leave an empty slot.
                if (dateValue.value == -9.99999999999E11)
                    continue

                paint.color = when (dateValue.value) {
                    0.0 -> Color.grayColor
                    9.99999999999E11 -> Color.ultraLightGrayColor
                    else -> {
                        // Positive values scale against max and negative ones against min; value =
                        // max / 2 gives ratio 4, percent 0.08 + 0.5 * 0.92 = 0.54 and alpha (255 *
                        // 0.54).toInt() = 137. The 0.08 floor keeps tiny values visible.
                        val ratio = if (dateValue.value > 0)
                            abs(dateValue.value / max * 8.0)
                        else
                            abs(dateValue.value / min * 8.0)
                        val percent = if (ratio > 8)
                            1.0
                        else
                            0.08 + (ratio / 8.0) * 0.92

                        val waveColor = if (dateValue.value >= 0)
                            colorUp
                        else
                            colorRoyalBlue
                        // replace the alpha channel with the computed percent
                        (((255 * percent).toInt() and 0xff) shl 24) or
                                (((waveColor shr 16) and 0xff) shl 16) or
                                (((waveColor shr 8) and 0xff) shl 8) or
                                (waveColor and 0xff)
                    }
                }

                // The 1-point offset together with width itemWidth - 2 leaves a 1-point gap on
                // each side of a cell.
                val x = indexColumn * itemWidth + 2.0 / 2.0
                val y = row * itemWidth + 2.0 / 2.0
                canvas.drawRoundRect(
                        RectFFromCGRect(
                                CGRectMake(
                                        x,
                                        y,
                                        itemWidth - 2.0,
                                        itemWidth - 2.0
                                )
                        ),
                        2.0f, 2.0f, paint
                )

                // In a column that contains a month start, every drawn cell also gets separator
                // lines in the translucent orange.
                if (isMonthChanged) {
                    paint.color = lastMonthColor
                    val day = Util.dateDay(dateValue.date)
                    val month = Util.dateMonth(dateValue.date)
                    val firstDayOfMonth = firstDayOfMonth(valueListOfColumn)

                    // draw month line
                    if (day == month) {
                        // The month line runs along the top edge of the month-start cell and is 1
                        // point tall.
                        val monthLineRect = CGRectMake(
                                x - 2.0 / 2.0,
                                y - 2.0 / 2.0,
                                itemWidth + 2.0 / 2.0,
                                2.0 / 2.0
                        )
                        drawRect(monthLineRect, canvas, paint)
                    }

                    // draw column line
                    val columnLineRect =
                            if (dateValue.date < firstDayOfMonth!!) {
                                CGRectMake(
                                        x - 2.0 / 2.0 + itemWidth,
                                        y - 2.0 / 2.0,
                                        2.0 / 2.0,
                                        itemWidth
                                )
                            } else {
                                CGRectMake(
                                        x - 2.0 / 2.0,
                                        y - 2.0 / 2.0,
                                        2.0 / 2.0,
                                        itemWidth
                                )
                            }
                    // Cells dated before the month start get a line on their right edge and later
                    // ones on their left, so the lines step around the boundary between the two
                    // months.
                    drawRect(columnLineRect, canvas, paint)
                }
            }

            // The label under the column shows the year when Util.dateYear matches the date and
            // otherwise the abbreviated month name, in a 30-point-wide box.
            if (hasFirstDayOfMonth(valueListOfColumn.toMutableList())) {
                firstDayOfMonth(valueListOfColumn.toMutableList())?.also { date ->
                    val isYear = Util.dateYear(date) == date
                    val text =
                            Util.dateFormat(date, if (isYear) "yyyy" else "MMM")
                    val rect = CGRectMake(
                            itemWidth * indexColumn,
                            UiUtil.toPointDouble(height) - bottomHeight,
                            30.0,
                            bottomHeight
                    )
                    paint.color = Color.gray
                    paint.textSize = 10.0f
                    text.drawText(rect, canvas, paint)
                }
            }
        }
    }

    /**
     * Returns true when any entry's Util.dateMonth equals its Util.dateDay; onDraw uses this to
     * mark columns that hold a month start.
     */
    fun hasFirstDayOfMonth(dateValueList: List<DateValue>): Boolean {
        for (dateValue in dateValueList) {
            if (Util.dateMonth(dateValue.date) == Util.dateDay(
                            dateValue.date
                    )
            )
                return true
        }
        return false
    }

    /**
     * Uses the same test as hasFirstDayOfMonth but returns the first matching date, or null if
     * none matches.
     */
    fun firstDayOfMonth(dateValueList: List<DateValue>): Date? {
        for (dateValue in dateValueList) {
            if (Util.dateMonth(dateValue.date) == Util.dateDay(
                            dateValue.date
                    )
            )
                return dateValue.date
        }
        return null
    }

    /**
     * Counts the distinct Util.dateWeek values over the days from dateStart to dateEnd, visiting
     * each day once; returns 0 unless dateStart is before dateEnd.
     */
    fun getColumnCount(): Int {
        if (dateStart < dateEnd) {
            val setDateWeek = mutableSetOf<Date>()
            var dateCurrent = Util.dateDay(dateStart)
            val dateLast = Util.dateDay(dateEnd)
            while (dateCurrent <= dateLast) {
                val dateWeek = Util.dateWeek(dateCurrent)
                if (!setDateWeek.contains(dateWeek))
                    setDateWeek.add(dateWeek)

                dateCurrent = Util.datetimeAddDay(dateCurrent, 1)
            }
            return setDateWeek.size
        } else {
            return 0
        }
    }

    /**
     * A tap release in the grid area maps to the cell under it, and taps on the label strip are
     * ignored. With itemWidth 12, a tap at (30, 14) gives column 2, row 1 and index 15. Always
     * returns true, so the view keeps receiving the gesture.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_UP) {
            val x = UiUtil.toPointDouble(e.x)
            val y = UiUtil.toPointDouble(e.y)
            if (y < UiUtil.toPointDouble(height) - bottomHeight) {
                var row = (y / itemWidth).toInt()
                val column = (x / itemWidth).toInt()

                val index = column * 7 + row
                // The index bound guards against taps past the last column; padding days are
                // passed to the callback too, with their sentinel values.
                if (x >= 0 && y >= 0 && index < paddedDateValueList.size) {
                    val dateValue = paddedDateValueList[index]
                    dateValueSelectedBlock?.invoke(dateValue)
                }
            }
        }
        return true
    }

    /**
     * Works as the inverse of the touch mapping: it finds the day's index in paddedDateValueList
     * and returns its full cell rect in points, or CGRectZero when the day is not in the list.
     * Index 15 maps back to column 2, row 1.
     */
    fun rectOfDate(date: Date): CGRect {
        val dateDay = Util.dateDay(date)
        val index = paddedDateValueList.indexOfFirst {
            it.date == dateDay
        }

        if (index == -1)
            return CGRectZero

        val column = index / 7
        val row = index % 7

        return CGRectMake(
                column * itemWidth,
                row * itemWidth,
                itemWidth,
                itemWidth
        )
    }
}
