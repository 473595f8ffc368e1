/*
 * Shows a label and a 40-wide tappable FloatImageView that starts with a half-transparent ellipsis
 * icon. Tapping it runs imageButtonClickedBlock. The accessory starts as None, but layoutSubviews
 * still checks it, so a caller that sets an accessory gets the button placed before it.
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

class CellLabelImageButton: BaseTableViewCell() {

  val label = UiUtil.labelView
  val floatImageView = FloatImageView()
  var imageButtonClickedBlock: (()->Unit)? = null

  var imageId = 0
  init {
    accessoryViewType = AccessoryViewType.None
    contentView.subviews(label, floatImageView)
    layout(I - label - floatImageView - I)
    label.fillVertically()
    floatImageView.length = 18.0f
    floatImageView.width(40)
    floatImageView.fillVertically()
    floatImageView.imageView.setImage(R.drawable.icon_gray_ellipsis)
    floatImageView.imageView.alpha = 0.5f
    floatImageView.setOnClickListener {
      imageButtonClickedBlock?.invoke()
    }

    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    label.gravity = Gravity.CENTER_VERTICAL
    setFontSize(label, 17.0)
    label.maxLines = 2
  }

  override fun layoutSubviews() {
    super.layoutSubviews()
    // Zero or a negative id keeps the default ellipsis. A positive drawable id replaces it on
    // every layout pass, so a new imageId shows at the next layout.
    if (imageId > 0) floatImageView.imageView.setImage(imageId)
    if (accessoryViewType == AccessoryViewType.None) layout(floatImageView.minus(I))
    else layout(floatImageView - accessory - I)
  }
}
