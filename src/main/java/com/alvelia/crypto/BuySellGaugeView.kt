/*
 * A constraint layout that shows a title, a five-band gauge from strong sell to strong buy, a
 * verdict label and a row of sell, neutral and buy counts with captions. The constructor adds,
 * positions and styles every subview and gives the gauge its five bands once. Callers then set
 * title and the three counts, which repaint nothing by themselves, and call updateView. That
 * method turns the counts into a score, chooses the verdict text and color, fills the labels and
 * hands the score to the gauge before calling loadChart.
 */
package com.alvelia.crypto

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.max
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class BuySellGaugeView: ConstraintLayout(UiUtil.ctx) {
    val labelTitle = UiUtil.labelView
    val gaugeChartView = GaugeChartView()
    val labelAction = UiUtil.labelView
    val labelSell = UiUtil.labelView
    val labelLabelSell = UiUtil.labelView
    val labelNeutral = UiUtil.labelView
    val labelLabelNeutral = UiUtil.labelView
    val labelBuy = UiUtil.labelView
    val labelLabelBuy = UiUtil.labelView

    /**
     * Only updateView reads title and the three counts.
     */
    var title = stringEmpty
    var countBuy = 0
    var countSell = 0
    var countNeutral = 0
    // Accessor forms of the counts above that callers use
    @JvmName("setCountBuyValue")
    fun setCountBuy(value: Int) { countBuy = value }
    /**
     * The JVM name is changed because Kotlin already generates setCountSell for the var countSell,
     * and two JVM methods with that signature would clash; the same applies to the buy and neutral
     * forms.
     */
    @JvmName("setCountSellValue")
    fun setCountSell(value: Int) { countSell = value }
    @JvmName("setCountNeutralValue")
    fun setCountNeutral(value: Int) { countNeutral = value }
    /**
     * These ARGB ints color the verdict label in updateView, and their defaults equal the strong
     * buy and strong sell band colors set in init.
     */
    var stockUpColor = -14388204
    var stockDownColor = -5111808

    init {
        // The views become children of this layout before the layout calls constrain them against
        // the parent and each other.
        subviews(labelTitle, gaugeChartView, labelAction, labelSell, labelLabelSell, labelNeutral, labelLabelNeutral, labelBuy, labelLabelBuy)
        layout(
                0,
                I-labelTitle-I,
                I-gaugeChartView-I,
                1,
                I-labelAction-I,
                I-labelSell-0-labelNeutral-0-labelBuy-0-I
        )
        // The caption row is chained in a second call, starting from labelAction with a gap of 12,
        // so the captions sit under the count labels.
        layout(labelAction, 12, I-labelLabelSell-0-labelLabelNeutral-0-labelLabelBuy-0-I)
        height(labelTitle, 16)
        height(labelAction, 16)
        height(labelSell,13)
        height(labelLabelSell,13)
        height(labelNeutral,13)
        height(labelLabelNeutral,13)
        height(labelBuy,13)
        height(labelLabelBuy,13)
        labelSell.layoutParams.width = labelNeutral.layoutParams.width
        labelSell.layoutParams.width = labelBuy.layoutParams.width
        labelLabelSell.layoutParams.width = labelLabelNeutral.layoutParams.width
        labelLabelSell.layoutParams.width = labelLabelBuy.layoutParams.width
        height(gaugeChartView, 60)

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.fontSize = 12.0
        labelTitle.textColor = Color.grayColor

        // Bands run from strong sell to strong buy, the same order as the five verdict branches in
        // updateView.
        var items = arrayListOf<GaugeChartItem>()

        items.add(GaugeChartItem().apply {
            text = Language.stockAnalysisStrongSell
            color = -5111808
        })
        items.add(GaugeChartItem().apply {
            text = Language.stockAnalysisSell
            color = -2135818240
        })
        items.add(GaugeChartItem().apply {
            text = Language.stockAnalysisNeutral
            // The same int colors the neutral verdict text in updateView.
            color = -3355444
        })
        items.add(GaugeChartItem().apply {
            text = Language.stockAnalysisBuy
            color = -2145094636
        })
        items.add(GaugeChartItem().apply {
            text = Language.stockAnalysisStrongBuy
            color = -14388204
        })

        labelAction.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelAction.fontSize = 15.0
        labelAction.textBold = true

        labelSell.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelSell.fontSize = 12.0
        labelSell.textBold = true
        labelSell.textColor = Color.grayColor

        labelLabelSell.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLabelSell.fontSize = 11.0
        // Captions are lowercase, while updateView writes the verdict in uppercase.
        labelLabelSell.text = Language.stockAnalysisSell.lowercase()
        labelLabelSell.textColor = Color.lightGrayColor

        labelNeutral.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelNeutral.fontSize = 12.0
        labelNeutral.textBold = true
        labelNeutral.textColor = Color.grayColor

        labelLabelNeutral.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLabelNeutral.fontSize = 11.0
        labelLabelNeutral.text = Language.stockAnalysisNeutral.lowercase()
        labelLabelNeutral.textColor = Color.lightGrayColor

        labelBuy.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelBuy.fontSize = 12.0
        labelBuy.textBold = true
        labelBuy.textColor = Color.grayColor

        labelLabelBuy.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLabelBuy.fontSize = 11.0
        labelLabelBuy.text = Language.stockAnalysisBuy.lowercase()
        labelLabelBuy.textColor = Color.lightGrayColor

        // The band list is set only here; updateView changes just the gauge value.
        gaugeChartView.gaugeChartItemList = items
    }

    /**
     * Maps the counts to a score of (buy - sell) / maxCount, which stays within -1..1 for
     * non-negative counts. Example: sell 0, buy 4, neutral 30 caps neutral at 4, so maxCount is 8
     * and the score is 0.5 (Buy); without the cap it would be 4/34, about 0.12 (Neutral).
     */
    fun updateView() {
        // neutral votes count at most as much as the larger of sell and buy
        val maxCount = if (countNeutral > max(countSell, countBuy)) {
            countSell + max(countSell, countBuy) + countBuy
        } else {
            countSell + countNeutral + countBuy
        }
        // With every count at zero the denominator is zero, so the score falls back to 0.0 and the
        // verdict is Neutral.
        val value = if (maxCount > 0) {
            (countBuy - countSell).toDouble() / maxCount
        } else {
            0.0
        }
        // The thresholds split -1..1 into five bands 0.4 wide, and each boundary goes to the
        // higher band: exactly -0.6 is Sell, 0.2 is Buy and 0.6 is Strong Buy.
        if (value < -0.6) {
            labelAction.text = Language.stockAnalysisStrongSell.uppercase()
            labelAction.textColor = stockDownColor
        } else if (value < -0.2) {
            labelAction.text = Language.stockAnalysisSell.uppercase()
            labelAction.textColor = stockDownColor
        } else if (value < 0.2) {
            labelAction.text = Language.stockAnalysisNeutral.uppercase()
            labelAction.textColor = -3355444
        } else if (value < 0.6) {
            labelAction.text = Language.stockAnalysisBuy.uppercase()
            labelAction.textColor = stockUpColor
        } else {
            labelAction.text = Language.stockAnalysisStrongBuy.uppercase()
            labelAction.textColor = stockUpColor
        }

        labelTitle.text = title
        // The counts are formatted in the default locale.
        labelSell.text = String.format("%d", countSell)
        labelNeutral.text = String.format("%d", countNeutral)
        labelBuy.text = String.format("%d", countBuy)


        gaugeChartView.value = value
        gaugeChartView.loadChart()
    }

}
