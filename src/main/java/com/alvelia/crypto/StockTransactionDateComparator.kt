/*
 * Orders transactions by their transaction date, earliest first; compareValues places a null date
 * before any set date.
 */
package com.alvelia.crypto

import java.util.Comparator

internal class StockTransactionDateComparator<T> : Comparator<StockTransaction> {
    override fun compare(o1: StockTransaction?, o2: StockTransaction?): Int {
        val date1 = o1!!.transactionDate
        val date2 = o2!!.transactionDate
        return compareValues(date1, date2)
    }
}
