/*
 * Ways to group portfolio stocks, each with a stored integer code and a display name from
 * Language.
 */
package com.alvelia.crypto

enum class PortfolioStockGroupType(val value: Int) {
    Symbol(1),
    Category(2),
    SubCategory(3);

    companion object {
        val textDictionary: Map<PortfolioStockGroupType, String> = mapOf(
            Symbol to Language.stockSymbol,
            Category to Language.category,
            SubCategory to Language.subCategory
        )

        /**
         * An unknown code falls back to Symbol, and a type with no text entry yields an empty
         * string.
         */
        fun fromInt(value: Int) = PortfolioStockGroupType.values().firstOrNull { it.value == value } ?: Symbol
        fun text(dateType: PortfolioStockGroupType): String = textDictionary[dateType] ?: ""
    }
}
