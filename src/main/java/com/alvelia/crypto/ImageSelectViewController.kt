/*
 * Lists image URLs as rows of thumbnails and reports the one the user taps. buildSectionList
 * splits imageUrlList into rows. Each row is bound to a CellImageLineView together with the
 * current selection. A tap forwards the URL to imageSelectedBlock and then pops this controller,
 * so the list and the callback must be set before the sections are built.
 */
package com.alvelia.crypto

import android.view.View

class ImageSelectViewController: TableViewController() {
    
    var imageSelectedBlock: ((String) -> Unit)? = null

    var imageUrlList: List<String> = mutableListOf()
    var imageUrlListList: List<List<String>> = mutableListOf()
    
    var selectedImageUrl: String = stringEmpty

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle("Select Image", Language.settings)
    }
    
    override fun buildSectionList() {
        super.buildSectionList()
        
        // With countPerLine 3, seven URLs become rows of 3, 3 and 1, and an empty list gives no
        // rows.
        imageUrlListList = imageUrlList.chunked(CellImageLineView.countPerLine).toMutableList()
 
        addListSection(imageUrlListList as MutableList<Any>)
    }
    
    override fun viewForItemInSection(section: TableSection): View = CellImageLineView()
    
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        
        val imageUrlList = item as? MutableList<String> ?: return
        val cell = viewHolder.view as CellImageLineView
                
        cell.imageUrlList = imageUrlList
        cell.selectedImageUrl = selectedImageUrl
        cell.imageSelectedBlock = { imageUrl ->
            imageSelectedBlock?.invoke(imageUrl)
            popViewController()
        }
        cell.updateView()
    }
    
}
