package com.alvelia.crypto

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Push notifications at start: asks for the permission to show them (Android 13 and later);
 * MainActivity.onRequestPermissionsResult posts NOTIFICATION_PERMISSION_GRANTED when given.
 */
object AppComponent {
    /**
     * Must match the code MainActivity checks in onRequestPermissionsResult.
     */
    const val notificationPermissionRequestCode = 1701

    fun handleNotification() {
        // Before Android 13 the permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val activity = UiUtil.ctx as? MainActivity ?: return
        // If already granted, no request is made and no result arrives.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), notificationPermissionRequestCode)
        }
    }
}
