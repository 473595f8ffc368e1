/*
 * List sources with integer codes and display names.
 */
package com.alvelia.crypto

enum class VisualSymbolListType(val value: Int) {

    System(1), Watchlist(2);

    companion object {
        val textDictionary: Map<VisualSymbolListType, String> =
            mapOf(
                System to "System",
                Watchlist to "Watchlist"
            )

        /**
         * Unknown codes fall back to System.
         */
        fun fromInt(value: Int) = VisualSymbolListType.values().firstOrNull { it.value == value } ?: System
        fun text(dateType: VisualSymbolListType): String {
            return textDictionary[dateType] ?: ""
        }
    }
}
