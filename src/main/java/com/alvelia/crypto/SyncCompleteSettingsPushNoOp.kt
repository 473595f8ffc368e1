/*
 * Callable with no parameters whose invoke is empty and has no effect.
 */
package com.alvelia.crypto

class SyncCompleteSettingsPushNoOp : () -> Unit {
    override fun invoke() {
    }
}
