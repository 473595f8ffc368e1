/*
 * After demo sign-in, syncs settings when server sync is on, resets the data instance, posts
 * userDidChanged, then calls back.
 */
package com.alvelia.crypto

/**
 * Action that executed when demo sign in completed
 */
class DemoSignInCompleteAction(
    private val completionBlock: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (Setting.instance.serverSyncEnabled) {
            User.currentUser.syncCompleteSettings()
        }

        DatabaseUtil.dataInstanceReset()
        NotificationCenter.postNotification("userDidChanged")
        completionBlock()
    }
}
