/*
 * Presents an editable text field as a non-clickable cell with no accessory by default. The field
 * is laid out in layoutSubviews, so its trailing edge follows whichever accessory type is set at
 * that moment.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellTextField : BaseTableViewCell() {
    
    /*----------------------------------
     * MARK: - Attributes -
     *----------------------------------*/
    val textField = UiUtil.textField
    
    /*----------------------------------
     * MARK: - Init -
     *----------------------------------*/
    init {
        contentView.subviews(textField)
        
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        
        textField.also {
            it.setFontSize(17.0)
            it.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            // A color int of 0 is fully transparent, so the cell's own background shows behind the
            // field.
            it.backgroundColor = 0
        }
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        // This runs on every layout pass. Without an accessory the field spans the whole cell;
        // otherwise it keeps its leading pin, fills vertically and ends 5 units before the
        // accessory view.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                0,
                I - textField - I,
                0
            )
        } else {
            layout(
                I - textField
            )
            layout(
                0,
                textField,
                0
            )
            layout(
                textField - 5 - accessory
            )
        }
    }
    
    /*----------------------------------
     * MARK: - Component Accessors -
     *----------------------------------*/
    @JvmName("getTextFieldAccessor")
    fun getTextField(): TextField {
        return textField
    }
}
