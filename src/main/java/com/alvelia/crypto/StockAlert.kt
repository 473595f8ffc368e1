package com.alvelia.crypto

/**
 * Display text for the case where no email notification is set.
 */
const val NO_EMAIL_ALERT_TEXT   = "No Email Notification"
const val NO_SMS_ALERT_TEXT     = "No Sms Notification"
const val DEFAULT_SOUND_NAME    = "Default"
