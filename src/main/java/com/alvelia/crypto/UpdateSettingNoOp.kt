/*
 * No-argument function object that does nothing when it is invoked.
 */
package com.alvelia.crypto

class UpdateSettingNoOp : () -> Unit {
    override fun invoke() {
    }
}
