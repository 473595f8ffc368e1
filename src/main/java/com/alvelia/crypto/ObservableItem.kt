package com.alvelia.crypto

import java.util.Observable

class ObservableItem : Observable() {
    /**
     * Always true, so notifyObservers sends every post without setChanged being called first.
     */
    override fun hasChanged(): Boolean {
        return true
    }
}
