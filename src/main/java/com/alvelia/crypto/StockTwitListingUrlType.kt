/*
 * Maps integer codes to StockTwit listing URL kinds.
 */
package com.alvelia.crypto

enum class StockTwitListingUrlType (val value: Int) {
    Trending(1),
    Suggested(2),
    Charts(3);
    companion object {
        /**
         * Unmatched codes, such as 0 or 4, yield Trending.
         */
        fun fromInt(rawValue: Int): StockTwitListingUrlType { return StockTwitListingUrlType.values().firstOrNull { it.value == rawValue} ?: Trending }
    }
}
