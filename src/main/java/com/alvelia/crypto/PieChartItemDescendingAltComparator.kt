/*
 * Orders pie chart items by value from largest to smallest by swapping the arguments to
 * compareValues; a null item throws NullPointerException.
 */
package com.alvelia.crypto

import java.util.Comparator

internal class PieChartItemDescendingAltComparator<T> : Comparator<PieChartItem> {
    override fun compare(o1: PieChartItem?, o2: PieChartItem?): Int {
        val value1 = o1!!.value
        val value2 = o2!!.value
        return compareValues(value2, value1)
    }
}
