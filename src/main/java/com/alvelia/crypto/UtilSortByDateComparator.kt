/*
 * Sorts objects from earliest to latest by the Date property named in fieldName; a non-Date value
 * fails the cast.
 */
package com.alvelia.crypto

import java.util.Date

class UtilSortByDateComparator<T : Any>(private val fieldName: String) : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty(fieldName) as Date
        val v1 = e1.instanceProperty(fieldName) as Date
        return v0.compareTo(v1)
    }
}
