/*
 * Table cell row for entering a comparison: a segmented control picks the compare type, and a
 * borderless text field takes a signed decimal value. The owner is told of type changes through
 * compareTypeChangedBlock.
 */
package com.alvelia.crypto

import android.text.InputType
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellStockCompare: BaseTableViewCell() {
    val compareTypeView = SegmentedControl()
    val textFieldCompareValue = UiUtil.textField

    var compareTypeChangedBlock: (() -> Unit)? = null

    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.subviews(
                compareTypeView,
                textFieldCompareValue
        )
        // The control is fixed at 128 wide with a 1 gap after it, and the text field takes all the
        // remaining width up to the right edge.
        layout(
                I-compareTypeView.width(128)-1-textFieldCompareValue-I
        )
        compareTypeView.height(26).centerVertically()
        textFieldCompareValue.fillVertically()
        // Every selection change is forwarded without arguments, and a null block ignores it.
        compareTypeView.selectedIndexChanged = {
            compareTypeChangedBlock?.invoke()
        }

        textFieldCompareValue.setTextAlignment(3)
        textFieldCompareValue.setFontSize(18.0)
        textFieldCompareValue.backgroundColor = 0
        textFieldCompareValue.hint = Language.stockLabelValue
        // The signed flag is added to the decimal type so a minus sign can be typed, which allows
        // negative compare values.
        textFieldCompareValue.inputType =
                AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED
    }

}
