/*
 * Orders chart items by ascending date; compareValues puts nulls first.
 */
package com.alvelia.crypto

class TrendChartItemDateComparator<T> : Comparator<ChartItem> {
    override fun compare(o1: ChartItem, o2: ChartItem): Int {
        return compareValues(o1.date, o2.date)
    }
}
