/*
 * Handles image asset files kept on disk under a folder per user, their upload to and download
 * from the server, and the image shrinking those transfers rely on. Files sit at
 * documentPath/Assets/<userId>/<assetId>, with "DefaultUserId" as the folder for data made while
 * signed out. Several lookups for the current user first move a file from that folder into the
 * user's folder. Uploads above 800000 bytes are re-encoded as JPEG through compressedBitmap, sent
 * through HttpApp, and report success as a Boolean. AssetSync then records that result in its
 * table.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Pixel cap for the longer side of an image; uploadFile passes the same value as a literal.
 */
const val IMAGE_MAX_DIMENSION = 3000

/**
 * Byte cap for an uploaded image; uploadFile passes the same value as a literal.
 */
const val IMAGE_FILE_SIZE_LIMIT = 800000

class AssetUtil {

    companion object {

        /**
         * Each read builds a fresh id from SqliteUtil.newId with the extension added.
         */
        val newPngAssetId: String
            get() = "${SqliteUtil.newId}.png"

        val newJpgAssetId: String
            get() = "${SqliteUtil.newId}.jpg"

        /**
         * The last path segment names the local file, e.g. ".../user/u1/x.jpg" saves as "x.jpg" in
         * the current user's folder.
         */
        fun downloadCurrentUserAssetToAssetFolder(url: String, completion: (success: Boolean) -> Unit) {
            val filename = url.split("/").last()
            downloadFile(url, userAssetFilename(User.currentUserId, filename), completion)
        }

        /**
         * The URL first goes through HttpUtil.serverUrl. OkHttp's enqueue runs the callback on a
         * background thread, so completion does not run on the UI thread. Any non-2xx status,
         * network failure or IOException while writing reports false.
         */
        fun downloadFile(url: String, filename: String, completion: (success: Boolean) -> Unit) {

            val request = Request.Builder().url(HttpUtil.serverUrl(url)).build()
            val client = OkHttpClient.Builder().build()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        response.body()?.byteStream()?.let {
                            try {
                                val outputStream = FileOutputStream(File(filename))
                                it.copyTo(outputStream)
                                completion(true)
                            } catch (e: IOException) {
                                completion(false)
                            }
                        }
                    } else {
                        completion(false)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    completion(false)
                }
            })
        }

        val localUserAssetFolder: String
            get() {
                return userAssetFolderByUserId("DefaultUserId")
            }

        val currentUserAssetFolder: String
            get() {
                return userAssetFolderByUserId(User.currentUserId)
            }

        /**
         * Calls AppUtil.ensureFolder on the path before returning it, so callers can write into
         * the folder at once.
         */
        fun userAssetFolderByUserId(userId: String): String {
            val path = "${AppUtil.documentPath}/Assets/$userId"
            AppUtil.ensureFolder(path)
            return path
        }

        fun userAssetFilename(userId: String, assetId: String): String {
            return "${userAssetFolderByUserId(userId)}/$assetId"
        }

        fun localUserAssetFilename(assetId: String): String {
            return userAssetFilename("DefaultUserId", assetId)
        }

        fun userAssetFile(userId: String, assetId: String): File {
            return File(userAssetFilename(userId, assetId))
        }

        fun currentUserAssetFile(assetId: String): File {
            return File(userAssetFilename(User.currentUserId, assetId))
        }

        fun localUserAssetFile(assetId: String): File {
            return File(userAssetFilename("DefaultUserId", assetId))
        }

        fun userAssetFileExists(userId: String, assetId: String): Boolean {
            return File(userAssetFilename(userId, assetId)).exists()
        }

        fun localUserAssetFileExists(assetId: String): Boolean {
            return File(userAssetFilename("DefaultUserId", assetId)).exists()
        }


        /**
         * Mirrors files both ways between the user's folder and the "DefaultUserId" folder: a file
         * present on only one side is copied to the other, and assets present on both sides or
         * neither are left as they are.
         */
        fun syncUserAndLocalUserAssetFolder(userId: String, assetList: List<String>) {
            for (asset in assetList) {
                val serverFile = userAssetFile(userId, asset)
                val localFile = localUserAssetFile(asset)

                val serverExists = serverFile.exists()
                val localExists = localFile.exists()

                if (serverExists && localExists) {
                    continue
                }

                if (serverExists && !localExists) {
                    serverFile.copyTo(localFile)
                }

                if (!serverExists && localExists) {
                    localFile.copyTo(serverFile)
                }
            }
        }

        /**
         * Only when signed in, and only when the user's folder lacks the file, is the local copy
         * renamed into it, so an existing user file is never overwritten.
         */
        fun moveAssetFromLocalUserFolderToCurrentUserFolderIfExists(asset: String) {
            if (!User.isLogedIn()) return
            val userFile = currentUserAssetFile(asset)
            val localUserFile = localUserAssetFile(asset)

            val userFileExists = userFile.exists()
            val localUserFileExists = localUserFile.exists()

            if (!userFileExists && localUserFileExists) {
                localUserFile.renameTo(userFile)
            }
        }

        fun checkCurrentUserAssetFileExists(asset: String): Boolean {
            return currentUserAssetFile(asset).exists()
        }

        /**
         * A miss in the current user's folder triggers a move from the "DefaultUserId" folder,
         * then checks again. So a true result can mean the file was just moved.
         */
        fun currentUserAssetFileExists(asset: String): Boolean {
            var result = checkCurrentUserAssetFileExists(asset)
            if (!result) {
                moveAssetFromLocalUserFolderToCurrentUserFolderIfExists(asset)
            }
            result = checkCurrentUserAssetFileExists(asset)
            return result
        }

        fun checkLocalUserAssetFileExists(asset: String): Boolean {
            return localUserAssetFile(asset).exists()
        }

        fun syncCurrentUserAndLocalUserAssetFolder() {
            val assetList = currentUserAssetNameList()
            syncUserAndLocalUserAssetFolder(User.currentUserId, assetList)
        }

        /**
         * The asset names come from the current user's database list, while the folder synced
         * against "DefaultUserId" is the one for the given userId.
         */
        fun syncLocalUserAndUserAssetFolder(userId: String) {
            val assetList = currentUserAssetNameList()
            syncUserAndLocalUserAssetFolder(userId, assetList)
        }

        fun currentUserAssetNameList(): List<String> {
            return DatabaseUtil.userAssetNameListFromDatabase(User.currentUserId)

        }

        fun localUserAssetNameList(): List<String> {
            return DatabaseUtil.userAssetNameListFromDatabase("DefaultUserId")
        }

        /**
         * walk() goes through subfolders too; only entries whose name contains a dot are kept, as
         * a way to keep files with extensions.
         */
        fun assetNameListInUserAssetFolder(): List<String> {
            val result = mutableListOf<String>()
            File(currentUserAssetFolder).walk().iterator().forEach {
                val filename = it.name
                if (filename.contains(".")) {
                    result.add(filename)
                }
            }
            return result
        }

        /**
         * An asset id without a dot gets ".jpg" added to the URL; an id that has one is used as it
         * is.
         */
        fun userAssetUrl(userId: String, assetId: String): String {
            return if (!assetId.contains(".")) {
                "https://assets.example/assets/user/${userId}/${assetId}.jpg"
            } else {
                "https://assets.example/assets/user/${userId}/${assetId}"
            }
        }

        fun userAssetUrl(assetId: String): String {
            if (assetId.isEmpty()) {
                return stringEmpty
            }

            val assetPath = "${AppUtil.documentPath}/Assets/${User.currentUserId}/$assetId"
            val file = File(assetPath)

            return if (file.exists()) {
                "file://$assetPath"
            } else {
                var assetURI = userAssetUrl(User.currentUserId, assetId)
                downloadCurrentUserAssetToAssetFolder(assetURI) {}
                assetURI
            }
        }

        /**
         * The old file and its sync row are removed first. Kotlin's copyTo, with its default of no
         * overwrite, throws if a file named assetId already exists in the folder.
         */
        fun copyToCurrentUserAssetFolder(file: File, assetId: String, existingAssetId: String) {
            if (existingAssetId.isNotEmpty()) {
                currentUserAssetFile(existingAssetId).let {
                    if (it.exists()) {
                        it.delete()
                    }
                }

                AssetSync.delete(existingAssetId)
            }

            file.copyTo(currentUserAssetFile(assetId))
        }

        @Throws(IOException::class)
        fun saveLocalAssetImage(image: Bitmap, assetId: String, existingAssetId: String) {
            val dir = File(currentUserAssetFolder)

            // The format follows the MIME type of the id's extension: "x.png" is saved as lossless
            // PNG at quality 100, while "x.jpg" or any other type is saved as JPEG at quality 80.
            val extension = MimeTypeMap.getFileExtensionFromUrl(assetId)
            val type : String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            if (existingAssetId.isNotEmpty()) {
                currentUserAssetFile(existingAssetId).let {
                    if (it.exists()) {
                        it.delete()
                    }

                    AssetSync.delete(existingAssetId)
                }
            }

            val file = File(dir, assetId)
            var outStream = FileOutputStream(file)

            if (type == "image/png") {
                image.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
            }

            outStream.flush()
            outStream.close()
        }

        @Throws(IOException::class)
        fun saveTempImage(image: Bitmap, isPng: Boolean): File {
            val dir = AppUtil.cachedPath
            val extension = if (isPng) "png" else "jpg"
            val filename = "temp.$extension"
            val file = File(dir, filename)

            var outStream = FileOutputStream(file)

            if (isPng) {
                image.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
            }

            outStream.flush()
            outStream.close()

            return file
        }

        /**
         * A new id keeps the URL's extension, e.g. ".../photo.png" gives "<newId>.png".
         */
        fun assetIdWithUrl(url: String): String {
            val assetExtension = MimeTypeMap.getFileExtensionFromUrl(url)
            return "${SqliteUtil.newId}.$assetExtension"
        }

        /**
         * The delete request for the old asset is sent without waiting for its reply, so the
         * upload starts at once.
         */
        fun uploadAssetImageByFile(file: File, assetId: String, existingAssetId: String, userId: String, completionBlock: ((Boolean) -> Unit)? = null) {
            if (existingAssetId.isNotEmpty()) {
                deleteFile(existingAssetId) {
                }
            }

            uploadFile(file, assetId, userId, completionBlock)
        }

        /**
         * Files over 800000 bytes are decoded and re-encoded as JPEG with a 3000-pixel cap; the
         * bytes are then passed on with the original filename.
         */
        fun uploadFile(file: File, filename: String, userId: String, completionBlock: ((Boolean) -> Unit)? = null) {
            var fileBytes = file.readBytes()
            val maxSize = 800000
            if (fileBytes.size > maxSize) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                fileBytes = compressedBitmap(bitmap, maxSize, 3000)
            }

            val imageInfo = ImageInfo.createByFilename(filename, fileBytes)
            uploadImage(imageInfo, userId, completionBlock)
        }

        /**
         * The request nests userId under "params". The upload counts as a success only when the
         * reply's "result" field equals "success".
         */
        fun uploadImage(imageInfo: ImageInfo, userId: String, completionBlock: ((Boolean) -> Unit)? = null) {

            val params = mutableMapOf(
                "controller" to "user",
                "action" to "uploadPhoto",
                "params" to mutableMapOf(
                    "userId" to userId
                ))

            HttpApp.apiDictionaryUploadBitmap(params, imageInfo) {
                val dict = Util.jsonDecode(it)
                val result = Util.dictionaryString(dict, "result") == "success"
                completionBlock?.invoke(result)
            }
        }

        /**
         * The userId comes from User.currentUser, not from a parameter, so only the signed-in
         * user's asset is targeted.
         */
        fun deleteFile(assetId: String, completionBlock: (dict: Map<String, Any>) -> Unit) {

            val params = mutableMapOf(
                "controller" to "user",
                "action" to "deletePhoto",
                "params" to mutableMapOf(
                    "userId" to User.currentUser.userId,
                    "assetId" to assetId
                ))

            HttpApp.apiDictionaryRequest(params, completionBlock)
        }

        /**
         * First caps the longer side at maxDimensions, then encodes as JPEG 80. For example,
         * 4000x3000 with a cap of 3000 becomes 3000x2250, then 1500x1125 and so on, until the
         * bytes fit.
         */
        fun compressedBitmap(bitmap: Bitmap, maxFileSize: Int, maxDimensions: Int): ByteArray {
            var image = bitmap
            if (bitmap.width > maxDimensions || bitmap.height > maxDimensions) {
                image = getResizedBitmap(image, maxDimensions)
            }

            var bytes = getByteArray(image)

            // Each pass halves the longer side and re-encodes, until the result fits within
            // maxFileSize.
            while (bytes.size > maxFileSize) {
                image = getResizedBitmap(image, maxOf(image.width, image.height) / 2)
                bytes = getByteArray(image)
            }

            return bytes
        }

        fun getByteArray(bitmap: Bitmap): ByteArray {
            val outStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
            return outStream.toByteArray()
        }

        /**
         * The longer side becomes maxSize and the other keeps the aspect ratio, truncated to a
         * whole number. For example, 4000x2000 with maxSize 3000 has ratio 2 and gives 3000x1500,
         * while 2000x4000 has ratio 0.5 and gives 1500x3000. A square image takes the else branch
         * and gives maxSize x maxSize.
         */
        fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
            var width = image.width
            var height = image.height

            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > 1) {
                width = maxSize
                height = (width / bitmapRatio).toInt()
            } else {
                height = maxSize
                width = (height * bitmapRatio).toInt()
            }

            return Bitmap.createScaledBitmap(image, width, height, true)
        }

        @Throws(IOException::class)
        fun resizeBitmapToFile(file: File): File {
            // Decode image size
            val options = BitmapFactory.Options()
            // The first pass reads only the bounds, so no pixel data is loaded.
            options.inJustDecodeBounds = true
            options.inSampleSize = 6

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()

            // The new size we want to scale to
            val requiredSize = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Doubles the scale while halving again would keep both sides at least 75. For
            // example, bounds of 1000x800 go through scale 2, 4 and 8, then stop, since 1000/8/2 =
            // 62 is below 75; so scale is 8.
            while (
                options.outWidth / scale / 2 >= requiredSize &&
                options.outHeight / scale / 2 >= requiredSize
            ) {
                scale *= 2
            }
            // The second pass decodes the pixels with the power-of-two scale as its sample size.
            val sampledOptions = BitmapFactory.Options()
            sampledOptions.inSampleSize = scale
            inputStream = FileInputStream(file)

            val output =
                BitmapFactory.decodeStream(inputStream, null, sampledOptions)
            inputStream.close()

            // Compress to file
            file.createNewFile()
            // The sampled image overwrites the input file as JPEG at quality 80, and the same File
            // object is returned.
            val os = FileOutputStream(file)
            output!!.compress(Bitmap.CompressFormat.JPEG, 80, os)

            return file
        }

        fun bitmapJpgData(bitmap: Bitmap): ByteArray {
            val outStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
            return outStream.toByteArray()
        }

        /**
         * PNG is lossless, so the quality value 100 has no effect on the output.
         */
        fun bitmapPngData(bitmap: Bitmap): ByteArray {
            val outStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            return outStream.toByteArray()
        }

    }
}
