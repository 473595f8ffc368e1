/*
 * Shows a tappable entry built from an ImageItem: a round icon with a name label under it. init
 * builds the fixed layout and sends taps to imageItemClickedBlock with the item's id.
 * updateSelected copies the name and icon from imageItem and switches between highlighted and gray
 * styles. It must therefore be called after imageItem is set, and again whenever the selection
 * changes.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ImageItemView: LayoutView() {

    //// メンバー
    var imageItem = ImageItem()

    // subviews
    val circleImageView = CircleImageView()
    val imageViewIcon = UiUtil.imageView
    val labelName = UiUtil.labelView

    //// 初期化
    init {
        subviews(
            circleImageView.subviews(
                imageViewIcon
            ),
            labelName
        )
        // Stacks the circle above the label, each spanning the full width, with no top or bottom
        // margin.
        layout(0, I-circleImageView-I, I-labelName-I, 0)

        labelName.height(17)
        circleImageView.width(36).height(36)
        // A 26 icon centered in the 36 circle leaves a 5 border on each side.
        imageViewIcon.width(26).height(26)
        imageViewIcon.centerHorizontally()
        imageViewIcon.centerVertically()

        labelName.setFontSize(14.0)
        labelName.textAlignment = android.view.View.TEXT_ALIGNMENT_CENTER
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.setTextColor(Color.gray)

        setOnClickListener {
            // imageItem is read at tap time, so a later reassignment is reported; with no block
            // set, the tap is ignored.
            imageItemClickedBlock?.invoke(imageItem.id)
        }
    }

    //// イベントハンドラ
    var imageItemClickedBlock: ((Int) -> Unit)?  = null

    //// Public Method
    fun updateSelected(selected: Boolean) {
        labelName.text = imageItem.name
        circleImageView.imageView.setImage(imageItem.imageId)

        if (selected) {
            circleImageView.imageView.setColorFilter(-1210057, PorterDuff.Mode.SRC_IN)

            circleImageView.circleView.setColor(-1210057)
            // The selected ring is drawn at 6.0, twice the unselected 3.0.
            circleImageView.circleView.lineWidth = 6.0
            labelName.setTextColor(-1210057)
            labelName.setTextBold(true)
        } else {
            circleImageView.imageView.setColorFilter(Color.gray, PorterDuff.Mode.SRC_IN)

            circleImageView.circleView.setColor(Color.gray)
            circleImageView.circleView.lineWidth = 3.0
            labelName.setTextColor(Color.darkGray)
            labelName.setTextBold(false)
        }

        // Forces the ring to redraw with its new color and line width.
        circleImageView.circleView.invalidate()
    }
}
