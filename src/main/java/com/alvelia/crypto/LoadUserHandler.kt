/*
 * Reads the nested user dictionary from a server response, builds a User from it and passes it to
 * the caller.
 */
package com.alvelia.crypto

/**
 * Load User Handler
 */
class LoadUserHandler(
    private val completionBlock: (User?) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val userDictionary = Util.dictionaryDictionary(responseDictionary, "user")

        // The completion type takes a nullable user.
        val user = User.fromDictionary(userDictionary)
        completionBlock(user)
    }
}
