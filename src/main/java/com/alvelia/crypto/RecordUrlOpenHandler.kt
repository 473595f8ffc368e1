/*
 * Ignores the response and only signals completion to the caller.
 */
package com.alvelia.crypto

/**
 * record url open handler
 */
class RecordUrlOpenHandler(
    private val completionBlock: () -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(response: Map<String, Any?>) {
        completionBlock()
    }
}
