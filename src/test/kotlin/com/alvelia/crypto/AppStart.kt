package com.alvelia.crypto

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity under Robolectric as a device would: with an Android id and the library providers started. */
object AppStart {
    fun mainActivity(): MainActivity {
        val application = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0000001")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.alvelia.crypto.lifecycle-process")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.alvelia.crypto.com.squareup.picasso")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
