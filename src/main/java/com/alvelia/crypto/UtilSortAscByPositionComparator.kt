/*
 * Sorts objects in ascending order of the Int "position" property read through instanceProperty;
 * any other type fails the cast.
 */
package com.alvelia.crypto

class UtilSortAscByPositionComparator<T : Any> : Comparator<T> {
    override fun compare(e0: T, e1: T): Int {
        val v0 = e0.instanceProperty("position") as Int
        val v1 = e1.instanceProperty("position") as Int
        return v0.compareTo(v1)
    }
}
