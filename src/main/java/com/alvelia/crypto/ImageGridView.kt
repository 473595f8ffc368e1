/*
 * Lays out image URLs as a vertical stack of ImageLineView rows of countPerLine images each.
 * updateView throws away any previous rows, rebuilds them from the current imageUrlList, gap and
 * countPerLine, and chains them with constraints. Changes to those fields therefore show only
 * after the next call.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

open class ImageGridView: LayoutView() {

    var imageUrlList: MutableList<String> = mutableListOf()
    val imageLineViewList: MutableList<ImageLineView> = mutableListOf()
    var countPerLine = 3
    var gap = 2

    fun updateView() {
        height(0)
        imageLineViewList.map { imageLineView ->
            imageLineView.isHidden = true
        }
        imageLineViewList.map { imageLineView ->
            imageLineView.removeFromParent()
        }
        imageLineViewList.clear()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Seven URLs with countPerLine 3 give rows of 3, 3 and 1.
        imageUrlList.chunked(countPerLine).map { imageUrlList ->
            ImageLineView().also {
                it.imageUrlList = imageUrlList.toMutableList()
                it.gap = gap
                imageLineViewList.add(it)
            }
        }

        subviews(*imageLineViewList.toTypedArray())

        if (imageLineViewList.size > 0) {
            for (iLine in 0 until imageLineViewList.size) {
                if (iLine == 0) {
                    imageLineViewList[iLine].apply {
                        top(gap)
                        fillHorizontally()
                    }
                } else {
                    imageLineViewList[iLine].apply {
                        // Each row is tied below the one before it, and that row's bottom is tied
                        // to this row's top. This links the rows into a chain spaced by gap from
                        // the top down.
                        constrainTopToBottomOf(imageLineViewList[iLine - 1], gap)
                        imageLineViewList[iLine - 1].constrainBottomToTopOf(this)
                        fillHorizontally()
                    }
                }
            }
        }
    }

}
