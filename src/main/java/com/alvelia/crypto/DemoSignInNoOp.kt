package com.alvelia.crypto

/**
 * Action that does nothing during demo sign in
 */
object DemoSignInNoOp : () -> Unit {
    /**
     * Fills the callback slot during demo sign-in without doing anything.
     */
    override fun invoke() {
        // no op
    }
}
