/*
 * Builds a single row of images from imageUrlList, tiled horizontally with gap spacing, when
 * viewDidLoad runs. Short lists are padded with empty strings, which become blank cells. Each
 * cell's height comes from the view width divided by countPerLine, and the row then takes the
 * first cell's height.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import yummypets.com.stevia.height

open class ImageLineView: LayoutView() {

    //// メンバー
    var imageUrlList = mutableListOf<String>()
    var countPerLine = 3
    var gap = 2

    //// Override
    override fun viewDidLoad() {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Pads the list with blank entries, for example 1 URL with countPerLine 3 adds 2 empty
        // strings; the list itself is changed.
        if (imageUrlList.size < countPerLine) {
            val addCount = countPerLine - imageUrlList.size
            for (i in 0 until addCount) {
                imageUrlList.add(stringEmpty)
            }
        }

        var imageViewList = mutableListOf<ImageView>()

        imageUrlList.forEach {
            val imageView = UiUtil.imageView
            if (it.isNotEmpty()) {
                imageView.loadImage(it, 3.0)
            }
            imageViewList.add(imageView)
        }

        // second is parent
        UiUtil.tileHorizontalViewList(imageViewList as MutableList<View>, this, gap)

        imageViewList.forEach {
            // Example: a width of 300 with 3 per line gives 100, converted with UiUtil.toPoint,
            // minus gap.
            val height = UiUtil.toPoint(width / countPerLine) - gap
            it.height(height)
        }

        // Falls back to a fresh view when there are no cells.
        val imageView = imageViewList.firstOrNull() ?: UiUtil.view
        layoutParams.height = imageView.layoutParams.height
    }
}
