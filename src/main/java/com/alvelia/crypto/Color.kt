/*
 * Maps UI color roles to ARGB ints that follow the system's light or dark mode, and lets saved
 * settings override that mode app-wide. The themed getters re-read the configuration through
 * isDarkMode on every access, so they track mode changes, while the ...Color getters return fixed
 * values. Setting.instance decides both the override and the dark background.
 */
package com.alvelia.crypto

import android.content.res.Configuration
import android.graphics.Color as AndroidColor
import androidx.appcompat.app.AppCompatDelegate

class Color {
    companion object {
        /**
         * False when resources or configuration is null, through the == true comparison.
         */
        val isDarkMode get() = UiUtil.ctx.resources?.configuration?.let { (it.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES } == true
        /**
         * Renamed for the JVM because the property getter already compiles to isDarkMode().
         */
        @JvmName("isDarkModeValue")
        fun isDarkMode(): Boolean = isDarkMode

        /**
         * Acts only when the system mode and darkModeType disagree: system night with darkModeType
         * 2 forces light, and system day with type 3 forces dark; any other combination changes
         * nothing.
         */
        fun forceLightDarkModeIfNeeded() {

            val mode = UiUtil.ctx.resources?.configuration?.let { (it.uiMode and Configuration.UI_MODE_NIGHT_MASK) }
            when (mode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (Setting.instance.darkModeType == 2) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (Setting.instance.darkModeType == 3) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Empty text gives colorTransparent; text Android's parser cannot read makes it throw
         * IllegalArgumentException.
         */
        fun parseColor(colorText: String): Int = if (colorText.isNotEmpty()) AndroidColor.parseColor(colorText) else colorTransparent

        fun colorWithAlpha(color: Int, alpha: Double): Int = UiUtil.colorWithAlpha(color, alpha)

        /**
         * Drops the alpha byte, so 0xFF247414 becomes "#247414".
         */
        fun toColorText(color: Int): String = colorTransparent.let { String.format("#%06X", 0xFFFFFF and color) }

        /**
         * Pure black when darkModeBackground is 1, otherwise 0xFF303030.
         */
        val backgroundDarkColor: Int get() = if (Setting.instance.darkModeBackground == 1) colorBlack else grayDarkColor
        val background: Int get() = if (isDarkMode) backgroundDarkColor else colorWhite
        /**
         * white and black swap in dark mode, so they name roles rather than fixed hues.
         */
        val white: Int get() = if (isDarkMode) colorBlack else colorWhite
        val black: Int get() = if (isDarkMode) colorWhite else colorBlack
        val gray: Int get() = if (isDarkMode) colorDarkModeGray else colorGray
        val lightGray: Int get() = if (isDarkMode) colorDarkModeLightGray else colorLightGray
        val ultraLightGray: Int get() = if (isDarkMode) colorDarkGray else colorUltraLightGray
        val darkGray: Int get() = if (isDarkMode) colorDarkModeDarkGray else colorDarkGray
        val navTitle: Int get() = if (isDarkMode) colorWhite else colorNavTitle
        val cellHeader: Int get() = if (isDarkMode) colorDarkGray else colorHeader
        val cellHeaderText: Int get() = if (isDarkMode) colorDarkModeCellText else colorSection
        val search: Int get() = if (isDarkMode) colorBlack else 0xFFEFEFF0.toInt()

        val blackColor: Int get() = colorBlack
        val darkGrayColor: Int get() = colorDarkGray
        val grayColor: Int get() = colorGray
        val grayDarkColor: Int get() = 0xFF303030.toInt()
        val lightGrayColor: Int get() = colorLightGray
        val pureDarkColor: Int get() = colorBlack
        val ultraLightGrayColor: Int get() = 0xFFEBEBEB.toInt()
        val whiteColor: Int get() = colorWhite
    }
}
