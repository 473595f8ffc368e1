/*
 * Shows a saved stock note as a disclosure cell with three stacked rows: a bold symbol or name,
 * the note text, and a bottom row pairing a name with the last-updated time. The rows are placed
 * by fixed top offsets of 0, 19 and 32 rather than being chained together. updateCell fills every
 * label from a StockNote and can be called again on the same cell. A tap on the top label calls
 * buttonStockClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top

class CellStockNote: BaseTableViewCell() {

    val labelTop = UiUtil.getLabelView()
    val labelMiddle = UiUtil.getLabelView()
    val labelBottomLeft = UiUtil.getLabelView()
    val labelBottomRight = UiUtil.getLabelView()
    var buttonStockClickedBlock: (() -> Unit)? = null

    init {
        setAccessoryViewType(AccessoryViewType.Disclosure)

        contentView.subviews(
            labelTop,
            labelMiddle,
            labelBottomLeft,
            labelBottomRight
        )
        layout(
            I - labelTop
        )

        // The middle and bottom rows end at the accessory, but the top label is pinned only at its
        // leading edge.
        layout(
            I - labelMiddle - 2 - accessory
        )

        layout(
            I - labelBottomLeft - 0 - labelBottomRight - 0 - accessory
        )

        labelTop.top(0)
        labelTop.height(22)

        // This starts 3 units before the 22-tall top label ends, so the two rows overlap slightly.
        labelMiddle.top(19)
        labelMiddle.height(14)

        // The width is copied once, at construction, and is not linked to later width changes.
        labelBottomLeft.layoutParams.width = labelBottomRight.layoutParams.width
        labelBottomLeft.top(32)
        labelBottomRight.top(32)

        labelBottomLeft.height(13)
        labelBottomRight.height(13)

        labelTop.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTop.maxLines = 2
        labelTop.fontSize = 20.0
        labelTop.setTextBold(true)
        labelTop.textColor = colorAction

        labelMiddle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelMiddle.fontSize = 12.0
        labelMiddle.maxLines = 2
        labelMiddle.textColor = Color.gray

        labelBottomLeft.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.fontSize = 11.0
        labelBottomLeft.textColor = Color.gray

        labelBottomRight.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelBottomRight.fontSize = 11.0
        labelBottomRight.textColor = Color.gray

        labelTop.setOnClickListener {
            this.buttonStockClickedBlock?.invoke()
        }
    }

    fun updateCell(stockNote: StockNote) {

        // Crypto notes show a display name and the crypto symbol. Other notes show the raw symbol
        // and the full name stored in the note.
        val stockQuote = StockQuote.create(stockNote.stockSymbol)
        if (stockQuote.isCrypto) {
            labelTop.text = StockUtil.stockQuoteDisplayName(stockQuote)
            labelBottomLeft.text = stockQuote.cryptoSymbol
        } else {
            labelTop.text = stockNote.stockSymbol
            labelBottomLeft.text = stockNote.stockFullname
        }

        labelMiddle.text = stockNote.notes

        if (!Util.isDateEmpty(stockNote.updated)) {
            // The pattern is month/day/year followed by hour:minutes and AM/PM.
            labelBottomRight.text = dateFormatterByFormat("MM/dd/yyyy h:mm a").format(stockNote.updated)
        } else {
            // The text is set explicitly, so a date from an earlier updateCell call does not stay
            // visible when the note has no update time.
            labelBottomRight.text = stringEmpty
        }
    }
}
