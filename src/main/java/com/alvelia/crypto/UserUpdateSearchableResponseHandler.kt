/*
 * Response handler that ignores its map argument and calls the completion block.
 */
package com.alvelia.crypto

class UserUpdateSearchableResponseHandler(private val completionBlock: (() -> Unit)) : (Map<String, Any>) -> Unit {
    override fun invoke(it: Map<String, Any>) {
        completionBlock()
    }
}
