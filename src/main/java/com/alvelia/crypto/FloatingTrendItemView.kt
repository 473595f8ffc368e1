/*
 * Shows one trend row: a 15-unit pattern icon, a centred label and a 15-unit trend icon, placed
 * left to right with 2-unit gaps through Stevia constraints. Both icons are centred vertically,
 * while the label fills the height and takes the width left between them. updateView sets both
 * images and the text in one call.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.width
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews

class FloatingTrendItemView : LayoutView() {
    
    val labelText = UiUtil.labelView
    val patternImageView = UiUtil.imageView
    val trendImageView = UiUtil.imageView
    
    init {
        subviews(
            labelText, patternImageView, trendImageView)
        
        layout(
            I - patternImageView
                - 2
                - labelText
                - 2
                - trendImageView
                - I)
        
        patternImageView.centerVertically()
        patternImageView.width(15)
        patternImageView.height(15)

        labelText.fillVertically()
       
        trendImageView.centerVertically()
        trendImageView.width(15)
        trendImageView.height(15)

        labelText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelText.gravity = Gravity.CENTER_VERTICAL
    }
    
    fun updateView(image: Int, trendImage: Int, text: String) {
        patternImageView.setImage(image)
        trendImageView.setImage(trendImage)
        labelText.text = text
    }
}
