// Small replacement for the drag-drop-swipe RecyclerView library, written from the app's calls: drag callbacks.
package com.ernestoyaquello.dragdropswiperecyclerview.listener

interface OnItemDragListener<T> {

    /** Called on each step of a drag, after the item moved one place in the data set. */
    fun onItemDragged(previousPosition: Int, newPosition: Int, item: T)

    /** Called once when the dragged item is released. */
    fun onItemDropped(initialPosition: Int, finalPosition: Int, item: T)
}
