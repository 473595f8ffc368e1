/*
 * Sorts in case-sensitive lexicographic order by the String property named in fieldName, so "B"
 * comes before "a".
 */
package com.alvelia.crypto

class UtilSortByStringComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty(fieldName) as String
        val v1 = e1.instanceProperty(fieldName) as String
        return v0.compareTo(v1)
    }
}
