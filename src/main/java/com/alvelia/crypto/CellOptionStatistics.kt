/*
 * Lays out an option's daily statistics as a grid of four rows of caption/value pairs, in four
 * fixed-width columns around a flexible center container. The constructor builds the whole grid,
 * styles every label and sets the localized captions once. After that, updateContent rewrites only
 * the eight value labels from a StockOption. The containers, cellHeight and contentView come from
 * the base class, and the getters give outside code access to each label.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellOptionStatistics : CellStockStatisticsBase() {
    /**
     * Value labels, filled by updateContent; each one pairs with the caption label of the same
     * stem declared below.
     */
    private val labelOpen = UiUtil.getLabelView()
    private val labelHigh = UiUtil.getLabelView()
    private val labelLow = UiUtil.getLabelView()
    private val labelVolume = UiUtil.getLabelView()
    private val labelPrevClose = UiUtil.getLabelView()
    private val labelOpenInterest = UiUtil.getLabelView()
    private val labelExpireDate = UiUtil.getLabelView()
    private val labelStrike = UiUtil.getLabelView()

    private val labelOpenLabel = UiUtil.getLabelView()
    private val labelHighLabel = UiUtil.getLabelView()
    private val labelLowLabel = UiUtil.getLabelView()
    private val labelVolumeLabel = UiUtil.getLabelView()
    private val labelPrevCloseLabel = UiUtil.getLabelView()
    private val labelOpenInterestLabel = UiUtil.getLabelView()
    private val labelExpireDateLabel = UiUtil.getLabelView()
    private val labelStrikeLabel = UiUtil.getLabelView()

    init {
        cellHeight = 68
        val padding = 5
        val labelLeftWidth = 80
        val labelRightWidth = 70
        val labelHeight = 17

        // Each caption container lists its labels in the same order as its value container, so row
        // n of a caption column lines up with row n of its value column: Open, Low, Volume, Expire
        // on the left and PrevClose, High, OpenInterest, Strike on the right.
        contentView.subviews(containerLeftLabel.subviews(labelOpenLabel, labelLowLabel, labelVolumeLabel, labelExpireDateLabel),
                containerLeft.subviews(labelOpen, labelLow, labelVolume, labelExpireDate),

                containerCenter,

                containerRightLabel.subviews(labelPrevCloseLabel, labelHighLabel, labelOpenInterestLabel, labelStrikeLabel),
                containerRight.subviews(labelPrevClose, labelHigh, labelOpenInterest, labelStrike))

        // All five containers span the full cell height, so the 17-high rows inside them share one
        // vertical scale and line up across the columns.
        containerLeftLabel.fillVertically()
        containerLeft.fillVertically()

        containerCenter.fillVertically()

        containerRightLabel.fillVertically()
        containerRight.fillVertically()

        // One horizontal chain with a top margin of 1. The six 5-unit gaps and the fixed widths
        // 80+70+80+70 take 330 units, and containerCenter, the only column without a set width,
        // takes whatever remains of the cell's width.
        layout(1,
                I.minus(padding)
                .minus(containerLeftLabel.width(labelLeftWidth))

                .minus(padding)
                .minus(containerLeft.width(labelRightWidth))

                .minus(padding)
                .minus(containerCenter)

                .minus(padding)
                .minus(containerRightLabel.width(labelLeftWidth))

                .minus(padding)
                .minus(containerRight.width(labelRightWidth))

                .minus(padding)
                .minus(I))

        // Four 17-high rows with zero spacing fill 68 units, matching cellHeight; the stacks
        // are pinned at the top by this chain.
        layout(0,
                I.minus(labelOpenLabel.height(labelHeight)).minus(I),
                I.minus(labelLowLabel.height(labelHeight)).minus(I),
                I.minus(labelVolumeLabel.height(labelHeight)).minus(I),
                I.minus(labelExpireDateLabel.height(labelHeight)).minus(I))

        // The same four-row stack for the left value column, so each value sits level with its
        // caption.
        layout(0,
                I.minus(labelOpen.height(labelHeight)).minus(I),
                I.minus(labelLow.height(labelHeight)).minus(I),
                I.minus(labelVolume.height(labelHeight)).minus(I),
                I.minus(labelExpireDate.height(labelHeight)).minus(I))

        // Right caption column, rows PrevClose, High, OpenInterest and Strike, stacked the same
        // way.
        layout(0,
                I.minus(labelPrevCloseLabel.height(labelHeight)).minus(I),
                I.minus(labelHighLabel.height(labelHeight)).minus(I),
                I.minus(labelOpenInterestLabel.height(labelHeight)).minus(I),
                I.minus(labelStrikeLabel.height(labelHeight)).minus(I))

        layout(0,
                I.minus(labelPrevClose.height(labelHeight)).minus(I),
                I.minus(labelHigh.height(labelHeight)).minus(I),
                I.minus(labelOpenInterest.height(labelHeight)).minus(I),
                I.minus(labelStrike.height(labelHeight)).minus(I))

        // Captions and values get one shared style: 12.8 font, black, end-aligned and vertically
        // centered, with adjustsFontSizeToFitWidth set, so both columns of each pair look the
        // same.
        styleStatisticLabel(labelOpenLabel)
        styleStatisticLabel(labelPrevCloseLabel)
        styleStatisticLabel(labelLowLabel)
        styleStatisticLabel(labelHighLabel)
        styleStatisticLabel(labelVolumeLabel)
        styleStatisticLabel(labelOpenInterestLabel)
        styleStatisticLabel(labelExpireDateLabel)
        styleStatisticLabel(labelStrikeLabel)

        styleStatisticLabel(labelOpen)
        styleStatisticLabel(labelPrevClose)
        styleStatisticLabel(labelLow)
        styleStatisticLabel(labelHigh)
        styleStatisticLabel(labelVolume)
        styleStatisticLabel(labelOpenInterest)
        styleStatisticLabel(labelExpireDate)
        styleStatisticLabel(labelStrike)

        // Captions are static and are set only here; updateContent never changes them.
        labelOpenLabel.text = Language.stockLabelOpen
        labelPrevCloseLabel.text = Language.stockLabelPrevClose
        labelLowLabel.text = Language.stockLabelLow
        labelHighLabel.text = Language.stockLabelHigh
        labelVolumeLabel.text = Language.stockLabelVol
        labelOpenInterestLabel.text = Language.stockLabelOpenInt
        labelExpireDateLabel.text = Language.stockLabelExpire
        labelStrikeLabel.text = Language.stockLabelStrike
    }

    /**
     * Give read access to the private labels, so callers can restyle them or fill them outside
     * updateContent.
     */
    fun getLabelOpen() = labelOpen
    fun getLabelHigh() = labelHigh
    fun getLabelLow() = labelLow
    fun getLabelVolume() = labelVolume
    fun getLabelPrevClose() = labelPrevClose
    fun getLabelOpenInterest() = labelOpenInterest
    fun getLabelExpireDate() = labelExpireDate
    fun getLabelStrike() = labelStrike
    fun getLabelOpenLabel() = labelOpenLabel
    fun getLabelHighLabel() = labelHighLabel
    fun getLabelLowLabel() = labelLowLabel
    fun getLabelVolumeLabel() = labelVolumeLabel
    fun getLabelPrevCloseLabel() = labelPrevCloseLabel
    fun getLabelOpenInterestLabel() = labelOpenInterestLabel
    fun getLabelExpireDateLabel() = labelExpireDateLabel
    fun getLabelStrikeLabel() = labelStrikeLabel

    fun styleStatisticLabel(label: LabelView) {
        label.adjustsFontSizeToFitWidth = true
        label.setTextColor(Color.black)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        label.gravity = Gravity.CENTER_VERTICAL
        label.setFontSize(12.8)
    }

    /**
     * The two-decimal fields use String.format with the default locale, so 3.14159 shows as "3.14"
     * and the decimal separator follows the device locale. Volume is shortened by
     * Util.abbrTextOfFloat, the expiry date uses the MM/dd/yyyy pattern, and "%d" needs an
     * integral openInterest, or the call throws at run time.
     */
    fun updateContent(stockOption: StockOption) {
        //내용채우기
        labelOpen.text = String.format("%.2f", stockOption.open)
        labelHigh.text = String.format("%.2f", stockOption.dayHigh)
        labelLow.text = String.format("%.2f", stockOption.dayLow)
        labelVolume.text = Util.abbrTextOfFloat(stockOption.volume)
        labelPrevClose.text = String.format("%.2f", stockOption.previousClose)
        labelOpenInterest.text = String.format("%d", stockOption.openInterest)
        labelExpireDate.text = Util.dateFormat(stockOption.expireDate, "MM/dd/yyyy")
        labelStrike.text = Util.groupingNumberFormat(stockOption.strikePrice)
    }
}
