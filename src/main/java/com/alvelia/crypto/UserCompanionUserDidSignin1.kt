package com.alvelia.crypto

/**
 * No-op callback for a step whose completion needs no follow-up.
 */
class UserCompanionUserDidSignin1 : () -> Unit {
    override fun invoke() {
    }
}
