/*
 * Places a TabNavView in a 38-unit cell, inset 4 on each side and centered vertically at height
 * 30, which leaves 4 units above and below. The view is exposed through a public property and a
 * renamed accessor.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellTabNav : BaseTableViewCell() {
    
    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    val tabNavView = TabNavView()
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        cellHeight = 38
        actionWidth = 2
        contentView.subviews(tabNavView)
        layout(
            I - 4 - tabNavView - 4 - I
        )
        tabNavView.centerVertically().height(30)
    }
    
    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    @JvmName("getTabNavViewAccessor")
    fun getTabNavView(): TabNavView {
        // JvmName keeps this function from clashing on the JVM with the generated getter of the
        // public tabNavView property.
        return tabNavView
    }
    
}
