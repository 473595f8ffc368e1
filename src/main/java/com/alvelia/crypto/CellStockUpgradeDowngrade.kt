/*
 * Shows one analyst rating change as a cell with two rows: the from grade, to grade and action on
 * top, and the date and research firm below. The init block creates and styles the labels once.
 * updateByStockUpgradeDowngrade then overwrites every label's text on each call, so nothing from
 * an earlier binding survives. Known action codes are mapped to localized text and colors, and
 * empty grades are shown as N/A.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.*

class CellStockUpgradeDowngrade: BaseTableViewCell() {

    val labelDate = UiUtil.labelView
    val labelResearchFirm = UiUtil.labelView
    val labelUpgradeDowngradeAction = UiUtil.labelView
    val labelActionFrom = UiUtil.labelView
    val labelActionTo = UiUtil.labelView

    fun updateByStockUpgradeDowngrade(upgradeDowngrade: UpgradeDowngrade) {
        // Dates are rendered as a four-digit year, two-digit month and two-digit day joined by
        // hyphens.
        labelDate.setText( Util.dateFormat(upgradeDowngrade.date,"yyyy-MM-dd") )
        labelResearchFirm.setText( upgradeDowngrade.firm )
        // "up", "down" and "init" get their own text and color; any other value is shown as given
        // in dark gray so a reused cell never keeps the previous binding's label.
        when(upgradeDowngrade.action) {
            "up" -> {
                labelUpgradeDowngradeAction.setText( Language.stockUpgrade )
                labelUpgradeDowngradeAction.textColor = StockUtil.stockUpColor
            }
            "down" -> {
                labelUpgradeDowngradeAction.setText( Language.stockDowngrade )
                labelUpgradeDowngradeAction.textColor = StockUtil.stockDownColor
            }
            "init" -> {
                labelUpgradeDowngradeAction.setText( Language.stockInitiated )
                labelUpgradeDowngradeAction.textColor = Color.darkGray
            }
            else -> {
                labelUpgradeDowngradeAction.setText( upgradeDowngrade.action )
                labelUpgradeDowngradeAction.textColor = Color.darkGray
            }
        }
        // An empty grade string shows "N/A" so the column is never blank; any non-empty grade is
        // shown as given.
        if (upgradeDowngrade.fromGrade.length == 0) {
            labelActionFrom.setText("N/A")
        } else {
            labelActionFrom.setText(upgradeDowngrade.fromGrade)
        }
        if (upgradeDowngrade.toGrade.length == 0) {
            labelActionTo.setText("N/A")
        } else {
            labelActionTo.setText(upgradeDowngrade.toGrade)
        }
    }

    // CellStockUpgradeDowngrade
    init {


        contentView.subviews(labelDate,
                labelResearchFirm,
                labelUpgradeDowngradeAction,
                labelActionFrom,
                labelActionTo)


        // Two horizontal chains are built here. Across the top run from, to and action, with the
        // to label taking the width left over by the two fixed 100-wide labels. Across the bottom
        // run the date and then the firm.
        layout(
                I - labelActionFrom.width(100).height(23) - labelActionTo.height(23) - 1 - labelUpgradeDowngradeAction.width(100).height(23) - I,
                I - labelDate.height(23) - labelResearchFirm.height(23) - I
        )
        // Top offsets place the grade row at 1 and the date row at 23, which equals the 23 row
        // height, so the two rows stack without overlapping.
        layout(1, labelActionFrom)
        layout(1, labelActionTo)
        layout(1, labelUpgradeDowngradeAction)
        layout(23, labelDate)
        layout(23, labelResearchFirm)
        // Copies the firm label's width setting to the date label so both bottom-row labels follow
        // the same width rule.
        labelDate.layoutParams.width = labelResearchFirm.layoutParams.width

        labelActionFrom.setFontSize( 13.8 )
        labelActionFrom.setTextBold( true )
        labelActionFrom.gravity = Gravity.CENTER_VERTICAL
        labelActionFrom.textColor = Color.darkGray

        labelActionTo.setFontSize( 13.8 )
        labelActionTo.setTextBold( true )
        labelActionTo.gravity = Gravity.CENTER_VERTICAL
        labelActionTo.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelActionTo.textColor = Color.darkGray

        labelUpgradeDowngradeAction.setFontSize( 13.8 )
        labelUpgradeDowngradeAction.setTextBold( true )
        labelUpgradeDowngradeAction.gravity = Gravity.CENTER_VERTICAL
        labelUpgradeDowngradeAction.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END

        labelDate.setFontSize( 12.0 )
        labelDate.gravity = Gravity.CENTER_VERTICAL
        labelDate.textColor = Color.darkGray

        labelResearchFirm.setFontSize( 12.0 )
        labelResearchFirm.gravity = Gravity.CENTER_VERTICAL
        labelResearchFirm.textColor = Color.darkGray
        labelResearchFirm.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END

    }



}
