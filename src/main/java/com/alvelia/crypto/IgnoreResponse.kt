package com.alvelia.crypto

/**
 * Action that ignores the response
 */
object IgnoreResponse : (Map<String, Any?>) -> Unit {
    /**
     * Kept as a shared callback for requests whose reply is not needed.
     */
    override fun invoke(responseDictionary: Map<String, Any?>) {
        // no op
    }
}
