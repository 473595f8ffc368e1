/*
 * Shows a stock's financial statements in a table cell, with a title on the left and a view-detail
 * link on the right above a StockFinancialView. Callers assign stockFinancial and then call
 * updateView, which sets the title and pushes the data into the financial view. The cell height is
 * set once in viewDidLoad from the financial view's measured height. Taps on the title, the link
 * or the financial view all go through stockFinancialClicked to the optional callback.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellStockFinancial : BaseTableViewCell() {
    var stockFinancialClickedBlock: (() -> Unit)? = null

    val labelAnnualQuarterly = UiUtil.labelView
    val labelViewDetail = UiUtil.labelView
    val stockFinancialView = StockFinancialView()
    var stockFinancial = StockFinancial()
    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        separatorBottom.isHidden = true

        subviews(labelAnnualQuarterly, labelViewDetail, stockFinancialView)

        val spacing: Int = 5
        // The header row sits 5 from the top, with the title and link side by side inside 5-unit
        // side margins.
        layout(spacing, I - spacing - labelAnnualQuarterly - labelViewDetail - spacing - I)
        // The financial view starts 26 from the top, below the 20-high header, and ends 5 from the
        // bottom.
        layout(26, I - spacing - stockFinancialView - spacing - I, spacing)
        labelAnnualQuarterly height 20
        labelViewDetail height 20
        labelAnnualQuarterly.layoutParams.width = labelViewDetail.layoutParams.width

        labelAnnualQuarterly.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelAnnualQuarterly.fontSize = 14.0
        labelViewDetail.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelViewDetail.fontSize = 14.0
        labelViewDetail.textColor = -11627312
        labelViewDetail.text = Language.viewDetailWithEllipse

        labelAnnualQuarterly.setOnClickListener {
            stockFinancialClicked()
        }
        stockFinancialView.setOnClickListener {
            stockFinancialClicked()
        }

        labelViewDetail.setOnClickListener {
            stockFinancialClicked()
        }
    }

    fun updateView() {
        // The title reads "<financials> - <quarterly>" whenever hasQuarterlyStatement is true, and
        // "<financials> - <annual>" otherwise.
        labelAnnualQuarterly.text = "%s - %s".format(Language.stockFinancials, if (stockFinancial.hasQuarterlyStatement) Language.stockFinancialQuarterly else Language.stockFinancialAnnual)

        stockFinancialView.stockFinancial = stockFinancial
        // Invalidating the view makes it redraw with the newly assigned statement.
        stockFinancialView.invalidate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The height is what calculateHeight returns when viewDidLoad runs, plus a fixed 28.
        // updateView does not recompute it.
        cellHeight = stockFinancialView.calculateHeight().toInt() + 28
    }

    fun stockFinancialClicked() {
        // If no block is set, a tap does nothing.
        stockFinancialClickedBlock?.invoke()
    }
}
