/*
 * Maps integer codes to order expiration types; unknown codes give Day.
 */
package com.alvelia.crypto

enum class OrderExpirationType(val value: Int)  {
	NotAvailable(0),
	Day(1),
	GoodTillCanceled(2);

	companion object {

		fun fromInt(value: Int) = values().find{ it.value == value } ?: Day
	}
}
