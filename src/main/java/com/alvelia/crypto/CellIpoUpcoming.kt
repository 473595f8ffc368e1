/*
 * Renders one upcoming IPO as a table row, with a symbol and name column on the left and a grid of
 * value-over-caption pairs to its right. The init block adds the subviews and positions them with
 * Stevia layout expressions. It then styles the labels and fills each caption from Language.
 * updateByIpoUpcoming later writes values from a string-keyed map into the top labels only, so a
 * row can be refilled repeatedly without touching its captions.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellIpoUpcoming : BaseTableViewCell() {
    val labelSymbol: LabelView = UiUtil.labelView
    val labelName: LabelView = UiUtil.labelView
    val labelTopBottomViewIndustry = LabelTopBottomView()
    val labelTopBottomViewExchange = LabelTopBottomView()
    val labelTopBottomViewBookRunners = LabelTopBottomView()
    val labelTopBottomViewExpectedDate = LabelTopBottomView()
    val labelTopBottomViewPriceRange = LabelTopBottomView()
    val labelTopBottomViewShares = LabelTopBottomView()
    val labelTopBottomViewAmount = LabelTopBottomView()

    /**
     * Aliases to each pair's top label, which holds the value, while the bottom label of the same
     * pair holds the fixed caption set in init.
     */
    val labelIndustry = labelTopBottomViewIndustry.labelTop
    val labelExchange = labelTopBottomViewExchange.labelTop
    val labelBookRunners = labelTopBottomViewBookRunners.labelTop
    val labelExpectedDate = labelTopBottomViewExpectedDate.labelTop
    val labelPriceRange = labelTopBottomViewPriceRange.labelTop
    val labelShares = labelTopBottomViewShares.labelTop
    val labelAmount = labelTopBottomViewAmount.labelTop

    init {
        cellHeight = 85
        // Zero gap used for the top and bottom insets and between grid cells, so changing it
        // shifts every vertical stack below at once.
        val margin = 0

        contentView.subviews(
            labelSymbol, labelName,
            labelTopBottomViewIndustry, labelTopBottomViewExchange, labelTopBottomViewBookRunners,
            labelTopBottomViewExpectedDate, labelTopBottomViewPriceRange, labelTopBottomViewShares, labelTopBottomViewAmount
        )
        // Stacks symbol over name from the top, both pinned to the leading edge. Their width of
        // 180, set below, matches the 180 offset where the grid rows start, so the grid stays
        // clear of them.
        layout(
            margin,
            I - labelSymbol,
            I - labelName
        )
        // Each of these three rows starts 180 from the leading edge and splits the rest between
        // two pairs with no gap, giving a two-column grid.
        layout(I - 180 - labelTopBottomViewExpectedDate - margin - labelTopBottomViewPriceRange - I
        )
        layout(I - 180 - labelTopBottomViewShares - margin - labelTopBottomViewAmount - I
        )
        layout(I - 180 - labelTopBottomViewExchange - margin - labelTopBottomViewIndustry - I
        )
        // Stacks each column top to bottom between zero insets: the left column holds date, shares
        // and exchange, and the right column holds price range, amount and industry.
        layout(margin, labelTopBottomViewExpectedDate, labelTopBottomViewShares, labelTopBottomViewExchange, margin)
        layout(margin, labelTopBottomViewPriceRange, labelTopBottomViewAmount, labelTopBottomViewIndustry, margin)
        // Book runners sits at the leading edge and the bottom, under the symbol and name column,
        // outside the grid.
        layout(I - labelTopBottomViewBookRunners, margin)

        labelSymbol width 180 height 22
        labelName width 180 height 44
        labelTopBottomViewExpectedDate.layoutParams.height = labelTopBottomViewPriceRange.layoutParams.height
        labelTopBottomViewExpectedDate.layoutParams.height = labelTopBottomViewShares.layoutParams.height
        labelTopBottomViewExpectedDate.layoutParams.height = labelTopBottomViewAmount.layoutParams.height
        labelTopBottomViewExpectedDate.layoutParams.height = labelTopBottomViewExchange.layoutParams.height
        labelTopBottomViewExpectedDate.layoutParams.height = labelTopBottomViewIndustry.layoutParams.height
        labelTopBottomViewBookRunners width 180 height 22

        labelSymbol.fontSize = 20.0
        labelSymbol.textBold = true
        labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSymbol.gravity = Gravity.CENTER_VERTICAL

        labelName.fontSize = 15.0
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL

        // Every pair gets a 16-point black end-aligned value over an 8-point gray end-aligned
        // caption.
        prepareLabelTopBottomView(labelTopBottomViewIndustry)
        prepareLabelTopBottomView(labelTopBottomViewExchange)
        prepareLabelTopBottomView(labelTopBottomViewBookRunners)
        prepareLabelTopBottomView(labelTopBottomViewExpectedDate)
        prepareLabelTopBottomView(labelTopBottomViewPriceRange)
        prepareLabelTopBottomView(labelTopBottomViewShares)
        prepareLabelTopBottomView(labelTopBottomViewAmount)

        // Must run after prepareLabelTopBottomView, which sets end alignment, or it would be
        // overwritten; start alignment lines book runners up with the symbol and name above it.
        labelTopBottomViewBookRunners.labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTopBottomViewBookRunners.labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        labelTopBottomViewIndustry.labelBottom.text = Language.stockIndustry
        labelTopBottomViewExchange.labelBottom.text = Language.stockExchange
        labelTopBottomViewBookRunners.labelBottom.text = Language.stockIpoBookRunners
        labelTopBottomViewExpectedDate.labelBottom.text = Language.date
        labelTopBottomViewPriceRange.labelBottom.text = Language.stockIpoPriceRange
        labelTopBottomViewShares.labelBottom.text = Language.stockShares
        labelTopBottomViewAmount.labelBottom.text = Language.amount
    }

    /**
     * Sets only fonts, colors and alignment, so calling it again on the same pair just reapplies
     * this style.
     */
    fun prepareLabelTopBottomView(labelTopBottomView: LabelTopBottomView) {
        labelTopBottomView.labelTop.fontSize = 16.0
        labelTopBottomView.labelTop.textColor = Color.black
        labelTopBottomView.labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_END

        labelTopBottomView.labelBottom.fontSize = 8.0
        labelTopBottomView.labelBottom.textColor = Color.gray
        labelTopBottomView.labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    }

    /**
     * Reads each field by key through the Util helpers and writes it into the matching value
     * label. expectedDate is read as a long timestamp, turned into a date and printed with the
     * pattern yyyy-MM-dd. Shares and amount are read as Int and shown in the shortened form from
     * Util.abbrTextOfInt.
     */
    fun updateByIpoUpcoming(ipoPerformer: Map<String, Any?>) {
        val date = Util.dateFromTimestamp(Util.dictionaryLong(ipoPerformer, "expectedDate"))
        labelSymbol.text = Util.dictionaryString(ipoPerformer, "symbol")
        labelName.text = Util.dictionaryString(ipoPerformer, "name")
        labelIndustry.text = Util.dictionaryString(ipoPerformer, "industry")
        labelExchange.text = Util.dictionaryString(ipoPerformer, "exchange")
        labelBookRunners.text = Util.dictionaryString(ipoPerformer, "bookRunners")
        labelExpectedDate.text = Util.dateFormat(date, "yyyy-MM-dd")
        labelPriceRange.text = Util.dictionaryString(ipoPerformer, "priceRange")
        labelShares.text = Util.abbrTextOfInt(Util.dictionaryInt(ipoPerformer, "shares"))
        labelAmount.text = Util.abbrTextOfInt(Util.dictionaryInt(ipoPerformer, "amount"))
    }
}
