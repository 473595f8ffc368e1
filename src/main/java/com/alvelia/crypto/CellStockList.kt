/*
 * Shows a small gray title above a scrolling row of stock-symbol tabs, with a tappable "more" icon
 * at the right edge. The caller fills tabTitleList and then calls reloadScrollListView to show the
 * tabs. A tapped tab's index is turned back into its symbol and then into a StockQuote, which is
 * passed to stockQuoteSelectedBlock. A tap on the icon area calls moreButtonClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

open class CellStockList: BaseTableViewCell() {

    val labelTitle = UiUtil.getLabelView()
    val scrollListView = AutoScrollListView()
    val imageViewContainer = UiUtil.getView()

    val imageView = UiUtil.getImageView()
    var tabTitleList: MutableList<String> = mutableListOf()
    var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null
    var moreButtonClickedBlock: (() -> Unit)? = null

    init {
        setAccessoryViewType(AccessoryViewType.None)
        setActionWidth(2)
        setCellHeight(32)
        isClickable = false

        contentView.subviews(
            labelTitle,
            scrollListView,
            imageViewContainer.subviews(
                imageView
            )
        )
        // The 30-unit trailing gap leaves room for the 30-wide icon container, so the scroll list
        // never runs under the icon.
        layout(
            0,
            I - scrollListView - 30 - I,
            0
        )

        layout(
            0,
            I - 2 - labelTitle - 30 - I
        )

        layout(0, imageViewContainer - I, 0)
        layout(0, imageView - 4 - I, 0)


        labelTitle.height(10)

        imageViewContainer.width(30)
        imageView.width(12.0)
        imageView.height(12.0)
        imageView.centerVertically()
        scrollListView.setPadding(8,8,8,8)
        // Only the raw index is used, and the other two callback values are ignored.
        scrollListView.tabSelectedBlock = { rawIndex, _, _ ->
            tabSelected(rawIndex)
        }
        labelTitle.fontSize = 9.0
        labelTitle.textColor = Color.gray

        labelTitle.setTextFit(true)

        // The listener sits on the container rather than on the 12-unit image, so the whole
        // 30-wide strip responds to a tap.
        imageViewContainer.setOnClickListener {
            moreButtonClickedBlock?.invoke()
        }

        imageView.setImage(R.drawable.icon_gray_more)
    }

    /**
     * The index is looked up in this cell's tabTitleList. It matches the tab shown only while that
     * list is unchanged since the last reloadScrollListView.
     */
    fun tabSelected(selectedIndex: Int) {
        val stockSymbol = tabTitleList[selectedIndex]
        val stockQuote = StockQuote.create(stockSymbol)
        stockQuoteSelectedBlock?.invoke(stockQuote)
    }

    fun reloadScrollListView() {
        scrollListView.tabTitleList = tabTitleList
        scrollListView.reloadView()
    }
}
