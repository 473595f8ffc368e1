/*
 * Shows one event as a 12-unit icon followed by a 12-point black label. The init adds Stevia
 * constraints (icon, 2-unit gap, label running to the edge) and also sets frames from the current
 * frame height. updateView swaps the icon and the text.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.width
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class FloatingEventItemView : LayoutView() {
    
    val labelText = UiUtil.labelView
    val imageView = UiUtil.imageView
    
    init {
        subviews(
            labelText, imageView)
        
        layout(
            I - imageView
                - 2
                - labelText
                - I)
        
        imageView.fillVertically()
        imageView.width(12)
        labelText.fillVertically()

        // h is read at construction, so the label is centred for that height; for example, h = 20
        // places it at x 14 and y 4.
        val h = this.frame.size.height
        imageView.frame = CGRectMake(0.0, 0.0, 12.0, 12.0)
        labelText.fontSize = 12.0
        labelText.textColor = Color.black
        labelText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        val x = imageView.frame.origin.x + imageView.frame.size.width + h*0.1
        labelText.frame = CGRectMake(x, (h-12.0)/2, this.frame.size.width - x, 12.0)
    }
    
    fun updateView(image: Int, text: String) {
        imageView.setImage(image)
        labelText.text = text
    }
}
