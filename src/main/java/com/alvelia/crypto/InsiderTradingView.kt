/*
 * Shows one insider trade as four stacked rows, each an InsiderTradingLineView with a left and a
 * right label. The init block creates the rows, keeps direct references to their eight labels,
 * lays the rows out, and styles all labels alike, aligning the four right-hand ones to the text
 * end. updateView is the only method here that fills the labels, deriving display text from an
 * InsiderTrading. The getters return the same row and label objects, so text set through them and
 * text set by updateView land on the same views.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

/**
 * The fields are declared without values and assigned inside init, which is the pattern this
 * suppressed inspection reports.
 */
@Suppress("JoinDeclarationAndAssignment")
class InsiderTradingView : LayoutView() {
    private val insiderTradingLineView1: InsiderTradingLineView
    private val insiderTradingLineView2: InsiderTradingLineView
    private val insiderTradingLineView3: InsiderTradingLineView
    private val insiderTradingLineView4: InsiderTradingLineView
    private val labelName: LabelView
    private val labelTypeOfOwner: LabelView
    private val labelSecurityName: LabelView
    private val labelTransactionDate: LabelView
    private val labelTransactionText: LabelView
    private val labelTransactionTotal: LabelView
    private val labelTransactionType: LabelView
    private val labelSecuritiesOwned: LabelView

    init {
        insiderTradingLineView1 = InsiderTradingLineView()
        insiderTradingLineView2 = InsiderTradingLineView()
        insiderTradingLineView3 = InsiderTradingLineView()
        insiderTradingLineView4 = InsiderTradingLineView()

        // These are aliases to each row's existing labels, not new views, so they can only be
        // assigned after the rows exist. Left labels form the left column and right labels the
        // matching right column of the same row.
        labelName = insiderTradingLineView1.labelLeft
        labelTypeOfOwner = insiderTradingLineView2.labelLeft
        labelSecurityName = insiderTradingLineView3.labelLeft
        labelTransactionDate = insiderTradingLineView4.labelLeft

        labelTransactionText = insiderTradingLineView1.labelRight
        labelTransactionTotal = insiderTradingLineView2.labelRight
        labelTransactionType = insiderTradingLineView3.labelRight
        labelSecuritiesOwned = insiderTradingLineView4.labelRight


        // The rows are added as subviews first, because layout constrains them against this view.
        subviews(
            insiderTradingLineView1,
            insiderTradingLineView2,
            insiderTradingLineView3,
            insiderTradingLineView4
        )

        // Stacks the rows top to bottom, each pinned to both side margins, with zero space above
        // the first row and below the last.
        layout(
            0,
            I - insiderTradingLineView1 - I,
            I - insiderTradingLineView2 - I,
            I - insiderTradingLineView3 - I,
            I - insiderTradingLineView4 - I,
            0
        )

        // All eight labels get the same font size and colour, and each may shrink its text to fit
        // the row width.
        labelName.setFontSize(14.8)
        labelName.setTextColor(Color.black)
        labelName.adjustsFontSizeToFitWidth = true

        labelTypeOfOwner.setFontSize(14.8)
        labelTypeOfOwner.setTextColor(Color.black)
        labelTypeOfOwner.adjustsFontSizeToFitWidth = true

        labelSecurityName.setFontSize(14.8)
        labelSecurityName.setTextColor(Color.black)
        labelSecurityName.adjustsFontSizeToFitWidth = true



        labelTransactionDate.setFontSize(14.8)
        labelTransactionDate.setTextColor(Color.black)
        labelTransactionDate.adjustsFontSizeToFitWidth = true

        labelTransactionText.setFontSize(14.8)
        labelTransactionText.setTextColor(Color.black)
        labelTransactionText.adjustsFontSizeToFitWidth = true

        labelTransactionTotal.setFontSize(14.8)
        labelTransactionTotal.setTextColor(Color.black)
        labelTransactionTotal.adjustsFontSizeToFitWidth = true


        labelTransactionType.setFontSize(14.8)
        labelTransactionType.setTextColor(Color.black)
        labelTransactionType.adjustsFontSizeToFitWidth = true

        labelSecuritiesOwned.setFontSize(14.8)
        labelSecuritiesOwned.setTextColor(Color.black)
        labelSecuritiesOwned.adjustsFontSizeToFitWidth = true

        // Right-hand labels align to the text end, so each row reads as one value against the left
        // edge and another against the right edge.
        labelTransactionText.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelTransactionTotal.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelTransactionType.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelSecuritiesOwned.textAlignment = View.TEXT_ALIGNMENT_TEXT_END

    }

    /**
     * Callers can restyle rows or labels through these getters, but the next updateView call
     * overwrites every label's text.
     */
    fun getInsiderTradingLineView1(): InsiderTradingLineView { return insiderTradingLineView1 }
    fun getInsiderTradingLineView2(): InsiderTradingLineView { return insiderTradingLineView2 }
    fun getInsiderTradingLineView3(): InsiderTradingLineView { return insiderTradingLineView3 }
    fun getInsiderTradingLineView4(): InsiderTradingLineView { return insiderTradingLineView4 }


    fun getLabelName(): LabelView { return labelName }
    fun getLabelTypeOfOwner(): LabelView { return labelTypeOfOwner }

    fun getLabelSecurityName() = labelSecurityName
    fun getLabelTransactionDate() = labelTransactionDate

    fun getLabelTransactionText() = labelTransactionText
    fun getLabelTransactionTotal() = labelTransactionTotal
    fun getLabelTransactionType() = labelTransactionType
    fun getLabelSecuritiesOwned() = labelSecuritiesOwned

    /**
     * Replaces the text of all eight labels from one trade, so calling it again for a new trade
     * leaves nothing from the previous one.
     */
    fun updateView(insiderTrading: InsiderTrading) {
        // There are three cases. If shares and price are both positive, the text is the
        // abbreviated share count, two spaces and the price to two decimals in the default locale;
        // for example, 1500 shares at 12.345 show the abbreviated count followed by 12.35. If only
        // shares are positive, the text is the share count alone. Otherwise, including zero or
        // negative shares, it stays N/A.
        var textTransaction = "N/A"
        if (insiderTrading.securitiesTransacted > 0.0 && insiderTrading.price > 0.0) {
            textTransaction = String.format("%s  %.2f",
                Util.abbrTextOfFloat(insiderTrading.securitiesTransacted),
                insiderTrading.price)
        } else if (insiderTrading.securitiesTransacted > 0.0) {
            textTransaction = Util.abbrTextOfFloat(insiderTrading.securitiesTransacted)
        }

        // The owner type goes through replaceText with "officer: " first and then "director, " on
        // that result, each against stringEmpty. An empty owner type shows N/A.
        var textType = "N/A"
        if (insiderTrading.typeOfOwner.isNotEmpty()) {
            textType = TextUtil.replaceText(
                TextUtil.replaceText(insiderTrading.typeOfOwner, "officer: ", stringEmpty),
                "director, ", stringEmpty)
        }

        labelName.text = insiderTrading.reportingName
        labelTypeOfOwner.text = textType
        labelSecurityName.text = insiderTrading.securityName
        // Date and direction share one label, separated by four spaces. Only the code "D" picks
        // the disposition text; any other value, empty included, picks the other text.
        labelTransactionDate.text = String.format("%s    %s",
            Util.smartDateText(insiderTrading.transactionDate),
            if (insiderTrading.acquistionOrDisposition == "D") "Disposition" else "Acquistion"
            )

        labelTransactionText.text = textTransaction
        // The total is price times shares with no positivity check. A zero price therefore gives a
        // zero total even when the transaction label still shows a share count.
        labelTransactionTotal.text = Util.abbrTextOfFloat(insiderTrading.price * insiderTrading.securitiesTransacted)
        labelTransactionType.text = insiderTrading.transactionType
        // The owned count is prefixed with the localized shares word and a colon.
        labelSecuritiesOwned.text = String.format("%s: %s", Language.stockShares,Util.abbrTextOfFloat(insiderTrading.securitiesOwned))
    }
}
