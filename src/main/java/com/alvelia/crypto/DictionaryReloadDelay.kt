/*
 * Timer callback that requests the currency dictionary from the server again.
 */
package com.alvelia.crypto

internal object DictionaryReloadDelay : () -> Unit {





    override fun invoke() {
        CurrencyUtil.loadCurrencyDictionaryFromServer(completionBlock = DictionaryReloadDone)
    }

}
