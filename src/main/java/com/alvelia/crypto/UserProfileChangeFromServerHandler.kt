/*
 * Applies a server copy of a profile to the current user, updating name, email and avatar one by
 * one, and announces the update when any field changed.
 */
package com.alvelia.crypto

/**
 * Handle user profile change from server
 */
class UserProfileChangeFromServerHandler(
    val originalUser: User
) : (User?) -> Unit {
    override fun invoke(user: User?) {
        val serverUser = user ?: return
        // Returns early unless the server user, the original user and the current user all share
        // one id.
        if (originalUser.userId != serverUser.userId || originalUser.userId != User.currentUserId) { return }

        // Set by any differing field, so a change to the avatar alone still posts the
        // notification.
        var isProfileChanged = false

        if (User.currentUser.name != serverUser.name) {
            User.currentUser.name = serverUser.name
            isProfileChanged = true
        }

        if (User.currentUser.email != serverUser.email) {
            User.currentUser.email = serverUser.email
            isProfileChanged = true
        }

        if (User.currentUser.avatar != serverUser.avatar) {
            User.currentUser.avatar = serverUser.avatar
            isProfileChanged = true
        }

        if (isProfileChanged && originalUser.userId == User.currentUserId) {
            NotificationCenter.postNotification("userProfileUpdated")
            if (User.isEmailLoginUser()) {
                // For email-login users the stored login record is rewritten from originalUser's
                // dictionary, not from the updated current user.
                Setting.instance.emailLoginUser = Util.jsonEncode(
                    originalUser.toDictionary()
                )
            }
        }
    }
}
