/*
 * Adapts java.util.Observer to a Kotlin callback and wraps each posted item in a Notification.
 */
package com.alvelia.crypto

import java.util.Observable
import java.util.Observer

class NotificationObserver(val received: (notification: Notification) -> Unit) : Observer {

    override fun update(observable: Observable, item: Any) {
        val notification = Notification(item)
        received(notification)
    }
}
