/*
 * Holds one image file's form field name, file name, content type and bytes. Both factories keep
 * the default fieldName. createByFilename changes the default content type only when the name ends
 * in ".png"; any other ending keeps the default.
 */
package com.alvelia.crypto

class ImageInfo {
    var fieldName = "imageFile"
    var originalFilename = "temp.jpg"
    var contentType = "image/*jpg"
    var imageData = ByteArray(0)

    // MARK: - Public Method

    companion object {
        fun create(originalFilename: String, contentType: String, imageData: ByteArray): ImageInfo {
            val imageInfo = ImageInfo()
            imageInfo.originalFilename = originalFilename
            imageInfo.contentType = contentType
            imageInfo.imageData = imageData
            return imageInfo
        }

        fun createByFilename(filename: String, imageData: ByteArray): ImageInfo {
            val imageInfo = ImageInfo()
            imageInfo.originalFilename = filename
            imageInfo.imageData = imageData
            if (filename.endsWith(".png")) {
                imageInfo.contentType = "image/*png"
            }
            return imageInfo
        }
    }
}
