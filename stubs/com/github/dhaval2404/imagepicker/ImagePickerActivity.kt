// Small replacement for the dhaval2404 image picker, written from the app's calls: hands on to the platform's image picker and returns a file Uri.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File

/**
 * Opens the platform's image picker (ACTION_GET_CONTENT, image/\*), copies the chosen image to
 * a JPEG in the cache folder, scaled to the maximum size and compressed toward the maximum
 * kilobytes, and finishes with RESULT_OK and that file's `file://` Uri. Needs an `<activity>`
 * entry in the manifest.
 */
class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Gallery only; the library's picker can also offer the camera.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    @Deprecated("Platform callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = data?.data
        val file = if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && source != null) saveImage(source) else null
        if (file == null) {
            // The library has its own error result code; here failures and cancels both give
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        finish()
    }

    private fun saveImage(source: Uri): File? {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val scaled = scaleDown(bitmap, intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0), intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0))
        val maxBytes = intent.getIntExtra(ImagePicker.EXTRA_MAX_SIZE_KB, 0) * 1024
        var quality = 95
        var bytes = compress(scaled, quality)
        while (maxBytes > 0 && bytes.size > maxBytes && quality > 10) {
            quality -= 10
            bytes = compress(scaled, quality)
        }
        val folder = File(cacheDir, "image_picker").apply { mkdirs() }
        val file = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
        file.writeBytes(bytes)
        return file
    }

    private fun scaleDown(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        var ratio = 1.0
        if (maxWidth > 0 && bitmap.width > maxWidth) ratio = minOf(ratio, maxWidth.toDouble() / bitmap.width)
        if (maxHeight > 0 && bitmap.height > maxHeight) ratio = minOf(ratio, maxHeight.toDouble() / bitmap.height)
        if (ratio >= 1.0) return bitmap
        val width = maxOf(1, (bitmap.width * ratio).toInt())
        val height = maxOf(1, (bitmap.height * ratio).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    private fun compress(bitmap: Bitmap, quality: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }

    private companion object {
        const val REQUEST_PICK = 1
    }
}
