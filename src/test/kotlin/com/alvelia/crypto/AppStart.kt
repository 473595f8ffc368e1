package com.alvelia.crypto

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity under Robolectric as a device would (an Android id, the library providers started) and lets its startup run.
 * With [serverBaseUrl] (from localserver.LocalServer.start(), or -Dcrypto.serverBaseUrl=http://127.0.0.1:18080 for a replacement
 * started alone) the app's setting serverBaseUrl points it at the local replacement of its servers before it starts.
 */
object AppStart {
    lateinit var controller: ActivityController<MainActivity>

    fun mainActivity(serverBaseUrl: String = System.getProperty("crypto.serverBaseUrl") ?: ""): MainActivity {
        val application = RuntimeEnvironment.getApplication()
        if (serverBaseUrl.isNotEmpty()) {
            // The settings are read through the database, so the context must be set before
            // Setting.instance is first used.
            UiUtil.ctx = application
            val setting = Setting.instance
            // Writes the initial serverBaseUrl key and reloads the settings before the value is
            // set.
            SqliteUtil.execSQL(Setting.initialSettingKeySqlDictionary.getValue("serverBaseUrl"))
            setting.loadSettingDictionary()
            setting.serverBaseUrl = serverBaseUrl
            // a new process: no replies that earlier tests in this JVM left in the memory caches
            CacheManager.resetAllInstance()
        }
        // A fixed Android id, the same for every test and run.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0000001")
        // The lifecycle and Picasso providers are started by hand before the activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.alvelia.crypto.lifecycle-process")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.alvelia.crypto.com.squareup.picasso")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // controllers load their views 218 ms after creation (BaseViewController.onViewCreated)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Only with a server is there a reply to wait for.
        if (serverBaseUrl.isNotEmpty()) settle()
        return activity
    }

    /** Lets the main looper run for [seconds] of real time, while the local server's replies and messages arrive. */
    fun settle(seconds: Long = 3) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock by 100 ms but takes at least 20 ms of real time,
            // so settle(3) can move that clock by up to about 15 s; the sleep lets background
            // threads deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}

/** The first view of [type] under [root], depth first, that [match] accepts: what the screen shows. */
fun <T : View> findView(root: View, type: Class<T>, match: (T) -> Boolean): T? {
    if (type.isInstance(root) && match(type.cast(root)!!)) return type.cast(root)
    // Children are searched in order and the first match returned, so a match higher in the tree
    // wins.
    if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), type, match)?.let { return it }
    return null
}

/** Lets replies arrive until [done], for at most 20 s (a busy machine answers slower). */
fun waitFor(done: () -> Boolean) {
    // At most 1 + 19 seconds; when done never holds it returns anyway and leaves the failure to
    // the caller's assertions.
    AppStart.settle(1)
    repeat(19) { if (!done()) AppStart.settle(1) }
}
