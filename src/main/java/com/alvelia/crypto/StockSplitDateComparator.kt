/*
 * Orders splits by date, earliest first; compareValues places a null date before any set date.
 */
package com.alvelia.crypto

import java.util.Comparator

internal class StockSplitDateComparator<T> : Comparator<StockSplit> {
    override fun compare(o1: StockSplit?, o2: StockSplit?): Int {
        val date1 = o1!!.date
        val date2 = o2!!.date
        return compareValues(date1, date2)
    }
}
