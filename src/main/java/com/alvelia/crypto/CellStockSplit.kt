/*
 * Shows one stock split as a 42-high row: a gray caption and the split text, then a gray date
 * caption and the date. The captions are set once in init, and updateByStockSplit fills only the
 * two value labels.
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
import yummypets.com.stevia.textColor

class CellStockSplit : BaseTableViewCell() {

  val labelDate = UiUtil.labelView
  val labelLabelDate = UiUtil.labelView
  val labelValue = UiUtil.labelView
  val labelLabelValue = UiUtil.labelView

  init {
    cellHeight = 42
    subviews(contentView,
        labelDate,
        labelLabelDate,
        labelValue,
        labelLabelValue)
    // The widths from left to right are caption 70, value flexible, a gap of 1, date caption 50, a
    // gap of 1 and date 98, so the value label takes up any extra row width.
    layout(
        I
            - labelLabelValue.width(70)
            - labelValue - 1 - labelLabelDate.width(50) - 1 - labelDate.width(98) - I
    )
    labelDate.fillVertically()
    labelLabelDate.fillVertically()
    labelValue.fillVertically()
    labelLabelValue.fillVertically()
    labelValue.setFontSize(15.0)
    labelValue.gravity = Gravity.CENTER_VERTICAL
    labelLabelValue.setFontSize(13.0)
    labelLabelValue.gravity = Gravity.CENTER_VERTICAL
    labelLabelValue.textColor = Color.darkGray
    labelLabelValue.text = Language.stockLabelSplit
    labelDate.setFontSize(15.0)
    labelDate.gravity = Gravity.CENTER_VERTICAL
    labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelLabelDate.setFontSize(13.0)
    labelLabelDate.gravity = Gravity.CENTER_VERTICAL
    labelLabelDate.textColor = Color.darkGray
    labelLabelDate.text = Language.stockLabelDate
  }

  fun updateByStockSplit(stockSplit: StockSplit) {
    // Formats the date as a four-digit year, a two-digit month and a two-digit day joined by
    // hyphens.
    labelDate.text = Util.dateFormat(stockSplit.date, "yyyy-MM-dd")
    labelValue.text = stockSplit.text
  }

}
