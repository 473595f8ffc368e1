/*
 * Maps integer codes to order sides; unknown codes fall back to Buy.
 */
package com.alvelia.crypto

enum class OrderType(val value: Int) {
	Buy(1),
	Sell(2),
	SellShort(3),
	BuyToCover(4);

	companion object {

		fun fromInt(value: Int) = values().find{ it.value == value } ?: Buy
	}
}
