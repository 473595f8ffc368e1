/*
 * Shows a horizontally scrolling grid of date values, seven cells per column, with a narrow column
 * of weekday labels on the left and a rounded outline marking one selected date. Callers set
 * dateValueList, dateStart and dateEnd, then call updateView to copy them into DateValueGrid and
 * redraw it. Once the frame is known, viewDidLoad sizes the cells from the view's height, widens
 * the grid to fit its columns and scrolls to its right-hand end. Taps on the grid go to
 * dateValueSelectedBlock and, unless noUpdateSelectionWhenClick is set, move the outline over the
 * tapped cell.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class WeekValueView: LayoutView() {
    /**
     * When true, a tap still reaches dateValueSelectedBlock, but the outline stays where it is.
     */
    var noUpdateSelectionWhenClick: Boolean = false
    /**
     * viewDidLoad reads this once to hide the outline, and updateSelectedDate returns at once
     * while it is true.
     */
    var hideSelectedDate: Boolean = false

    var dateValueList: List<DateValue> = ArrayList()
    var dateValueSelectedBlock: ((DateValue) -> Unit)? = null
    
    var dateStart = dateEmpty
    var dateEnd = dateEmpty

    val scrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = UiUtil.view

    val dateValueGrid = DateValueGrid()
    val labelContainerView = UiUtil.view
    val viewSelectedDate = UiUtil.view

    init {
        subviews(
            labelContainerView,
            scrollView.subviews(scrollContentView.subviews(dateValueGrid, viewSelectedDate))
        )
        
        layout(
            I - labelContainerView - scrollView - I
        )
        layout(0, labelContainerView, 12)
        layout(0, scrollView, 0)
        layout(0, I - dateValueGrid - I, 0)

        // These are MATCH_PARENT and WRAP_CONTENT, so the content fills the scroll height but
        // takes its width from the grid and can grow wider than the viewport.
        scrollContentView.layoutParams.height = -1
        scrollContentView.layoutParams.width = -2

        labelContainerView.width(23)
        scrollView.isFillViewport = true
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false

        // The outside callback runs before the outline moves, so it fires even when the outline
        // stays put.
        dateValueGrid.dateValueSelectedBlock = { dateValue ->
            dateValueSelectedBlock?.invoke(dateValue)
            if (!noUpdateSelectionWhenClick) {
                    updateSelectedDate(dateValue.date)
                }
        }

        labelContainerView.width(23)
        scrollView.isFillViewport = true
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false

        val drawable = GradientDrawable()
        drawable.cornerRadius = 3f
        drawable.setStroke(UiUtil.toPixelInt(3), -1210057)
        viewSelectedDate.background = drawable
        
        // Only Monday, Wednesday and Friday rows get a weekday label
        val labelList = (0 ..< 7).map { dayOfWeek ->
            UiUtil.labelView.apply {
                setFontSize(10.0)
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.gray)
                if (dayOfWeek == 1 || dayOfWeek == 3 || dayOfWeek == 5) {
                    // Each labelled row shows the abbreviated weekday name ("EEE") of the date
                    // dayOfWeek days after Util.dateWeek of the current time.
                    val date = Util.datetimeAddDay(Util.dateWeek(Util.time()), dayOfWeek)
                    text = Util.dateFormat(date, "EEE")
                }
            }
        }
        UiUtil.tileVerticalViewList(labelList as MutableList<View>, labelContainerView, 1)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        viewSelectedDate.setHidden(hideSelectedDate)

        // For example, a height of 150 with a bottomHeight of 10 gives 140 / 7 = 20 per cell. With
        // 26 columns the grid is 520 wide, and a 300-wide scroll view is then scrolled to 220,
        // showing the right-hand end.
        val height = frame.size.height - dateValueGrid.bottomHeight
        val itemWidth = height / 7
        val columnWidth = dateValueGrid.getColumnCount() * itemWidth
        dateValueGrid.width(columnWidth.toInt())
        viewSelectedDate.width(itemWidth)
        viewSelectedDate.height(itemWidth)
        updatePagingScrollViewScrollX(columnWidth - UiUtil.toPointDouble(scrollView.width))
    }

    fun updatePagingScrollViewScrollX(scrollX: Double) {
        // Each check waits 100 ms, and a failed check waits another 100 ms before it tries again,
        // so retries come every 200 ms with no limit.
        UiUtil.delay(100) {
            // Content not laid out yet; retry until it has been laid out with a width
            if (scrollContentView.width > 0 && !scrollContentView.isLayoutRequested) {
                scrollView.scrollX = UiUtil.toPixelInt(scrollX)
            } else {
                UiUtil.delay(100) {
                    updatePagingScrollViewScrollX(scrollX)
                }
            }
        }
    }

    fun updateView() {
        dateValueGrid.dateValueList = dateValueList
        dateValueGrid.dateStart = dateStart
        dateValueGrid.dateEnd = dateEnd
        dateValueGrid.invalidate()
    }

    fun updateSelectedDate(date: Date) {
        if (hideSelectedDate) return

        // While itemWidth is 0.0, rectOfDate is not asked, and the call is retried every 100 ms
        // with no limit.
        if (dateValueGrid.itemWidth == 0.0) {
            UiUtil.delay(100) {
                updateSelectedDate(date)
            }
        } else {
            // The outline's top-left corner goes on the cell's origin, and its itemWidth square
            // size comes from viewDidLoad.
            val rect = dateValueGrid.rectOfDate(date)
            viewSelectedDate.top(rect.origin.y)
            viewSelectedDate.left(rect.origin.x)
        }
    }

    /**
     * Returns date when Util.dateDay of it equals some DateValue's date under ==, and recentDate
     * otherwise, so list dates must match that day form exactly.
     */
    fun calculateSelectedDate(date: Date, recentDate: Date): Date {
        val selectedDate = Util.dateDay(date)
        return if (dateValueList.any { dateValue ->
                dateValue.date == selectedDate
            }) {
            date
        } else {
            recentDate
        }
    }
}
