package com.alvelia.crypto

// Enum for handling stock transaction types.
enum class StockTransactionType(val value: Int) {
  Buy(1),
  Sell(2),
  BuyToCover(3),
  SellShort(4);
  companion object {
    /**
     * Unknown values fall back to Buy, which StockTransaction also uses as its default.
     */
    fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Buy
  }
}
