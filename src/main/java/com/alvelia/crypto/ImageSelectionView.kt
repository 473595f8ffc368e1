/*
 * Shows an image that fills the view, with a small selection icon label pinned to its top-right
 * corner.
 */
package com.alvelia.crypto

import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class ImageSelectionView: LayoutView() {
    
    val imageView = ImageView(UiUtil.ctx)
    
    val labelIconSelected = UiUtil.iconLabelView
    
    init {
        subviews(imageView, labelIconSelected)
        
        layout(
            0,
            I - imageView - I,
            0
        )
        
        // CENTER_INSIDE fits the whole image inside the view without cropping and only ever scales
        // it down.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        
        // The label is 23×23 and inset 3 from the top and right, which keeps it inside the image's
        // corner.
        labelIconSelected.width(23); labelIconSelected.height(23)
        labelIconSelected.top(3); labelIconSelected.right(3)
        labelIconSelected.iconSizeFactor = 0.8
        
        labelIconSelected.textColor = Color.parseColor("#64DD17")
    }
    

}
