/*
 * Shows a two-column row: a start-aligned label and an end-aligned second label, each 17pt and up
 * to two lines. The init block sets the horizontal chain and the vertical fill once.
 * layoutSubviews pins the right label's trailing edge and sizes the left label by a width ratio.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

class CellLabelDate: BaseTableViewCell() {

  val label = UiUtil.labelView
  val labelDate = UiUtil.labelView
  var leftRightRatio = 0.0
  var alignment = LeftRightAlignment.Even

  init {
    alignment = LeftRightAlignment.Even
    isClickable = false
    contentView.subviews(label, labelDate)
    layout(
      I - label - 8 - labelDate
    )
    layout(0, label, 0)
    layout(0, labelDate, 0)

    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START;    setFontSize(label, 17.0);    label.maxLines = 2

    labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_END;    setFontSize(labelDate, 17.0);    labelDate.maxLines = 2
  }

  override fun layoutSubviews() {
    super.layoutSubviews()

    // With no accessory, the date label ends at the cell edge; otherwise it stops 5 before the
    // accessory.
    if (accessoryViewType == AccessoryViewType.None) layout(labelDate.minus(I))
    else layout(labelDate - 5 - accessory)

    // 0.0 means unset, so alignment is read only on the first layout; LongLeft gives the label 5/7
    // (about 71%) of the width, and later alignment changes do nothing unless the ratio is reset
    // to 0.0.
    if (leftRightRatio == 0.0) {
      leftRightRatio = when (alignment) {
        LeftRightAlignment.Even -> 0.5
        LeftRightAlignment.LongLeft -> 5.0 / 7.0
        LeftRightAlignment.LongRight -> 2.0 / 7.0
      }
    }
    label.percentWidth(leftRightRatio.toFloat())
  }
}
