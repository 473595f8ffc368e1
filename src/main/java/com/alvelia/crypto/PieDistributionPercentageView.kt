/*
 * Shows a pie chart beside a percentage list for a pieChartItemList set by the caller, or a "no
 * data" label when that list is empty. The caller must assign pieChartItemList before calling
 * updateView. updateView retries until the view has a nonzero height, then reloads the chart and
 * list only when the digest from hashText differs from the stored one. Tapping the view calls
 * pieChartClickedBlock if set.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PieDistributionPercentageView : LayoutView() {

    var pieChartClickedBlock: (() -> Unit)? = null

    var pieChartItemList = listOf<PieChartItem>()

    val labelLoading = UiUtil.labelView
    val pieChartView = PieChartView()
    val pieItemListView = PiePercentageListView()

    var hashText = stringEmpty

    init {
        subviews(labelLoading, pieChartView, pieItemListView)

        layout(I - labelLoading - I)

        layout(0, I.minus(pieChartView))

        // The 138-square chart sits at the top-leading corner, and the list follows 8 units after
        // it, stretching to the trailing edge.
        layout(0, pieChartView - 8 - pieItemListView - I)

        labelLoading.height(20).centerVertically()

        pieChartView.width(138).height(138)

        pieItemListView.height(138)

        setBackgroundColor(Color.white)
        labelLoading.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLoading.setTextColor(Color.gray)
        labelLoading.setFontSize(12.8)
        labelLoading.text = Language.loadingData

        setOnClickListener {
            pieChartClickedBlock?.invoke()
        }
    }

    /**
     * Builds the same per-item string as the other pie views but formats color with colorToString;
     * a percentage of 25.0 becomes "25.0%". Items with empty color or value text are skipped.
     */
    fun hashText(): String {
        var result = stringEmpty

        for (i in pieChartItemList) {
            val colorText = colorToString(i.color)
            val text = i.text
            val valueText = Util.abbrTextOfFloat(i.value, 1)
            val percentageText = "%.1f%%".format(i.percentage)
            if (colorText.isEmpty()) continue
            if (valueText.isEmpty()) continue
            if (percentageText.isEmpty()) continue
            result += "%s-%s-%s-%s".format(colorText, text, valueText, percentageText)
        }
        return TextUtil.md5(result)
    }

    @SuppressLint("SetTextI18n")
    fun updateView() {
        // retry once the view has been laid out
        if (height == 0) {
            // Runs again after UiUtil.delay(100) until layout gives the view a height. Each retry
            // reads pieChartItemList as it is at that moment, not as it was when scheduled.
            UiUtil.delay(100) { updateView() }
            return
        }

        val newHashText = hashText()
        if (hashText == newHashText) return
        // Storing the digest first means repeated calls with unchanged items do no view work.
        hashText = newHashText

        if (pieChartItemList.isEmpty()) {

            labelLoading.isHidden = false
            pieChartView.isHidden = true
            pieItemListView.isHidden = true
            labelLoading.text = "no data"

        } else {

            // Once items exist the label is hidden; it is shown again if the list later becomes
            // empty.
            labelLoading.isHidden = true
            pieChartView.isHidden = false
            pieItemListView.isHidden = false
            pieChartView.pieChartItemList = pieChartItemList
            pieChartView.loadChart()
            pieItemListView.pieChartItemList = pieChartItemList
            pieItemListView.updateView()
        }
    }

}
