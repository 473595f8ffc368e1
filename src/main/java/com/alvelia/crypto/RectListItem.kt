package com.alvelia.crypto

/**
 * A rectangle and the items to be laid out inside it, one step of the treemap split.
 */
class RectListItem(var rect: CGRect, var list: List<KeyDoubleItem>) {

    companion object {
        /**
         * Same as the constructor; both fields stay mutable so a split step can update them.
         */
        fun create(rect: CGRect, list: List<KeyDoubleItem>): RectListItem = RectListItem(rect, list)
    }
}
