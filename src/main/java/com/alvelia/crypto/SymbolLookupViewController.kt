/*
 * Runs a stock lookup screen: a search panel sits above an autocomplete list, each query change is
 * sent to the list, and an empty query resets the panel. When the list reports a tapped quote, the
 * screen passes it to the optional stockQuoteSelected callback and then, unless
 * restrainPopViewController is set, calls popViewController to close itself.
 */
package com.alvelia.crypto

import android.widget.SearchView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews

class SymbolLookupViewController : AdViewController() {

    val searchBar = SearchPanel()
    val searchTableView = SymbolAutoCompleteView()

    /**
     * Optional external handler for a chosen quote; if it is left null, a selection only closes
     * the screen.
     */
    var stockQuoteSelected: ((stockQuote: StockQuote) -> Unit)? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockActionAddStock, Language.stockStockLookup)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        contentView.subviews(searchBar, searchTableView)

        // Vertical stack: top offset 0, the search bar fixed at 38 high between the side edges,
        // the list filling the space between the edges, and 100 below it.
        layout(
                0,
                I - searchBar.height(38) - I,
                I - searchTableView - I,
                100
        )

        searchBar.searchView.requestFocusFromTouch()

        searchBar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                searchTextChanged(text)
                // Returning false leaves SearchView's own default handling in place after the list
                // is updated.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                searchTextChanged(query)
                return false
            }

        })

        searchBar.searchView.setOnCloseListener {
            resetSearchBar()
            // Returning false lets SearchView still clear and collapse its field after the panel
            // reset.
            false
        }

        // Opens the field expanded rather than as an icon, so the focus request above has a
        // visible field to land on.
        searchBar.searchView.isIconified = false

        searchTableView.setBackgroundColor(Color.background)

        searchTableView.stockQuoteSelectedBlock = { stockQuote ->
            stockQuoteSelected(stockQuote)
        }
    }

    /**
     * When true, a selection only notifies the callback and the screen stays open, for example so
     * several symbols can be added in a row.
     */
    var restrainPopViewController = false

    fun resetSearchBar() {
        searchBar.resetSearchBar()
    }

    fun searchTextChanged(text: String) {
        // Only non-empty text reaches the list; clearing the field resets the panel instead of
        // sending an empty query.
        if (text.length > 0) {
            searchTableView.setHidden(false)
            searchTableView.symbolChanged(text)
        } else {
            resetSearchBar()
        }
    }

    fun stockQuoteSelected(stockQuote: StockQuote) {
        stockQuoteSelected?.invoke(stockQuote)
        // The callback runs before the pop, so the caller receives the quote while this screen is
        // still on the stack.
        if (!restrainPopViewController) popViewController()
    }
}
