package com.alvelia.crypto

// Enum for handling stock transaction position type.
enum class StockTransactionPositionType(val value: Int) {
  All(1),
  Closed(2),
  Open(3);
  companion object {
    /**
     * Unknown values fall back to All.
     */
    fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: All
  }
}
