package com.alvelia.crypto

/**
 * Notification key for user persistence changes; listeners must match this exact string.
 */
const val NOTIFICATION_PERSISTENCE_CHANGED_USER = "notification_chat_persistence_changed_user"
const val LOCAL_USER_ID = "DefaultUserId"
