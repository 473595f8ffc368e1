/*
 * Observer that hands each received Notification to the controller's languageChanged method.
 */
package com.alvelia.crypto

internal class LanguageNotificationObserver(private val receiver: BaseViewController) : (Notification) -> Unit {
    override fun invoke(notification: Notification) {
        receiver.languageChanged(notification)
    }
}
