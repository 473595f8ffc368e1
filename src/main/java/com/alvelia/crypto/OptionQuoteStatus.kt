/*
 * Maps stored integer codes to option quote states; unknown codes fall back to Ready.
 */
package com.alvelia.crypto

enum class OptionQuoteStatus(val value: Int) {
	Ready(1),
	Processed(2),
	Expired(99);

	companion object {

		fun fromInt(value: Int) = values().find{ it.value == value } ?: Ready
	}
}
