/*
 * Builds a fixed-height table row for one economic calendar entry and fills it from a string-keyed
 * map. The init block adds every subview to contentView, places them with Stevia layout chains and
 * sizes, and then sets fixed captions and fonts. updateByEconomicEvent afterwards only writes text
 * and the flag image into those views. Each of the three LabelTopBottomView columns keeps its
 * caption on labelBottom, while its number goes to labelTop through the labelForecast, labelActual
 * and labelPrevious aliases, so the cell can show another event without rebuilding its layout.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellEconomicEvent : BaseTableViewCell() {

    val labelTime = UiUtil.labelView
    val labelTitle = UiUtil.labelView
    val labelCountry = UiUtil.labelView
    val labelFor = UiUtil.labelView
    val labelLabelFor = UiUtil.labelView
    val countryImageView = UiUtil.imageView

    val labelTopBottomViewForecast = LabelTopBottomView()
    val labelTopBottomViewActual = LabelTopBottomView()
    val labelTopBottomViewPrevious = LabelTopBottomView()

    /**
     * These alias each column's top label, so writing one changes only the value text of that
     * column and leaves the bottom caption set in init as it is.
     */
    val labelForecast = labelTopBottomViewForecast.labelTop
    val labelActual = labelTopBottomViewActual.labelTop
    val labelPrevious = labelTopBottomViewPrevious.labelTop

    init {
        cellHeight = 60

        // Views must be children of contentView before the layout calls below can constrain them
        // against it and against each other.
        contentView.subviews(
            labelTime, labelTitle, labelCountry, labelFor, labelLabelFor, countryImageView, labelTopBottomViewForecast, labelTopBottomViewActual, labelTopBottomViewPrevious
        )

        // Top row at offset 0: time on the left, a gap of 1, then the title out to the right edge.
        // Time is fixed at 150 wide, so the title takes the remaining width.
        layout(
            0,
            I-labelTime-1-labelTitle-I
        )

        // Second row starts 22 down, just below the 20-high top row, with the flag image and then
        // the country text 20 to its right.
        layout(
            22,
            I-countryImageView-20-labelCountry
        )

        // Bottom row: the "for" caption and its value sit side by side, each held 1 above the
        // bottom edge with a height of 11.
        layout(I-labelLabelFor-0-labelFor)

        layout(labelLabelFor, 1)
        layout(labelFor, 1)

        // The three value columns follow the "for" value and run to the right edge with no gaps
        // between them.
        layout(labelFor-labelTopBottomViewForecast-0-labelTopBottomViewActual-0-labelTopBottomViewPrevious-I)

        layout(labelTopBottomViewForecast, 1)
        layout(labelTopBottomViewActual, 1)
        layout(labelTopBottomViewPrevious, 1)

        labelTime.width(150)
        labelTime.height(20)
        labelTitle.height(20)
        countryImageView.width(22)
        countryImageView.height(22)
        labelCountry.width(50)
        labelCountry.height(22)
        labelLabelFor.width(30)
        labelFor.width(60)
        labelLabelFor.height(11)
        labelFor.height(11)

        labelTopBottomViewForecast.height(36)
        labelTopBottomViewActual.height(36)
        labelTopBottomViewPrevious.height(36)


        labelTopBottomViewForecast.layoutParams.width = labelTopBottomViewActual.layoutParams.width
        labelTopBottomViewForecast.layoutParams.width = labelTopBottomViewPrevious.layoutParams.width

        // Captions are set once here, and updateByEconomicEvent never changes them.
        labelLabelFor.text = Language.stockEventFor
        labelTopBottomViewForecast.labelBottom.text = Language.stockEventForecast
        labelTopBottomViewActual.labelBottom.text = Language.stockEventActual
        labelTopBottomViewPrevious.labelBottom.text = Language.previous

        labelTime.fontSize = 15.0
        labelTime.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTime.gravity = Gravity.CENTER_VERTICAL
        labelTime.textColor = Color.gray

        labelTitle.fontSize = 17.0
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelTitle.gravity = Gravity.CENTER_VERTICAL

        labelCountry.fontSize = 17.0
        labelCountry.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelCountry.gravity = Gravity.CENTER_VERTICAL

        labelFor.fontSize = 9.0
        labelFor.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelFor.gravity = Gravity.CENTER_VERTICAL
        labelFor.textColor = Color.gray

        labelLabelFor.fontSize = 9.0
        labelLabelFor.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabelFor.gravity = Gravity.CENTER_VERTICAL
        labelLabelFor.textColor = Color.gray
    }

    /**
     * Reads the date, country, "for", event title and three numbers from the map through the Util
     * helpers, turns each number into text, then writes every label and the flag. Each call
     * overwrites all the value labels, so a reused cell keeps nothing from the previous event.
     */
    fun updateByEconomicEvent(economicEvent: Map<String, Any>) {
        val date = Util.dateFromTimestamp(Util.dictionaryLong(economicEvent, "date"))
        val country = Util.dictionaryString(economicEvent, "country")
        val forStock = Util.dictionaryString(economicEvent, "for")
        val eventTitle = Util.dictionaryString(economicEvent, "event")

        val forecastDouble = Util.dictionaryDouble(economicEvent, "forecast")
        val actualDouble = Util.dictionaryDouble(economicEvent, "actual")
        val previousDouble = Util.dictionaryDouble(economicEvent, "previous")

        // A zero value is shown as not available
        val forecastString = if (forecastDouble == 0.0) "N/A" else String.format("%.2f", forecastDouble)
        // Two decimals: 1.234 gives "1.23". String.format uses the default locale, so the
        // separator may be a comma.
        val actualString = if (actualDouble == 0.0) "N/A" else String.format("%.2f", actualDouble)
        val previousString = if (previousDouble == 0.0) "N/A" else String.format("%.2f", previousDouble)

        // The pattern gives 12-hour time with an AM/PM marker, for example 2:05 PM.
        labelTime.text = Util.dateFormat(date, "h:mm a")
        labelFor.text = forStock
        labelTitle.text = eventTitle
        labelCountry.text = country

        labelForecast.text = forecastString
        labelActual.text = actualString
        labelPrevious.text = previousString

        // The flag resource is picked from the country string by StockMapping.
        countryImageView.setImage(StockMapping.countryImageResourceId(country))
    }
}
