/*
 * Open table cell, 170 high with no bottom separator, showing a line of three selectable image
 * tiles. init pads the URL list to three entries, creates one ImageSelectionView per entry and
 * tiles them horizontally. updateView loads each URL, sets labelIconSelected on the tile matching
 * selectedImageUrl, and reports taps through imageSelectedBlock.
 */
package com.alvelia.crypto

import android.view.View

open class CellImageLineView : BaseTableViewCell() {

    companion object {
        val countPerLine = 3
    }


    var imageUrlList = mutableListOf<String>()
    var selectedImageUrl: String = stringEmpty
    val imageSelectionViewList = mutableListOf<ImageSelectionView>()
    var imageSelectedBlock: ((imageUrl: String) -> Unit)? = null

    init {
        cellHeight = 170
        separatorBottom.isHidden = true

        // Pad the list so that every slot of the line gets a view
        if (imageUrlList.count() < countPerLine) {
            // The list starts empty here, so this adds exactly three empty strings and init builds
            // three views.
            for (i in 0 until countPerLine - imageUrlList.count()) {
                imageUrlList.add(stringEmpty)
            }
        }

        imageUrlList.forEach { _ ->
            imageSelectionViewList.add(ImageSelectionView())
        }

        @Suppress("UNCHECKED_CAST")
        UiUtil.tileHorizontalViewList(imageSelectionViewList as MutableList<View>, contentView, 5, 10)
    }


    fun updateView() {
        for (i in 0 until CellImageLineView.countPerLine) {
            val view = imageSelectionViewList[i]

            if (imageUrlList.count() > i) {
                val imageUrl = imageUrlList[i]
                view.imageView.loadImage(imageUrl)
                view.labelIconSelected.text = if (imageUrl == selectedImageUrl) "\ued72" else stringEmpty

                // The listener is set again on each update, so a tap reports the URL now in that
                // slot.
                view.setOnClickListener {
                    imageSelectedBlock?.invoke(imageUrl)
                }
            } else {
                view.imageView.setImageResource(0)
                view.labelIconSelected.text = stringEmpty
            }
        }
    }

}
