/*
 * Shows one earnings event in a fixed-height table cell as two columns of name/value rows, with a
 * centred countdown label below them. The init block builds and places the views once and sets
 * each row's caption, and updateByStockEarning then fills in the values for one event. An event
 * dated today or later is treated as upcoming: its values are bold, Reported reads N/A, the
 * surprise rows are hidden and the countdown is shown. A past event shows its reported figures
 * instead, with the surprise rows coloured by whether Reported beat Estimate.
 */
package com.alvelia.crypto

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellStockEarning : BaseTableViewCell() {
    val containerViewLeft = UiUtil.view
    val containerViewRight = UiUtil.view
    val nameValueViewDate = NameValueView()
    val nameValueViewPeriodEnding = NameValueView()
    val nameValueViewEstimate = NameValueView()
    val nameValueViewReported = NameValueView()
    val nameValueViewSurprise = NameValueView()
    val nameValueViewSurprisePercent = NameValueView()
    val labelDate = nameValueViewDate.labelValue
    val labelPeriodEnding = nameValueViewPeriodEnding.labelValue
    val labelEstimate = nameValueViewEstimate.labelValue
    val labelReported = nameValueViewReported.labelValue
    val labelSurprise = nameValueViewSurprise.labelValue
    val labelSurprisePercent = nameValueViewSurprisePercent.labelValue

    val labelNextEarningDate = UiUtil.labelView

    init {
        cellHeight = 54
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(
                containerViewLeft.subviews(
                        nameValueViewDate,
                        nameValueViewEstimate,
                        nameValueViewSurprise
                ),
                containerViewRight.subviews(
                        nameValueViewPeriodEnding,
                        nameValueViewReported,
                        nameValueViewSurprisePercent
                ),
                labelNextEarningDate
        )
        layout(I - containerViewLeft - 8 - containerViewRight - I)
        // The left column stacks date, estimate and surprise from its top edge, and each row
        // stretches across the full column width.
        layout(0, I - nameValueViewDate - I, I - nameValueViewEstimate - I, I - nameValueViewSurprise - I)
        layout(0, I - nameValueViewPeriodEnding - I, I - nameValueViewReported - I, I - nameValueViewSurprisePercent - I)
        // The countdown label spans the cell width at 16 high and sits on the cell's bottom edge
        // with no margin.
        layout(I - (labelNextEarningDate height 16) - I, 0)
        containerViewLeft.fillVertically()
        containerViewRight.fillVertically()
        // Copying the right column's width setting into the left one makes the two columns match.
        containerViewLeft.layoutParams.width = containerViewRight.layoutParams.width

        nameValueViewDate height 18
        nameValueViewPeriodEnding height 18
        nameValueViewEstimate height 18
        nameValueViewReported height 18
        nameValueViewSurprise height 18
        nameValueViewSurprisePercent height 18
        nameValueViewDate.labelName.text = Language.stockLabelDate
        nameValueViewPeriodEnding.labelName.text = Language.stockLabelPeriod
        nameValueViewEstimate.labelName.text = Language.stockLabelEstimate
        nameValueViewReported.labelName.text = Language.stockLabelReported
        nameValueViewSurprise.labelName.text = Language.stockLabelSurprise
        nameValueViewSurprisePercent.labelName.text = Language.stockLabelSurprisePercentage

        labelNextEarningDate.fontSize = 13.8
        labelNextEarningDate.setTextBold(true)
        labelNextEarningDate.textAlignment = View.TEXT_ALIGNMENT_CENTER

    }

    fun updateByStockEarning(stockEarning: StockEarning) {
        // The same day-level test is used again further down to pick which rows are filled and
        // shown.
        if (Util.dateDay(stockEarning.date) >= Util.dateToday()) {
            labelDate.setTextBold(true)
            labelPeriodEnding.setTextBold(true)
            labelEstimate.setTextBold(true)
            labelReported.setTextBold(true)
            labelSurprise.setTextBold(true)
            labelSurprisePercent.setTextBold(true)
        }

        labelDate.text = dateFormatterByFormat("yyyy-MM-dd").format(stockEarning.date)
        // The period ending is formatted only to year and month, while the event date keeps its
        // day.
        labelPeriodEnding.text = dateFormatterByFormat("yyyy-MM").format(stockEarning.periodEnding)
        labelEstimate.text = Util.groupingNumberFormat(stockEarning.estimate)

        if (Util.dateDay(stockEarning.date) >= Util.dateToday()) {
            labelReported.text = "N/A"
            // Whole days between today and the earning date
            val earningComingDay = ((Util.timestamp(Util.dateDay(stockEarning.date)) - Util.timestamp(Util.dateToday())) / (24 * 60 * 60)).toInt()
            // Examples: 0 gives "Earning report: Today", 1 gives "Earning report: Tomorrow", and 5
            // gives "Next earning report: in " + "5" + " Days".
            val earningComianDaysTitle = if (earningComingDay == 0 || earningComingDay == 1) "Earning report: " else "Next earning report: in "
            val earningComingInDays = if (earningComingDay == 0 || earningComingDay == 1) stringEmpty else "%d".format(earningComingDay)
            val earningComingDaysPostfix = if (earningComingDay == 0) "Today" else if (earningComingDay == 1) "Tomorrow" else " Days"
            val nextEarningDate = "%s%s%s".format(earningComianDaysTitle, earningComingInDays, earningComingDaysPostfix)
            val mutableAttributedString = SpannableStringBuilder(nextEarningDate)
            // Bold and a base colour are applied to the whole string first, so the span below can
            // override the colour on the day count only.
            mutableAttributedString.setSpan(CustomTypefaceSpan(stringEmpty, UiUtil.typefaceBold), 0, mutableAttributedString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            mutableAttributedString.setSpan(ForegroundColorSpan(-11627312), 0, mutableAttributedString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            // More than 30 days uses a fixed colour, 4 to 30 days uses stockUpColor, and 0 to 3
            // days uses stockDownColor. For 0 and 1 the count is empty, so the span below covers
            // no characters.
            val color = if (earningComingDay > 30) -1210057 else if (earningComingDay > 3) StockUtil.stockUpColor else StockUtil.stockDownColor
            mutableAttributedString.setSpan(ForegroundColorSpan(color), earningComianDaysTitle.length, earningComianDaysTitle.length + earningComingInDays.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            labelNextEarningDate.text = mutableAttributedString


            labelNextEarningDate.isHidden = false
            // An upcoming event has no reported result yet, so its surprise rows are hidden rather
            // than left blank.
            nameValueViewSurprise.isHidden = true
            nameValueViewSurprisePercent.isHidden = true
        } else {
            labelReported.text = Util.groupingNumberFormat(stockEarning.reported)
            labelSurprise.text = Util.groupingNumberFormat(stockEarning.surprise)
            // The value is shown with two decimals and a percent sign, so 3.456 becomes "3.46%".
            labelSurprisePercent.text = "%.2f%%".format(stockEarning.surprisePercent)

            // A result equal to the estimate is not greater, so it gets the down colour.
            if (stockEarning.reported > stockEarning.estimate) {
                labelSurprise.textColor = StockUtil.stockUpColor
                labelSurprisePercent.textColor = StockUtil.stockUpColor
            } else {
                labelSurprise.textColor = StockUtil.stockDownColor
                labelSurprisePercent.textColor = StockUtil.stockDownColor
            }

            // Past events need the surprise rows back, since an earlier upcoming event may have
            // hidden them.
            labelNextEarningDate.isHidden = true
            nameValueViewSurprise.isHidden = false
            nameValueViewSurprisePercent.isHidden = false
        }
    }
}
