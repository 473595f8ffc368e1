/*
 * Holds a titled group of TableItem rows plus display strings, position, tag and an untyped
 * payload; create starts a group with an empty list and the given title.
 */
package com.alvelia.crypto

class TableGroup {

    companion object {
        fun create(groupName: String): TableGroup {
            val table = TableGroup()
            table.itemList = mutableListOf()
            table.title = groupName
            return table
        }
    }

    var position = 0
    var tag = 0
    var title = stringEmpty
    var value = stringEmpty
    var subTitle = stringEmpty
    var leftFooter = stringEmpty
    var rightFooter = stringEmpty

    var itemList: MutableList<TableItem> = mutableListOf()

    var item: Any = stringEmpty
}
