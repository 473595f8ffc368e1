/*
 * Holds one friendship link between userId and friendUserId, with a status for each side. It is
 * built from a parsed map through fromDictionary and written back through toDictionary. isFriend
 * derives the friendship from the two statuses. isEqual compares every field.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class UserFriend
{
	var userFriendId = 0
	var created = dateEmpty
	var userId = stringEmpty
	var friendUserId = stringEmpty
	var requesterStatus = UserFriendRequesterStatus.Requested
	var receiverStatus = UserFriendReceiverStatus.Pending

	companion object
	{
		fun fromDictionary(dictionary: Map<String, Any>): UserFriend
		{
			val userFriend = UserFriend()
			userFriend.userFriendId = Util.dictionaryInt(dictionary, "id")
			userFriend.userId = Util.dictionaryString(dictionary, "userId")
			userFriend.friendUserId = Util.dictionaryString(dictionary, "friendUserId")
			// Status ints go through fromInt, so an unknown value falls back to Requested or
			// Pending.
			userFriend.requesterStatus = UserFriendRequesterStatus.fromInt(Util.dictionaryInt(dictionary, "requesterStatus"))
			userFriend.receiverStatus = UserFriendReceiverStatus.fromInt(Util.dictionaryInt(dictionary, "receiverStatus"))
			// created arrives as a long timestamp and is turned into a date.
			userFriend.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
			return userFriend
		}

		fun fromDictionaryList(itemList: List<Map<String, Any>>): List<UserFriend>
		{
			val result = mutableListOf<UserFriend>()
			for (item in itemList)
				result.add(fromDictionary(item))
			return result
		}
	}

	fun isEqual(anotherUserFriend: UserFriend): Boolean
	{
		// UserFriend does not override equals, so == is only an identity shortcut. The checks
		// below compare each field.
		if (this == anotherUserFriend) return true
		if (userFriendId != anotherUserFriend.userFriendId)
			return false
		if (userId != anotherUserFriend.userId)
			return false
		if (friendUserId != anotherUserFriend.friendUserId)
			return false
		if (requesterStatus != anotherUserFriend.requesterStatus)
			return false
		if (receiverStatus != anotherUserFriend.receiverStatus)
			return false
		if (created != anotherUserFriend.created)
			return false
		return true
	}

	// True only for Requested plus Accepted. A Pending or Blocked receiver, or a Blocked
	// requester, gives false.
	val isFriend: Boolean get() = (requesterStatus == UserFriendRequesterStatus.Requested && receiverStatus == UserFriendReceiverStatus.Accepted)

	fun toDictionary(): JsonObject {
		val map = JsonObject()
		map["id"] = userFriendId
		map["userId"] = userId
		map["friendUserId"] = friendUserId
		// The enum constants themselves are stored, not their ints. created is not written.
		map["requesterStatus"] = requesterStatus
		map["receiverStatus"] = receiverStatus
		return map
	}
}
