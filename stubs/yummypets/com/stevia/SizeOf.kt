// Small replacement for the stevia layout DSL, written from the app's calls: the two-argument size forms (`I - height(label, 17) - I`).
@file:JvmName("SteviaSizeOf")

package yummypets.com.stevia

import android.view.View

fun <T : View> height(view: T, value: Int): T = view.height(value)

fun <T : View> width(view: T, value: Int): T = view.width(value)
