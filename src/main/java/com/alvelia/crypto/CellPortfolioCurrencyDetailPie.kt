/*
 * Builds a non-clickable table cell that stacks a currency picker, the portfolio detail view, a
 * pie chart panel and a row of three labelled buttons. The owner sets the five callback properties
 * and calls updateView with a Portfolio. layoutSubviews then copies the callbacks into the child
 * views, so blocks assigned after construction reach the children on the next layout pass. All row
 * heights are fixed, so cellHeight must stay in step with the numbers in the layout call.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioCurrencyDetailPie : BaseTableViewCell() {
    
    val currencySelectView = CurrencySelectView()
    val portfolioDetailView = PortfolioDetailView()
    val pieDetailView = PieDetailView()
    val leftCenterRightButtonView = LeftCenterRightActionView()
    
    var currencySelectBlock: (() -> Unit)? = null
    var portfolioTransactionBlock: (() -> Unit)? = null
    var portfolioPorfitBlock: (() -> Unit)? = null
    var portfolioAnalysisBlock: (() -> Unit)? = null
    var pieChartClickedBlock: (() -> Unit)? = null
    
    init {
        
        setActionWidth(1)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)
        contentView.subviews(currencySelectView, portfolioDetailView, pieDetailView, leftCenterRightButtonView)

        layout(
            0,
            I - currencySelectView.height(25) - I,
            1,
            I - 1 - portfolioDetailView - 6 - I,
            6,
            I - 3 - pieDetailView.height(116) - 8 - I,
            9,
            I - leftCenterRightButtonView.height(20) - I
        )

        // The layout call gives this view no height, so it is set here from the same constant that
        // cellHeight adds.
        portfolioDetailView.height(PortfolioDetailView.viewHeight)
        leftCenterRightButtonView.labelLeft.text = Language.stockTransactionCount
        leftCenterRightButtonView.labelCenter.text = Language.stockProfits
        leftCenterRightButtonView.labelRight.text = Language.stockAnalysis
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        currencySelectView.currencySelectBlock = currencySelectBlock
        leftCenterRightButtonView.buttonLeftClickedBlock = portfolioTransactionBlock
        leftCenterRightButtonView.buttonCenterClickedBlock = portfolioPorfitBlock
        leftCenterRightButtonView.buttonRightClickedBlock = portfolioAnalysisBlock
        pieDetailView.pieChartClickedBlock = pieChartClickedBlock
    }
    
    override fun cellHeight(): Int {
        // 186 is the fixed heights 25 + 116 + 20, plus the gaps 0, 1, 6 and 9 from layout, which
        // leaves 9 below the buttons.
        return PortfolioDetailView.viewHeight + 186
    }
    
    fun updateView(portfolio: Portfolio) {
        currencySelectView.updateCurrency(currencyCode = portfolio.currency)
        portfolioDetailView.updateView(portfolio = portfolio)
        pieDetailView.updateView(portfolio = portfolio)
    }
    
}
