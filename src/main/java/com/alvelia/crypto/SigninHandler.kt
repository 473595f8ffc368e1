/*
 * Turns a sign-in response into a result: a user parsed from the nested user dictionary becomes
 * the current email-login user, otherwise the error text is reported.
 */
package com.alvelia.crypto

/**
 * Signin Handler
 */
class SigninHandler(
    private val completionBlock: (Error?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val userDictionary = Util.dictionaryDictionary(responseDictionary, "user")
        val user = User.fromFirebaseUserDicionary(userDictionary)
        if (user != null) {
            // The current user is reset before userDidSignin runs, and the completion fires only
            // after both steps.
            User.resetCurrentUserWithEmailLoginUser(user)
            User.userDidSignin()
            completionBlock(null)
        } else {
            // When no user parses, the response's error string becomes the error message.
            val errorMessage = Util.dictionaryString(responseDictionary, "error")
            val error = Error(errorMessage)
            completionBlock(error)
        }
    }
}
