/*
 * Invoking this object calls leave() on the stored dispatch group.
 */
package com.alvelia.crypto

class LoadOnlineDelayedLeave(private val dispatchGroup: DispatchGroup) :
    () -> Unit{
    override fun invoke() {
        dispatchGroup.leave()
    }
}
