/*
 * Zero-argument callback whose invoke body is empty, so calling it does nothing.
 */
package com.alvelia.crypto

class SigninCheckinNoOp : () -> Unit {
    override fun invoke() {
    }
}
