/*
 * Reads the userList array from a user-list-by-id response, converts it to User objects and passes
 * the list to the caller.
 */
package com.alvelia.crypto

/**
 * Handle userList by userId
 */
class UserListByUserIdHandler(
    private val completionBlock: (List<User>?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(dict: Map<String, Any?>) {
        val userListDictionary = Util.dictionaryDictionaryList(dict, "userList")
        val userList = User.fromDictionaryList(userListDictionary)
        completionBlock(userList)
    }
}
