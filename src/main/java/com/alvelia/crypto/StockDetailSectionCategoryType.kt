package com.alvelia.crypto

enum class StockDetailSectionCategoryType(val value: Int) {
    Main(1),
    Overview(2),
    Summary(3),
    News(4),
    Financials(5),
    /**
     * Insider and Alert share value 7, so fromInt(7) always returns Insider.
     */
    Insider(7),
    Alert(7),
    StockOption(8),
    Discussion(9);

    companion object {
        /**
         * Values not in the enum, such as 6, map to Main.
         */
        fun fromInt(value: Int) = values().firstOrNull {
            it.value == value
        } ?: Main
    }
}
