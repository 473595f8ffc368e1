/*
 * Builds one editable row for a chart parameter: a label, a decrease button, a centered text
 * field, an increase button and, when withColorView is true, a bordered color swatch, all laid out
 * left to right with Stevia. The constructor does all of the layout and styling once. updateView
 * must be called afterwards to copy the parameter's text and value into the label and the field.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import yummypets.com.stevia.centerVertically

class ChartParamView(var chartParam: ChartParam, var withColorView: Boolean = true): LayoutView() {
    val label = UiUtil.labelView
    val imageDecrease = FloatImageView()
    val textField = UiUtil.textField
    val imageIncrease = FloatImageView()
    /**
     * The swatch is created, sized and bordered in every case, but it is only added as a subview
     * when withColorView is true.
     */
    val colorView = UiUtil.view

    init {
        if (withColorView) {
            val views = listOf(label,imageDecrease,textField,imageIncrease,colorView)
            subviews(*views.toTypedArray())
            layout(I-2-label-0-imageDecrease-0-textField-0-imageIncrease-6-colorView-2-I)
        } else {
            val views = listOf(label,imageDecrease,textField,imageIncrease)
            subviews(*views.toTypedArray())
            layout(I-2-label-0-imageDecrease-0-textField-0-imageIncrease-2-I)
        }
        label.fillVertically()
        imageDecrease.width(26).height(26).setLength(21f).centerVertically()
        imageIncrease.width(26).height(26).setLength(21f).centerVertically()
        textField.width(50).height(26).centerVertically()
        colorView.width(48).height(26).centerVertically()

        label.setFontSize(16.0)
        label.setGravity(Gravity.CENTER_VERTICAL)
        textField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        textField.backgroundColor = android.graphics.Color.TRANSPARENT
        imageDecrease.imageView.setImage(R.drawable.misc_decrease)
        imageIncrease.imageView.setImage(R.drawable.misc_increase)
        // The border takes chartParam.color only once, here, and updateView does not refresh it if
        // chartParam is replaced later.
        colorView.border(3,1,Color.lightGray,chartParam.color)
    }

    /**
     * Integer values are cut down by toInt and shown without decimals, so 4.0 becomes "4". Float
     * values get two decimals, so 2.5 becomes "2.50", with the default locale's decimal separator.
     * Any other type leaves the field's text as it was.
     */
    fun updateView() {
        label.text = chartParam.text
        if (chartParam.paramType == ChartParamType.Integer) {
            textField.setTxt(String.format("%d", chartParam.value.toInt()))
        } else if (chartParam.paramType == ChartParamType.Float) {
            textField.setTxt(String.format("%.2f", chartParam.value))
        }
    }

}
