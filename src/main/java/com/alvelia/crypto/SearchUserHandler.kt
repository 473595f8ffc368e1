/*
 * Reads the userList array of dictionaries from a search response, converts it to User objects and
 * passes the list to the caller.
 */
package com.alvelia.crypto

/**
 * handle search user response
 */
class SearchUserHandler(
    private val completionBlock: (List<User>?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val userListDictionary = Util.dictionaryDictionaryList(responseDictionary, "userList")
        val userList = User.fromDictionaryList(userListDictionary)
        completionBlock(userList)
    }
}
