/*
 * Shows a horizontal row of image items, one of which, matched by id, is marked selected.
 * viewDidLoad builds one ImageItemView per entry of imageItemList, so that list and selectedValue
 * must be set first. A tap stores the tapped id, re-marks every view and then passes the id to
 * imageItemClickedBlock.
 */
package com.alvelia.crypto

import android.view.View

class IconNameSelectionView: LayoutView() {

    companion object {
        val viewHeight = 75
    }

    var imageItemList: MutableList<ImageItem> = mutableListOf()
    val imageItemViewList: MutableList<ImageItemView> = mutableListOf()
    var imageItemClickedBlock: ((Int) -> Unit)? = null
    var selectedValue: Int = 0
    var gap: Int = 2

    override fun viewDidLoad() {
        imageItemList.map { imageItem ->
            ImageItemView().apply {
                this.imageItem = imageItem
                tag = imageItem.id
                updateSelected(imageItem.id == this@IconNameSelectionView.selectedValue)
                imageItemClickedBlock = { imageId ->
                    this@IconNameSelectionView.selectedValue = imageId
                    this@IconNameSelectionView.updateSelectedView()
                    this@IconNameSelectionView.imageItemClickedBlock?.invoke(this@IconNameSelectionView.selectedValue)
                }
                imageItemViewList.add(this)
            }
        }

        UiUtil.tileHorizontalViewList(imageItemViewList as MutableList<View>, this, gap)
    }

    fun updateSelectedView() {
        // Each view's tag holds its item id, set when the view was built, so this comparison finds
        // the selected one.
        imageItemViewList.map { imageItemView ->
            imageItemView.updateSelected(imageItemView.tag == selectedValue)
        }
    }

}
