/*
 * A selectable row with text on the left and a check icon on the right, whose height adapts to the
 * text. updateView sets the text and shows the icon glyph only when the row is selected. It can
 * also add a rounded border around the icon.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import android.view.View

class CellAdaptiveLabelSelection : BaseTableAdaptiveCell() {
  val label = UiUtil.labelView
  val labelMinHeightView = UiUtil.labelView
  val labelIconSelected = UiUtil.iconLabelView

  init {
    contentView.subviews(
      label,
      labelIconSelected,
      labelMinHeightView )
    // The chain runs edge, 0 gap, label, 6 gap, icon, 1 gap, edge, so the label takes whatever
    // width the 23-wide icon leaves.
    layout(I - label - 6 - labelIconSelected - 1 - I)
    layout(4, label, 4)
    layout(10, labelIconSelected)
    // This empty label has a fixed height of 42 and is pinned to the top, which keeps the content
    // at least 42 tall when the text is short.
    layout(0, labelMinHeightView.height(42))

    label.run {
      setFontSize(17.0)
      textAlignment = View.TEXT_ALIGNMENT_TEXT_START
      gravity = Gravity.CENTER_VERTICAL
    }

    labelIconSelected.run {
      width(23)
      height(23)
      iconSizeFactor = 0.8
      textColor = Color.parseColor("#64DD17")
    }

    UiUtil.adaptiveHeight(label)
    UiUtil.adaptiveHeight(labelIconSelected)
  }

  fun updateView(text: String, isSelected: Boolean, showBox: Boolean = false) {
    label.text = text
    // Unselected rows get an empty string, so the icon slot keeps its 23x23 size but shows
    // nothing.
    labelIconSelected.text = if (isSelected) "\ued72" else stringEmpty
    // This only ever sets the border; a later call with showBox false leaves an earlier border in
    // place.
    if (showBox)
      labelIconSelected.background = DrawableUtil.roundBorder(Color.lightGray, 0, 2)
  }
}
