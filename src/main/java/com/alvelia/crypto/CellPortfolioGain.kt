/*
 * Hosts a gain view for one portfolio, picked by index, in a cell 52 high; free passes on to the
 * gain view's free.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioGain() : BaseTableViewCell() {
    
    val portfolioGainView = PortfolioGainView()
    
    /**
     * Only this constructor adds and lays out the gain view; the bare constructor leaves the cell
     * empty.
     */
    constructor(portfolioIndex: Int) : this() {
        setActionWidth(1)
        setCellHeight(52)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)
        
        portfolioGainView.portfolioIndex = portfolioIndex
        contentView.subviews(portfolioGainView)
        layout(
            0,
            I - portfolioGainView - I,
            0
        )
    }
 
    fun free() {
        portfolioGainView.free()
    }
    
}
