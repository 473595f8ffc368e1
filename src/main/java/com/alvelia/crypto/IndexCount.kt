/*
 * Holds an index, a count and a DateType, which default to 0, 0 and Month; create sets all three
 * at once.
 */
package com.alvelia.crypto

class IndexCount {
    var index = 0
    var count = 0
    var dateType = DateType.Month

    companion object {
        fun create(index: Int, count: Int, dateType: DateType): IndexCount {
            val item = IndexCount()
            item.index = index
            item.count = count
            item.dateType = dateType
            return item
        }
    }
}
