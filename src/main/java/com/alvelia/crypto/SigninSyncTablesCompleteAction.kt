/*
 * Callback that finishes sign-in syncing by refreshing settings, data and listeners.
 */
package com.alvelia.crypto

class SigninSyncTablesCompleteAction : () -> Unit {
    override fun invoke() {
        if (Setting.instance.serverSyncEnabled) {
            User.currentUser.syncCompleteSettings()
        }
        // Reset and notification run whether or not settings sync was attempted.
        DatabaseUtil.dataInstanceReset()
        NotificationCenter.postNotification("userDidChanged")
    }
}
