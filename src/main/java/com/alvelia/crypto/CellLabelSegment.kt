/*
 * Shows a label on the left and a 30-high, vertically centred segmented control on the right.
 * Unlike most of these cells, it adds its constraints in layoutSubviews. The control ends flush
 * with the edge, or 5 before the accessory when one is shown.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

class CellLabelSegment: BaseTableViewCell() {

  val label = UiUtil.labelView
  val segmentedControl = UiUtil.segmentedControl
  var leftRightRatio = 0.0
  var alignment = LeftRightAlignment.Even

  init {
    contentView.subviews(label, segmentedControl)
    setFontSize(label, 17.0)
    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    label.gravity = Gravity.CENTER_VERTICAL
  }

  override fun layoutSubviews() {
    super.layoutSubviews()

    if (accessoryViewType == AccessoryViewType.None) {
      layout(I - label - 8 - segmentedControl)
      layout(segmentedControl - I)
    } else {
      layout(I - label - 8 - segmentedControl)
      layout(segmentedControl - 5 - accessory)
    }
    segmentedControl.height(30)
    segmentedControl.centerVertically()
    // The label fills the full height, with zero top and bottom margins, while the control keeps
    // its fixed 30 height.
    layout(0, label, 0)

    // The same unset sentinel as in the date cell: the ratio comes from alignment only once, and
    // LongRight gives the label 2/7 (about 29%) of the width.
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
