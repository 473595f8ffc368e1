/*
 * Table cell with a gray caption over a WeekValueView that plots date/value pairs between a start
 * date and an end date, with the selected date hidden. The four public fields only hold input.
 * updateView() copies them into the caption and the chart view and redraws, so it must run after
 * they change.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellWeekValueView() : BaseTableViewCell() {
    var title: String = stringEmpty
    var dateValueList: MutableList<DateValue> = mutableListOf()
    var dateStart = dateEmpty
    var dateEnd = dateEmpty

    val labelTitle = UiUtil.getLabelView()
    val weekValueView = WeekValueView()

    init {
        cellHeight = 120
        (contentView as ViewGroup).subviews(
            labelTitle,
            weekValueView,
        )
        // Stacks the caption and the chart vertically, with a 1-point gap and no top or bottom
        // margin.
        layout(0,
            I - labelTitle - I,
            1,
            I - weekValueView - I,
            0,
        )
        weekValueView.hideSelectedDate = true
        labelTitle.height(14)
        labelTitle.setFontSize(11.0)
        labelTitle.setTextColor(android.graphics.Color.GRAY)
    }

    public fun updateView() {

        labelTitle.text = title
        // Hands over the list object itself, so later edits to dateValueList reach the view on its
        // next update.
        weekValueView.dateValueList = dateValueList
        weekValueView.dateStart = dateStart
        weekValueView.dateEnd = dateEnd
        weekValueView.updateView()
    }
}
