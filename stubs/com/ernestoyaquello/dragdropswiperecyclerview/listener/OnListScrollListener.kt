// Small replacement for the drag-drop-swipe RecyclerView library, written from the app's calls: scroll callbacks.
package com.ernestoyaquello.dragdropswiperecyclerview.listener

interface OnListScrollListener {

    enum class ScrollState { SCROLLING, SETTLING, IDLE }

    enum class ScrollDirection { UP, DOWN, LEFT, RIGHT }

    fun onListScrollStateChanged(scrollState: ScrollState)

    fun onListScrolled(scrollDirection: ScrollDirection, distance: Int)
}
