/*
 * Sorts objects from latest to earliest by the Date in fieldName by comparing the second argument
 * against the first.
 */
package com.alvelia.crypto

import java.util.Date

class UtilSortByDescendingDateComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v1 = e1.instanceProperty(fieldName) as Date
        val v0 = e0.instanceProperty(fieldName) as Date
        return v1.compareTo(v0)
    }
}
