/*
 * Adds a gray, start-aligned 11pt subtitle label to the CellLabel row.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellLabelSubtitle: CellLabel() {

  val labelSubtitle = UiUtil.labelView


  init {
    contentView.subviews(labelSubtitle)
    setFontSize(labelSubtitle, 11.0)
    labelSubtitle.textColor = Color.gray
    labelSubtitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelSubtitle.gravity = Gravity.CENTER_VERTICAL
  }

  override fun layoutSubviews() {
    super.layoutSubviews()

    // This runs on each layout pass after the parent's layout; the trailing 0 pins the subtitle to
    // the bottom edge, spanning both sides, and its height is fixed at 12.
    layout(
      I - labelSubtitle - I, 0
    )
    labelSubtitle.height(12)
  }
}
