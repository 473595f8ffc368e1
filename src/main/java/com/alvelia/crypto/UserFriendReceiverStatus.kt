/*
 * Receiver-side friendship states by int; fromInt maps any unknown int to Pending.
 */
package com.alvelia.crypto

enum class UserFriendReceiverStatus(val value: Int)
{
	Pending(1),
	Accepted(2),
	Blocked(3)
	;

	companion object {
		fun fromInt(value: Int) = UserFriendReceiverStatus.values().firstOrNull { it.value == value } ?: Pending
	}
}
