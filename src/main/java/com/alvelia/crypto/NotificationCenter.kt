/*
 * Keeps one ObservableItem per notification name in a shared companion map. addObserver creates
 * that entry the first time a name is used. postNotification forwards the item to every observer
 * registered under the name, and posting a name nobody registered does nothing.
 */
package com.alvelia.crypto

import java.util.Observer

class NotificationCenter {

    companion object {

        var observables = mutableMapOf<String, ObservableItem>()

        fun addObserver(notification: String, observer: Observer?) {
            if (observer == null) { return }
            var existingObservable = observables[notification]
            if (existingObservable == null) {
                existingObservable = ObservableItem()
                observables[notification] = existingObservable
            }
            existingObservable.addObserver(observer)
        }

        fun removeObserver(notification: String?, observer: Observer?) {
            if (observer == null) { return }
            // A null name, or one never registered, finds no entry, so nothing is removed.
            observables[notification]?.deleteObserver(observer)
        }

        fun postNotification(notification: String?, item: Any? = null) {
            val observable = observables[notification]
            // A null item is replaced by stringEmpty because NotificationObserver.update takes a
            // non-null item.
            observable?.notifyObservers(item ?: stringEmpty)
        }
    }
}
