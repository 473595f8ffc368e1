package com.alvelia.crypto

/**
 * Action that does nothing after migrating the local user
 */
object MigrateLocalUserNoOp : () -> Unit {
    /**
     * Used where a completion is required after migration but no follow-up is needed.
     */
    override fun invoke() {
        // no op
    }
}
