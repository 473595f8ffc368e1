/*
 * Places a square ImageView, vertically centred, marginLeft in from this view's left edge.
 */
package com.alvelia.crypto

import android.widget.ImageView
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.left
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatImageViewLeft: LayoutView() {
    val imageView = ImageView(UiUtil.ctx)
    var length = 22.fl
    var marginLeft = 10
    
    init {
        // The size is applied once here from the default length of 22. Changing length afterwards
        // does not resize the image, because layoutSubviews only repositions it.
        subviews(imageView)
        imageView.width(length)
        imageView.height(length)
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        imageView.centerVertically()
        imageView.left(marginLeft)
    }
}
