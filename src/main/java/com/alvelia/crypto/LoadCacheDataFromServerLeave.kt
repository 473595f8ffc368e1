/*
 * A function object that, when invoked, calls leave() on the dispatch group it was given.
 */
package com.alvelia.crypto

class LoadCacheDataFromServerLeave : () -> Unit{
    private var dispatchGroup: DispatchGroup
    constructor(dispatchGroup: DispatchGroup)  {
        this.dispatchGroup = dispatchGroup
    }
    override operator fun invoke() {
        dispatchGroup.leave()
    }
}
