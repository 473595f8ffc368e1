/*
 * Symbol groups with integer codes and display names.
 */
package com.alvelia.crypto

enum class VisualSymbolGroupType(val value: Int) {

    Sp500(1), Sp100(2), Dow(3);

    companion object {

        val textDictionary: Map<VisualSymbolGroupType, String> =
            mapOf(
                Sp500 to "SP 500",
                Sp100 to "SP 100",
                Dow to "DOW 30"
            )

        /**
         * Unknown codes fall back to Sp500, and text is non-empty for all three entries.
         */
        fun fromInt(value: Int) = VisualSymbolGroupType.values().firstOrNull { it.value == value } ?: Sp500
        fun text(dateType: VisualSymbolGroupType): String {
            return textDictionary[dateType] ?: ""
        }
    }
}
