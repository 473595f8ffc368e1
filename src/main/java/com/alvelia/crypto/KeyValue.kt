/*
 * Holds a mutable string key and value; addKey appends a new pair.
 */
package com.alvelia.crypto

class KeyValue(var key: String, var value: String) {

    companion object {

        fun addKey(key: String, value: String, list: MutableList<KeyValue>) {
            list.add(KeyValue(key, value))
        }
    }
}
