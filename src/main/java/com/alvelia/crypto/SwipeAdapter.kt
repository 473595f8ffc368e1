/*
 * Feeds a list of strings into a drag-drop-swipe RecyclerView, one SwipeCellView row per string.
 * Rows are built in code rather than inflated, each string becomes its row's text, and dragging
 * starts from the row's icon.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class SwipeAdapter(dataSet: List<String> = emptyList())
    : DragDropSwipeAdapter<String, SwipeAdapterViewHolder>(dataSet) {

    /**
     * Creates the row view in code; getViewHolder wraps a supplied layout instead, and both paths
     * rely on that view being a SwipeCellView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwipeAdapterViewHolder {
        val view = SwipeCellView()
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        return SwipeAdapterViewHolder(view)
    }

    override fun getViewHolder(itemLayout: View): SwipeAdapterViewHolder {
        return SwipeAdapterViewHolder(itemLayout)
    }

    override fun onBindViewHolder(item: String, viewHolder: SwipeAdapterViewHolder, position: Int) {
        viewHolder.view.textView.text = item
        UiUtil.fillHorizontalWithHeight(viewHolder.view, 46)
    }

    /**
     * Only the icon acts as the drag handle, so touching the text does not start reordering.
     */
    override fun getViewToTouchToStartDraggingItem(item: String, viewHolder: SwipeAdapterViewHolder, position: Int): View? {
        return viewHolder.view.imageView
    }
}
