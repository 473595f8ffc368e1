/*
 * Lays out a row or column of tappable icons, one per FloatingItem. The caller fills itemList and
 * sets isVertical before the first layoutSubviews pass. That pass creates the FloatImageViews,
 * links each one back to its item through floatImageView, and forwards each tap to the item's
 * clickedBlock with its type id and view. Every pass then chains the views edge to edge with
 * 1-unit gaps along the chosen axis and stretches them across the other axis.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.bottom
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class FloatingButtonView: LayoutView() {
    
    /**
     * Read only on the first layout pass, so items added after the views exist get no view.
     */
    var itemList = mutableListOf<FloatingItem>()
    var isVertical = false
    val imageViewList = mutableListOf<FloatImageView>()
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        // Builds a FloatImageView for every item on the first layout pass only; later passes
        // reuse the views already in imageViewList.
        if (imageViewList.isEmpty()) {
            for (item in itemList) {
                val imageView = FloatImageView()
                imageView.length = 18.0f
                imageView.imageView.setImage(item.imageId)
                imageView.imageView.setColorFilter(-8539655, PorterDuff.Mode.SRC_IN)
                imageView.setOnClickListener {
                    item.clickedBlock(item.itemTypeId, imageView)
                }
                item.floatImageView = imageView
                imageViewList.add(imageView)
            }
            subviews(
                *imageViewList.toTypedArray())
        }
        
        // An empty itemList leaves imageViewList empty, so layout stops here with no constraints.
        val firstView = imageViewList.firstOrNull() ?: return
        val lastView = imageViewList.lastOrNull() ?: return
        
        if (isVertical) {
            firstView.top(1)
            if (imageViewList.size > 1) {
                // Each neighbouring pair is constrained both ways, so three views form the chain:
                // first to top, 0 to 1, 1 to 2, last to bottom.
                for (i in 1 until imageViewList.size) {
                    val view = imageViewList[i]
                    val previousView = imageViewList[i - 1]
                    view.constrainTopToBottomOf(previousView, 1)
                    previousView.constrainBottomToTopOf(view, 1)
                }
            }
            lastView.bottom(1)
            
            for (imageView in imageViewList) {
                imageView.fillHorizontally()
                // Gives every view the first view's height, so all cells match along the stacking
                // axis.
                imageView.layoutParams.height = firstView.layoutParams.height
            }
        }
        else {
            firstView.left(1)
            if (imageViewList.size > 1) {
                for (i in 1 until imageViewList.size) {
                    val view = imageViewList[i]
                    val previousView = imageViewList[i - 1]
                    view.constrainLeftToRightOf(previousView, 1)
                    previousView.constrainRightToLeftOf(view, 1)
                }
            }
            lastView.right(1)
            
            for (imageView in imageViewList) {
                imageView.fillVertically()
                // Same as the vertical case, but every view takes the first view's width.
                imageView.layoutParams.width = firstView.layoutParams.width
            }
        }

    }

}
