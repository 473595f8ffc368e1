/*
 * Counts pending tasks with enter and leave, and runs the notify callback under the lock whenever
 * the count is zero or less after leave or notify.
 */
package com.alvelia.crypto

class DispatchGroup {

    private var count = 0
    private var runnable: (() -> Unit)? = null

    @Synchronized
    fun enter() {
        count++
    }

    @Synchronized
    fun leave() {
        count--
        notifyGroup()
    }

    @Synchronized
    fun notify(r: () -> Unit) {
        runnable = r
        notifyGroup()
    }

    private fun notifyGroup() {
        if (count <= 0) {
            runnable?.invoke()
        }
    }
}
