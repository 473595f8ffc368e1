/*
 * Draws an icon label on top of a CircleView, both inside a square contentView that is centred in
 * this view. In layoutSubviews the square's side is set to contentLength, and the label is pinned
 * imageMargin in from the top, both sides and the bottom.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.fillParent
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatCircleIconView: LayoutView() {
    
    var contentLength = 30
    var imageMargin = 7
    
    val contentView = UiUtil.getView()
    val circleView = CircleView()
    val iconLabel = UiUtil.getIconLabelView()
    
    init {
        subviews(
            contentView.subviews(circleView, iconLabel)
        )
        contentView.centerInParent()
        circleView.fillParent()
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        // The sizes are reapplied on every layout pass, so a changed contentLength takes effect at
        // the next layout.
        contentView.width(contentLength)
        contentView.height(contentLength)
    
        layout(
            imageMargin,
            I - imageMargin - iconLabel - imageMargin - I,
            imageMargin
        )
    }
    
}
