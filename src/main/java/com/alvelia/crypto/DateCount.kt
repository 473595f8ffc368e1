/*
 * Holds a date, a count and a DateType. The companion's create builds one by assigning all three
 * fields on a fresh default instance.
 */
package com.alvelia.crypto

import java.util.Date

class DateCount  {

    var date = dateEmpty
    var count = 0
    var dateType: DateType = DateType.Minute

    companion object {
        fun create(date: Date, count: Int, dateType: DateType): DateCount {
            val dateCount = DateCount()
            dateCount.date = date
            dateCount.count = count
            dateCount.dateType = dateType

            return dateCount
        }
    }

}
