/*
 * Table cell that shows a small watchlist caption above a quick view of quotes from the main
 * watchlist, with a gray "more" icon at the right edge. Taps on a quote and on the icon are passed
 * on through the two callback properties. When the cell is built it subscribes to two
 * notifications and reloads the quote list on each. free() unsubscribes them again and releases
 * the quick view.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellWatchlistCarousel(): BaseTableViewCell()
{
	val labelTitle = UiUtil.getLabelView()
	val imageViewContainer = UiUtil.getView()
	val imageView = UiUtil.getImageView()
    val stockSingleQuickView = StockSingleQuickView()
    var moreButtonClickedBlock: (()->Unit)? = null
    var stockQuoteSelectedBlock: ((StockQuote)->Unit)? = null
    
    /**
     * Declared before init so the map is already filled when init registers each entry. free()
     * removes these same observer objects later.
     */
    val observerMapping: MutableMap<String, NotificationObserver> = mutableMapOf(
        "listSettingCloudChanged" to NotificationObserver(::listSettingChangedInCloud),
        "watchlistListUpdated" to NotificationObserver(::notificationReloadData),
    )
    
    init {
        actionWidth = 1
        cellHeight = 36
        accessoryViewType = AccessoryViewType.None
        (contentView as ViewGroup).subviews(
            labelTitle,
            stockSingleQuickView,
            imageViewContainer.subviews(imageView),
        )
        layout(0,
            I - 2 - labelTitle.height(10) - I
        )
        layout(0,
            I - 2 - stockSingleQuickView - 8 - imageViewContainer - I
        )
        imageViewContainer.width(30)
        imageViewContainer.fillVertically()
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTitle.setFontSize(9.0)
        labelTitle.setTextColor(Color.gray)
        labelTitle.text = Language.watchlist
        // Forwards through this cell's own callback, so a handler can be set after construction;
        // with none set, a tap is ignored.
        stockSingleQuickView.stockQuoteSelectedBlock = { stockQuote ->
            stockQuoteSelectedBlock?.invoke(stockQuote)
        }
        // A null result from the watchlist becomes an empty list, so the quick view always has a
        // list to show.
        stockSingleQuickView.stockQuoteList.replaceWith(StockWatchlist.mainStockWatchlistNonIndexStockQuoteList(10) ?: mutableListOf())
        imageViewContainer.setOnClickListener {
            moreButtonClickedBlock?.invoke()
        }
        imageView.width(12)
        imageView.height(12)
        imageView.right(4)
        imageView.centerVertically()
        imageView.setImage(R.drawable.icon_gray_more)
        for ((key, value) in observerMapping) {
            NotificationCenter.addObserver(key, value)
        }
    }
    fun listSettingChangedInCloud(notification: Notification) {
        // Reloads only when the item is the string "portfolioList"; any other item, or one that is
        // not a String, is ignored.
        if (notification.item as? String == "portfolioList") {
            reloadStockSingleQuickView()
        }
    }
    fun free() {
        for ((key, value) in observerMapping) {
            NotificationCenter.removeObserver(key, value)
        }
        // Once the map is cleared, a second call to free() unregisters nothing.
        observerMapping.clear()
        stockSingleQuickView.free()
    }
    fun notificationReloadData(notification: Notification) {
        reloadStockSingleQuickView()
    }
    /**
     * Unlike init, this also calls reloadView so the new list is drawn.
     */
    fun reloadStockSingleQuickView() {
        stockSingleQuickView.stockQuoteList.replaceWith(StockWatchlist.mainStockWatchlistNonIndexStockQuoteList(10) ?: mutableListOf())
        stockSingleQuickView.reloadView()
    }
}
