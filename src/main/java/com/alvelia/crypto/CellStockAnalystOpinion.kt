/*
 * A table cell that shows analysts' buy, hold and sell counts for a stock in a grid of four month
 * columns. The init block builds the fixed parts: a five-label segment indicator, a header row of
 * column titles, and five rating rows stacked vertically with Stevia. After that,
 * updateByStockQuote fills only the numeric column labels from the quote's recommendation trends.
 * The indicator lists ratings from strong sell to strong buy, while the rows run the other way,
 * from strong buy down to strong sell.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockAnalystOpinion : BaseTableViewCell() {
    val segmentIndicatorView = SegmentIndicatorView()
    val recommendationHeaderView = RecommendationHeaderView()
    val recommendationValueView1 = RecommendationValueView()
    val recommendationValueView2 = RecommendationValueView()
    val recommendationValueView3 = RecommendationValueView()
    val recommendationValueView4 = RecommendationValueView()
    val recommendationValueView5 = RecommendationValueView()

    init {
        // The stacked heights add up to 42 + 13 + 5 × 21 = 160, which leaves 6 units of the 166
        // unused below the last row.
        cellHeight = 166
        // The labels run from weakest to strongest rating, the reverse of the row order set
        // further down.
        segmentIndicatorView.rangeTextList.replaceWith(
            arrayListOf(
                Language.stockAnalysisStrongSell,
                Language.stockAnalysisSell,
                Language.stockAnalysisHold,
                Language.stockAnalysisBuy,
                Language.stockAnalysisStrongBuy,
            )
        )
        contentView.subviews(
            segmentIndicatorView,
            recommendationHeaderView,
            recommendationValueView1,
            recommendationValueView2,
            recommendationValueView3,
            recommendationValueView4,
            recommendationValueView5,
        )
        // The top margin is 0, and every view is pinned to both side edges with the default margin
        // I, then stacked in the order listed. Changing a height here means changing cellHeight as
        // well.
        layout(
            0,
            I - segmentIndicatorView.height(42) - I,
            I - recommendationHeaderView.height(13) - I,
            I - recommendationValueView1.height(21) - I,
            I - recommendationValueView2.height(21) - I,
            I - recommendationValueView3.height(21) - I,
            I - recommendationValueView4.height(21) - I,
            I - recommendationValueView5.height(21) - I,
        )
        recommendationHeaderView.labelName.text = Language.stockTrend
        // The header columns read left to right as 3, 2 and 1 months ago, then this month.
        // updateByStockQuote fills labelValue1 through labelValue4 in that same left-to-right
        // order.
        recommendationHeaderView.labelValue1.text =
            "3 ${Language.stockRecommendationMonthAgo}"
        recommendationHeaderView.labelValue2.text =
            "2 ${Language.stockRecommendationMonthAgo}"
        recommendationHeaderView.labelValue3.text =
            "1 ${Language.stockRecommendationMonthAgo}"
        recommendationHeaderView.labelValue4.text =
            Language.stockRecommendationThisMonth

        // Row N's name must match the count field that updateByStockQuote writes into
        // recommendationValueViewN, for example row 1 gets strongBuy.
        recommendationValueView1.labelName.text = Language.stockAnalysisStrongBuy
        recommendationValueView2.labelName.text = Language.stockAnalysisBuy
        recommendationValueView3.labelName.text = Language.stockAnalysisHold
        recommendationValueView4.labelName.text = Language.stockAnalysisSell
        recommendationValueView5.labelName.text = Language.stockAnalysisStrongSell
    }

    /**
     * Only trends whose period ends with "m" are kept, in their original order. The i-th kept
     * trend fills column labelValue(i+1) in all five rows, and any kept trends after the fourth
     * are ignored. With fewer than four kept trends, the remaining columns keep whatever text they
     * had before, which may be from an earlier quote. For periods ["x", "1m", "2m"], two trends
     * are kept, filling columns 1 and 2 only.
     */
    fun updateByStockQuote(stockQuote: StockQuote) {
        val recommendationTrendList = ArrayList<RecommendationTrend>()

        stockQuote.recommendationTrendList.forEach {
            if (it.period.endsWith("m")) {
                recommendationTrendList.add(it)
            }
        }
        // The index selects the column: 0 goes to the "3 months ago" column, and 3 goes to the
        // "this month" column.
        for ((index, recommendationTrend) in recommendationTrendList.withIndex()) {
            when (index) {
                0 -> {
                    // Each count is shown as a plain decimal integer.
                    recommendationValueView1.labelValue1.text = String.format("%d", recommendationTrend.strongBuy)
                    recommendationValueView2.labelValue1.text = String.format("%d", recommendationTrend.buy)
                    recommendationValueView3.labelValue1.text = String.format("%d", recommendationTrend.hold)
                    recommendationValueView4.labelValue1.text = String.format("%d", recommendationTrend.sell)
                    recommendationValueView5.labelValue1.text = String.format("%d", recommendationTrend.strongSell)
                }
                1 -> {
                    recommendationValueView1.labelValue2.text = String.format("%d", recommendationTrend.strongBuy)
                    recommendationValueView2.labelValue2.text = String.format("%d", recommendationTrend.buy)
                    recommendationValueView3.labelValue2.text = String.format("%d", recommendationTrend.hold)
                    recommendationValueView4.labelValue2.text = String.format("%d", recommendationTrend.sell)
                    recommendationValueView5.labelValue2.text = String.format("%d", recommendationTrend.strongSell)
                }
                2 -> {
                    recommendationValueView1.labelValue3.text = String.format("%d", recommendationTrend.strongBuy)
                    recommendationValueView2.labelValue3.text = String.format("%d", recommendationTrend.buy)
                    recommendationValueView3.labelValue3.text = String.format("%d", recommendationTrend.hold)
                    recommendationValueView4.labelValue3.text = String.format("%d", recommendationTrend.sell)
                    recommendationValueView5.labelValue3.text = String.format("%d", recommendationTrend.strongSell)
                }
                3 -> {
                    recommendationValueView1.labelValue4.text = String.format("%d", recommendationTrend.strongBuy)
                    recommendationValueView2.labelValue4.text = String.format("%d", recommendationTrend.buy)
                    recommendationValueView3.labelValue4.text = String.format("%d", recommendationTrend.hold)
                    recommendationValueView4.labelValue4.text = String.format("%d", recommendationTrend.sell)
                    recommendationValueView5.labelValue4.text = String.format("%d", recommendationTrend.strongSell)
                }
            }
        }
    }
}
