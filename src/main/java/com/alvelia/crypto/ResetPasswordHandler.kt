/*
 * Reports success with a null error for any response, without reading it.
 */
package com.alvelia.crypto

/**
 * Reset Password Handler
 */
class ResetPasswordHandler(
    private val completionBlock: (Error?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        completionBlock(null)
    }
}
