package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import localserver.LocalServer
import java.io.FileOutputStream

/**
 * Starts the local replacement of the app's servers, starts the app under Robolectric pointed at it, writes a screenshot of its
 * first screen and stops the replacement (not a test: surefire skips it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun start() {
        val activity = AppStart.mainActivity(LocalServer.start())
        // Five rounds let the first screen load its data before it is drawn.
        AppStart.settle(5)
        val root = activity.window.decorView.rootView
        // A zero-sized root view would make createBitmap throw, so the window must already be laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(File("target/screenshots").apply { mkdirs() }, "home.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: ${activity.rootViewController?.javaClass?.simpleName} shown; screenshot ${file.absolutePath}")
        LocalServer.stop()
    }
}

object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before the run starts, so Robolectric reads it when it sets up the classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(RunApp::class.java)
        result.failures.forEach { println(it.trace) }
        // The exit code is 0 only when the run succeeded, so a calling script can check it.
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}
