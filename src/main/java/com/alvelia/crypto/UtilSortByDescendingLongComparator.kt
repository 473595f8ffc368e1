/*
 * Sorts in descending order by the Long property named in fieldName by swapping the operands of
 * compareTo.
 */
package com.alvelia.crypto

class UtilSortByDescendingLongComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v1 = e1.instanceProperty(fieldName) as Long
        val v0 = e0.instanceProperty(fieldName) as Long
        return v1.compareTo(v0)
    }
}
