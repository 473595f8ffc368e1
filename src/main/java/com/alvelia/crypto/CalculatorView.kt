/*
 * Builds a calculator screen with an expression field, a result label, a row holding a delete
 * icon, and a key grid, stacked vertically. Taps from the grid and from the delete icon both go to
 * calculatorKeyClicked. That method either edits the expression text or, on the calculate key,
 * evaluates the text into the label. The label changes only on the calculate key, so clearing the
 * expression leaves the last result showing.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import com.notkamui.keval.Keval
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CalculatorView : LayoutView() {

    val textFieldExpression = UiUtil.textField
    val labelResult = UiUtil.labelView
    val controlContainerView = UiUtil.view
    val calculatorKeyboardView = CalculatorKeyboardView()
    val imageViewDelete = UiUtil.imageView

    init {
        subviews(textFieldExpression, labelResult,
            controlContainerView.subviews(imageViewDelete),
            calculatorKeyboardView)
        // Stacks the four views top to bottom with gaps of 0, 5, 10 and 5 and heights of 50, 50,
        // 30 and 300; each I-…-I pins its view to both side edges.
        layout(
            0,
            I-textFieldExpression.height(50)-I,
            5,
            I-labelResult.height(50)-I,
            10,
                I-controlContainerView.height(30)-I,
            5,
                I-calculatorKeyboardView.height(300)-I
            )
        imageViewDelete.apply {
            // Pins the 20x20 icon to the right edge of its container, and centerVertically sets it
            // at mid-height in the 30-high row.
            layout(width(20).height(20)-I)
            centerVertically()
        }

        textFieldExpression.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setFontSize(32.0)
            setTextBold(true)
            gravity = Gravity.CENTER_VERTICAL
            background = DrawableUtil.roundBorder(Color.lightGray, 5)
        };
        labelResult.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setFontSize(32.0)
            setTextBold(true)
            gravity = Gravity.CENTER_VERTICAL
            background = DrawableUtil.roundBorder(Color.lightGray, 5)
        };
        // The icon feeds the same handler as the keyboard, so deleting from the icon behaves
        // exactly like a KeyDelete press.
        imageViewDelete.apply {
            setImage(R.drawable.icon_gray_arrow_left)
            setOnClickListener {
                calculatorKeyClicked(CalculatorKeyboardType.KeyDelete)
            }
        }
        calculatorKeyboardView.apply {
            calculatorKeyClickedBlock = { calculatorKeyboardType ->
                calculatorKeyClicked(calculatorKeyboardType)
            }
        }
    }

    /**
     * Handles one key press; every branch except calculate rewrites the expression text, and the
     * bracket, percent and sign keys hand the current text to CalculatorKeyboardView helpers that
     * return the new text.
     */
    fun calculatorKeyClicked(calculatorKeyboardType: CalculatorKeyboardType) {
        if (calculatorKeyboardType == CalculatorKeyboardType.KeyCalculate) {
            try {
                // The text first goes through numericExpressionText and then Keval; the Double
                // result is printed with %s, so an expression worth 7 shows as 7.0.
                labelResult.text = "%s".format(Keval.eval(CalculatorKeyboardView.numericExpressionText(textFieldExpression.txt)))
            } catch (exception: Exception) {
                // A malformed expression such as 2+ makes evaluation throw, and the label is
                // blanked rather than left showing an older result.
                labelResult.text = stringEmpty
            }
        } else if ( calculatorKeyboardType == CalculatorKeyboardType.KeyClear) {
            textFieldExpression.txt = stringEmpty
        } else if ( calculatorKeyboardType == CalculatorKeyboardType.KeyBracket) {
            textFieldExpression.txt = CalculatorKeyboardView.appendBracket(textFieldExpression.txt)
        } else if (calculatorKeyboardType == CalculatorKeyboardType.KeyPercent) {
            textFieldExpression.txt = CalculatorKeyboardView.appendPercent(textFieldExpression.txt)
        } else if (calculatorKeyboardType == CalculatorKeyboardType.KeySign) {
            textFieldExpression.txt = CalculatorKeyboardView.appendSign(textFieldExpression.txt)
        } else if (calculatorKeyboardType == CalculatorKeyboardType.KeyDelete) {
            // The guard matters because substring(0, -1) on empty text would throw; with text 12+
            // the result is 12.
            if (textFieldExpression.txt.length > 0) {
                textFieldExpression.txt = textFieldExpression.txt.substring(0, textFieldExpression.txt.length-1)
            }
        } else {
            // Any other key appends whatever text calculatorKeyboardText maps it to.
            val calculatorKeyText = CalculatorKeyboardView.calculatorKeyboardText(calculatorKeyboardType)
            textFieldExpression.txt = textFieldExpression.txt + calculatorKeyText
        }
    }
}
