/*
 * Copies the name and avatar from a fetched profile onto the current user, but only when the
 * profile's id matches the current user id.
 */
package com.alvelia.crypto

/**
 * Refresh current user name avatar
 */
object RefreshCurrentUserNameAvatar : (User?) -> Unit {
    override fun invoke(user: User?) {
        // A null profile ends the call with no change.
        val currentUserProfile = user ?: return
        if (currentUserProfile.userId == User.currentUserId) {
            // Each field is compared first, so its setter runs only when the value differs.
            if (User.currentUser.name != currentUserProfile.name) {
                User.currentUser.name = currentUserProfile.name
            }
            if (User.currentUser.avatar != currentUserProfile.avatar) {
                User.currentUser.avatar = currentUserProfile.avatar
            }
        }
    }
}
