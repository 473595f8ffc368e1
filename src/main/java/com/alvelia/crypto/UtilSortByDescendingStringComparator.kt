/*
 * Sorts in reverse, case-sensitive lexicographic order by the String property named in fieldName,
 * with the operands swapped.
 */
package com.alvelia.crypto

class UtilSortByDescendingStringComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v1 = e1.instanceProperty(fieldName) as String
        val v0 = e0.instanceProperty(fieldName) as String
        return v1.compareTo(v0)
    }
}
