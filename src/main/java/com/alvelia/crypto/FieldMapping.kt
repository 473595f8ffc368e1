/*
 * Pairs display text with a format string, stored in maps by key.
 */
package com.alvelia.crypto

class FieldMapping(
    var text: String,
    var format: String
) {
    companion object {
        fun addFieldMapping(mapping: MutableMap<String, FieldMapping>, key: String, text: String, format: String) {
            // An existing key is replaced.
            mapping[key] = FieldMapping(text, format)
        }
    }
}
