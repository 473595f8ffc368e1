/*
 * Kinds of user list by int; fromInt maps unknown ints to Friend.
 */
package com.alvelia.crypto

enum class UserListType(val value: Int)
{
	Friend(1),
	Follower(2),
	Following(3)
	;

	companion object {
		fun fromInt(value: Int) = UserListType.values().firstOrNull { it.value == value } ?: Friend
	}
}
