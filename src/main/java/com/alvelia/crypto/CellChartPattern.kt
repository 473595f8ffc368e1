/*
 * Shows one chart-pattern entry as a row: a pattern icon, a two-line text block and a trend icon.
 * init builds and styles the views once, layoutSubviews pins the trend icon's trailing edge, and
 * updateCell fills the text and icons from a ChartItem and the chart range.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellChartPattern: BaseTableViewCell() {
    val labelTop = UiUtil.getLabelView()
    val labelBottom = UiUtil.getLabelView()

    val imageViewCross = FloatImageView()
    val imageViewTrend = FloatImageView()
    
    init {
        contentView.subviews( labelTop, labelBottom, imageViewCross, imageViewTrend )
        // Both labels share the same horizontal slot between the two icons, with 8-point gaps, and
        // are then stacked vertically; since labelBottom is fixed at 13 high, labelTop takes the
        // rest of the cell height.
        layout(I-imageViewCross-8-labelTop-8-imageViewTrend)
        
        layout(I-imageViewCross-8-labelBottom-8-imageViewTrend)
        
        layout(0,
            labelTop,
            labelBottom,
            0)

        labelBottom.height(13)

        imageViewCross.width(23)
        imageViewCross.setLength(23f)
        imageViewCross.fillVertically()

        imageViewTrend.width(23)
        imageViewTrend.setLength(23f)
        imageViewTrend.fillVertically()

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.fontSize = 13.0
        labelTop.maxLines = 1

        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.fontSize = 11.0
        labelBottom.textColor = Color.gray
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        // Runs on each layout pass. Without an accessory, the trend icon ends at the cell edge;
        // otherwise it ends just before the accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(imageViewTrend-I)
        } else {
            layout(imageViewTrend-accessory-I)
        }
    }

    fun updateCell(chartItem: ChartItem, chartRange: StockChartRangeType) {
        labelTop.text = chartItem.text

        // Short ranges (one or five days) include the hour and minute; all other ranges show only
        // the day.
        if (chartRange == StockChartRangeType.OneDay || chartRange == StockChartRangeType.FiveDay) {
            labelBottom.text = Util.dateFormat(chartItem.date, "yyyy-MM-dd HH:mm")
        } else {
            labelBottom.text = Util.dateFormat(chartItem.date, "yyyy-MM-dd")
        }

        // Text matching "Cross " gets a cross icon that points with the trend, and any other text
        // gets the candlestick. Only a trend above 0.0 counts as up, so a trend of exactly 0.0
        // yields cross_down and trend_down.
        val crossIconName = if (TextUtil.isMatchedByRegex(chartItem.text, "Cross ")) {
            if (chartItem.trend > 0.0) {
                R.drawable.cross_up
            } else {
                R.drawable.cross_down
            }
        } else {
            R.drawable.candlestick
        }
        val trendIconName = if (chartItem.trend > 0.0) {
            R.drawable.trend_up
        } else {
            R.drawable.trend_down
        }

        imageViewCross.imageView.setImage(crossIconName)
        imageViewTrend.imageView.setImage(trendIconName)
    }
}
