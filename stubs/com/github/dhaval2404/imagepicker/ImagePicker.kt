// Small replacement for the dhaval2404 image picker, written from the app's calls: builds the intent for ImagePickerActivity.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * `ImagePicker.with(fragment).compress(kb).maxResultSize(w, h).createIntent { launch(it) }`:
 * the intent opens [ImagePickerActivity], which lets the platform's picker choose an image and
 * returns it as a `file://` Uri, scaled down to the maximum size and compressed.
 */
class ImagePicker {

    companion object {
        internal const val EXTRA_MAX_WIDTH = "imagepicker.maxWidth"
        internal const val EXTRA_MAX_HEIGHT = "imagepicker.maxHeight"
        internal const val EXTRA_MAX_SIZE_KB = "imagepicker.maxSizeKb"

        fun with(fragment: Fragment): Builder = Builder(fragment)
    }

    class Builder(private val fragment: Fragment) {
        private var maxSizeKb = 0
        private var maxWidth = 0
        private var maxHeight = 0

        /** Asks for cropping; the platform picker has no crop step, so the whole image is returned. */
        fun crop(): Builder = this

        /** Largest size of the result in kilobytes (0 = no limit). */
        fun compress(maxSizeKb: Int): Builder {
            this.maxSizeKb = maxSizeKb
            return this
        }

        /** Largest width and height of the result in pixels (0 = no limit). */
        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = width
            maxHeight = height
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            val intent = Intent(fragment.requireContext(), ImagePickerActivity::class.java)
                .putExtra(EXTRA_MAX_SIZE_KB, maxSizeKb)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
            onResult(intent)
        }
    }
}
