/*
 * Builds a chart header that shows a quote's symbol, price and change on one row, and its date
 * with open, high, low, close and volume figures, then fills them from a StockQuote. The property
 * initializers create the labels and five name/value pairs. init lays them out with the Stevia DSL
 * and styles them. updateByStockQuote rewrites only texts and the change color, so it can run
 * again for each new quote. Portrait or landscape arrangement is chosen once in init from
 * UiUtil.isPortrait.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class StockChartHeaderView : LayoutView() {
    val labelSymbol = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val labelPriceChange = UiUtil.labelView
    val labelDate = UiUtil.labelView

    /**
     * Each pair comes from createNameValueView, which runs while the properties initialize, before
     * init; it styles only its own new view and reads no other field.
     */
    val openNameValueView = this.createNameValueView()
    val highNameValueView = this.createNameValueView()
    val lowNameValueView = this.createNameValueView()
    val closeNameValueView = this.createNameValueView()
    val volumeNameValueView = this.createNameValueView()

    /**
     * These aliases read labelValue from the views declared above; Kotlin runs property
     * initializers top to bottom, so the views must stay declared first.
     */
    val labelOpen = openNameValueView.labelValue
    val labelHigh = highNameValueView.labelValue
    val labelLow = lowNameValueView.labelValue
    val labelClose = closeNameValueView.labelValue
    val labelVolume = volumeNameValueView.labelValue

    /**
     * Pattern passed to dateFormatterByFormat on every update; init never sets it, so set it
     * before calling updateByStockQuote.
     */
    var dateFormat = stringEmpty


    init {


        subviews(labelSymbol, labelPrice, labelPriceChange, labelDate, openNameValueView, highNameValueView, lowNameValueView, closeNameValueView, volumeNameValueView)


        // Top row at offset 0: symbol, price and change from the leading edge, 1 apart.
        layout(
            0,
            I - labelSymbol - 1 - labelPrice - 1 - labelPriceChange
        )

        if(UiUtil.isPortrait)
        {

            // Portrait: the date sits 3 down, then after a gap of 5 the five figures span edge to
            // edge in one row; the top row is hidden below.
            layout(
                3,
                I - labelDate,
                5,
                I - openNameValueView - 1 - highNameValueView - 1 - lowNameValueView - 1 - closeNameValueView - 1 - volumeNameValueView - I)

            labelDate.height(15)
            labelDate.fontSize = 15.0


            labelSymbol.isHidden = true
            labelPrice.isHidden = true
            labelPriceChange.isHidden = true


        }
        else
        {
            // Landscape: date and figures share one row 22 down, under the visible symbol, price
            // and change row.
            layout(
                22,
                I - labelDate - 1 - openNameValueView - 1 - highNameValueView - 1 - lowNameValueView - 1 - closeNameValueView - 1 - volumeNameValueView - I
            )

            labelDate.height(14)
            labelDate.fontSize = 14.0
        }


        labelSymbol.width(120)
        labelSymbol.height(20)

        labelPrice.width(120)
        labelPrice.height(20)
        labelPriceChange.width(250)
        labelPriceChange.height(20)
        labelDate.width(200)

        openNameValueView.height(15)
        highNameValueView.height(15)
        lowNameValueView.height(15)
        closeNameValueView.height(15)
        volumeNameValueView.height(15)

        openNameValueView.width(60)
        // The other four copy the open view's layout width instead of calling width again, so all
        // five stay equal if the 60 changes.
        highNameValueView.layoutParams.width = openNameValueView.layoutParams.width
        lowNameValueView.layoutParams.width = openNameValueView.layoutParams.width
        closeNameValueView.layoutParams.width = openNameValueView.layoutParams.width
        volumeNameValueView.layoutParams.width = openNameValueView.layoutParams.width




        openNameValueView.labelName.text = "O:"



        highNameValueView.labelName.text = "H:"
        lowNameValueView.labelName.text = "L:"
        closeNameValueView.labelName.text = "C:"
        volumeNameValueView.labelName.text = "V:"


        labelSymbol.fontSize = 18.0
        labelSymbol.gravity = Gravity.CENTER_VERTICAL
        labelSymbol.setTextBold(true)
        labelSymbol.textColor = Color.darkGray
        labelSymbol.setTextFit(true)

        labelPrice.fontSize = 18.0
        labelPrice.gravity = Gravity.CENTER_VERTICAL
        labelPrice.setTextBold(true)
        labelPrice.setTextFit(true)



        labelPriceChange.fontSize = 18.0
        labelPriceChange.gravity = Gravity.CENTER_VERTICAL

        labelPriceChange.setTextBold(true)
        labelPriceChange.textColor = Color.darkGray
        labelPriceChange.setTextFit(true)

        labelDate.textColor = Color.darkGray


    }


    /**
     * Returns a new pair with both labels start-aligned, bottom gravity, 14 point and dark gray;
     * only the name label gets a fixed width of 16, and the pair's own width is set by the caller.
     */
    fun createNameValueView() : NameValueView
    {
        val view = NameValueView()


        view.labelName.width(16)
        view.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        view.labelName.gravity = Gravity.BOTTOM

        view.labelName.fontSize = 14.0

        view.labelName.textColor = Color.darkGray

        view.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        view.labelValue.gravity = Gravity.BOTTOM

        view.labelValue.fontSize = 14.0

        view.labelValue.textColor = Color.darkGray


        return view
    }


    /**
     * Writes every text from one quote; a field equal to -9.99999999999E11 shows N/A. The symbol
     * and date keep their old text when the quote's symbol or date is empty, so a partial quote
     * does not blank them.
     */
    fun updateByStockQuote(stockQuote:StockQuote)
    {

        if(stockQuote.symbol.length > 0)
        {
            labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
        }


        // Builds a format string, not a number: a crypto quote with decimal 4 gives "%.4f", so
        // 1.23456 shows as 1.2346. Currency and other quotes use the two Setting counts.
        val decimalFormatText = if(stockQuote.isCrypto)
                                        "%%.%df".format(stockQuote.decimal)
                                    else if(stockQuote.isCurrency)
                                        "%%.%df".format(Setting.instance.currencyQuoteDecimalCount)
                                    else
                                        "%%.%df".format(Setting.instance.stockQuoteDecimalCount)

            // -9.99999999999E11 marks a value that is not available
            StockUtil.updateAttributedLabel(labelPrice, if(stockQuote.lastTrade == -9.99999999999E11) "N/A" else decimalFormatText.format(stockQuote.lastTrade))


            // Both values are formatted as absolute numbers so the sign is added once below:
            // change -1.5 and percent -2 with two decimals give "-1.50 (-2.00%)".
            val change = if(stockQuote.change == -9.99999999999E11) "N/A" else decimalFormatText.format(kotlin.math.abs(stockQuote.change))
            val changeInPercent = if(stockQuote.changeInPercent == -9.99999999999E11) "N/A" else decimalFormatText.format(kotlin.math.abs(stockQuote.changeInPercent))
            labelPriceChange.text = if(stockQuote.change > 0) "+%s (+%s%%)".format(change,changeInPercent) else "-%s (-%s%%)".format(change, changeInPercent)

            // Zero counts as up, so only a negative change is drawn in the down color.
            labelPriceChange.textColor = if (stockQuote.change > 0.0) StockUtil.getStockUpColor()
                    else if(stockQuote.change < 0.0) StockUtil.getStockDownColor()
                    else StockUtil.getStockUpColor()


            if(Util.isDateEmpty(stockQuote.lastTradeTime).not()) {
                labelDate.text = dateFormatterByFormat(this.dateFormat).format(stockQuote.lastTradeTime)
            }


            labelOpen.text = if(stockQuote.open == -9.99999999999E11) "N/A" else decimalFormatText.format(stockQuote.open)
            labelClose.text = if(stockQuote.lastTrade == -9.99999999999E11) "N/A" else decimalFormatText.format(stockQuote.lastTrade)
            labelHigh.text = if(stockQuote.dayHigh == -9.99999999999E11) "N/A" else decimalFormatText.format(stockQuote.dayHigh)
            labelLow.text = if(stockQuote.dayLow == -9.99999999999E11) "N/A" else decimalFormatText.format(stockQuote.dayLow)

            // Volume is shortened by Util.abbrTextOfFloat instead of using the decimal format.
            labelVolume.text = if(stockQuote.volume == -9.99999999999E11) "N/A" else Util.abbrTextOfFloat(stockQuote.volume)


    }

}
