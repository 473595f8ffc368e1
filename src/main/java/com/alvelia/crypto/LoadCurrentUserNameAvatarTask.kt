package com.alvelia.crypto

/**
 * Worker task to load current user name avatar
 */
object LoadCurrentUserNameAvatarTask : () -> Unit {
    override fun invoke() {
        // Runs with no arguments, so it can be queued as a plain task.
        User.loadCurrentUserNameAvatar()
    }
}
