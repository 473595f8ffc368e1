/*
 * Looks up the value stored under a key, falling back to the first pair's value and then to
 * stringEmpty when the list is empty.
 */
package com.alvelia.crypto

class KeyValuePair (var key: String, var value: String) {

    companion object {

        fun valueOf(key: String, list: List<KeyValuePair>): String {
            list.firstOrNull { it.key == key }?.let {
                return it.value
            }
            list.firstOrNull()?.let {
                return it.value
            }
            return stringEmpty
        }
    }
}
