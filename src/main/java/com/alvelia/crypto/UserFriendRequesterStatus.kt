/*
 * Requester-side friendship states by int; unknown ints from fromInt become Requested.
 */
package com.alvelia.crypto

enum class UserFriendRequesterStatus(val value: Int)
{
	Requested(1),
	Blocked(2)
	;

	companion object {
		fun fromInt(value: Int) = UserFriendRequesterStatus.values().firstOrNull { it.value == value } ?: Requested
	}
}
