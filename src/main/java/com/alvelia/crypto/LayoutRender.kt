/*
 * Renders a JSON-described layout onto a supplied Canvas or into a PDF, using a shared Layout
 * instance together with dataSource. Every render calls initPage, which decodes json into
 * templateDictionary and runs a counting pass to find the page total. It then prepares the Layout
 * for drawing. PDF rendering first runs prepareLocalImages, which downloads images the template
 * needs but that are not yet cached. It then draws and writes the document once the DispatchGroup
 * reports that all loads have left.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Render layout to a canvas or pdf
 */
class LayoutRender {
    var json: String = stringEmpty
    var pdfFilename: String = "filename.pdf"
    var pdfCompletionBlock:((String)->Unit)? = null
    var dataSource: DictionaryStringAny = Util.emptyDictionary()
    var layout: Layout = Layout()
    var templateDictionary: Map<String, Any?> = Util.emptyDictionary()
    var title: String = stringEmpty
    var subtitle: String = stringEmpty
    /**
     * Calls permissionGranted when its notification arrives.
     */
    var notificationObserverPermissionGranted: NotificationObserver = NotificationObserver(::permissionGranted)

    /**
     * Decodes json on every read and starts from CGSizeZero when no pageSize key exists. When
     * pageLandscape evaluates true, width and height are swapped, so 595x842 becomes 842x595.
     */
    val pageSize: CGSize get() {
        var size = CGSizeZero
        val map = Util.jsonDecode(json)
        if (map["pageSize"] != null) {
            size = TemplateUtil.evaluatePageSize("pageSize", map, dataSource)
        }
        if (map["pageLandscape"] != null) {
            if (TemplateUtil.evaluateBool("pageLandscape", map, dataSource)) {
                size = CGSizeMake(size.height, size.width)
            }
        }
        return size
    }

    fun prepareData() {
    }

    companion object {
        fun prepareLocalImages(imageUrlList:List<String>, completionBlock: ()->Unit) {
            // Only images whose cached file is missing are fetched; already cached URLs are
            // skipped entirely.
            val imageUrlToDownloadList = ArrayList<String>()
            imageUrlList.forEach {
                val path = AppUtil.cachedImagePath(it)
                if (!FileUtil.fileExists(path)) {
                    imageUrlToDownloadList.add(it)
                }
            }
            // load each uncached image and store it in the local image cache
            val group = DispatchGroup()
            imageUrlToDownloadList.forEach {
                // Entering before each load makes the group count pending loads. Each callback
                // must reach leave exactly once, or notify never fires.
                group.enter()
                loadBitmapInBackground(it) { bitmap ->
                    if (bitmap != null) {
                        val path = AppUtil.cachedImagePath(it)
                        AppUtil.ensureFileFolder(path)
                        // URLs ending in png and drawable resources are saved as PNG; everything
                        // else is saved as JPEG, both at quality 100.
                        val format = if (it.endsWith("png") || it.startsWith("drawable")) {
                            Bitmap.CompressFormat.PNG
                        } else {
                            Bitmap.CompressFormat.JPEG
                        }
                        FileOutputStream(path).use { out ->
                            bitmap.compress(format, 100, out)
                            out.flush()
                            group.leave()
                        }
                    } else {
                        group.leave()
                    }
                }
            }
            group.notify {
                completionBlock()
            }
        }

        fun loadBitmapInBackground(imageUrl:String, completionBlock:(Bitmap?)->Unit) {
            // Decoding happens on the IO dispatcher, while the callback is delivered on the Main
            // dispatcher.
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    // load from drawable resource or network
                    try {
                        if (imageUrl.startsWith("drawable")) BitmapFactory.decodeResource(UiUtil.ctx.resources, imageUrl.replace("drawable://", stringEmpty).toInt())
                        else BitmapFactory.decodeStream(URL(imageUrl).openConnection().inputStream)
                    } catch (e: IOException) {
                        null
                    }
                }
                completionBlock(result)
            }
        }
    }

    /**
     * Draws a single page onto the given Canvas; forPage defaults to 1.
     */
    fun renderContext(context: Canvas, forPage: Int = 1) {
        initPage()
        layout.context = context
        layout.forPage = forPage
        layout.draw()
    }

    fun renderPdfBytes(completionBlock: (ByteArray) -> Unit) {
        prepareLocalImages {
            initPage()
            layout.forPage = 0
            layout.preparePdfDocument()
            layout.draw()
            layout.finishPdfPage()
            // The whole PDF document is written into memory and handed to the callback as bytes.
            val bytes = ByteArrayOutputStream()
            layout.pdfDocument?.writeTo(bytes)
            completionBlock(bytes.toByteArray())
        }
    }

    fun renderPdf(completionBlock: (String) -> Unit) {
        prepareLocalImages{
            initPage()
            layout.forPage = 0
            layout.preparePdfDocument()
            layout.draw()
            layout.finishPdfPage()
            // The file goes to the app's external files directory under pdfFilename, and its
            // absolute path is passed to the callback.
            val file = File(UiUtil.ctx.getExternalFilesDir(null), pdfFilename)
            layout.pdfDocument?.writeTo(FileOutputStream(file))
            completionBlock(file.absolutePath)
        }
    }

    fun permissionGranted(notification: Notification) {
        // Rewrites whatever pdfDocument the shared layout already holds, so a PDF render must have
        // built it first.
        val file = File(UiUtil.ctx.getExternalFilesDir(null), pdfFilename)
        layout.pdfDocument?.writeTo(FileOutputStream(file))
        pdfCompletionBlock?.invoke(file.absolutePath)
    }

    fun initPage() {
        prepareData()
        // templateDictionary has to be set before pageCount, because pageCount copies it into the
        // layout.
        this.templateDictionary = Util.jsonDecode(json)
        val totalPage = pageCount()

        layout.dataSource = dataSource
        layout.templateDictionary = templateDictionary
        layout.totalPage = totalPage
        // Resets currentPage, which the counting pass in pageCount leaves advanced.
        layout.currentPage = 1
        layout.preparePage()
    }

    fun pageCount(): Int {
        layout.dataSource = dataSource
        layout.templateDictionary = templateDictionary
        // forPage -1 marks a counting pass: draw advances currentPage. The total adds
        // longTextPage, so 3 plus 2 gives 5 pages.
        layout.forPage = -1
        layout.currentPage = 1

        layout.preparePage()
        layout.draw()
        return layout.currentPage + layout.longTextPage
    }

    fun prepareLocalImages(completionBlock:()->Unit) {
        // A separate Layout extracts image URLs without disturbing the shared layout's state.
        val layout = Layout()
        layout.dataSource = this.dataSource
        layout.templateDictionary = Util.jsonDecode(this.json)
        val imageUrlList = layout.extractImageUrlList()
        Companion.prepareLocalImages(imageUrlList, completionBlock)
    }
}
