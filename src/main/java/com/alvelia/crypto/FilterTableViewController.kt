/*
 * Adds a search bar and a second table above a TableViewController's content, and shows that table
 * only while the query is non-empty. Loading runs the createSearchTableView hook before
 * prepareSearch does the layout and wires the listeners. Query edits and submits go to
 * searchTextChanged, which either reveals the search table and passes the text to the
 * filterTextChanged hook, or resets and hides it.
 */
package com.alvelia.crypto

import android.widget.SearchView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class FilterTableViewController : TableViewController() {
    val searchBar = SearchPanel()
    var searchTableView = TableView()

    override fun viewDidCreate() {
        // Set before super.viewDidCreate so the base setup sees the 38 margin; prepareSearch later
        // uses it as the search bar height.
        topMargin = 38
        super.viewDidCreate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Must run before prepareSearch, because prepareSearch adds and lays out whatever
        // searchTableView holds at that moment.
        createSearchTableView()
        prepareSearch()
    }

    open fun createSearchTableView() {
    }

    fun prepareSearch() {
        contentView.subviews(searchBar, searchTableView)
        layout(
            0,
            I - searchBar.height(topMargin) - I,
            I - searchTableView - I,
            100
        )

        searchBar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                this@FilterTableViewController.searchTextChanged(text)
                // Returning false lets the SearchView keep its default handling as well.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                this@FilterTableViewController.searchTextChanged(query)
                return false
            }
        })

        searchBar.searchView.setOnCloseListener {
            this@FilterTableViewController.resetSearchBar()
            false
        }

        // Hidden until the first non-empty query arrives through searchTextChanged.
        searchTableView.hidden = true
    }

    fun resetSearchBar() {
        searchBar.resetSearchBar()
        if (!searchTableView.hidden) searchTableView.hidden = true
    }

    open fun filterTextChanged(text: String) {
    }

    fun searchTextChanged(text: String) {
        // For example, typing "b" shows the table and calls filterTextChanged("b"), while clearing
        // back to "" hides it again.
        if (text.length > 0) {
            searchTableView.hidden = false
            filterTextChanged(text)
        } else {
            resetSearchBar()
        }
    }
}
