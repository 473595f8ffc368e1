/*
 * Orders items by value from largest to smallest by swapping the arguments to compareValues; a
 * null item throws NullPointerException.
 */
package com.alvelia.crypto

import java.util.Comparator

internal class KeyDoubleTypeItemValueComparator<T> : Comparator<KeyDoubleTypeItem> {
    override fun compare(o1: KeyDoubleTypeItem?, o2: KeyDoubleTypeItem?): Int {
        val value1 = o1!!.value
        val value2 = o2!!.value
        return compareValues(value2, value1)
    }
}
