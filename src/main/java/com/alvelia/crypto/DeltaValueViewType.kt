/*
 * Maps the four DeltaValueView layouts to stored ints, and fromInt falls back to
 * DeltaValueViewStock for unknown values.
 */
package com.alvelia.crypto

enum class DeltaValueViewType(val value: Int) {
    DeltaValueViewStock(1),
    DeltaValueViewStockDetail(2),
    DeltaValueViewStockCompact(3),
    DeltaValueViewPortfolio(4);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: DeltaValueViewStock
    }
}
