/*
 * Builds a calculator keypad of tappable labels laid out in five rows of four, and provides string
 * helpers for editing an expression. Each label is tagged with its key type. Clicking a label
 * hands that type to calculatorKeyClickedBlock, which is the only way key presses leave this view.
 * The companion helpers take and return plain expression strings and never touch the view.
 * numericExpressionText turns the displayed symbols into evaluable operators, and the append
 * helpers change the end of the text.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import java.util.Locale
import com.alvelia.crypto.CalculatorKeyboardType.*
import com.alvelia.crypto.DrawableUtil.Companion.roundBorder
import com.alvelia.crypto.UiUtil.Companion.getLabelView
import com.alvelia.crypto.UiUtil.Companion.getView
import com.alvelia.crypto.UiUtil.Companion.tileHorizontalViewList
import com.alvelia.crypto.UiUtil.Companion.tileVerticalViewList

class CalculatorKeyboardView : LayoutView() {
    companion object {
        /**
         * Text shown on each key; the divide and multiply glyphs here are the ones
         * numericExpressionText later swaps for "/" and "*".
         */
        val textDictionary = mapOf(
            Key1 to "1",
            Key2 to "2",
            Key3 to "3",
            Key4 to "4",
            Key5 to "5",
            Key6 to "6",
            Key7 to "7",
            Key8 to "8",
            Key9 to "9",
            Key0 to "0",
            KeyClear to "C",
            KeyBracket to "()",
            KeyPercent to "%",
            KeyDivide to "÷",
            KeyMultiply to "⨯",
            KeyMinus to "-",
            KeyAdd to "+",
            KeyCalculate to "=",
            KeySign to "+/-",
            KeyDot to ".",
            KeyDelete to "D"
        )

        /**
         * A type missing from the map yields stringEmpty instead of null.
         */
        fun calculatorKeyboardText(calculatorKeyboardType: CalculatorKeyboardType) = textDictionary[calculatorKeyboardType] ?: stringEmpty

        /**
         * Swaps the glyph operators for "/" and "*", then replaces each integer percentage with
         * its value divided by 100 at two decimals; if extractStringNumber gives 50 for "50%",
         * then "50%+2⨯3" becomes "0.50+2*3".
         */
        fun numericExpressionText(text: String): String {
            var result = text.replace("÷", "/").replace("⨯", "*")
            if (TextUtil.isMatchedByRegex(result, "(\\d+%)")) {
                // Searches the unconverted text, which gives the same matches, since the glyph
                // swap touches no digits or "%".
                val matchResults = "(\\d+%)".toRegex().findAll(text)
                matchResults.forEach {
                    val matchText = it.groupValues[1]
                    val matchTextValue = TextUtil.extractStringNumber(matchText).toDouble()
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // and "%.2f" rounds, so 1% becomes "0.01".
                    val percentDividedText = String.format(Locale.US, "%.2f", matchTextValue / 100)
                    // The lookbehind keeps "5%" from being replaced inside "15%", since each match
                    // text is applied as a pattern to every occurrence.
                    result = result.replace("(?<!\\d)$matchText".toRegex(), percentDividedText)
                }
            }
            return result
        }

        /**
         * After "(" it always opens another; otherwise it opens when "(" and ")" counts are equal
         * and closes when they differ, so "(2+3" gets ")".
         */
        fun appendBracket(text: String): String {
            var result = text
            result += if (result.endsWith("(")) {
                "("
            } else {
                // Splitting yields one more piece than there are separators, because empty pieces
                // are kept: "((" splits into three, giving a count of 2.
                val openBracketCount = result.split("(").size - 1
                val closeBracketCount = result.split(")").size - 1
                if (openBracketCount == closeBracketCount) "(" else ")"
            }
            return result
        }

        /**
         * Toggles a trailing "%": it is removed if present, and added only after a trailing digit;
         * empty text or text ending in an operator is returned unchanged.
         */
        fun appendPercent(text: String): String {
            var result = text
            if (result.endsWith("%")) {
                result = result.substring(0, result.length - 1)
            } else if (TextUtil.isMatchedByRegex(result, "\\d+$")) {
                result += "%"
            }
            return result
        }

        /**
         * Toggles the sign of the trailing number: "3+12" becomes "3+(-12" and "3+(-12" becomes
         * "3+12". The negative form is tested first because it also ends in digits and would
         * otherwise be wrapped again.
         */
        fun appendSign(text: String): String {
            var result = text
            // The pattern takes the trailing number, so a lone "5" is toggled as well.
            if (TextUtil.isMatchedByRegex(result,"(\\(-)(\\d[\\d.]*)$")) {
                result = TextUtil.replaceString(result,"(\\(-)(\\d[\\d.]*)$", "$2")
            } else if (TextUtil.isMatchedByRegex(result, "(\\d[\\d.]*)$")) {
                result = TextUtil.replaceString(result,"(\\d[\\d.]*)$", "(-$1")
            }
            return result
        }
    }
    /**
     * Set by the owner; while null, key clicks have no effect.
     */
    var calculatorKeyClickedBlock : ((CalculatorKeyboardType) -> Unit)? = null

    val label1 = getLabelView()
    val label2 = getLabelView()
    val label3 = getLabelView()
    val label4 = getLabelView()
    val label5 = getLabelView()
    val label6 = getLabelView()
    val label7 = getLabelView()
    val label8 = getLabelView()
    val label9 = getLabelView()
    val label0 = getLabelView()
    val labelClear = getLabelView()
    val labelBracket = getLabelView()
    val labelPercent = getLabelView()
    val labelDivide = getLabelView()
    val labelMultiply = getLabelView()
    val labelMinus = getLabelView()
    val labelAdd = getLabelView()
    val labelCalculate = getLabelView()
    val labelSign = getLabelView()
    val labelDot = getLabelView()

    /**
     * One container per keypad row, stacked top to bottom in init.
     */
    val lineContainerView1 = getView()
    val lineContainerView2 = getView()
    val lineContainerView3 = getView()
    val lineContainerView4 = getView()
    val lineContainerView5 = getView()

    /**
     * Labels get their text and handlers before being tiled, and each group of four is one row,
     * listed top to bottom as shown.
     */
    init {
        prepareLabel(labelClear, KeyClear, calculatorKeyboardText(KeyClear))
        prepareLabel(labelBracket, KeyBracket, calculatorKeyboardText(KeyBracket))
        prepareLabel(labelPercent, KeyPercent, calculatorKeyboardText(KeyPercent))
        prepareLabel(labelDivide, KeyDivide, calculatorKeyboardText(KeyDivide))

        prepareLabel(label7, Key7, calculatorKeyboardText(Key7))
        prepareLabel(label8, Key8, calculatorKeyboardText(Key8))
        prepareLabel(label9, Key9, calculatorKeyboardText(Key9))
        prepareLabel(labelMultiply, KeyMultiply, calculatorKeyboardText(KeyMultiply))

        prepareLabel(label4, Key4, calculatorKeyboardText(Key4))
        prepareLabel(label5, Key5, calculatorKeyboardText(Key5))
        prepareLabel(label6, Key6, calculatorKeyboardText(Key6))
        prepareLabel(labelMinus, KeyMinus, calculatorKeyboardText(KeyMinus))

        prepareLabel(label1, Key1, calculatorKeyboardText(Key1))
        prepareLabel(label2, Key2, calculatorKeyboardText(Key2))
        prepareLabel(label3, Key3, calculatorKeyboardText(Key3))
        prepareLabel(labelAdd, KeyAdd, calculatorKeyboardText(KeyAdd))

        prepareLabel(labelSign, KeySign, calculatorKeyboardText(KeySign))
        prepareLabel(label0, Key0, calculatorKeyboardText(Key0))
        prepareLabel(labelDot, KeyDot, calculatorKeyboardText(KeyDot))
        prepareLabel(labelCalculate, KeyCalculate, calculatorKeyboardText(KeyCalculate))

        tileHorizontalViewList(arrayListOf(labelClear, labelBracket, labelPercent, labelDivide), lineContainerView1, 2)
        tileHorizontalViewList(arrayListOf(label7, label8, label9, labelMultiply), lineContainerView2, 2)
        tileHorizontalViewList(arrayListOf(label4, label5, label6, labelMinus), lineContainerView3, 2)
        tileHorizontalViewList(arrayListOf(label1, label2, label3, labelAdd), lineContainerView4, 2)
        tileHorizontalViewList(arrayListOf(labelSign, label0, labelDot, labelCalculate), lineContainerView5, 2)

        // Stacks the five rows into this view itself.
        tileVerticalViewList(arrayListOf(lineContainerView1, lineContainerView2, lineContainerView3, lineContainerView4, lineContainerView5), this, 2)
    }

    /**
     * The click listener captures the key type passed in, so the callback gets that type; the tag
     * keeps the same type on the view.
     */
    fun prepareLabel(labelView: LabelView, calculatorKeyboardType: CalculatorKeyboardType, text: String) {
        labelView.tag = calculatorKeyboardType
        labelView.text = text
        labelView.setFontSize(30.0)
        labelView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelView.gravity = Gravity.CENTER_VERTICAL
        labelView.background = roundBorder(Color.lightGray, 5)
        labelView.setOnClickListener {
            calculatorKeyClickedBlock?.invoke(calculatorKeyboardType)
        }
    }
}
