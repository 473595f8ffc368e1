/*
 * Builds FloatingButtonItem records that hold a type id and an image id, with the image id also
 * applied to the item's image view; addItem creates one through createItem and appends it to the
 * caller's list.
 */
package com.alvelia.crypto

class FloatingButtonItem  {
    
    var itemTypeId: Int = 0
    var imageId: Int = 0
    val imageView = UiUtil.imageView
    
    companion object {
        fun addItem(itemTypeId: Int, imageId: Int, itemList: MutableList<FloatingButtonItem>) {
            val item = createItem(itemTypeId, imageId)
            itemList.add(item)
        }
        
        fun createItem(itemTypeId: Int, imageId: Int): FloatingButtonItem {
            val item = FloatingButtonItem()
            item.itemTypeId = itemTypeId
            item.imageId = imageId
            val imageView = item.imageView
            imageView.setImage(imageId)
            item.itemTypeId = itemTypeId
            return item
        }
    }
    
}
