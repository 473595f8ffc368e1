/*
 * Shows a portfolio's breakdown as a pie chart beside an item list, or a centered status label
 * when there is nothing to draw. updateView waits until the view has a height, then builds up to 8
 * items from the portfolio, grouped by portfolioStockGroupType. It compares a digest of those
 * items with hashText so the chart and list reload only when their content changes. Tapping
 * anywhere on the view calls pieChartClickedBlock if one is set.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PieDetailView : LayoutView() {

    var pieChartClickedBlock: (() -> Unit)? = null

    val labelLoading = UiUtil.labelView
    val pieChartView = PieChartView()
    val pieItemListView = PieItemListView()

    var portfolioStockGroupType = PortfolioStockGroupType.Symbol
    var pieChartItemList = listOf<PieChartItem>()
    var hashText = stringEmpty

    init {
        subviews(labelLoading, pieChartView, pieItemListView)

        layout(I - labelLoading - I)

        // Pins the 116-square chart to the top and leading edge; the next call chains the list 8
        // units after it, at the same 116 height, up to the trailing edge.
        layout(0,
                I.minus(
                    pieChartView
                        .width(116)
                        .height(116)
                )
        )

        layout(0, pieChartView - 8 - pieItemListView.height(116) - I)

        labelLoading.fillVertically()
        labelLoading.gravity = Gravity.CENTER_VERTICAL
        labelLoading.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLoading.setTextColor(Color.gray)
        labelLoading.setFontSize(10.0)
        labelLoading.text = Language.loadingData

        setOnClickListener {
            pieChartClickedBlock?.invoke()
        }
    }

    /**
     * Joins each item's color, text, abbreviated value and one-decimal percentage (25.0 becomes
     * "25.0%") and returns TextUtil.md5 of the joined string. An item whose color or value text is
     * empty is left out, so a change to such an item alone does not alter the digest.
     */
    fun hashText(): String {
        var result = stringEmpty

        for (i in pieChartItemList) {
            val colorText = i.color.toString()
            val text = i.text
            val valueText = Util.abbrTextOfFloat(i.value, 1)
            val percentageText = "%.1f%%".format(i.percentage)
            if (colorText.isEmpty()) continue
            if (valueText.isEmpty()) continue
            if (percentageText.isEmpty()) continue
            result += "%s-%s-%s-%s".format(colorText, text, valueText, percentageText)
        }
        return TextUtil.md5(result)
    }

    fun updateView(portfolio: Portfolio) {
        // retry once the view has been laid out
        if (height == 0) {
            UiUtil.delay(100) { updateView(portfolio) }
            return
        }

        pieChartItemList = PortfolioUtil
            .pieChartItemList(portfolio, portfolioStockGroupType = portfolioStockGroupType, limit = 8)

        // hashText is updated before any view is touched, so a later call with the same items
        // returns here without redrawing.
        val newHashText = hashText();
        if (hashText == newHashText) return;
        hashText = newHashText;

        if (pieChartItemList.isEmpty()) {

            labelLoading.isHidden = false
            pieChartView.isHidden = true
            pieItemListView.isHidden = true

            // If the portfolio still has an open position, the label keeps whatever text it showed
            // before.
            if (!PortfolioUtil.hasOpenPositionInPortfolio(portfolio)) {
                labelLoading.text = "no open positions"
            }

        } else {

            labelLoading.isHidden = true
            pieChartView.isHidden = false
            pieItemListView.isHidden = false
            pieChartView.pieChartItemList = pieChartItemList
            pieChartView.loadChart()
            pieItemListView.pieChartItemList = pieChartItemList
            pieItemListView.updateView()
        }
    }

}
