/*
 * Maps integer codes to order price types, from market to trailing percent; unknown codes give
 * Market.
 */
package com.alvelia.crypto

enum class OrderPriceType(val value: Int) {
	Market(1),
	Limit(2),
	StopMarket(3),
	StopLimit(4),
	TrailingStop(5),
	TrailingStopPercent(6);

	companion object {

		fun fromInt(value: Int) = values().find{ it.value == value } ?: Market
	}
}
