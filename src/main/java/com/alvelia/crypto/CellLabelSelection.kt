/*
 * Shows a label and a 23-square icon label that shows a fixed glyph in a fixed colour when the row
 * is selected. The layout is fixed in init, and only updateView changes the text and the glyph.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import yummypets.com.stevia.textColor

class CellLabelSelection: BaseTableViewCell() {

  val label = UiUtil.labelView
  val labelIconSelected = UiUtil.iconLabelView

  init {
    contentView.subviews(label, labelIconSelected)
    layout(I - label - 6 - labelIconSelected - 1 - I)
    label.fillVertically()
    setFontSize(label, 17.0)
    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    label.gravity = Gravity.CENTER_VERTICAL
    labelIconSelected.width(23)
    labelIconSelected.height(23)
    labelIconSelected.centerVertically()
    labelIconSelected.iconSizeFactor = 0.8
    labelIconSelected.textColor = Color.parseColor("#64DD17")
  }

  fun updateView(text: String, isSelected: Boolean, showBox: Boolean = false) {
    label.text = text
    // An unselected row sets empty text rather than hiding the icon view, so the 23x23 slot keeps
    // its space.
    labelIconSelected.text = if (isSelected) "\ued72" else stringEmpty
    // The border is only added here; calling again with showBox false leaves an existing border in
    // place.
    if (showBox) labelIconSelected.background = DrawableUtil.roundBorder(Color.lightGray,0,2)
  }
}
