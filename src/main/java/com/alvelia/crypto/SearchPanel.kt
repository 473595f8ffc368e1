/*
 * Builds a rounded, bordered search box from a platform SearchView inside an inset container,
 * restyled by looking up SearchView's internal child views by their android:id names. The query
 * field and clear button are kept so resetSearchBar can empty, hide and unfocus the bar.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class SearchPanel : LayoutView() {
    val contentView: LayoutView = UiUtil.view
    val searchView = SearchView(UiUtil.ctx)
    lateinit var searchField: TextView
    lateinit var clearButton: ImageView

    init {
        subviews(
            contentView.subviews(
                searchView
            )
        )

        // The container is inset 5 at the top, 6 on each side and 1 at the bottom, and the
        // SearchView fills it edge to edge.
        layout(
            5,
            I - 6 - contentView - 6 - I,
            1
        )

        layout(
            0,
            I - searchView - I,
            0
        )

        // In dark mode neither the panel background nor the box fill is set. The light gray stroke
        // is drawn in both modes.
        if (!Color.isDarkMode) {
            backgroundColor = Color.background
        }

        val shape = GradientDrawable()
        shape.cornerRadius = UiUtil.toPixelFloat(5)
        if (!Color.isDarkMode) {
            shape.setColor(Color.search)
        }
        shape.setStroke(1, Color.lightGray)
        searchView.background = shape

        // These lookups resolve framework-internal ids by name, so they depend on SearchView's
        // layout keeping those ids.
        val searchTextId = context.resources.getIdentifier("android:id/search_src_text", null, null)
        val closeButtonId = context.resources.getIdentifier("android:id/search_close_btn", null, null)
        searchField = searchView.findViewById<TextView>(searchTextId)
        clearButton = searchView.findViewById<ImageView>(closeButtonId)
        // Make the search plate background transparent
        searchView.findViewById<View>(
            context.resources.getIdentifier("android:id/search_plate", null, null)
        ).setBackgroundColor(0)

        // Shift the search field up slightly
        searchView.findViewById<View>(
            context.resources.getIdentifier("android:id/search_edit_frame", null, null)
        ).translationY = -2f

        searchView.findViewById<ImageView>(
            context.resources.getIdentifier("android:id/search_mag_icon", null, null)
        ).translationY = 3f

        searchView.isClickable = true
        // A tap anywhere on the view expands it, not only a tap on its icon.
        searchView.setOnClickListener {
            searchView.isIconified = false
        }
    }

    fun resetSearchBar() {
        // setQuery fires the query-change listener, which in SearchbarTableViewController calls
        // back here on empty text. Once the text is empty, this branch is skipped, which ends that
        // loop.
        if (searchField.text.length > 0) {
            searchView.setQuery(stringEmpty, false)
        }

        if (!clearButton.hidden) {
            clearButton.hidden = true
        }

        if (searchField.isFocused) {
            // Focus is cleared via post, so it happens after the current event finishes.
            searchView.post {
                searchView.clearFocus()
            }
        }
    }
}
