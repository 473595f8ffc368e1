/*
 * Broadcasts userDidChanged and then syncUpdated, in that order, each time it runs.
 */
package com.alvelia.crypto

/**
 * Reset current user notifications
 */
object ResetCurrentUserNotifications : () -> Unit {
    override fun invoke() {
        NotificationCenter.postNotification("userDidChanged")
        NotificationCenter.postNotification("syncUpdated")
    }
}
