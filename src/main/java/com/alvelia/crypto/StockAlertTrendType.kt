/*
 * Maps stored integer codes to trend kinds, falling back to Bullish for unknown codes.
 */
package com.alvelia.crypto

enum class StockAlertTrendType(val value: Int){

  Bullish(1),
  Bearish(2);

  companion object {
    fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Bullish
  }
}
