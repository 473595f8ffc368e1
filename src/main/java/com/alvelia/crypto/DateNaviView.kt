/*
 * Builds a one-day date navigator: a "<" label and a ">" label on either side of a label that
 * shows the current date, with a separator line below. Tapping an arrow moves date by one day,
 * refreshes the middle label and then passes the new date to dateChangedBlock. Tapping the middle
 * label only calls currentClickedBlock. layoutSubviews also refreshes the text, so a date assigned
 * from outside appears after the next layout pass.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class DateNaviView : LayoutView() {

    var date = Util.dateToday()

    /**
     * Called after date has been moved and the label refreshed, so the receiver gets the same
     * value the view now shows.
     */
    var dateChangedBlock: ((Date) -> Unit)? = null
    /**
     * Leaves date unchanged; the caller decides what tapping the middle label does.
     */
    var currentClickedBlock: (() -> Unit)? = null

    val labelPrevieous = UiUtil.getLabelView()
    val labelCurrent = UiUtil.getLabelView()
    val labelNext = UiUtil.getLabelView()
    val separatorBottom = UiUtil.getView()

    init {
        subviews(
            labelPrevieous,
            labelCurrent,
            labelNext,
            separatorBottom
        )

        // The three labels form one row with no gap between them, and the 1-high separator spans a
        // row below it with a zero bottom margin.
        layout(
            I - labelPrevieous - 0 - labelCurrent - 0 - labelNext - I,
            I - separatorBottom.height(1) - I,
            0
        )

        labelPrevieous.fillVertically()
        labelCurrent.fillVertically()
        labelNext.fillVertically()

        // Only the arrows get a fixed width of 50, so the middle label takes whatever width is
        // left in the row.
        labelPrevieous.width(50)
        labelNext.width(50)

        separatorBottom.backgroundColor = Color.lightGray

        labelPrevieous.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelPrevieous.gravity = Gravity.CENTER_VERTICAL
        labelPrevieous.fontSize = 17.0
        labelPrevieous.textColor = 0xff4e94d0.toInt()
        labelPrevieous.textBold = true
        labelPrevieous.setOnClickListener {
            this@DateNaviView.previousClicked()
        }

        labelCurrent.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelCurrent.gravity = Gravity.CENTER_VERTICAL
        labelCurrent.fontSize = 17.0
        labelCurrent.textColor = 0xff4e94d0.toInt()
        labelCurrent.textBold = true
        labelCurrent.setOnClickListener {
            this@DateNaviView.currentClicked()
        }

        labelNext.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelNext.gravity = Gravity.CENTER_VERTICAL
        labelNext.fontSize = 17.0
        labelNext.textColor = 0xff4e94d0.toInt()
        labelNext.textBold = true
        labelNext.setOnClickListener {
            this@DateNaviView.nextClicked()
        }


        // The arrow texts are set once here, because updateView rewrites only the middle label.
        labelPrevieous.text = "<"
        labelNext.text = ">"

    }

    override fun layoutSubviews() {

        super.layoutSubviews()

        updateView()

    }

    //----------------------------------------------------------------------
    // date
    //----------------------------------------------------------------------

    fun previousClicked() {

        // Steps back one day from the current value. Repeated taps accumulate, so three taps from
        // today land three days earlier.
        date = Util.datetimeAddDay(date, -1)

        // Refreshes the label before notifying the caller, so the view is already consistent if
        // the callback reads it.
        updateView()

        dateChangedBlock?.invoke(date)

    }

    fun currentClicked() {

        currentClickedBlock?.invoke()

    }

    fun nextClicked() {

        date = Util.datetimeAddDay(date, 1)

        updateView()

        dateChangedBlock?.invoke(date)

    }

    /**
     * Formats date with Util.dateFriendlyText. This is the one place the middle label's text is
     * set.
     */
    fun updateView() {

        labelCurrent.text = Util.dateFriendlyText(date)

    }

}
