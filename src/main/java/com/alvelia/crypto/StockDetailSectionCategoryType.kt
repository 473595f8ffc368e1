package com.alvelia.crypto

enum class StockDetailSectionCategoryType(val value: Int) {
    Main(1),
    Overview(2),
    Summary(3),
    News(4),
    Financials(5),
    Insider(7),
    Alert(6),
    StockOption(8),
    Discussion(9);

    companion object {
        /**
         * Values not in the enum, such as 0, map to Main.
         */
        fun fromInt(value: Int) = values().firstOrNull {
            it.value == value
        } ?: Main
    }
}
