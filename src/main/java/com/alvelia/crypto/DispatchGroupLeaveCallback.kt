/*
 * Callable that leaves the given dispatch group each time it is invoked.
 */
package com.alvelia.crypto

class DispatchGroupLeaveCallback(private val dispatchGroup: DispatchGroup) : () -> Unit {
  override operator fun invoke() {
    dispatchGroup.leave()
  }
}
