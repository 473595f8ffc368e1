/*
 * Maps stored integer codes to list selection modes; any unknown code falls back to None.
 */
package com.alvelia.crypto

enum class ListViewSelectionType(val value: Int){
    None(1),
    Single(2),
    Multiple(3)
    ;
    companion object{
        fun fromInt(value: Int) = ListViewSelectionType.values().firstOrNull { it.value == value } ?: ListViewSelectionType.None
    }
}
