/*
 * An input row with a caption, an end-aligned text field and a tappable unit label, plus a small
 * dropdown icon at the right edge. All constraints and widths are applied in layoutSubviews.
 * There, the caption's share of the row comes from leftRightRatio or, while that is 0.0, from
 * alignment. A tap on the unit label is forwarded to labelUnitClickedBlock.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellAmountUnit : BaseTableViewCell() {
  /**
   * 0.0 means not chosen yet; layoutSubviews then derives the ratio from alignment and stores it,
   * so a later change to alignment has no effect.
   */
  var leftRightRatio = 0.0
  val label = UiUtil.labelView
  val textField = UiUtil.textField
  val labelUnit = UiUtil.labelView
  val imageViewDropdown = UiUtil.imageView
  /**
   * This is read only while leftRightRatio is still 0.0.
   */
  var alignment = LeftRightAlignment.Even

  init {
    contentView.subviews(label, textField, labelUnit, imageViewDropdown)
    accessoryViewType = AccessoryViewType.None
    isClickable = false

    label.run {
      setFontSize(17.0)
      textAlignment = View.TEXT_ALIGNMENT_TEXT_START
      gravity = Gravity.CENTER_VERTICAL
    }

    textField.run {
      setFontSize(17.0)
      textAlignment = View.TEXT_ALIGNMENT_TEXT_END
      // Color 0 is fully transparent, so the field draws no background of its own.
      backgroundColor = 0
    }

    labelUnit.run {
      setFontSize(16.0)
      textAlignment = View.TEXT_ALIGNMENT_CENTER
      gravity = Gravity.CENTER_VERTICAL
      textColor = colorAction
      background = DrawableUtil.leftSeparator()
    }
    labelUnit.setOnClickListener { labelUnitClicked() }
  }

  override fun layoutSubviews() {
    super.layoutSubviews()
    // The chain runs caption, 8 gap, field, 5 gap, unit, edge; the unit is fixed at 52 below, so
    // the field takes what the caption's percentage leaves.
    layout(I - label - 8 - textField - 5 - labelUnit - I)
    layout(0, label, 0)
    layout(0, textField, 0)
    layout(6, labelUnit, 6)
    // The 6x6 icon sits 2 from the right edge, over the right side of the unit label.
    layout(imageViewDropdown - 2 - I)

    labelUnit.width(52)
    if (this.leftRightRatio == 0.0) {
      when (alignment) {
        LeftRightAlignment.Even -> this.leftRightRatio = 0.5
        // For example, LongLeft gives the caption 5/7, about 0.714 of the width; Even gives 0.5
        // and LongRight 2/7, about 0.286.
        LeftRightAlignment.LongLeft -> this.leftRightRatio = 5.toDouble() / 7
        LeftRightAlignment.LongRight -> this.leftRightRatio = 2.toDouble() / 7
        else -> Unit
      }
    }
    label.percentWidth(this.leftRightRatio.toFloat())

    imageViewDropdown.width(6)
    imageViewDropdown.height(6)
    imageViewDropdown.centerVertically()
    imageViewDropdown.setImage(R.drawable.icon_gray_dropdown)
  }

  /**
   * When this is null, tapping the unit label does nothing.
   */
  var labelUnitClickedBlock: (() -> Unit)? = null
  fun labelUnitClicked() {
    labelUnitClickedBlock?.invoke()
  }
}
