/*
 * Builds a 32-high table row for one stock sector, with the down percentage on the left, the name
 * centred and the up percentage on the right, and an up/down bar below. The init block places and
 * styles the views once, and updateView fills them for each sector.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.textColor

class CellStockSector : BaseTableViewCell() {

  val upDownBarView = UpDownBarView()
  val labelName = UiUtil.labelView
  val labelDown = UiUtil.labelView
  val labelUp = UiUtil.labelView

  init {
    cellHeight = 32
    accessoryViewType = AccessoryViewType.None
    subviews(contentView,
        upDownBarView,
        labelName,
        labelDown,
        labelUp)
    // The top row starts 1 below the cell top, and the name takes whatever width the two 70-wide
    // side labels leave.
    layout(
        1,
        I - labelDown - 0 - labelName - 0 - labelUp - I
    )
    layout(
        18,
        I - upDownBarView - I,
        0
    )
    labelDown.width(70)
    labelUp.width(70)
    labelName.height(18)
    labelDown.height(18)
    labelUp.height(18)
    labelName.textAlignment = View.TEXT_ALIGNMENT_CENTER
    labelName.setFontSize(14.0)
    labelDown.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelDown.setFontSize(14.0)
    labelDown.textColor = StockUtil.stockDownColor
    labelUp.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelUp.setFontSize(14.0)
    labelUp.textColor = StockUtil.stockUpColor
  }

  fun updateView(stockSector: StockSector, maxUp: Double, maxDown: Double) {
    labelName.text = stockSector.name
    // This gives two decimals and a literal percent sign, so a down value of 1.234 shows as 1.23%.
    labelDown.text = String.format("%.2f%%", stockSector.down)
    labelUp.text = String.format("%.2f%%", stockSector.up)
    upDownBarView.updateView(stockSector.down, stockSector.up, maxUp, maxDown)
  }

}
