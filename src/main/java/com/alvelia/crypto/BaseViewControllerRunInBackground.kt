/*
 * Runs backgroundBlock on Dispatchers.IO, then uiBlock back on the caller's context; if
 * backgroundBlock throws, uiBlock is skipped.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runInBackground(uiBlock: () -> Unit, backgroundBlock: () -> Unit) {
    withContext(Dispatchers.IO) {
        backgroundBlock()
    }
    uiBlock()
}
