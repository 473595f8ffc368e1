/*
 * Holds a text with an integer indent level and an arbitrary attached item, each defaulting to
 * empty or zero.
 */
package com.alvelia.crypto

class IndentItem {
    companion object {
        fun create(text: String, level: Int): IndentItem {
            return IndentItem().apply {
                this.text = text
                this.level = level
            }
        }
    }

    var text: String = stringEmpty
    var level: Int = 0
    var item: Any = stringEmpty
}
