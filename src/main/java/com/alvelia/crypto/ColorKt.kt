/*
 * Shared ARGB color constants. Hex literals above 0x7FFFFFFF are Long in Kotlin, so .toInt() keeps
 * the same 32-bit pattern as a negative Int.
 */
package com.alvelia.crypto

import android.graphics.Color as AndroidColor

const val colorAction = 0xFF4E94D0.toInt()
const val colorActionHome = 0xFF5AA0FF.toInt()
/**
 * Zero alpha; Color.parseColor returns it for empty text.
 */
const val colorTransparent = AndroidColor.TRANSPARENT
const val colorWhite = 0xFFFFFFFF.toInt()
const val colorBlack = 0xFF000000.toInt()
const val colorLightGray = 0xFFCCCCCC.toInt()
const val colorYellow = 0xFFFFFF00.toInt()
const val colorMagenta = 0xFFFF00FF.toInt()
const val colorRed = 0xFFFF0000.toInt()
const val colorBlue = 0xFF0000FF.toInt()
const val colorCyan = 0xFF00FFFF.toInt()
const val colorGreen = 0xFF00FF00.toInt()
const val colorDarkGray = 0xFF444444.toInt()
const val colorGray = 0xFF888888.toInt()
const val colorOrange = 0xFFED8937.toInt()
const val colorPurple = 0xFF800080.toInt()
/**
 * With alpha 0xD0, its RGB is the right end of ColorGradientView's gradient, and colorDown's RGB
 * is the left end.
 */
const val colorUp = 0xFF247414.toInt()
const val colorDown = 0xFFB20000.toInt()
const val colorTitle = 0xFF373737.toInt()
const val colorRoyalBlue = 0xFF4169E1.toInt()
const val colorTint = 0xFF7DB1F9.toInt()

const val colorBrown = 0xFFA52A2A.toInt()
const val colorUltraLightGray = 0xFFEEEEEE.toInt()
const val colorHeader = 0xFFF7F7F7.toInt()
const val colorMenu = 0xFF83A0BC.toInt()
/**
 * Written as a negative literal; its 32-bit pattern equals 0xFF5685CD.
 */
const val colorSegment = -0xa97a33
const val colorSection = 0xFF565656.toInt()

const val colorNavTitle = 0xFF373737.toInt()

/**
 * colorDarkModeDarkGray is Color.darkGray in dark mode.
 */
const val colorDarkModeDarkGray = 0xFFdcdcdc.toInt()
/**
 * These dark-mode values are what Color's themed getters return while isDarkMode is true.
 */
const val colorDarkModeCellText = 0xFFf8f8f8.toInt()
const val colorDarkModeLightGray = 0xFF585858.toInt()
const val colorDarkModeGray = 0xFF808080.toInt()

const val darkYellowColor = 0xFFFFA600.toInt()
const val lightGreenColor = 0xFFD3F8D3.toInt()
