/*
 * A fixed 42-high cell that shows one dividend in a single row with a caption, the amount, a
 * second caption and the date. Captions are gray at size 13 and the values are size 15.
 * updateByStockDividend fills in only the date and amount labels.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellStockDividend: BaseTableViewCell() {

    //===== UI
    val labelDate = UiUtil.labelView
    val labelLabelDate = UiUtil.labelView
    val labelValue = UiUtil.labelView
    val labelLabelValue = UiUtil.labelView

    init {
        cellHeight = 42

        contentView.subviews(labelDate, labelLabelDate, labelValue, labelLabelValue)
        // From left to right: a 70-wide caption, then the value, which takes the width left over,
        // then a 1 gap, a 50-wide caption, another 1 gap and a 98-wide date, with margins at both
        // ends.
        layout(
            I - labelLabelValue.width(70) - labelValue - 1 - labelLabelDate.width(50) - 1 - labelDate.width(98) - I
        )

        // Each label fills the full row height, so CENTER_VERTICAL centers its text within the 42
        // height.
        labelDate.fillVertically()

        labelLabelDate.fillVertically()

        labelValue.fillVertically()


        labelLabelValue.fillVertically()

        labelValue.setFontSize(15.0)
        labelValue.setGravity(Gravity.CENTER_VERTICAL)

        labelLabelValue.setFontSize(13.0)
        labelLabelValue.setGravity(Gravity.CENTER_VERTICAL)
        labelLabelValue.setTextColor(Color.darkGray)
        labelLabelValue.setText(Language.stockLabelDividend)

        labelDate.setFontSize(15.0)
        labelDate.setGravity(Gravity.CENTER_VERTICAL)
        labelDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)

        labelLabelDate.setFontSize(13.0)
        labelLabelDate.setGravity(Gravity.CENTER_VERTICAL)
        labelLabelDate.setTextColor(Color.darkGray)
        labelLabelDate.setText(Language.stockLabelDate)
    }

    fun updateByStockDividend(stockDividend: StockDividend) {
        labelDate.setText(Util.dateFormat(stockDividend.date, "yyyy-MM-dd"))
        // The amount is rounded to three decimals, so 1.23456 becomes "1.235" and 0.5 becomes
        // "0.500". The decimal separator follows the default locale.
        labelValue.setText("%.3f".format(stockDividend.amount))
    }
}
