/*
 * Builds a non-clickable table cell, 68 high with no bottom separator, that shows a sign-in image
 * on a rounded black 40-high container; all setup happens once in the initializer.
 */
package com.alvelia.crypto

import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellAppleSignInButton: BaseTableViewCell() {
    
    val containerView = UiUtil.view
    val imageView: ImageView = UiUtil.imageView
    
    init {
        setCellHeight(68)
        setClickable(false)
        separatorBottom.hidden = true
        contentView.subviews(containerView.subviews(imageView))
        // The container is inset 30 on each side and 16 from the top, and the image is then
        // stretched between its parent's horizontal edges.
        layout(I-30 - containerView - 30-I, 16)
        layout( I - imageView - I)

        containerView.height(40)
        containerView.background = DrawableUtil.roundBackground(colorBlack, 4)
        imageView.height(17).centerVertically()
        imageView.setImage(R.drawable.apple_id_signin)
    }
}
