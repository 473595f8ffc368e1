// Small replacement for the stevia layout DSL, written from the app's calls: text and background colour helpers.
@file:JvmName("SteviaColors")

package yummypets.com.stevia

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

/** The text colour (ARGB). */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** The background colour (ARGB); 0 when the background is not a plain colour. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

@JvmName("setTextColorOf")
fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)

@JvmName("setBackgroundColorOf")
fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)

@JvmName("getBackgroundColorOf")
fun getBackgroundColor(view: View): Int = view.backgroundColor

@JvmName("backgroundColorOfReceiver")
fun View.getBackgroundColor(): Int = backgroundColor
