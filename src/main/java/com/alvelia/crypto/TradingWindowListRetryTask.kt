/*
 * Timer task that reloads the trading window list, with a completion that does nothing, when its
 * Timer fires.
 */
package com.alvelia.crypto

import java.util.TimerTask

class TradingWindowListRetryTask : TimerTask() {
    override fun run() {
        StockSnapshotUtil.loadTradingWindowListFromServer(TradingWindowListNoopBlock)
    }
}
