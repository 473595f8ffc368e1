/*
 * Declares the log tag and the ad unit id that loadAd requests.
 */
@file:JvmName("AppOpenAdKt")

package com.alvelia.crypto

private const val LOG_TAG: String = "AppOpenAdManager"
internal const val AD_UNIT_ID: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
