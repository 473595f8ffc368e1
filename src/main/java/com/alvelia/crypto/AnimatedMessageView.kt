/*
 * Shows a rounded, bordered box with centred gray text that can be animated in or out.
 * showAnimatedMessage can also run it once as a message that removes itself. It does this by
 * chaining show, a delayed hide and a delayed removal from the parent.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class AnimatedMessageView : LayoutView() {

    val labelText = UiUtil.labelView

    init {
        subviews(labelText)

        //draw background with corner radius
        val bg = GradientDrawable()
        bg.cornerRadius = UiUtil.toPixelFloat(5)
        bg.setColor(Color.cellHeader)
        bg.alpha = 238
        bg.setStroke(1, Color.darkGray)
        background = bg

        labelText.fillHorizontally()
        labelText.fillVertically()

        labelText.setFontSize(13.0)
        labelText.textColor = Color.gray
        labelText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelText.gravity = Gravity.CENTER_VERTICAL
    }

    fun show(text: String) {
        labelText.text = text
        bringToFront()
        UiUtil.showAnimatedView(this, 300)
    }

    fun hide() {
        UiUtil.hideAnimatedView(this, 3000)
    }

    /**
     * Timeline from the call: the view shows at 0, and the hide starts at 1800 and lasts 2000, so
     * it ends at 3800. Removal fires at 4100, after the hide has finished. Once removed, the view
     * must be added to a parent again before it can be reused.
     */
    fun showAnimatedMessage(text: String) {
        show(text)
            UiUtil.delay(1800) {
                UiUtil.hideAnimatedView(this, 2000)
                UiUtil.delay(2300) {
                    //make sure viewGroup isn't null before remove
                    (this.parent as? ViewGroup)?.removeView(this)
                }
            }
    }
}
