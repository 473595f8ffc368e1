/*
 * Builds a table cell row that shows a stock's category and sub-category as two icon-and-label
 * pairs inside a horizontally scrolling strip, with a small gray title label and a tappable more
 * image at the right edge. The init block builds the view tree, constraints and tap handlers once,
 * and updateByStockQuote then fills the pairs from a StockQuote or swaps them for an uncategorized
 * prompt. Taps go out through three optional callbacks that the owner assigns.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

open class CellStockCategory: BaseTableViewCell() {
    val labelTitle = UiUtil.labelView
    val scrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()
    val iconCategory = CircleFontIconView()
    val labelCategory = UiUtil.labelView
    val iconSubCategory = CircleFontIconView()
    val labelSubCategory = UiUtil.labelView
    val imageViewContainer = UiUtil.view
    val imageView = UiUtil.imageView

    /**
     * Invoked by a tap on the right-hand container holding the more image; all three blocks are
     * optional, and a tap does nothing while its block is null.
     */
    var selectCategoryBlock: (() -> Unit)? = null
    var categoryClickedBlock: (() -> Unit)? = null
    var subCategoryClickedBlock: (() -> Unit)? = null
    var tabTitleList: List<String> = arrayListOf()

    init {
        accessoryViewType = AccessoryViewType.None
        actionWidth = 2
        cellHeight = 32
        isClickable = false

        // The category and sub-category views sit inside scrollContentView, so text too long for
        // the row scrolls sideways instead of being squeezed.
        contentView.subviews(
                labelTitle,
                scrollView.subviews(
                        scrollContentView.subviews(
                                iconCategory,
                                labelCategory,
                                iconSubCategory,
                                labelSubCategory
                        )
                ),
                imageViewContainer.subviews(imageView)
        )

        // The strip spans the full height and stops 30 short of the right edge, which is exactly
        // the width given to imageViewContainer below, so the strip and the more image never
        // overlap.
        layout(
                0,
                I-scrollView-30-I,
                0
        )
        // The chain inside the strip is icon, 5 gap, label, then a 10 gap between the category
        // pair and the sub-category pair, then icon, 5 gap, label.
        layout(
                0,
                I-iconCategory-5-labelCategory-10-iconSubCategory-5-labelSubCategory,
                0
        )
        layout(
                0,
                I-2-labelTitle-30-I
        )
        // The container is pinned to the right edge, and the image sits 4 in from that edge inside
        // it.
        layout(0,
                imageViewContainer-I,
                0)
        layout(0,
                imageView-4-I,
                0)
        labelTitle.height(10)

        scrollView.isFillViewport = true
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false
        // content fills the scroll height and grows horizontally with its items
        scrollContentView.layoutParams.height = -1
        scrollContentView.layoutParams.width = -2
        // Each item wraps its own content, so the labels grow with their text and set how far the
        // strip can scroll.
        iconCategory.layoutParams.width = -2
        labelCategory.layoutParams.width = -2
        iconSubCategory.layoutParams.width = -2
        labelSubCategory.layoutParams.width = -2

        iconCategory.width(14).height(14).centerVertically()
        iconSubCategory.width(14).height(14).centerVertically()
        labelCategory.setFontSize(15.0)
        labelCategory.gravity = Gravity.CENTER_VERTICAL
        labelSubCategory.setFontSize(15.0)
        labelSubCategory.gravity = Gravity.CENTER_VERTICAL
        imageViewContainer
                .width(30)
        imageView
                .width(12.0)
                .height(12.0)
                .centerVertically()

        labelTitle.setFontSize(9.0)
        labelTitle.textColor = Color.gray
        labelTitle.setTextFit(true)

        imageViewContainer.setOnClickListener {
            selectCategoryBlock?.invoke()
        }
        // The icon and the label of a pair share one callback, so tapping either one gives the
        // same result.
        iconCategory.setOnClickListener {
            categoryClickedBlock?.invoke()
        }
        labelCategory.setOnClickListener {
            categoryClickedBlock?.invoke()
        }
        iconSubCategory.setOnClickListener {
            subCategoryClickedBlock?.invoke()
        }
        labelSubCategory.setOnClickListener {
            subCategoryClickedBlock?.invoke()
        }

        imageView.setImage(R.drawable.icon_gray_more)
    }

    fun updateByStockQuote(stockQuote: StockQuote) {
        // A non-empty symbolCategoryId means the quote has a category: the parent category fills
        // the first pair and the category itself fills the second. Both branches set every
        // visibility flag and the label color, so each call fully overwrites what an earlier call
        // showed.
        if (stockQuote.symbolCategory.symbolCategoryId.isNotEmpty()) {
            iconCategory.isHidden = false
            labelSubCategory.isHidden = false
            iconSubCategory.isHidden = false
            labelCategory.textColor = Color.black
            iconCategory.updateView(
                    stockQuote.symbolCategory.parentCategory.iconText,
                    stockQuote.symbolCategory.parentCategory.iconColor
            )
            labelCategory.text = stockQuote.symbolCategory.parentCategory.name
            iconSubCategory.updateView(
                    stockQuote.symbolCategory.iconText,
                    stockQuote.symbolCategory.iconColor
            )
            labelSubCategory.text = stockQuote.symbolCategory.name
        } else {
            // When there is no category, only labelCategory stays visible, in gray, showing the
            // two Language strings joined as "first: second". Its tap still reaches
            // categoryClickedBlock.
            iconCategory.isHidden = true
            labelSubCategory.isHidden = true
            iconSubCategory.isHidden = true
            labelCategory.textColor = Color.gray
            val text = "%s: %s".format(Language.stockStockUnCategorized, Language.stockClickToAssign)
            labelCategory.text = text
        }
    }
}
