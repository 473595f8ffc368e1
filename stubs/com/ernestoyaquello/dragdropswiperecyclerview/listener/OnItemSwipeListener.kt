// Small replacement for the drag-drop-swipe RecyclerView library, written from the app's calls: swipe callback.
package com.ernestoyaquello.dragdropswiperecyclerview.listener

interface OnItemSwipeListener<T> {

    enum class SwipeDirection { RIGHT_TO_LEFT, LEFT_TO_RIGHT, DOWN_TO_UP, UP_TO_DOWN }

    /** Called when an item was swiped away; returning false lets the list remove it. */
    fun onItemSwiped(position: Int, direction: SwipeDirection, item: T): Boolean
}
