/*
 * Turns a sign-up response into a result: a parsed user becomes the current email-login user and
 * is signed in, otherwise the response's error text is reported.
 */
package com.alvelia.crypto

/**
 * Signup Handler
 */
class SignupHandler(
    private val completionBlock: (Error?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val userDictionary = Util.dictionaryDictionary(responseDictionary, "user")
        val user = User.fromFirebaseUserDicionary(userDictionary)
        if (user != null) {
            // The current user is reset before userDidSignin runs, and the completion fires after
            // both.
            User.resetCurrentUserWithEmailLoginUser(user)
            User.userDidSignin()
            completionBlock(null)
        } else {
            val errorMessage = Util.dictionaryString(responseDictionary, "error")
            val error = Error(errorMessage)
            completionBlock(error)
        }
    }
}
