/*
 * Shows three buy/sell gauges side by side, one each for overlay, indicator and candlestick
 * results. The init sets each gauge's title and up/down colors and draws it once before any data
 * arrives. updateCell stores the result, then tallies each of the three chart lists by action,
 * counting enabled entries only. It pushes the sell, neutral and buy counts into the matching
 * gauge and redraws it. Taps on the content view are forwarded to cellClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellTechnicalAnalysis : BaseTableViewCell() {

    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    private val buySellGaugeViewOverlay = BuySellGaugeView()
    private val buySellGaugeViewIndicator = BuySellGaugeView()
    private val buySellGaugeViewCandlestick = BuySellGaugeView()

    /**
     * The last result given to updateCell. It is only stored here; the gauges are driven by counts
     * computed from it.
     */
    var technicalAnalysisResult = TechnicalAnalysisResult()
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        cellHeight = 120
        accessoryViewType = AccessoryViewType.None
        
        isClickable = false
        
        contentView.subviews(buySellGaugeViewOverlay, buySellGaugeViewIndicator, buySellGaugeViewCandlestick)

        // Puts the three gauges in one row, 2 units from the outer edges and 8 apart.
        layout(
            I - 2 - buySellGaugeViewOverlay - 8 - buySellGaugeViewIndicator - 8 - buySellGaugeViewCandlestick - 2 - I
        )

        buySellGaugeViewOverlay.fillVertically()
        buySellGaugeViewIndicator.fillVertically()
        buySellGaugeViewCandlestick.fillVertically()

        buySellGaugeViewOverlay.layoutParams.width = buySellGaugeViewIndicator.layoutParams.width
        buySellGaugeViewOverlay.layoutParams.width = buySellGaugeViewCandlestick.layoutParams.width

        buySellGaugeViewOverlay.title = Language.stockChartOverlays
        buySellGaugeViewOverlay.stockUpColor = StockUtil.stockUpColor
        buySellGaugeViewOverlay.stockDownColor = StockUtil.stockDownColor
        
        buySellGaugeViewIndicator.title = Language.stockChartIndicators
        buySellGaugeViewIndicator.stockUpColor = StockUtil.stockUpColor
        buySellGaugeViewIndicator.stockDownColor = StockUtil.stockDownColor

        buySellGaugeViewCandlestick.title = Language.stockChartCandlesticks
        buySellGaugeViewCandlestick.stockUpColor = StockUtil.stockUpColor
        buySellGaugeViewCandlestick.stockDownColor = StockUtil.stockDownColor
        
        // Draws each gauge with its title and colors before updateCell has supplied any counts.
        buySellGaugeViewOverlay.updateView()
        buySellGaugeViewIndicator.updateView()
        buySellGaugeViewCandlestick.updateView()

        // The listener is attached to contentView and reads the block at tap time, so
        // cellClickedBlock may be assigned after init.
        contentView.setOnClickListener { cellClickedBlock?.invoke() }
    }

    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    fun getBuySellGaugeViewOverlay(): BuySellGaugeView {
        return buySellGaugeViewOverlay
    }

    fun getBuySellGaugeViewIndicator(): BuySellGaugeView {
        return buySellGaugeViewIndicator
    }

    fun getBuySellGaugeViewCandlestick(): BuySellGaugeView {
        return buySellGaugeViewCandlestick
    }

    /*----------------------------------
     * MARK: - Update -
     *----------------------------------*/
    fun updateCell(technicalAnalysisResult: TechnicalAnalysisResult) {
        this.technicalAnalysisResult = technicalAnalysisResult

        var countBuy = 0
        var countNeutral = 0
        var countSell = 0

        // Disabled entries are skipped, and any action other than Buy or Sell counts as neutral.
        // Example: enabled Buy, Buy, Sell and one enabled entry with another action, plus a
        // disabled Sell, give buy 2, sell 1, neutral 1.
        technicalAnalysisResult.overlayChartList.filter { it.enabled }.forEach {
            when(it.technicalAnalysisAction) {
                TechnicalAnalysisAction.Buy -> countBuy++
                TechnicalAnalysisAction.Sell -> countSell++
                else -> countNeutral++
            }
        }

        // The counts are set before updateView so the redraw uses the new values.
        buySellGaugeViewOverlay.setCountSell(countSell)
        buySellGaugeViewOverlay.setCountNeutral(countNeutral)
        buySellGaugeViewOverlay.setCountBuy(countBuy)
        buySellGaugeViewOverlay.updateView()

        // The counters are reused for the next list and must be reset here; otherwise the
        // indicator gauge would also include the overlay counts.
        countSell = 0
        countNeutral = 0
        countBuy = 0

        technicalAnalysisResult.indicatorChartList.filter { it.enabled }.forEach {
            when(it.technicalAnalysisAction) {
                TechnicalAnalysisAction.Buy -> countBuy++
                TechnicalAnalysisAction.Sell -> countSell++
                else -> countNeutral++
            }
        }

        buySellGaugeViewIndicator.setCountSell(countSell)
        buySellGaugeViewIndicator.setCountNeutral(countNeutral)
        buySellGaugeViewIndicator.setCountBuy(countBuy)
        buySellGaugeViewIndicator.updateView()

        countSell = 0
        countNeutral = 0
        countBuy = 0

        // Same tally for candlesticks. An empty list, or one with nothing enabled, sets all three
        // counts to 0.
        technicalAnalysisResult.candlestickChartList.filter { it.enabled }.forEach {
            when(it.technicalAnalysisAction) {
                TechnicalAnalysisAction.Buy -> countBuy++
                TechnicalAnalysisAction.Sell -> countSell++
                else -> countNeutral++
            }
        }

        buySellGaugeViewCandlestick.setCountSell(countSell)
        buySellGaugeViewCandlestick.setCountNeutral(countNeutral)
        buySellGaugeViewCandlestick.setCountBuy(countBuy)
        buySellGaugeViewCandlestick.updateView()
    }

    /*----------------------------------
     * MARK: - Events -
     *----------------------------------*/
    var cellClickedBlock: (()->Unit)? = null
}
