/*
 * Renders one row of a category picker: a round font icon, the category name and summary, and a
 * mark label that shows a glyph when the category is in the selected list. Call updateView on
 * every bind. It stores the category, fills the icon and name, and widens a leading spacer for
 * non-root categories so they appear indented. Tapping the mark label reports the stored category
 * through categorySelectionUpdatedBlock. The owner decides any change of selection and must call
 * updateView again to refresh the mark.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellSymbolCategorySelection : BaseTableViewCell() {
    
    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    private val circleFontIconView = CircleFontIconView()
    /**
     * Leading spacer with no content; updateView switches its width between 1 and 30 to indent the
     * row.
     */
    private val viewPadding = UiUtil.getView()
    private val viewContainerLeft = UiUtil.getView()
    private val labelName = UiUtil.getLabelView()
    private val labelSummary = UiUtil.getLabelView()
    private val labelIconSelected = UiUtil.getIconLabelView()
    
    /**
     * The last category passed to updateView, which the tap handler sends; before the first bind
     * it holds a default SymbolCategory.
     */
    var category = SymbolCategory()
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        cellHeight = 60
        accessoryViewType = AccessoryViewType.None
        
        contentView.subviews(
            viewPadding,
            circleFontIconView,
            viewContainerLeft.subviews(
                labelName,
                labelSummary
            ),
            labelIconSelected
        )
        
        // One horizontal chain across the row: spacer, 1, icon, 5, text container, 6, mark label,
        // 1. The container is pinned on both sides, so it takes whatever width the fixed-size
        // views leave.
        layout(
            I - viewPadding - 1 - circleFontIconView - 5 - viewContainerLeft - 6 - labelIconSelected - 1 - I
        )
        
        layout(
            2,
            viewContainerLeft,
            2
        )
        layout(
            2,
            labelIconSelected,
            2
        )
        // Inside the container the name sits 2 below the top and the summary 2 below the name,
        // flush with the bottom. In a 60-high cell the container is 56 high, so the summary gets
        // 56 - 2 - 22 - 2 = 30.
        layout(
            2,
            I - labelName - I,
            2,
            I - labelSummary - I,
            0
        )
        
        viewPadding.centerVertically()
        
        circleFontIconView.width(40).height(40).centerVertically()
        
        viewContainerLeft.fillVertically()
        
        labelIconSelected.width(23).height(23).centerVertically()
        
        labelName.height(22).also {
            it.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            it.textColor = Color.black
            it.setFontSize(18.0)
        }
        
        labelSummary.also {
            it.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            it.textColor = Color.black
            it.setFontSize(13.0)
            it.textColor = Color.gray
        }
        
        labelIconSelected.also {
            it.iconSizeFactor = 0.8
            it.background = DrawableUtil.roundBorder(borderColor = Color.lightGray, radius = 0, width = 2)
            it.textColor = Color.parseColor("#64DD17")
        }
        
        // The category is read when the tap happens, so the block receives whatever the latest
        // updateView stored, not the value at init.
        labelIconSelected.setOnClickListener { categorySelectionUpdatedBlock?.invoke(category) }
    }
    
    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    fun getCircleFontIconView(): CircleFontIconView {
        return circleFontIconView
    }
    
    fun getViewPadding(): LayoutView {
        return viewPadding
    }
    
    fun getViewContainerLeft(): LayoutView {
        return viewContainerLeft
    }
    
    fun getLabelName(): LabelView {
        return labelName
    }
    
    fun getLabelSummary(): LabelView {
        return labelSummary
    }
    
    fun getLabelIconSelected(): IconLabelView {
        return labelIconSelected
    }
    
    /*----------------------------------
     * MARK: - Update -
     *----------------------------------*/
    fun updateView(symbolCategory: SymbolCategory, selectedCategoryList: List<SymbolCategory>) {
        category = symbolCategory
        
        circleFontIconView.updateView(symbolCategory.iconText, symbolCategory.iconColor)
        
        // Membership depends on SymbolCategory's equality. A match shows an icon-font glyph;
        // otherwise the text is blanked, which also clears a mark left from a previous bind.
        labelIconSelected.text = if (selectedCategoryList.contains(symbolCategory)) "\ued72" else stringEmpty
        
        labelName.text = symbolCategory.name
        
        // Root categories get a 1-unit spacer and all others 30, so a child row's icon starts 29
        // units further right than a root row's.
        if (symbolCategory.isRoot) {
            viewPadding.width(1)
        } else {
            viewPadding.width(30)
        }
    }
    
    /*----------------------------------
     * MARK: - Events -
     *----------------------------------*/
    var categorySelectionUpdatedBlock: ((SymbolCategory)->Unit)? = null
}
