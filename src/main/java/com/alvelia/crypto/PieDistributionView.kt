/*
 * Lays out a loading label, a 116-square pie chart and a detail container of the same height, and
 * computes a digest of pieChartItemList for change detection. No method here fills the chart or
 * container or hides the label. hashText only reads pieChartItemList and returns the digest,
 * without storing it in the hashText field. Tapping the view calls pieChartClickedBlock if set.
 */
package com.alvelia.crypto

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

class PieDistributionView : LayoutView() {

    var pieChartClickedBlock: (() -> Unit)? = null

    val labelLoading = UiUtil.labelView
    val pieChartView = PieChartView()
    val detailContainerView = UiUtil.view

    var pieChartItemList = listOf<PieChartItem>()

    var hashText = stringEmpty

    init {
        subviews(labelLoading, pieChartView, detailContainerView)

        layout(I - labelLoading - I)

        // Places the chart at the top-leading edge, with the container directly after it at zero
        // gap, stretching to the trailing edge.
        layout(
            0, I.minus(pieChartView)
                .minus(0)
                .minus(detailContainerView) - I
        )

        labelLoading.height(20).centerVertically()

        pieChartView.width(116).height(116)

        detailContainerView.height(116)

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
     * Items whose colorToString or abbreviated value text is empty add nothing to the joined
     * string passed to TextUtil.md5.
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

}
