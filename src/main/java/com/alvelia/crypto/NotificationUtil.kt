/*
 * Registers this device for push notifications with the app server. registerOnServer collects the
 * current user id, the FCM token as endpoint, the Android ID as device UUID, and model and OS
 * details. It wraps them in a user/register request and calls the completion block when the
 * response arrives.
 */
package com.alvelia.crypto

import android.os.Build
import android.provider.Settings

class NotificationUtil {

    companion object {

        fun getAndroidId() : String {
           return Settings.Secure.getString(UiUtil.ctx.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        }

        /**
         * Always returns an empty string, so deviceName is sent empty.
         */
        fun getUserDeviceName() : String {
            return stringEmpty
        }


        fun registerOnServer(fcmToken: String, completionBlock: () -> Unit) {

            val userId = User.currentUser.userId
            val appName = "com.alvelia.crypto"
            val appVersion = "7.50"
            val deviceUuid = getAndroidId()
            val endpoint = fcmToken
            val deviceName = getUserDeviceName()
            // The model is sent as manufacturer and model joined by a colon.
            val deviceModel = Build.MANUFACTURER + ":" + Build.MODEL
            val deviceVersion = AppUtil.osVersion

            val params = mutableMapOf<String, Any?>(
                    "userId" to userId,
                    "appName" to appName,
                    "appVersion" to appVersion,
                    "deviceUuid" to deviceUuid,
                    "endpoint" to endpoint,
                    "deviceName" to deviceName,
                    "deviceModel" to deviceModel,
                    "deviceVersion" to deviceVersion)

            val dictionary = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "register",
                    "params" to params)

            // completionBlock runs on any response without reading it.
            HttpApp.apiDictionaryRequest(dictionary) { response ->
                completionBlock()
            }
        }

    }

}
