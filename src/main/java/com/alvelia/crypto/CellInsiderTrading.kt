/*
 * Hosts an InsiderTradingView in a table row 76 high with no accessory, laid out edge to edge with
 * zero margins. updateView passes the InsiderTrading record straight through to that view.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellInsiderTrading: BaseTableViewCell() {

    val insiderTradingView = InsiderTradingView()

    init {
        setCellHeight(76)
        setAccessoryViewType(AccessoryViewType.None)

        contentView.subviews(
            insiderTradingView
        )
        layout(
            0,
            I - insiderTradingView - I,
            0
        )
    }

    fun updateView(insiderTrading: InsiderTrading) {
        insiderTradingView.updateView(insiderTrading)
    }
}
