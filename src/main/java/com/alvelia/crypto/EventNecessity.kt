/*
 * Event necessity levels with integer codes and display names.
 */
package com.alvelia.crypto

enum class EventNecessity(val value: Int) {
    None(0),
    Must(1),
    Need(2),
    Want(3);

    companion object {
        /**
         * Unmatched codes, such as 7, yield None.
         */
        fun fromInt(value: Int): EventNecessity = values().firstOrNull { it.value == value } ?: None

        val textDictionary = mutableMapOf(
            None to "None",
            Must to "Must",
            Need to "Need",
            Want to "Want"
        )
        /**
         * Returns stringEmpty when textDictionary lacks the entry, which its mutability allows.
         */
        fun text(eventNecessity: EventNecessity): String = textDictionary[eventNecessity] ?: stringEmpty
    }
}
