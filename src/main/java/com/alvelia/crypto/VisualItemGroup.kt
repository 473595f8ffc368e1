/*
 * A named group of items and nested groups. Its value is summed again on every read.
 */
package com.alvelia.crypto

class VisualItemGroup {
    var item: Any? = null
    var name = stringEmpty
    var visualItemList: List<VisualItem> = mutableListOf()
    var visualItemGroupList: List<VisualItemGroup> = mutableListOf()

    /**
     * Adds each item's valueVisual and each child group's value; for example, 2.0+3.0 plus a child
     * worth 5.0 gives 10.0, and an empty group gives 0.0.
     */
    val value: Double
        get() {
            var result = 0.0
            visualItemList.forEach { result += it.valueVisual }
            visualItemGroupList.forEach { result += it.value }
            return result
        }
}
