/*
 * Shows one line of centered bold text with a quote's last price, change and percent change,
 * colored by direction. updateByStockQuote compares the new text with what it last drew, kept in
 * previousText and previousPriceText, and redraws only when the text differs. resetView clears
 * that memory so the next update always redraws.
 */
package com.alvelia.crypto

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.setTextColor

class StockQuoteLabel : LabelView() {

    companion object {
        /** Group label of the top crypto lists (StockQuoteGroup.stockQuoteLabel). */
        const val topCrypto = "topCrypto"
    }

    var previousText = stringEmpty
    var previousPriceText = stringEmpty

    init {
        setMaxLines(1)
        setFontSize(13.0)
        setTextBold(true)
        setTypeface(UiUtil.typefaceHelveticaRegular)
        setTextColor(Color.navTitle)
        setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        setGravity(Gravity.CENTER)
    }





    fun updateByStockQuote (stockQuote: StockQuote ) {

        // A lastTrade or change equal to -9.99999999999E+11 is shown as N/A instead of a number;
        // the percent has no such check.
        val priceText = if (stockQuote.lastTrade == -9.99999999999E+11) "N/A" else "%.2f".format(stockQuote.lastTrade)
        val changeText = if (stockQuote.change == -9.99999999999E+11) "N/A" else "%.2f".format(stockQuote.change)
        val text = "%s    %s  %s".format(
            priceText,
            changeText,
            "%.2f%%".format(stockQuote.changeInPercent)
        )
        if (text == previousText) return
        val spannedText = SpannableStringBuilder(text)
        spannedText.setSpan(
            CustomTypefaceSpan(stringEmpty, UiUtil.typefaceBold), 0,
            text.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val priceSpannedText = SpannableStringBuilder(priceText)
        var changeStartIndex = 0
        // When the price is unchanged, changeStartIndex stays 0, so the color set below covers the
        // whole line.
        if (priceText != previousPriceText) {
            if (TextUtil.doubleValue(previousPriceText) == 0.0 || previousPriceText.length != priceText.length) {
                changeStartIndex = priceText.length + 1
            } else {
                // color the price from the first digit that changed
                for (index in 0 until previousPriceText.length) {
                    if (previousPriceText[index] != priceText[index]) {
                        changeStartIndex = index
                        break
                    }
                }
                // Example: previous 12.34 and new 12.56 first differ at index 3, so the span
                // covers 3 to 5 and changeStartIndex becomes 3 + (5 - 3 + 1) = 6, which is
                // priceText.length + 1, the same start used when the lengths differ.
                if (changeStartIndex != -1) {
                    val changeEndIndex = priceText.length
                    val textColor = if (TextUtil.doubleValue(priceText) >= TextUtil.doubleValue(previousPriceText)) StockUtil.stockUpColor else StockUtil.stockDownColor
                    priceSpannedText.setSpan(ForegroundColorSpan(textColor), changeStartIndex, changeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    changeStartIndex += changeEndIndex - changeStartIndex + 1
                }
            }
        }
        // The sign of change picks the color for the span from changeStartIndex to the end, and a
        // change of exactly 0 gets the up color.
        val numberColor = if (stockQuote.change >= 0.0) StockUtil.stockUpColor else StockUtil.stockDownColor
        spannedText.setSpan(ForegroundColorSpan(numberColor), changeStartIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(spannedText)
        previousText = text
        previousPriceText = priceText
    }

    fun resetView() {
        previousText = stringEmpty
        previousPriceText = stringEmpty
    }
}
