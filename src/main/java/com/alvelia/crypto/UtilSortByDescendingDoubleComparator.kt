/*
 * Sorts in descending order by the Double property named in fieldName by swapping the operands of
 * compareTo.
 */
package com.alvelia.crypto

class UtilSortByDescendingDoubleComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v1 = e1.instanceProperty(fieldName) as Double
        val v0 = e0.instanceProperty(fieldName) as Double
        return v1.compareTo(v0)
    }
}
