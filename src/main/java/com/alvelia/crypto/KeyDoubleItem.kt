/*
 * Holds a string key, a double value and an attached item of any type. The three factories differ
 * only in which fields they set, and unset fields keep stringEmpty or 0.0.
 */
package com.alvelia.crypto

class KeyDoubleItem {

    var key: String = stringEmpty
    var value: Double = 0.0
    var item: Any = stringEmpty

    companion object {
        fun create(key: String, value: Double, item: Any): KeyDoubleItem {
            val result = KeyDoubleItem()
            result.key = key
            result.value = value
            result.item = item
            return result
        }

        /**
         * The item keeps its stringEmpty default.
         */
        fun createWithKey(key: String, value: Double): KeyDoubleItem {
            val result = KeyDoubleItem()
            result.key = key
            result.value = value
            return result
        }

        fun create(value: Double): KeyDoubleItem {
            val result = KeyDoubleItem()
            result.key = stringEmpty
            result.value = value
            return result
        }

    }

}
