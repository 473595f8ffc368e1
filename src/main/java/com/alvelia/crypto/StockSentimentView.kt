/*
 * A one-row widget showing bearish and bullish vote counts for a stock, with a two-colour bar
 * below splitting its width by their ratio. Tapping either side casts or withdraws the user's
 * vote, but only when logged in; otherwise it reports through loginRequiredBlock and changes
 * nothing. A vote adjusts the counts held in stockQuote, plays a floating +1 or -1, refreshes the
 * labels and bar through updateView, and sends the new sentiment to the server. The caller assigns
 * stockQuote and then calls updateView, since init never fills in counts.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.bottom
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class StockSentimentView : LayoutView() {

    /**
     * Owns the counts and the user's last vote that both animateLabelAnimation and updateView read
     * and change in place.
     */
    var stockQuote = StockQuote()
    /**
     * Invoked with true when a tap arrives while the user is not logged in.
     */
    var loginRequiredBlock: ((Boolean) -> Unit)? = null
    var detailClickedBlock: (() -> Unit)? = null

    val imageViewBear = UiUtil.imageView
    val labelBear = UiUtil.labelView
    val imageViewBull = UiUtil.imageView
    val labelBull = UiUtil.labelView
    val labelDetail = UiUtil.labelView
    val viewIndicatorContainer = UiUtil.view
    val viewIndicatorBear = UiUtil.view
    val viewIndicatorBull = UiUtil.view
    val labelAnimation = UiUtil.labelView
    val imageViewUserBull = UiUtil.imageView
    val imageViewUserBear = UiUtil.imageView

    init {
        subviews(imageViewBear, labelBear, imageViewBull, labelBull, labelDetail,
                viewIndicatorContainer.subviews(viewIndicatorBear, viewIndicatorBull),
                labelAnimation, imageViewUserBull, imageViewUserBear)

        // Horizontal chain with 8-point outer margins: bear icon, bear vote marker, bear label,
        // then the bull label, bull vote marker and bull icon mirrored on the right.
        layout(I - 8 - imageViewBear - 2 - imageViewUserBear - 2 -
                labelBear - 0 -
                labelBull - 2 -
                imageViewUserBull - 2 -
                imageViewBull - 8 - I)

        layout(I - 8 - viewIndicatorContainer - 8 - I)
        // The two bars sit edge to edge in the container; updateView sets their widths as
        // fractions.
        layout(I - viewIndicatorBear - viewIndicatorBull - I)
        imageViewBear.top(4)
        imageViewBear.width(26)
        imageViewBear.height(26)
        imageViewBull.top(4)
        imageViewBull.width(26)
        imageViewBull.height(26)
        imageViewUserBear.top(10)
        imageViewUserBear.width(16)
        imageViewUserBear.height(16)
        imageViewUserBull.top(10)
        imageViewUserBull.width(16)
        imageViewUserBull.height(16)
        labelBear.layoutParams.width = labelBear.layoutParams.width
        labelBear.top(10)
        labelBear.height(20)
        labelBull.top(10)
        labelBull.height(20)
        viewIndicatorContainer.height(4.8)
        viewIndicatorContainer.bottom(3)
        viewIndicatorBear.fillVertically()
        viewIndicatorBull.fillVertically()
        labelAnimation.width(20)
        labelAnimation.height(20)
        labelAnimation.centerVertically()
        labelAnimation.centerHorizontally()
        labelDetail.top(10)
        labelDetail.width(50)
        labelDetail.height(30)
        labelDetail.centerHorizontally()

        imageViewBear.setImage(R.drawable.icon_set_sentiment_down)
        labelBear.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelBear.setFontSize(14.8)
        imageViewBull.setImage(R.drawable.icon_set_sentiment_up)
        labelBull.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelBull.setFontSize(14.8)
        labelDetail.textAlignment = TEXT_ALIGNMENT_CENTER
        labelDetail.setFontSize(15.0)
        labelDetail.textColor = -11627312
        labelDetail.text = Language.details.lowercase()
        labelDetail.setOnClickListener { detailClickedBlock?.invoke() }
        // The container takes the bear colour, so any uncovered strip reads as bearish.
        viewIndicatorContainer.backgroundColor = StockUtil.stockDownColor
        viewIndicatorBear.backgroundColor = StockUtil.stockDownColor
        viewIndicatorBull.backgroundColor = StockUtil.stockUpColor
        labelAnimation.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelAnimation.setFontSize(17.8)
        labelAnimation.textColor = Color.darkGray
        imageViewUserBear.setImage(R.drawable.icon_set_map_end)
        // The vote markers start hidden and are shown by updateView only for the side the user
        // last chose.
        imageViewUserBear.isHidden = true
        imageViewUserBull.setImage(R.drawable.icon_set_map_start)
        imageViewUserBull.isHidden = true
        labelBear.setOnClickListener { buttonBearClicked() }
        labelBull.setOnClickListener { buttonBullClicked() }
        imageViewBear.setOnClickListener { buttonBearClicked() }
        imageViewBull.setOnClickListener { buttonBullClicked() }
    }

    fun buttonClicked(bullish: Boolean) {
        if (bullish) {
            buttonBullClicked()
        } else {
            buttonBearClicked()
        }
    }

    fun buttonBullClicked() {

        if (!User.isLogedIn()) {
            loginRequiredBlock?.invoke(true)
            return
        }

        animateLabelAnimation(true)
    }

    fun buttonBearClicked() {

        if (!User.isLogedIn()) {
            loginRequiredBlock?.invoke(true)
            return
        }

        animateLabelAnimation(false)
    }

    fun animateLabelAnimation(isBull: Boolean) {
        // The sentiment is changed in place on the shared stat, and user id and symbol are stamped
        // on each time.
        val stockSentimentStat = stockQuote.stockSentimentStat
        stockSentimentStat.stockSentiment.userId = User.currentUser.userId
        stockSentimentStat.stockSentiment.symbol = stockQuote.symbol
        val lastSentimentType = stockSentimentStat.stockSentiment.sentiment
        // Voting the same way again withdraws the vote
        val sentimentType: StockSentimentType = if (if (isBull) {
                    lastSentimentType == StockSentimentType.Bullish
                } else {
                    lastSentimentType == StockSentimentType.Bearish
                }) StockSentimentType.Neutral else if (isBull) StockSentimentType.Bullish else StockSentimentType.Bearish
        // Switching directly between bullish and bearish also removes the opposite vote
        val changeSentiment = lastSentimentType.value * sentimentType.value != 0
        stockSentimentStat.stockSentiment.sentiment = sentimentType
        // Example: bull 5, bear 2, last vote Bearish, tap bull gives Bullish with changeSentiment
        // true, so bull becomes 6 and bear 1; tapping bull again gives Neutral and bull drops back
        // to 5.
        if (sentimentType == StockSentimentType.Neutral) {
            labelAnimation.text = "-1"
            if (isBull) {
                stockSentimentStat.bull = stockSentimentStat.bull - 1
            } else {
                stockSentimentStat.bear = stockSentimentStat.bear - 1
            }
        } else {
            labelAnimation.text = "+1"
            if (isBull) {
                stockSentimentStat.bull = stockSentimentStat.bull + 1
            } else {
                stockSentimentStat.bear = stockSentimentStat.bear + 1
            }
            if (changeSentiment) {
                if (isBull) {
                    stockSentimentStat.bear = stockSentimentStat.bear - 1
                } else {
                    stockSentimentStat.bull = stockSentimentStat.bull - 1
                }
            }
        }

        // Resetting alpha and offset first makes a quick second tap restart the float from the
        // centre and not from where the last one stopped.
        labelAnimation.alpha = 1f
        labelAnimation.translationX = 0f
        val vector = UiUtil.toPoint(width / 2)
        // Bull votes float right and bear votes float left, by half the view's width, fading out
        // over 800 ms.
        val toX = if (isBull) vector else vector * -1
        labelAnimation.animate().translationX(toX.toFloat()).alpha(0f).duration = 800

        updateView()
        // Counts and view are changed before this request, and the empty callback leaves them as
        // they are whatever the reply.
        StockSentiment.updateStockSentiment(stockQuote.symbol, sentimentType) {}
    }

    fun updateView() {
        var bullSentiment = Language.stockTrendBullish
        var bearSentiment = Language.stockTrendBearish
        val stockSentimentStat = stockQuote.stockSentimentStat
        if (stockSentimentStat.bull > 0) {
            // The count goes on the inner side of each label, for example "3 Bullish" and "Bearish
            // 1", so both numbers sit near the centre; a zero count shows the bare word.
            bullSentiment = String.format("%d %s", stockSentimentStat.bull, bullSentiment)
        }
        if (stockSentimentStat.bear > 0) {
            bearSentiment = String.format("%s %d", bearSentiment, stockSentimentStat.bear)
        }

        labelBull.text = bullSentiment
        labelBear.text = bearSentiment

        // Both zero splits the bar evenly; otherwise, for example, bull 3 and bear 1 gives 0.75 to
        // bull and 0.25 to bear.
        val bullPercent: Double = if (stockSentimentStat.bull == 0 && stockSentimentStat.bear == 0)
            0.5
        else if (stockSentimentStat.bull == 0)
            0.0
        else if (stockSentimentStat.bear == 0)
            1.0
        else
            stockSentimentStat.bull.toDouble() / (stockSentimentStat.bull.toDouble() + stockSentimentStat.bear.toDouble())

        viewIndicatorBear.percentWidth(1 - bullPercent)
        viewIndicatorBull.percentWidth(bullPercent)

        val lastSentimentType = stockSentimentStat.stockSentiment.sentiment
        // At most one marker shows, and neither does after a withdrawn vote leaves Neutral.
        imageViewUserBull.isHidden = lastSentimentType != StockSentimentType.Bullish
        imageViewUserBear.isHidden = lastSentimentType != StockSentimentType.Bearish
    }
}
