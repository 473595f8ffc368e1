/*
 * Sorts in ascending order by the Double in fieldName; Double.compareTo places NaN after every
 * other value.
 */
package com.alvelia.crypto

class UtilSortByDoubleComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty(fieldName) as Double
        val v1 = e1.instanceProperty(fieldName) as Double
        return v0.compareTo(v1)
    }
}
