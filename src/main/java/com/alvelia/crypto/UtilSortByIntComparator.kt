/*
 * Sorts in ascending order by the Int property named in fieldName; any other type fails the cast.
 */
package com.alvelia.crypto

class UtilSortByIntComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty(fieldName) as Int
        val v1 = e1.instanceProperty(fieldName) as Int
        return v0.compareTo(v1)
    }
}
