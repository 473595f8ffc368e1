/*
 * Shows either a status label or a donut chart next to its item list, and redraws only when the
 * list's content changes. A caller assigns pieChartItemList and then calls updateView. updateView
 * fingerprints the list with generateHashText and compares the result with hashText, which is the
 * fingerprint of what is currently shown. When they differ, the same list goes to both child views
 * and the new fingerprint is stored.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PieChartDetailView : LayoutView() {

    /**
     * Runs on any tap anywhere on this view; nothing happens while it is null.
     */
    var pieChartClickedBlock: (() -> Unit)? = null

    val labelLoading = UiUtil.labelView

    val pieChartView = PieChartView()

    val pieItemListView = PieItemListView()

    /**
     * The caller sets this before calling updateView; the same list reference is handed to both
     * child views.
     */
    var pieChartItemList: List<PieChartItem> = mutableListOf()

    var hashText = stringEmpty

    /**
     * Joins each item's color, name, one-decimal abbreviated value and one-decimal percentage,
     * then hashes the whole string. So 33.34% and 33.31% both give "33.3%" and count as unchanged.
     */
    fun generateHashText(): String {

        var itemListText = stringEmpty

        for (item in pieChartItemList) {

            val colorText = item.color.toString()
            val nameText = item.text
            val valueText = Util.abbrTextOfFloat(item.value, 1)
            val percentageText = String.format("%.1f%%", item.percentage)

            val itemText = if (colorText.length > 0 && colorText.length > 0 && valueText.length > 0 && percentageText.length > 0) {
                String.format("%s-%s-%s-%s", colorText, nameText, valueText, percentageText)
            } else stringEmpty

            itemListText = itemListText + itemText
        }
        return TextUtil.md5(itemListText)
    }

    fun updateView() {
        val newHashText = generateHashText()

        if (hashText == newHashText) return

        // An empty list shows "no data" and clears the stored hash, so the next call checks again.
        if (pieChartItemList.isEmpty()) {
            labelLoading.text = "no data"
            labelLoading.isHidden = false
            pieChartView.visibility = View.INVISIBLE
            pieItemListView.visibility = View.INVISIBLE
            hashText = stringEmpty
            return
        }

        val latestHashText = generateHashText()

        if (hashText == latestHashText) return

        if (pieChartItemList.isEmpty()) {
            labelLoading.text = "no data"
            return
        }

        labelLoading.isHidden = true
        pieChartView.visibility = View.VISIBLE
        pieItemListView.visibility = View.VISIBLE

        // The chart is loaded before the list is updated, and hashText is stored only after both
        // children have the data.
        pieChartView.pieChartItemList = pieChartItemList
        pieChartView.loadChart()

        pieItemListView.pieChartItemList = pieChartItemList
        pieItemListView.updateView()

        hashText = latestHashText
    }

    init {

        subviews(labelLoading, pieChartView, pieItemListView)
        layout(
            I - labelLoading - I
        )

        // The chart has a fixed width of 116 with a gap of 4; the list takes the remaining width.
        layout(
            I - pieChartView - 4 - pieItemListView - I
        )

        labelLoading.apply {

            height(20)
            centerVertically()
        }

        pieChartView.apply {
            fillVertically()
            width(116)
        }

        pieItemListView.apply {
            fillVertically()
        }

        labelLoading.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLoading.gravity = Gravity.CENTER_VERTICAL
        labelLoading.textColor = Color.gray
        labelLoading.fontSize = 10.0
        // This text stays until the first updateView call with data hides the label.
        labelLoading.text = Language.loadingData

        setOnClickListener {
            pieChartClickedBlock?.invoke()
        }
    }
}
