/*
 * Shows one summary row with the overall share of up versus down counts across all stock sectors.
 * reloadData fetches the sector list and sums every sector's up and down counts. It turns those
 * sums into percentages and passes them to the two labels and the bar. It runs once at
 * construction and again each time scheduleTask fires, after StockUtil.lowPriorityRefreshInterval
 * has been multiplied by 1000.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellSectorSummary:BaseTableViewCell() {

    ///////////////////////////////////////////////////////////////////////////////
    // === instance view ===
    ///////////////////////////////////////////////////////////////////////////////
    val upDownBarView = UpDownBarView()
    val labelName = UiUtil.labelView.apply { textAlignment = View.TEXT_ALIGNMENT_CENTER; gravity = Gravity.CENTER_VERTICAL; fontSize = 14.0; textColor = Color.whiteColor }
    val labelDown = UiUtil.labelView.apply { textAlignment = View.TEXT_ALIGNMENT_TEXT_START; gravity = Gravity.CENTER_VERTICAL; fontSize = 14.0; textColor = Color.whiteColor }
    val labelUp = UiUtil.labelView.apply { textAlignment = View.TEXT_ALIGNMENT_TEXT_END; gravity = Gravity.CENTER_VERTICAL; fontSize = 14.0; textColor = Color.whiteColor }

    ///////////////////////////////////////////////////////////////////////////////
    // === instance lifecycle ===
    ///////////////////////////////////////////////////////////////////////////////
    init {
        setAccessoryViewType(AccessoryViewType.None)
        setCellHeight(28)
        setActionWidth(1)

        contentView.subviews(
                upDownBarView,
                labelName,
                labelDown,
                labelUp)

        // The down label sits 12 from the left edge and the up label 12 from the right, and the
        // name fills the space between them.
        layout(
                I - 12 - labelDown - 0 - labelName - 0 - labelUp - 12 - I
        )
        // The side labels get a top and bottom inset of 2, while the name gets 1.
        layout(2, labelDown, 0)
        layout(1, labelName, 0)
        layout(2, labelUp, 0)
        // The bar spans the whole cell. It was added first, so it is drawn beneath the labels.
        layout(
                0,
                I - upDownBarView - I,
                0
        )

        // Fixed widths keep the name centred however long the percentage texts are.
        labelDown.width(70)
        labelUp.width(70)

        // The bar is made partly transparent so the white text over it stays readable.
        upDownBarView.alpha = 0.68f

        reloadData()
    }

    override fun scheduleTask() {
        startDelayTask({ reloadData() }, StockUtil.lowPriorityRefreshInterval*1000)
    }

    fun reloadData()     {

        StockUtil.loadStockSectorSummaryList {loadedStockSectorList: List<StockSector> ->
            var maxUp = 0
            var maxDown = 0
            loadedStockSectorList.forEach {
                // Totals cover all sectors, not the largest single sector, whatever the variable
                // names suggest.
                maxUp = maxUp + it.upCount
                maxDown = maxDown + it.downCount
            }
            var sum = maxUp + maxDown
            // An empty list, or all-zero counts, gives a 50/50 split instead of dividing by zero.
            if (sum == 0) {
                maxUp = 1
                maxDown = 1
                sum = 2
            }

            val stockSector = StockSector()
            stockSector.name = Language.stockSectorSummary.lowercase()
            // For example, totals of 30 up and 10 down give sum 40, so up is 75.0 and down is
            // 25.0, shown as "75.00%" and "25.00%".
            stockSector.up = maxUp / sum.toDouble() * 100
            stockSector.down = maxDown / sum.toDouble() * 100

            // The same up and down percentages are passed again as maxUp and maxDown.
            updateView(stockSector, stockSector.up, stockSector.down)
        }
    }

    fun updateView(stockSector:StockSector, maxUp:Double, maxDown:Double)     {
        labelName.text = stockSector.name
        labelDown.text = String.format("%.2f%%", stockSector.down)
        labelUp.text = String.format("%.2f%%", stockSector.up)

        // The down value comes first here and the up value second, which is the reverse of the two
        // max arguments.
        upDownBarView.updateView(stockSector.down, stockSector.up, maxUp, maxDown)
    }
}
