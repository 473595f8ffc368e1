/*
 * Shows a PDF file as a vertical scroll of page images and shares it. viewDidLoad attaches and
 * lays out the scroll view, then loadPages renders each page to a bitmap and appends it as an
 * image view. A missing file, or a failure to open it or create the renderer, leaves the list
 * empty. An exception in the middle of rendering stops at that page, and the pages already added
 * stay.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * Ad-backed controller holding the name of the PDF file to show. Its pages are rendered one below
 * the other; the share action hands the file to AppUtil.sharePdfFile.
 */
class PdfViewController: AdViewController() {
    var filename = stringEmpty
    val scrollView = ScrollView(ctx)
    val pageListView = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

    override fun viewDidLoad() {
        super.viewDidLoad()
        contentView.subviews(scrollView)
        scrollView.addView(pageListView)
        // Pins the scroll view to the top and bottom with zero spacing and to both sides.
        layout(0, I - scrollView - I, 0)
        loadPages()
    }

    /**
     * Reads filename when called, so the name must be set before viewDidLoad. Each call appends
     * pages without clearing earlier ones.
     */
    fun loadPages() {
        val file = File(filename)
        if (!file.exists()) return
        val descriptor = try { ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) } catch (e: Exception) { return }
        // If the renderer cannot be built, the descriptor is closed here. Otherwise the renderer
        // takes it over and closes it in the finally block.
        val renderer = try { PdfRenderer(descriptor) } catch (e: Exception) { descriptor.close(); return }
        try {
            for (index in 0 until renderer.pageCount) {
                val page = renderer.openPage(index)
                try {
                    // Page width and height are in points, so each bitmap is at the page's point
                    // size.
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // Rendering draws onto the existing pixels, so a page with no background of
                    // its own would show as transparent without this white fill.
                    bitmap.eraseColor(android.graphics.Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageListView.addView(ImageView(ctx).apply { adjustViewBounds = true; setImageBitmap(bitmap) })
                } finally {
                    // The renderer allows only one open page at a time, so each page must be
                    // closed before the next openPage.
                    page.close()
                }
            }
        } catch (e: Exception) {
        } finally {
            renderer.close()
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(ActionItem.create(Language.share, R.drawable.icon_gray_share) { sharePdf() })
    }

    override fun initBottomToolbar() {
        buildBottomToolbar(arrayListOf(ToolbarItem(R.drawable.icon_gray_share) { sharePdf() }))
    }

    fun sharePdf() { AppUtil.sharePdfFile(filename, title) }
}
