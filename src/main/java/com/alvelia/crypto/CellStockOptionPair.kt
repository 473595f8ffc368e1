/*
 * Shows one strike of an option chain as a table row, with the call's figures on the left, the
 * put's on the right and the strike price in the middle. The constructor builds and styles the
 * views and wires the two checkboxes. updateByStockOptipnPair stores the given pair, writes every
 * label from it and then refreshes the checkbox icons. A checkbox tap flips a selection flag on
 * that stored pair, redraws the icons through updateStockOptionSelected and then hands the same
 * pair object to the matching callback.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import kotlin.math.abs

class CellStockOptionPair : BaseTableViewCell() {

  val viewBackgroundLeft = UiUtil.view
  val viewBackgroundRight = UiUtil.view
  val labelStrikePrice = UiUtil.labelView
  val labelSymbolLeft = UiUtil.labelView
  val labelSymbolRight = UiUtil.labelView
  val labelLeftPrice = UiUtil.labelView
  val labelRightPrice = UiUtil.labelView
  val labelLeftOpenInterestVolume = UiUtil.labelView
  val labelRightOpenInterestVolume = UiUtil.labelView
  val labelLeftBidAsk = UiUtil.labelView
  val labelLeftChange = UiUtil.labelView
  val labelRightBidAsk = UiUtil.labelView
  val labelRightChange = UiUtil.labelView
  val buttonLeftCheckbox = FloatImageView()
  val buttonRightCheckbox = FloatImageView()
  /**
   * The pair whose data and selection flags this row shows. Until updateByStockOptipnPair runs,
   * checkbox taps toggle flags on this default instance.
   */
  var stockOptionPair = StockOptionPair()

  /**
   * Optional listeners, each invoked after a checkbox tap with the already toggled pair. A null
   * listener means the tap only changes the flag and the icon.
   */
  var toggleStockOptionCallSelected: ((stockOptionPair: StockOptionPair) -> Unit)? = null
  var toggleStockOptionPutSelected: ((stockOptionPair: StockOptionPair) -> Unit)? = null

  init {

    cellHeight = 68
    accessoryViewType = AccessoryViewType.None

    contentView.subviews(viewBackgroundLeft, viewBackgroundRight, labelStrikePrice, labelSymbolLeft, labelSymbolRight, labelLeftPrice, labelRightPrice, labelLeftOpenInterestVolume, labelRightOpenInterestVolume, labelLeftBidAsk, labelLeftChange, labelRightBidAsk, labelRightChange, buttonLeftCheckbox, buttonRightCheckbox)

    // Call side on the left, put side on the right, strike price in the middle
    layout(0, I - viewBackgroundLeft - 46 - viewBackgroundRight - I, 0)

    layout(0, I - 80 - labelStrikePrice - 80 - I, 0)

    layout(0, I - buttonLeftCheckbox)

    layout(0, buttonRightCheckbox - I)

    // The price, change, open interest and bid/ask rows are stacked by their top values 0, 21, 32
    // and 44, so changing one label's height may need these offsets moved too.
    layout(0, I - 40 - labelLeftPrice - 1 - labelRightPrice - 40 - I)

    layout(21, I - 40 - labelLeftChange - 1 - labelRightChange - 40 - I)

    layout(32, I - 40 - labelLeftOpenInterestVolume - 1 - labelRightOpenInterestVolume - 40 - I)

    layout(44, I - labelLeftBidAsk - labelRightBidAsk - I)

    layout(56, I - labelSymbolLeft - labelSymbolRight - I)

    // Copies the right background's width setting onto the left one so the call and put halves are
    // sized alike.
    viewBackgroundLeft.layoutParams.width = viewBackgroundRight.layoutParams.width

    buttonLeftCheckbox.width(32)
    buttonLeftCheckbox.height(50)

    buttonRightCheckbox.width(32)
    buttonRightCheckbox.height(50)

    labelLeftPrice.height(20)

    labelRightPrice.height(20)

    labelLeftChange.height(13)

    labelRightChange.height(13)

    labelLeftOpenInterestVolume.height(12)

    labelRightOpenInterestVolume.height(12)

    labelLeftBidAsk.height(16)

    labelRightBidAsk.height(16)

    labelLeftBidAsk.layoutParams.width = labelRightBidAsk.layoutParams.width

    labelSymbolLeft.height(15)

    labelSymbolRight.height(15)

    labelSymbolLeft.layoutParams.width = labelSymbolRight.layoutParams.width

    labelStrikePrice.textAlignment = View.TEXT_ALIGNMENT_CENTER
    labelStrikePrice.gravity = Gravity.CENTER_VERTICAL
    labelStrikePrice.fontSize = 20.0
    labelStrikePrice.textBold = true

    labelLeftPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLeftPrice.fontSize = 21.0
    labelLeftPrice.textBold = true

    labelRightPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelRightPrice.fontSize = 21.0
    labelRightPrice.textBold = true

    labelLeftChange.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLeftChange.fontSize = 12.0
    labelLeftChange.textFit = true
    labelLeftChange.textColor = Color.darkGray

    labelRightChange.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelRightChange.fontSize = 12.0
    labelRightChange.textFit = true
    labelRightChange.textColor = Color.darkGray

    labelLeftBidAsk.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLeftBidAsk.fontSize = 11.0
    labelLeftBidAsk.textFit = true
    labelLeftBidAsk.textColor = Color.darkGray

    labelRightBidAsk.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelRightBidAsk.fontSize = 11.0
    labelRightBidAsk.textFit = true
    labelRightBidAsk.textColor = Color.darkGray

    labelLeftOpenInterestVolume.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLeftOpenInterestVolume.textColor = Color.darkGray
    labelLeftOpenInterestVolume.fontSize = 11.0

    labelRightOpenInterestVolume.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelRightOpenInterestVolume.textColor = Color.darkGray
    labelRightOpenInterestVolume.fontSize = 11.0

    labelSymbolLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelSymbolLeft.fontSize = 9.0
    labelSymbolLeft.textFit = true
    labelSymbolLeft.textColor = Color.darkGray

    labelSymbolRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelSymbolRight.fontSize = 9.0
    labelSymbolRight.textFit = true
    labelSymbolRight.textColor = Color.darkGray

    buttonLeftCheckbox.length = 36f
    buttonLeftCheckbox.imageView.setImage(R.drawable.misc_checkbox)

    buttonRightCheckbox.length = 36f
    buttonRightCheckbox.imageView.setImage(R.drawable.misc_checkbox)

    // The flag is flipped before the icon is redrawn, because updateStockOptionSelected reads it,
    // and before the listener runs, so the listener sees the new state.
    buttonLeftCheckbox.setOnClickListener {

      stockOptionPair.callSelected = !stockOptionPair.callSelected

      updateStockOptionSelected()

      toggleStockOptionCallSelected?.invoke(stockOptionPair)
    }

    buttonRightCheckbox.setOnClickListener {

      stockOptionPair.putSelected = !stockOptionPair.putSelected

      updateStockOptionSelected()

      toggleStockOptionPutSelected?.invoke(stockOptionPair)
    }
  }

  /**
   * Assigns the given object rather than a copy, so later checkbox taps change the caller's pair
   * directly.
   */
  fun updateByStockOptipnPair(selectedStockOptionPair: StockOptionPair) {

    stockOptionPair = selectedStockOptionPair

    // A value of exactly zero is treated as missing and shown as "N/A". Otherwise prices use two
    // decimals, so a lastTrade of 1.5 becomes "1.50". String.format follows the default locale, so
    // the decimal separator can differ between devices.
    val lastTradeCall = if (stockOptionPair.stockOptionCall.lastTrade == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionCall.lastTrade)
    val lastTradePut = if (stockOptionPair.stockOptionPut.lastTrade == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionPut.lastTrade)
    val openInterestCall = if (stockOptionPair.stockOptionCall.openInterest == 0) "N/A" else String.format("%d", stockOptionPair.stockOptionCall.openInterest)
    // Volume is a Double but is shown with no decimals, so 45.0 becomes "45", while open interest
    // is an Int formatted with %d.
    val volumeCall = if (stockOptionPair.stockOptionCall.volume == 0.0) "N/A" else String.format("%.0f", stockOptionPair.stockOptionCall.volume)
    val openInterestPut = if (stockOptionPair.stockOptionPut.openInterest == 0) "N/A" else String.format("%d", stockOptionPair.stockOptionPut.openInterest)
    val volumePut = if (stockOptionPair.stockOptionPut.volume == 0.0) "N/A" else String.format("%.0f", stockOptionPair.stockOptionPut.volume)

    val bidCall = if (stockOptionPair.stockOptionCall.bid == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionCall.bid)
    val askCall = if (stockOptionPair.stockOptionCall.ask == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionCall.ask)
    val bidPut = if (stockOptionPair.stockOptionPut.bid == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionPut.bid)
    val askPut = if (stockOptionPair.stockOptionPut.ask == 0.0) "N/A" else String.format("%.2f", stockOptionPair.stockOptionPut.ask)

    // Here "N/A" depends on an empty option symbol, not on a zero value, so a listed option with
    // no change still shows "+ 0.00 (0.00%)". The sign is written as its own character in front of
    // absolute values: a change of -0.25 at -3.1 percent becomes "- 0.25 (3.10%)".
    val changeCall = if (stockOptionPair.stockOptionCall.optionSymbol.isEmpty()) "N/A" else
    {
      if (stockOptionPair.stockOptionCall.change >= 0)
        String.format("+ %.2f (%.2f%%)", abs(stockOptionPair.stockOptionCall.change), abs(stockOptionPair.stockOptionCall.changeInPercent))
      else
        String.format("- %.2f (%.2f%%)", abs(stockOptionPair.stockOptionCall.change), abs(stockOptionPair.stockOptionCall.changeInPercent))
    }
    val changePut = if (stockOptionPair.stockOptionPut.optionSymbol.isEmpty()) "N/A" else
    {
      if (stockOptionPair.stockOptionPut.change >= 0)
        String.format("+ %.2f (%.2f%%)", abs(stockOptionPair.stockOptionPut.change), abs(stockOptionPair.stockOptionPut.changeInPercent))
      else
        String.format("- %.2f (%.2f%%)", abs(stockOptionPair.stockOptionPut.change), abs(stockOptionPair.stockOptionPut.changeInPercent))
    }
    // Implied volatility is printed as it is stored, with a percent sign added, so 32.5 becomes
    // "32.50%".
    val impliedVolatilityCall = if (stockOptionPair.stockOptionCall.impliedVolatility == 0.0) "N/A" else String.format("%.2f%%", stockOptionPair.stockOptionCall.impliedVolatility)
    val impliedVolatilityPut = if (stockOptionPair.stockOptionPut.impliedVolatility == 0.0) "N/A" else String.format("%.2f%%", stockOptionPair.stockOptionPut.impliedVolatility)

    labelStrikePrice.text = String.format("%.2f", stockOptionPair.strikePrice)
    labelSymbolLeft.text = stockOptionPair.stockOptionCall.optionSymbol
    labelSymbolRight.text = stockOptionPair.stockOptionPut.optionSymbol
    labelLeftChange.text = changeCall
    labelRightChange.text = changePut
    labelLeftBidAsk.text = String.format("%s / %s", bidCall, askCall)
    labelRightBidAsk.text = String.format("%s / %s", bidPut, askPut)
    labelLeftPrice.text = lastTradeCall
    labelRightPrice.text = lastTradePut
    // This label joins three figures, for example "120 / 45 | 32.50%" for open interest, volume
    // and implied volatility.
    labelLeftOpenInterestVolume.text = String.format("%s / %s | %s", openInterestCall, volumeCall, impliedVolatilityCall)
    labelRightOpenInterestVolume.text = String.format("%s / %s | %s", openInterestPut, volumePut, impliedVolatilityPut)

    // The colour follows the sign of change even when the text above is "N/A". A change of zero
    // counts as up.
    if (stockOptionPair.stockOptionCall.change >= 0)
      labelLeftChange.textColor = StockUtil.stockUpColor
    else
      labelLeftChange.textColor = StockUtil.stockDownColor

    if (stockOptionPair.stockOptionPut.change >= 0)
      labelRightChange.textColor = StockUtil.stockUpColor
    else
      labelRightChange.textColor = StockUtil.stockDownColor

    // This keeps the checkbox icons in step with the newly stored pair's flags.
    updateStockOptionSelected()
  }

  /**
   * Picks the checked or unchecked drawable for each side from the stored pair's flags. Both the
   * data update and each tap call it, so the icons always reflect the current flags rather than
   * the last tap.
   */
  fun updateStockOptionSelected() {
    if (stockOptionPair.callSelected)
      buttonLeftCheckbox.imageView.setImage(R.drawable.misc_checked)
    else
      buttonLeftCheckbox.imageView.setImage(R.drawable.misc_checkbox)

    if (stockOptionPair.putSelected)
      buttonRightCheckbox.imageView.setImage(R.drawable.misc_checked)
    else
      buttonRightCheckbox.imageView.setImage(R.drawable.misc_checkbox)

  }
}
