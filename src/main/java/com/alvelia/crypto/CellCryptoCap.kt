/*
 * Hosts a CryptoCapChartChangeView that fills a 110-high cell. Taps on the content view run
 * cellClickedBlock, while the cell itself is marked not clickable.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellCryptoCap: BaseTableViewCell() {
    val cryptoCapChartChangeView = CryptoCapChartChangeView()
    var cellClickedBlock: (() -> Unit)? = null

    init {
        actionWidth = 1
        cellHeight = 110
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(cryptoCapChartChangeView)

        layout(0,
            I-cryptoCapChartChangeView-I,
            0)

        // While cellClickedBlock is null, the tap does nothing.
        contentView.setOnClickListener {
            cellClickedBlock?.invoke()
        }
    }
}
