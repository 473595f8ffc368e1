/*
 * Shows a full-size vertical list of fixed strings that can be dragged and swiped. viewDidLoad
 * builds the list, gives it an adapter and a layout manager, hooks up three listener objects and
 * adds it to contentView. The listener objects are fields, so they already exist when viewDidLoad
 * assigns them; apart from the swipe return value their callbacks do nothing.
 */
package com.alvelia.crypto

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnListScrollListener

class SwipeTableViewController : AdViewController() {

    override fun viewDidLoad() {
        super.viewDidLoad()

        val rv = DragDropSwipeRecyclerView(UiUtil.ctx)

        // Labels repeat, so the list holds duplicate strings, and a label does not identify a row.
        val items = listOf(
"Item 1",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3",
"Item 2",
"Item 3"

        )
        val adapter = SwipeAdapter(items)

        rv.layoutManager = LinearLayoutManager(UiUtil.ctx)
        rv.adapter = adapter
        // Rows can only be dragged up or down, along the list's own axis.
        rv.orientation = DragDropSwipeRecyclerView.ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
        rv.swipeListener = onItemSwipeListener
        rv.dragListener = onItemDragListener
        rv.scrollListener = onListScrollListener

        // MATCH_PARENT on both axes makes the list fill contentView.
        contentView.addView(rv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Field initialisers run when the object is built, before viewDidLoad, so this object exists
     * when it is assigned. Returning false leaves the swipe to the library's default handling.
     */
    private val onItemSwipeListener = object : OnItemSwipeListener<String> {
        override fun onItemSwiped(position: Int, direction: OnItemSwipeListener.SwipeDirection, item: String): Boolean {
            return false
        }
    }
    private val onItemDragListener = object : OnItemDragListener<String> {

        override fun onItemDragged(previousPosition: Int, newPosition: Int, item: String) {

        }

        override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: String) {

        }
    }
    private val onListScrollListener = object : OnListScrollListener {
        override fun onListScrollStateChanged(scrollState: OnListScrollListener.ScrollState) {

        }

        override fun onListScrolled(scrollDirection: OnListScrollListener.ScrollDirection, distance: Int) {

        }
    }
}
