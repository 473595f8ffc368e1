/*
 * Holds an action's label, image id, selected flag and click callback. The companion's create
 * overloads fill in defaults, with imageId 0 and selected false when they are omitted.
 */
package com.alvelia.crypto

class ActionItem(val text: String, val imageId: Int, val selected: Boolean, val buttonClicked: () -> Unit) {
    var actionId: Int = 0
    var itemSelectedBlock: ((Int) -> Unit)? = null

    companion object {
        fun create(text: String, imageId: Int, selected: Boolean, buttonClicked: () -> Unit): ActionItem {
            return ActionItem(text, imageId, selected, buttonClicked)
        }

        fun create(text: String, imageId: Int, buttonClicked: () -> Unit): ActionItem {
            return ActionItem(text, imageId, false, buttonClicked)
        }

        fun create(text: String, buttonClicked: () -> Unit): ActionItem {
            return ActionItem(text, 0, false, buttonClicked)
        }

        /**
         * Passes an empty click callback, so this item reacts only through itemSelectedBlock,
         * which takes an Int.
         */
        fun create(actionId: Int, text: String, imageId: Int, itemSelected: (Int) -> Unit): ActionItem {
            return ActionItem(text, imageId, false, {}).apply {
                this.actionId = actionId
                itemSelectedBlock = itemSelected
            }
        }
    }

}
