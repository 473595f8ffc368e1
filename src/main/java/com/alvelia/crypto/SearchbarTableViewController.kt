/*
 * Adds a collapsible search bar above a TableViewController's list. The bar is pinned to the top
 * at height 38, and showing it pushes recyclerView down by the same 38. Each query change or
 * submit stores the text in filterText and calls the open searchTextChanged() hook, which
 * subclasses override to filter.
 */
package com.alvelia.crypto

import android.widget.SearchView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

open class SearchbarTableViewController : TableViewController() {

    val searchBar = SearchPanel()

    /**
     * Starts true, so the bar stays hidden after viewDidLoad until toggleShowSearchBar is called.
     */
    var searchBarHidden = true
    var filterText = stringEmpty

    override fun viewDidLoad() {
        super.viewDidLoad()

        prepareSearch()
    }

    fun toggleShowSearchBar() {
        searchBarHidden = !searchBarHidden
        updateSearchBar()
    }

    fun updateSearchBar() {
        if (searchBarHidden) {
            recyclerView.top(0)
            searchBar.hidden = true
        } else {
            // Must match the height(38) set in prepareSearch, so the list sits directly under the
            // bar.
            recyclerView.top(38)
            searchBar.hidden = false
        }

    }

    fun prepareSearch() {
        contentView.subviews(
            searchBar
        )

        layout(
            0,
            I - searchBar.height(38) - I
        )

        searchBar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchTextChanged(query)
                // Returning false keeps SearchView's default handling for both submit and change.
                return false
            }

            override fun onQueryTextChange(text: String): Boolean {
                searchTextChanged(text)
                return false
            }
        })
        searchBar.searchView.setOnCloseListener {
            resetSearchBar()
            // Returning false lets SearchView carry out its own close after the bar is reset.
            false
        }

        updateSearchBar()
    }

    fun resetSearchBar() {
        searchBar.resetSearchBar()
    }

    fun searchTextChanged(text: String) {
        filterText = text
        searchTextChanged()

        // The hook has already run with the empty filterText. The reset's setQuery is then skipped
        // because the text is already empty.
        if (text.length == 0) {
            resetSearchBar()
        }
    }

    open fun searchTextChanged() {

    }
}
