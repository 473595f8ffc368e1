/*
 * Renders one stock transaction as a 58-high cell in three rows: the date with elapsed-days text,
 * then type, quantity at price and value, then portfolio name, a date string and the value's
 * caption. init builds the views and sets their heights and fonts. layoutSubviews pins the
 * right-hand labels and applies the column ratios on every pass, and updateView fills in the text.
 * The value shown depends on both the transaction type and the requested position type, and the
 * quantity in the middle label is derived the same way.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellPortfolioStockTransaction : BaseTableViewCell() {

    val labelDate = UiUtil.getLabelView()

    val labelDateAgo = UiUtil.getLabelView()

    val labelTransactionType = UiUtil.getLabelView()

    val labelQuantityPrice = UiUtil.getLabelView()

    val labelValue = UiUtil.getLabelView()

    val labelPortfolioName = UiUtil.getLabelView()

    val labelPosition = UiUtil.getLabelView()

    val labelValueType = UiUtil.getLabelView()

    /**
     * Fraction of the cell width given to the left-column labels; it is applied in layoutSubviews,
     * so a change shows on the next layout pass.
     */
    var leftRatio = 0.3

    /**
     * Works like leftRatio for the value and caption labels, and the centre labels sit between the
     * two columns.
     */
    var rightRatio = 0.3

    init {
        this.cellHeight = 58

        contentView.subviews(
            this.labelDate,
            this.labelDateAgo,
            this.labelTransactionType,
            this.labelQuantityPrice,
            this.labelValue,
            this.labelPortfolioName,
            this.labelPosition,
            this.labelValueType
        )

        // The numbers are vertical gaps of 2 between and around the three rows, and each row is
        // chained to both cell edges with 1-wide gaps inside.
        layout(
            2,
            I - this.labelDate - this.labelDateAgo - I,
            2,
            I - this.labelTransactionType - 1 - this.labelQuantityPrice - 1 - this.labelValue - I,
            2,
            I - this.labelPortfolioName - 1 - this.labelPosition - 1 - this.labelValueType - I,
            2
        )

        // Copies the date-ago label's width setting so that both labels in the top row share it.
        this.labelDate.layoutParams.width = this.labelDateAgo.layoutParams.width

        this.labelDate.height(18)
        this.labelDateAgo.height(18)
        this.labelTransactionType.height(20)
        this.labelQuantityPrice.height(20)
        this.labelValue.height(20)
        this.labelPortfolioName.height(14)
        this.labelPosition.height(14)
        this.labelValueType.height(14)

        this.labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        this.labelDate.setFontSize(14.0)

        this.labelDateAgo.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        this.labelDateAgo.setTextColor(Color.gray)
        this.labelDateAgo.setFontSize(14.0)

        this.labelTransactionType.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        this.labelTransactionType.setFontSize(17.0)

        this.labelQuantityPrice.textAlignment = View.TEXT_ALIGNMENT_CENTER
        this.labelQuantityPrice.setFontSize(17.0)

        this.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        this.labelValue.setFontSize(17.0)

        this.labelPortfolioName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        this.labelPortfolioName.setFontSize(11.0)
        this.labelPortfolioName.setTextColor(Color.gray)

        this.labelPosition.textAlignment = View.TEXT_ALIGNMENT_CENTER
        this.labelPosition.setFontSize(11.0)
        this.labelPosition.setTextColor(Color.gray)

        this.labelValueType.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        this.labelValueType.setFontSize(11.0)
        this.labelValueType.setTextColor(Color.gray)
    }

    /**
     * Runs after the base layout so these constraints win, and the right edge of the value column
     * is re-pinned on each pass because it depends on the current accessoryViewType.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None){
            layout(this.labelValue - I)
            layout(this.labelValueType - I)
        } else {
            // Right-hand labels end at the accessory view
            layout(this.labelValue - 0 - this.accessory)
            layout(this.labelValueType - 0 - this.accessory)
        }

        this.labelTransactionType.percentWidth(this.leftRatio)
        this.labelPortfolioName.percentWidth(this.leftRatio)

        this.labelValue.percentWidth(this.rightRatio)
        this.labelValueType.percentWidth(this.rightRatio)


    }

    fun updateView(stockTransaction: StockTransaction, stockTransactionPositionType: StockTransactionPositionType){
        // Leaves out the year for dates in the current year, so the pattern becomes "MMM dd h:mm
        // a" instead of "MMM dd, yyyy h:mm a".
        val formatDate = if (Util.isInThisYear(stockTransaction.transactionDate)) "MMM dd" else "MMM dd, yyyy"
        this.labelDate.text = Util.dateFormat(stockTransaction.transactionDate, "$formatDate h:mm a")
        this.labelDateAgo.text = Util.dayAgoText(stockTransaction.transactionDate)

        this.labelTransactionType.text = String.format("%s %s", StockTransaction.getTransactionTypeText(stockTransaction.transactionTypeId), stockTransaction.symbol)

        this.labelPortfolioName.text = stockTransaction.portfolioName

        // The ISO-style date line is written only when the transaction date is not empty.
        if (!Util.isDateEmpty(stockTransaction.transactionDate)){
            this.labelPosition.text = dateFormatterByFormat("yyyy-MM-dd").format(stockTransaction.transactionDate)
        }

        // Defaults to the full quantity, which Sell and BuyToCover rows and any other types keep
        // for the quantity label.
        var positionValue = stockTransaction.quantity

        // Buy and SellShort show the cost of the chosen part of the position, while Sell and
        // BuyToCover show the realized gain instead.
        when (stockTransaction.transactionTypeId){
            StockTransactionType.Buy -> {
                when (stockTransactionPositionType){
                    StockTransactionPositionType.All -> positionValue = stockTransaction.quantity
                    // Open keeps the unrealized part, so quantity 100 with realizedQuantity 40
                    // gives 60, and at tradePrice 10 the value is 60 × 10 = 600 with the middle
                    // label built from 60 and 10.
                    StockTransactionPositionType.Open -> positionValue = stockTransaction.quantity - stockTransaction.realizedQuantity
                    StockTransactionPositionType.Closed -> positionValue = stockTransaction.realizedQuantity
                    else -> {}
                }

                this.labelValue.text = Util.groupingNumberFormat(positionValue * stockTransaction.tradePrice)

                this.labelValueType.text = Language.stockCosts

                this.labelValue.setFontSize(17.0)
            }
            StockTransactionType.BuyToCover -> {
                this.labelValue.text = Util.groupingNumberFormat(stockTransaction.realizedGain)

                this.labelValueType.text = Language.stockRealizedGain

                // A gain of exactly zero takes the up colour.
                if (stockTransaction.realizedGain >= 0){
                    this.labelValue.setTextColor(StockUtil.getStockUpColor())
                } else {
                    this.labelValue.setTextColor(StockUtil.getStockDownColor())
                }

                this.labelValue.setFontSize(17.0)

                this.labelValue.setTextBold(true)
            }
            StockTransactionType.Sell -> {
                this.labelValue.text = Util.groupingNumberFormat(stockTransaction.realizedGain)

                this.labelValueType.text = Language.stockRealizedGain

                if (stockTransaction.realizedGain >= 0){
                    this.labelValue.setTextColor(StockUtil.getStockUpColor())
                } else {
                    this.labelValue.setTextColor(StockUtil.getStockDownColor())
                }

                this.labelValue.setFontSize(17.0)

                this.labelValue.setTextBold(true)
            }
            StockTransactionType.SellShort -> {
                // Uses the same position split as Buy, so a short sale's figure is also priced at
                // tradePrice and captioned as costs.
                when (stockTransactionPositionType){
                    StockTransactionPositionType.All -> positionValue = stockTransaction.quantity
                    StockTransactionPositionType.Open -> positionValue = stockTransaction.quantity - stockTransaction.realizedQuantity
                    StockTransactionPositionType.Closed -> positionValue = stockTransaction.realizedQuantity
                    else -> {}
                }

                this.labelValue.text = Util.groupingNumberFormat(positionValue * stockTransaction.tradePrice)

                this.labelValueType.text = Language.stockCosts

                this.labelValue.setFontSize(17.0)
            }
            else -> {}
        }

        // Written after the branches so that it shows the positionValue chosen above rather than
        // always the raw quantity.
        this.labelQuantityPrice.text = String.format("%s @ %s", Util.trimmedNumberFormat(positionValue), Util.groupingNumberFormat(stockTransaction.tradePrice))
    }

}
