/*
 * Shows a 3-unit-wide vertical strip, centered and full height, filled with one color block per
 * tag. updateView first removes the blocks left from the previous call, then builds new ones and
 * tiles them vertically in the container. An empty list leaves the strip blank.
 */
package com.alvelia.crypto

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class LineTagView: LayoutView() {
    val colorContainerView = UiUtil.getView()
    var colorViewList: MutableList<View> = ArrayList()

    init {
        subviews(this, colorContainerView)
        colorContainerView.width(3).fillVertically().centerHorizontally()

    }

    fun updateView(tagList: List<Tag>) {
        for (colorView in colorViewList) {
            colorView.removeFromParent()
        }
        colorViewList = ArrayList()
        if (tagList.isNotEmpty()) {
            for (tag in tagList) {
                val colorView = UiUtil.getView()
                colorView.setBackgroundColor(tag.color)
                colorViewList.add(colorView)
            }
            // The cast requires the view from UiUtil.getView to be a ConstraintLayout, and it
            // throws otherwise.
            UiUtil.tileVerticalViewList(colorViewList, colorContainerView as ConstraintLayout, 0)
        }
    }


}
