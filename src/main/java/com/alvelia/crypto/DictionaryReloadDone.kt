/*
 * Completion callback that does nothing, for reloads needing no follow-up.
 */
package com.alvelia.crypto

internal object DictionaryReloadDone : () -> Unit {





    override fun invoke() {}

}
