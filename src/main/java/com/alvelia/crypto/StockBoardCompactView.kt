/*
 * A tile that shows one stock quote's symbol, price and signed change, on an inner container
 * tinted by whether the change is up or down. layoutSubviews builds the view tree and picks label
 * heights and font sizes from viewType. viewDidLoad styles the text for heatmap or plain mode.
 * updateByStockQuote fills the labels, stores the quote for the tap callback and, in heatmap mode,
 * hands off to updateHeatmapByStockQuote, which makes the tint's alpha grow with the percent
 * change. updateByRealtimeRegularTrade filters live trades before passing them to
 * updateByStockQuote.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.graphics.drawable.GradientDrawable
import com.alvelia.crypto.StockBoardCompactViewType.Small
import com.alvelia.crypto.StockBoardCompactViewType.Standard
import kotlin.math.abs
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class StockBoardCompactView : LayoutView () {

  val containerView: LayoutView = UiUtil.view
  val labelSymbol: LabelView = UiUtil.labelView
  val labelPrice: LabelView = UiUtil.labelView
  val labelChange: LabelView = UiUtil.labelView
  val labelChangeInPercent: LabelView = UiUtil.labelView
  /**
   * Null until updateByStockQuote runs; the tap listener and updateByCurrentStockQuote read it.
   */
  var currentStockQuote: StockQuote? = null
  var chartLoaded = false
  var chartRange: StockChartRangeType = StockChartRangeType.OneDay
  var isHeatmap: Boolean = false
  /**
   * Alias of isHeatmap; the JvmName overrides keep its accessors from clashing with setHeatmap,
   * which the isHeatmap property already generates on the JVM.
   */
  var heatmap: Boolean
    @JvmName("heatmapValue") get() = isHeatmap
    @JvmName("setHeatmapValue") set(value) { isHeatmap = value }
  var viewType: StockBoardCompactViewType = Standard
  /**
   * Background of the outer view; only heatmap mode gives it a colour.
   */
  val viewBackgroudDrawable = GradientDrawable()
  /**
   * Background of the inner container; it carries the up or down tint.
   */
  val containerBackgroudDrawable = GradientDrawable()
  /**
   * Records which tint is on containerBackgroudDrawable so setColor is skipped when the direction
   * is unchanged; the update code never leaves both true.
   */
  var isColorUp = false
  var isColorDown = false
  var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null

  override fun layoutSubviews() {
    subviews(
        containerView.subviews(labelSymbol, labelPrice, labelChange, labelChangeInPercent)
    )

    // The defaults equal the Standard values; the when sets them for each viewType.
    var symbolHeight = 18
    var priceHeight = 21
    var statHeight = 13
    when(viewType) {
      Standard -> {
        symbolHeight = 18
        priceHeight = 21
        statHeight = 13
      }
      Small -> {
        symbolHeight = 14
        priceHeight = 15
        statHeight = 10
      }
    }

    // The container spans the view's height with no top or bottom gap.
    layout(0, I - containerView - I, 0)
    layout(2, I - labelSymbol - I)
    // Rows stack by offset: in Standard the price starts at 18 and the stats at 18 + 21 = 39, in
    // Small at 14 and 29.
    layout(symbolHeight, I - labelPrice - I)
    layout(symbolHeight + priceHeight, I - labelChange - labelChangeInPercent - I)
    // The two stat labels sit 1 in from their outer edges, change on the left and percent on the
    // right.
    layout(I - 1 - labelChange, 1)
    layout(labelChangeInPercent - 1 - I, 1)
    labelSymbol.height(symbolHeight)
    labelPrice.height(priceHeight)
    labelChange.height(statHeight)
    labelChangeInPercent.height(statHeight)

    viewBackgroudDrawable.cornerRadius = UiUtil.toPixelFloat(3)
    background = viewBackgroudDrawable

    containerBackgroudDrawable.cornerRadius = UiUtil.toPixelFloat(3)
    containerView.background = containerBackgroudDrawable

    var symbolFontSize = 13.0
    var priceFontSize = 15.0
    var statFontSize = 10.0

    // deviceWidthSpecificInt chooses among three sizes by device width, for example 16, 15 or 13
    // for a Standard symbol.
    when(viewType) {
      Standard -> {
        symbolFontSize = UiUtil.deviceWidthSpecificInt(16,15,13).toDouble()
        priceFontSize = UiUtil.deviceWidthSpecificInt(19,19,16).toDouble()
        statFontSize = UiUtil.deviceWidthSpecificInt(12,11,10).toDouble()
      }
      Small -> {
        symbolFontSize = UiUtil.deviceWidthSpecificInt(12,12,11).toDouble()
        priceFontSize = UiUtil.deviceWidthSpecificInt(13,12,11).toDouble()
        statFontSize = UiUtil.deviceWidthSpecificInt(9,8,7).toDouble()
      }
    }

    labelSymbol.textAlignment =  View.TEXT_ALIGNMENT_CENTER
    labelSymbol.fontSize = symbolFontSize
    labelSymbol.textColor = Color.whiteColor
    labelSymbol.gravity = Gravity.CENTER_VERTICAL
    labelSymbol.isTextFit = true

    labelPrice.textAlignment =  View.TEXT_ALIGNMENT_CENTER
    labelPrice.fontSize = priceFontSize
    labelPrice.textColor = Color.whiteColor
    labelPrice.gravity = Gravity.CENTER_VERTICAL
    labelPrice.isTextFit = true

    labelChange.fontSize = statFontSize
    labelChange.textColor = Color.whiteColor
    labelChange.textAlignment =  View.TEXT_ALIGNMENT_TEXT_START
    labelChange.gravity = Gravity.CENTER_VERTICAL
    labelChange.isTextFit = true

    labelChangeInPercent.fontSize = statFontSize
    labelChangeInPercent.textColor = Color.whiteColor
    labelChangeInPercent.textAlignment =  View.TEXT_ALIGNMENT_TEXT_END
    labelChangeInPercent.gravity = Gravity.CENTER_VERTICAL
    labelChangeInPercent.isTextFit = true

    // A tap reports the quote on display; it does nothing if no quote has been shown or no block
    // is set.
    setOnClickListener {
      currentStockQuote?.let {  curr ->
        stockQuoteSelectedBlock?.invoke(curr)
      }
    }
  }

  override fun viewDidLoad() {
    // Heatmap tiles switch to black text. Other tiles keep the white set in layoutSubviews and
    // make it bold.
    if (isHeatmap) {
      labelSymbol.textColor = Color.blackColor
      labelPrice.textColor = Color.blackColor
      labelChange.textColor = Color.blackColor
      labelChangeInPercent.textColor = Color.blackColor
    } else {
      labelSymbol.textBold = true
      labelPrice.textBold = true
      labelChange.textBold = true
      labelChangeInPercent.textBold = true
    }
  }

  /**
   * Does nothing when no quote is stored.
   */
  fun updateByCurrentStockQuote(){
    currentStockQuote?.let { stockQuote ->
      updateByStockQuote(stockQuote)
    }
  }

  fun updateByStockQuote(stockQuote: StockQuote) {
    currentStockQuote = stockQuote
    labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
    // A zero change counts as up.
    if (stockQuote.change >= 0.0) {
      if (!isColorUp) {
        containerBackgroudDrawable.setColor(StockUtil.stockUpColor)
        isColorUp = true
        isColorDown = false
      }
    } else {
      if (!isColorDown) {
        containerBackgroudDrawable.setColor(StockUtil.stockDownColor)
        isColorDown = true
        isColorUp = false
      }
    }

    val decimalFormat = stockQuote.decimalFormat

    labelPrice.text =  decimalFormat.format(stockQuote.lastTrade)

    // Signs are built by hand from absolute values, and both take the sign of change, not
    // changeInPercent. For example, a percent of -3.456 with a negative change shows "-3.46%".
    val priceChange     = decimalFormat.format(abs(stockQuote.change))
    val priceChangeRate = "%.2f%%".format(abs(stockQuote.changeInPercent))

    var priceChangeChangeDisplay = "-%s".format(priceChange)
    var priceChangeRateDisplay = "-%s".format(priceChangeRate)
    if (stockQuote.change >= 0) {
      priceChangeChangeDisplay = "+%s".format(priceChange)
      priceChangeRateDisplay = "+%s".format(priceChangeRate)
    }

    labelChange.text = priceChangeChangeDisplay
    labelChangeInPercent.text = priceChangeRateDisplay

    // This runs last so the alpha-scaled heatmap tint replaces the plain tint set above; the
    // isColorUp and isColorDown flags are left untouched.
    if (isHeatmap) {
      updateHeatmapByStockQuote(stockQuote)
    }
  }

  fun updateHeatmapByStockQuote(stockQuote: StockQuote) {
    // These tables match layoutSubviews except for the largest Standard price size, which is 20
    // instead of 19.
    var symbolFontSize = 13.0
    var priceFontSize = 15.0
    var statFontSize = 10.0

    when(viewType){
      Standard -> {
        symbolFontSize = UiUtil.deviceWidthSpecificInt(16,15,13).toDouble()
        priceFontSize = UiUtil.deviceWidthSpecificInt(20,19,16).toDouble()
        statFontSize = UiUtil.deviceWidthSpecificInt(12,11,10).toDouble()
      }
      Small -> {
        symbolFontSize = UiUtil.deviceWidthSpecificInt(12,12,11).toDouble()
        priceFontSize = UiUtil.deviceWidthSpecificInt(13,12,11).toDouble()
        statFontSize = UiUtil.deviceWidthSpecificInt(9,8,7).toDouble()
      }
    }

    labelSymbol.fontSize = symbolFontSize
    labelPrice.fontSize = priceFontSize
    labelChange.fontSize = statFontSize
    labelChangeInPercent.fontSize = statFontSize

    labelSymbol.textColor = Color.blackColor
    labelPrice.textColor = Color.blackColor
    labelChange.textColor = Color.blackColor
    labelChangeInPercent.textColor = Color.blackColor

    // Worked example: 7% gives 7 / 28 * 0.92 + 0.08 = 0.31, so alpha is 79. A 0% change still
    // gives 0.08, so alpha is 20, and exactly 28% reaches 1.0.
    val changeInPercent = abs(stockQuote.changeInPercent)
    val maxOpacity = 0.92
    // Opacity grows with the change, reaching full opacity above 28%
    val opacity = if (changeInPercent > 28.0) 1.0 else changeInPercent / 28.0 * maxOpacity + 0.08

    var color = if (stockQuote.change >= 0) StockUtil.stockUpColor else StockUtil.stockDownColor
    // Replace the alpha channel, keep red, green and blue
    val alpha = (opacity * 255).toInt()
    // Alpha goes into bits 24 to 31, red into 16 to 23, green into 8 to 15 and blue into 0 to 7.
    // Opacity stays within 0.08 to 1.0, so alpha fits in one byte.
    color = (color and 0xff) or
        ((alpha and 0xff) shl 24) or
        (((color shr 16) and 0xff) shl 16) or
        (((color shr 8) and 0xff) shl 8)
    containerBackgroudDrawable.setColor(color)

    // The surface behind the translucent tint follows dark mode.
    viewBackgroudDrawable.setColor(
        if (Color.isDarkMode()) {
          Color.darkGray
        } else {
          Color.whiteColor
        }
    )

  }

  fun updateByRealtimeRegularTrade(stockQuote: StockQuote){
    // A live trade is shown only if its price is positive and it falls in the daily trading
    // window, or if the price label still reads zero.
    if (stockQuote.lastTrade > 0) {
      if (StockUtil.isInDailyTradingWindow(stockQuote) || TextUtil.doubleValue(labelPrice.text.toString()) == 0.0) {
        updateByStockQuote(stockQuote)
      }
    }
  }


}
