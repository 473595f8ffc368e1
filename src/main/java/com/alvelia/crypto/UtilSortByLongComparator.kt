/*
 * Sorts in ascending order by the Long property named in fieldName; any other type fails the cast.
 */
package com.alvelia.crypto

class UtilSortByLongComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty(fieldName) as Long
        val v1 = e1.instanceProperty(fieldName) as Long
        return v0.compareTo(v1)
    }
}
