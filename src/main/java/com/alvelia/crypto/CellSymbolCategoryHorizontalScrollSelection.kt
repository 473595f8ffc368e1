/*
 * Wraps one SymbolCategoryHorizontalScrollSelectionView in a table cell that is 90 units tall and
 * has no accessory. The scroller is stretched over the whole content view, and callers reach it
 * through the public property or its accessor.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellSymbolCategoryHorizontalScrollSelection : BaseTableViewCell() {
    
    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    val categoryHorizontalScrollSelectionView = SymbolCategoryHorizontalScrollSelectionView()
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        this.accessoryViewType = AccessoryViewType.None
        cellHeight = 90
        
        contentView.subviews(categoryHorizontalScrollSelectionView)
        
        // Zero spacing above and below, with the horizontal chain pinned to both sides, makes the
        // scroller take the content view's full area.
        layout(
            0,
            I - categoryHorizontalScrollSelectionView - I,
            0
        )
    }
    
    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    @JvmName("getCategoryHorizontalScrollSelectionViewAccessor")
    fun getCategoryHorizontalScrollSelectionView(): SymbolCategoryHorizontalScrollSelectionView {
        // JvmName renames this function so it does not clash on the JVM with the getter Kotlin
        // generates for the public property of the same name.
        return categoryHorizontalScrollSelectionView
    }
}
