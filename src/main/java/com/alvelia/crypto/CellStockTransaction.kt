/*
 * Shows one stock transaction as a table cell with three columns of two labels each. The top row
 * holds the type, quantity @ price and value, and the bottom row holds the date, current position
 * and value caption. The init block builds the layout and styling once, with the warning icon
 * hidden. After that, updateView fills every label from a StockTransaction and a position filter,
 * and the filter decides which quantity the Buy and SellShort rows price.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.ImageView

import yummypets.com.stevia.I
import yummypets.com.stevia.constrainRightToRightOf
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

/**
 * Declared open so that subclasses can reuse this layout and updateView and add views on top.
 */
open class CellStockTransaction : BaseTableViewCell()
{

    val labelTransactionType = UiUtil.labelView
    val labelQuantityPrice = UiUtil.labelView
    val labelValue = UiUtil.labelView
    val labelTransactionDate = UiUtil.labelView
    val labelPosition = UiUtil.labelView
    val labelValueType = UiUtil.labelView

    val imageViewExclamation: ImageView = UiUtil.imageView

    var leftRatio = 0.23
    var rightRatio = 0.28

    init
    {
        // This is set before the layout calls because the branch below reads it to choose whether
        // the columns end at the cell edge or at the accessory view.
        accessoryViewType = AccessoryViewType.None

        setActionWidth(4)

        contentView.subviews(labelTransactionType, labelQuantityPrice, labelValue, labelTransactionDate, labelPosition, labelValueType, imageViewExclamation)

        // Each of these three calls stacks a top label over a bottom label, with a spacing of 1
        // above and below, so together they form the three columns.
        layout(
            1,
            labelTransactionType,
            labelTransactionDate,
            1)

        layout(
            1,
            labelQuantityPrice,
            labelPosition,
            1)

        layout(
            1,
            labelValue,
            labelValueType,
            1)

        if (accessoryViewType == AccessoryViewType.None)
        {
            // The columns are chained edge to edge with zero spacing, and the bottom row follows
            // the same chain so each caption lines up under its value.
            layout(I-labelTransactionType-0-labelQuantityPrice-0-labelValue-I)

            layout(I-labelTransactionDate-0-labelPosition-0-labelValueType-I)
        }
        else
        {
            layout(I-labelTransactionType-0-labelQuantityPrice-0-labelValue-0-accessory)

            layout(I-labelTransactionDate-0-labelPosition-0-labelValueType-0-accessory)
        }

        // Only the bottom row gets a fixed height of 13, which leaves the rest of the cell height
        // to the larger 17-point top row.
        labelTransactionDate.height(13)
        labelPosition.height(13)
        labelValueType.height(13)


        labelTransactionType.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTransactionType.setFontSize(17.0)
        labelTransactionType.textFit = true

        labelQuantityPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelQuantityPrice.setFontSize(17.0)
        labelQuantityPrice.textFit = true

        labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelValue.setFontSize(17.0)
        labelValue.textFit = true

        labelTransactionDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTransactionDate.setFontSize(11.0)
        labelTransactionDate.textFit = true
        labelTransactionDate.textColor = Color.gray

        labelPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPosition.setFontSize(11.0)
        labelPosition.textFit = true
        labelPosition.textColor = Color.gray

        labelValueType.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelValueType.setFontSize(11.0)
        labelValueType.textFit = true
        labelValueType.textColor = Color.gray

        // The icon starts hidden, and only updateView shows it.
        imageViewExclamation.setImage(R.drawable.icon_set_exclamation)
        imageViewExclamation.setHidden(true)
        // A small mark at the trailing end of the transaction type column.
        imageViewExclamation.width(13).height(13).top(10).constrainRightToRightOf(labelTransactionType)
    }

    /**
     * Must run on each bind. The date label is written only when the date is not empty, while
     * every other label is written on every call.
     */
    fun updateView(stockTransaction: StockTransaction, stockTransactionPositionType: StockTransactionPositionType)
    {
        labelTransactionType.setText(StockTransaction.getTransactionTypeText(stockTransaction.transactionTypeId))

        if (!Util.isDateEmpty(stockTransaction.transactionDate))
        {
            // A date with no time part uses the date-only pattern. Any other date adds 12-hour
            // time with an AM/PM marker.
            val dateFormat = if (Util.isDatePartOnly(stockTransaction.transactionDate))
            {
                dateFormatterByFormat("yyyy-MM-dd")
            }
            else
            {
                dateFormatterByFormat("yyyy-MM-dd hh:mm a")
            }

            labelTransactionDate.setText(dateFormat.format(stockTransaction.transactionDate))
        }

        // The mark shows only for closing trades (Sell or BuyToCover) whose realized quantity is
        // below their quantity. For example, selling 10 with 6 realized shows it, and 10 of 10
        // hides it.
        val showExclamation = (stockTransaction.transactionTypeId == StockTransactionType.Sell || stockTransaction.transactionTypeId == StockTransactionType.BuyToCover) && (stockTransaction.realizedQuantity < stockTransaction.quantity)

        imageViewExclamation.setHidden(!showExclamation)

        // Sell and BuyToCover keep the full quantity for the quantity label, and only the two
        // opening types below narrow it by the filter.
        var quantity = stockTransaction.quantity

        when (stockTransaction.transactionTypeId)
        {
            StockTransactionType.Buy ->
            {
                when (stockTransactionPositionType)
                {
                    // Example with 10 bought, 4 realized and price 2.5: Open gives 6 and a cost of
                    // 15, Closed gives 4 and 10, All gives 10 and 25.
                    StockTransactionPositionType.Open -> quantity = stockTransaction.quantity - stockTransaction.realizedQuantity
                    StockTransactionPositionType.Closed -> quantity = stockTransaction.realizedQuantity
                    StockTransactionPositionType.All -> quantity = stockTransaction.quantity
                }
                labelValue.setText(Util.groupingNumberFormat(stockTransaction.tradePrice * quantity))
                labelValueType.setText(Language.stockCosts)
                labelValue.textColor = Color.black
                labelValue.setFontSize(17.0)
            }
            StockTransactionType.Sell ->
            {
                // Closing trades show realized gain instead of cost. A gain of exactly zero takes
                // the up colour because the test is >= 0.
                labelValue.setText(Util.groupingNumberFormat(stockTransaction.realizedGain))
                labelValueType.setText(Language.stockRealizedGain)
                if (stockTransaction.realizedGain >= 0.0)
                {
                    labelValue.textColor = StockUtil.stockUpColor
                }
                else
                {
                    labelValue.textColor = StockUtil.stockDownColor
                }
                labelValue.setFontSize(17.0)
                labelValue.textBold = true
            }
            // Short opens use the same quantity filter and cost math as Buy.
            StockTransactionType.SellShort ->
            {
                when (stockTransactionPositionType)
                {
                    StockTransactionPositionType.Open -> quantity = stockTransaction.quantity - stockTransaction.realizedQuantity
                    StockTransactionPositionType.Closed -> quantity = stockTransaction.realizedQuantity
                    StockTransactionPositionType.All -> quantity = stockTransaction.quantity
                }
                labelValue.setText(Util.groupingNumberFormat(stockTransaction.tradePrice * quantity))
                labelValueType.setText(Language.stockCosts)
                labelValue.textColor = Color.black
                labelValue.setFontSize(17.0)
            }
            StockTransactionType.BuyToCover ->
            {
                labelValue.setText(Util.groupingNumberFormat(stockTransaction.realizedGain))
                labelValueType.setText(Language.stockRealizedGain)
                if (stockTransaction.realizedGain >= 0.0)
                {
                    labelValue.textColor = StockUtil.stockUpColor
                }
                else
                {
                    labelValue.textColor = StockUtil.stockDownColor
                }
                labelValue.setFontSize(17.0)
                labelValue.textBold = true
            }
        }

        // Uses the quantity picked by the branch above, so for a Buy with 6 open at 2.5 this reads
        // "6 @ 2.5".
        labelQuantityPrice.setText(String.format("%s @ %s", Util.trimmedNumberFormat(quantity), Util.groupingNumberFormat(stockTransaction.tradePrice)))
        // The position label ignores the filter and always shows the holding's current quantity
        // and average price.
        labelPosition.setText(String.format("%s @ %s", Util.abbrTextOfFloat(stockTransaction.currentQuantity), Util.groupingNumberFormat(stockTransaction.currentAveragePrice)))
    }


}
