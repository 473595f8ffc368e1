package com.alvelia.crypto

/**
 * Delete Account Failure Handler
 */
class DeleteAccountFailureHandler(
    private val completionBlock: (Error?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        // Always reports a null error; the response contents are not read.
        completionBlock(null)
    }
}
