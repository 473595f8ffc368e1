/*
 * Wraps a completion block as a function object, and each invocation runs that block.
 */
package com.alvelia.crypto

class LoadOnlineDelayedComplete : () -> Unit{
    private var completionBlock: () -> Unit
    constructor(completionBlock: () -> Unit) : super() {
        this.completionBlock = completionBlock
    }
    override operator fun invoke() {
        completionBlock()
    }
}
