/*
 * Response callback that ignores the response map and just runs its completion block.
 */
package com.alvelia.crypto

class UserCheckinResponseHandler(private val completionBlock: (() -> Unit)) : (Map<String, Any>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any>) {
        completionBlock()
    }
}
