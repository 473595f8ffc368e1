/*
 * Orders TableGroup values by position, ascending, through compareValues.
 */
package com.alvelia.crypto

class TableGroupPositionComparator : Comparator<TableGroup> {
    override fun compare(a: TableGroup, b: TableGroup) = compareValues(a.position, b.position)
}
