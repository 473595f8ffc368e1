/*
 * Pairs a typeface with a font size, defaulting to regular at 12.
 */
package com.alvelia.crypto

import android.graphics.Typeface

class Font(
    var typeface: Typeface = UiUtil.typefaceRegular,
    var fontSize: Double = 12.0
)
