package com.alvelia.crypto

import java.util.Observable

class ObservableItem : Observable() {
    /**
     * Always true, so notifyObservers sends every post without setChanged being called first.
     */
    override fun hasChanged(): Boolean {
        return true
    }

    // java.util.Observable.notifyObservers reads its own changed flag, not hasChanged(), so the flag
    // is set before every post
    override fun notifyObservers(arg: Any?) {
        setChanged()
        super.notifyObservers(arg)
    }
}
