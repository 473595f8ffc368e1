/*
 * A print adapter that holds a PDF in memory and passes it to the print system as is. onLayout
 * reports a document with an unknown page count, and onWrite copies the whole byte array to the
 * destination whatever page ranges are asked for, then reports all pages.
 */
package com.alvelia.crypto

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class PdfPrintBytes(private val pdfBytes: ByteArray) : PrintDocumentAdapter() {
    /**
     * Prints a PDF file already written to disk.
     */
    constructor(file: File) : this(file.readBytes())

    override fun onLayout(oldAttributes: PrintAttributes?,
                          newAttributes: PrintAttributes?,
                          cancellationSignal: CancellationSignal,
                          callback: PrintDocumentAdapter.LayoutResultCallback,
                          extras: Bundle?) {

        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val info = PrintDocumentInfo.Builder("file name")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()

        // Reports the layout as changed only when the attributes differ, which lets the print
        // system reuse earlier output otherwise.
        val changed = oldAttributes != newAttributes

        callback.onLayoutFinished(info, changed)

    }

    override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal,
                         callback: PrintDocumentAdapter.WriteResultCallback) {

        var input: FileOutputStream? = null

        try {
            input = FileOutputStream(destination.fileDescriptor)
            input.write(pdfBytes)
            // Cancellation is checked only after the full array has been written.
            if (cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // The failure message passed on may be null when the exception has none.
            callback.onWriteFailed(e.message)
            Log.e("PDFDocumentAdapter", "Could not write: " + e.localizedMessage)
        } finally {
            input?.close()
        }
    }
}
