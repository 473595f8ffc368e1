/*
 * Places a share icon and a close icon side by side near the top-right corner and forwards taps on
 * them to two optional callbacks. Each tap reads the callback at that moment, so owners may assign
 * or replace them any time after construction.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ImageOverlayView : LayoutView() {
    
    val imageViewShare = FloatImageView()
    val imageViewClose = FloatImageView()
    
    var shareClickedBlock: (() -> Unit)? = null
    var closeClickedBlock: (() -> Unit)? = null
    
    init {
        
        subviews(imageViewShare, imageViewClose)
        
        layout(
            5,
            imageViewClose - 5 - I
        )
        
        // Close sits 5 from the right edge and is 20 wide, so share placed 40 from the edge leaves
        // a gap of 15 between the icons.
        layout(
            5,
            imageViewShare - 40 - I
        )
        imageViewShare.width(20); imageViewShare.height(20)
        imageViewClose.width(20); imageViewClose.height(20)
        
        imageViewShare.length = 14f
        imageViewShare.imageView.setImage(R.drawable.icon_gray_redo)
        imageViewShare.setOnClickListener { shareClickedBlock?.invoke() }
        
        imageViewClose.length = 14f
        imageViewClose.imageView.setImage(R.drawable.icon_gray_delete)
        imageViewClose.setOnClickListener { closeClickedBlock?.invoke() }
    }
}
