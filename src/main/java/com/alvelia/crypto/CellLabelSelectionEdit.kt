/*
 * A selection row with a third, tappable label at the right end, shown in the action colour at
 * 14pt behind a left separator. Unlike the plain selection cell, the icon always has its rounded
 * border. updateView changes only the main text and the glyph. The edit label's text is set once
 * from Language.edit.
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
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellLabelSelectionEdit: BaseTableViewCell() {

  val label: LabelView
  val labelIconSelected: IconLabelView
  val labelEdit: LabelView

  init {
    label = UiUtil.labelView
    labelIconSelected = UiUtil.iconLabelView
    labelEdit = UiUtil.labelView
    contentView.subviews(label, labelIconSelected, labelEdit)
    layout(I - label - 6 - labelIconSelected - 5 - labelEdit - 1 - I)
    // Insets the edit label 15 from the top and bottom, so its separator and tap area are shorter
    // than the row.
    layout(
      15, labelEdit, 15
    )
    label.fillVertically()
    labelIconSelected.width(23)
    labelIconSelected.height(23)
    labelIconSelected.centerVertically()
    labelEdit.width(50)

    setFontSize(label, 17.0)
    label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    label.gravity = Gravity.CENTER_VERTICAL

    labelIconSelected.iconSizeFactor = 0.8
    labelIconSelected.background = DrawableUtil.roundBorder(Color.lightGray,0,2)
    labelIconSelected.textColor = Color.parseColor("#64DD17")

    labelEdit.textAlignment = View.TEXT_ALIGNMENT_CENTER
    labelEdit.textColor = colorAction
    setFontSize(labelEdit, 14.0)
    labelEdit.gravity = Gravity.CENTER_VERTICAL
    labelEdit.background = DrawableUtil.leftSeparator()
    labelEdit.text = Language.edit
    // The listener reads editClickedBlock only when tapped, so the value given after construction
    // is the one used.
    labelEdit.setOnClickListener {
      editClickedBlock?.invoke()
    }
  }

  fun updateView(text: String, isSelected: Boolean) {
    label.text = text
    labelIconSelected.text = if (isSelected) "\ued72" else stringEmpty
  }

  /**
   * Kotlin runs property initializers and init blocks in textual order, so this null is set after
   * init runs; anything assigned to the block inside init would be overwritten here.
   */
  var editClickedBlock: (()-> Unit)? = null
}
