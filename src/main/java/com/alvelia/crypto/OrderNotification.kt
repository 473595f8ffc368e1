/*
 * Maps integer codes to order notification states; unknown codes give NotQueued.
 */
package com.alvelia.crypto

enum class OrderNotification(val value: Int) {
	NotQueued(0),
	Queued(1),
	Sent(2),
	Failed(99);

	companion object {

		fun fromInt(value: Int) = values().find{ it.value == value } ?: NotQueued
	}
}
