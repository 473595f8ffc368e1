/*
 * Shows a label next to an 80-wide image that fills the row height, with a 2 margin above and
 * below. updateView passes a URL to loadImage, and layoutSubviews ends the image at the cell edge
 * or before the accessory.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLabelImage: BaseTableViewCell() {

  val label = UiUtil.labelView
  val imageView = UiUtil.imageView
  var imageClickedBlock: (()->Unit)? = null

  var imageId = 0
  init {
    contentView.subviews(label, imageView)
    layout(I - label - imageView - I)
    layout(2, imageView, 2)
    label.fillVertically()
    imageView.width(80)
    imageView.fillVertically()
    // The block is read at tap time, so it can be assigned or replaced after construction; if it
    // is null, a tap does nothing.
    imageView.setOnClickListener {
      imageClickedBlock?.invoke()
    }

    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    label.gravity = Gravity.CENTER_VERTICAL
    setFontSize(label, 17.0)
    label.maxLines = 2
  }

  override fun layoutSubviews() {
    super.layoutSubviews()

    if (accessoryViewType == AccessoryViewType.None) layout(imageView.minus(I))
    else layout(imageView - accessory - I)
  }

  fun updateView(imageUrl: String) {
    imageView.loadImage(imageUrl)
  }
}
