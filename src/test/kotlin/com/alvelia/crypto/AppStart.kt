package com.alvelia.crypto

import android.os.Looper
import android.provider.Settings
import java.time.Duration
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity under Robolectric as a device would (an Android id, the library providers started) and lets its startup run. */
object AppStart {
    lateinit var controller: ActivityController<MainActivity>

    fun mainActivity(): MainActivity {
        val application = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0000001")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.alvelia.crypto.lifecycle-process")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.alvelia.crypto.com.squareup.picasso")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // controllers load their views 218 ms after creation (BaseViewController.onViewCreated)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return activity
    }
}
