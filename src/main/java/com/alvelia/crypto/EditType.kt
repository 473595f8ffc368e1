/*
 * Maps stored integer codes to edit kinds; unknown codes fall back to Created.
 */
package com.alvelia.crypto

enum class EditType(val value: Int) {
    Created(1),
    Updated(2),
    Deleted(3);

    companion object {
        private val map = values().associateBy { it.value }
        fun fromInt(value: Int) = map[value] ?: Created
    }
}
