/*
 * Saves the token from a token-fetch result into settings; a null result or null token leaves the
 * stored value unchanged.
 */
package com.alvelia.crypto

import com.google.firebase.auth.GetTokenResult

/**
 * Store Current User Token
 */
object StoreCurrentUserTokenCallback : (GetTokenResult?) -> Unit {
    override fun invoke(result: GetTokenResult?) {
        result?.token?.also {
            Setting.instance.currentUserToken = it
        }
    }
}
