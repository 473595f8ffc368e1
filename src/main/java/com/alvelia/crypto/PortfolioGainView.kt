/*
 * Shows one portfolio as a tile: its name and account value, plus total and today's gain, each as
 * an amount and a signed percent coloured for up or down. viewDidLoad registers notification
 * observers, starts a repeating main-thread refresh, shows any cached snapshot, then reloads. A
 * reload clones the portfolio at portfolioIndex, loads its quotes, recalculates, saves a snapshot,
 * restarts the realtime feed and redraws. Realtime quotes trigger a recalculation at most once per
 * 1.88 seconds, and free() removes the observers and stops the timer and the feed.
 */
package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PortfolioGainView : LayoutView() {

    /**
     * Selects which portfolio reloadData clones and forms snapshotKey, so it must be set before
     * viewDidLoad runs.
     */
    var portfolioIndex: Int = 0
    var showPortfolioBlock: (() -> Unit)? = null

    val leftContainer: LayoutView = UiUtil.getView()
    val rightContainer: LayoutView = UiUtil.getView()
    val viewSeparator: LayoutView = UiUtil.getView()
    val labelPortfolioName: LabelView = UiUtil.getLabelView()
    val labelPortfolioValue: LabelView = UiUtil.getLabelView()
    val labelGain: LabelView = UiUtil.getLabelView()
    val labelGainInPercent: LabelView = UiUtil.getLabelView()
    val labelTodayGain: LabelView = UiUtil.getLabelView()
    val labelTodayGainInPercent: LabelView = UiUtil.getLabelView()
    /**
     * Working copy that is replaced by a fresh clone on each reloadData; calculatePortfolio writes
     * its results into this object.
     */
    var portfolio: Portfolio = Portfolio()
    /**
     * Declared val, so the same list object is handed to stockRealtimeUtil on every restart.
     */
    val currentStockQuoteList = mutableListOf<StockQuote>()
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Time of the last throttled recalculation; only updateViewByStockQuoteList reads and writes
     * it.
     */
    var lastUpateDate: Date = dateEmpty

    /**
     * Keeps each observer instance so free() can remove exactly the ones that were added.
     */
    val observerMapping = mutableMapOf<String, NotificationObserver>(
        "listSettingCloudChanged" to NotificationObserver(::listSettingChangedInCloud),
        "portfolioListUpdated" to NotificationObserver(::notificationReloadData)
    )
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread.
     */
    val scheduler = Handler(Looper.getMainLooper())

    /**
     * One snapshot per index; for example, index 2 uses the key "PortfolioGainView-2".
     */
    val snapshotKey: String
        get() = "PortfolioGainView-$portfolioIndex"

    @JvmName("getPortfolioIndexAccessor")
    fun getPortfolioIndex(): Int {
        return portfolioIndex
    }

    @JvmName("setPortfolioIndexAccessor")
    fun setPortfolioIndex(value: Int) {
        portfolioIndex = value
    }

    init {
        // layout
        subviews(
            leftContainer.subviews(labelPortfolioName, labelGain, labelGainInPercent),
            rightContainer.subviews(labelPortfolioValue, labelTodayGain, labelTodayGainInPercent),
            viewSeparator)

        // Left container, a 1-wide separator and the right container span the width with no
        // margins.
        layout(I - leftContainer - 0 - viewSeparator.width(1) - 0 - rightContainer - 0 - I)
        leftContainer.fillVertically()
        rightContainer.fillVertically()

        // Left column rows start at top offsets 0, 11 and 38, with the heights set below.
        layout(0, I - 3 - labelPortfolioName - I)
        layout(11, I - labelGain - I)
        layout(38, I - labelGainInPercent - I)

        layout(0, I - labelPortfolioValue - 3 - I)
        layout(11, I - labelTodayGain - I)
        layout(38, I - labelTodayGainInPercent - I)

        // The separator is inset 6 from the top and bottom.
        layout(6, viewSeparator, 6)

        labelPortfolioName.height(12)
        labelPortfolioValue.height(12)
        labelGain.height(30)
        labelTodayGain.height(30)
        labelGainInPercent.height(13)
        labelTodayGainInPercent.height(13)

        // properties
        labelPortfolioName.apply{
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            fontSize = 9.0
            textColor = Color.gray
        }

        labelPortfolioValue.apply{
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            fontSize = 11.0
            isTextBold = true
            textColor = Color.gray
        }

        labelGain.apply{
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            fontSize = 26.0
            textFit = true
        }

        labelGainInPercent.apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            fontSize = 12.0
            textFit = true
        }

        viewSeparator.apply {
            backgroundColor = Color.lightGray
        }

        labelTodayGain.apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            fontSize = 26.0
            textFit = true
        }

        labelTodayGainInPercent.apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            fontSize = 12.0
            textFit = true
        }

        setOnClickListener {
            buttonClicked()
        }
    }

    // UI method
    override fun viewDidLoad() {
        observerMapping.forEach { (key, obs) ->
            NotificationCenter.addObserver(key, obs)
        }

        // The interval is converted from seconds to milliseconds; a value of 5 gives 5000 ms. The
        // repeat calls populatePortfolioList rather than reloadData, so it recalculates the
        // existing clone.
        startDelayTask({ scheduleReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)

        // Draws cached figures before the quote load delivers fresh ones.
        loadSnapshotData()

        reloadData()
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Non-string items become null and are ignored; only the "portfolioList" key triggers a
        // reload.
        val key = notification.item as? String
        if (key == "portfolioList") {
            reloadData()
        }
    }

    fun free() {
        observerMapping.forEach { (key, obs) ->
            NotificationCenter.removeObserver(key, obs)
        }
        // After clearing, a later viewDidLoad would register nothing.
        observerMapping.clear()

        // A null token removes every pending callback, which ends the self-rescheduling loop in
        // startDelayTask.
        scheduler.removeCallbacksAndMessages(null)

        stockRealtimeUtil.free()
    }

    fun startDelayTask(task: () -> Unit, interval: Int) {
        // Each run posts itself again, so the task repeats every interval until the handler is
        // cleared.
        scheduler.postDelayed( {
            task()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    fun scheduleReloadData() {
        populatePortfolioList()
    }

    fun notificationReloadData(notification: Notification) {
        reloadData()
    }

    fun reloadData() {
        // The clone keeps calculations from mutating the portfolio returned by portfolioByIndex.
        portfolio = Portfolio.portfolioByIndex(portfolioIndex).clone()
        // Starts the feed with the current quote list; the quote-load callback restarts it once
        // new quotes arrive.
        startRealTimeStockQuoteObserver()
        populatePortfolioList()
    }

    fun loadSnapshotData() {
        val snapshot = SqliteSnapshot.valueForKey(snapshotKey)
        if (snapshot != null) {
            val portfolioSnapshot = PortfolioSnapshot.fromJson(snapshot)
            val portfolio = portfolioSnapshot.toPortfolio()
            updateViewByPortfolio(portfolio)
        }
    }

    fun saveSnapshotData() {
        val json = PortfolioSnapshot.fromPortfolio(portfolio).toJson()
        SqliteSnapshot.addItem(snapshotKey, json)
    }

    fun updateView() {
        updateViewByPortfolio(portfolio)
    }

    /**
     * Called with both the snapshot portfolio and the live one.
     */
    fun updateViewByPortfolio(aPortfolio: Portfolio) {
        labelPortfolioName.text = aPortfolio.name
        labelPortfolioValue.text = Util.groupingNumberFormat(aPortfolio.accountValue)
        labelGain.text = Util.signedGroupingNumberFormat(aPortfolio.gain)
        // Always shows a sign and two decimals; 3.456 gives "+3.46%" and -0.5 gives "-0.50%".
        labelGainInPercent.text = String.format("%+.2f%%", aPortfolio.gainPercent)
        labelTodayGain.text = Util.signedGroupingNumberFormat(aPortfolio.gainToday)
        labelTodayGainInPercent.text = String.format("%+.2f%%", aPortfolio.gainTodayPercent)

        // A gain of exactly zero is coloured as up.
        if (aPortfolio.gain >= 0) {
            labelGain.textColor = StockUtil.stockUpColor
            labelGainInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelGain.textColor = StockUtil.stockDownColor
            labelGainInPercent.textColor = StockUtil.stockDownColor
        }

        if (aPortfolio.gainToday >= 0) {
            labelTodayGain.textColor = StockUtil.stockUpColor
            labelTodayGainInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelTodayGain.textColor = StockUtil.stockDownColor
            labelTodayGainInPercent.textColor = StockUtil.stockDownColor
        }
    }

    fun populatePortfolioList() {
        PortfolioUtil.loadPortfolioStockQuote(portfolio) { stockQuoteList: List<StockQuote> ->
            currentStockQuoteList.replaceWith(stockQuoteList)
            PortfolioUtil.calculatePortfolio(
                portfolio,
                stockQuoteList,
                null,
                Setting.instance.portfolioCalculateSplit,
                false
            )

            // Saved after calculation so the snapshot holds the computed figures.
            saveSnapshotData()

            startRealTimeStockQuoteObserver()

            updateView()
        }
    }

    fun buttonClicked() {
        this.showPortfolioBlock?.invoke()
    }

    fun startRealTimeStockQuoteObserver() {
        stockRealtimeUtil.stockQuoteList = currentStockQuoteList

        // The received quote is not used directly; the whole portfolio is recomputed from
        // currentStockQuoteList.
        stockRealtimeUtil.stockQuoteReceviedBlock = { stockQuote ->
            updateViewByStockQuoteList()
        }

        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateViewByStockQuoteList() {
        // refresh at most once every 1.88 seconds
        if (Util.timestamp() - Util.timestamp(lastUpateDate) > 1.88) {
            // The timestamp is set before the work, so the window starts when the recalculation
            // begins.
            lastUpateDate = Util.time()
            PortfolioUtil.calculatePortfolio(
                portfolio,
                currentStockQuoteList,
                null,
                Setting.instance.portfolioCalculateSplit,
                false
            )

            updateView()

            saveSnapshotData()
        }
    }
}
