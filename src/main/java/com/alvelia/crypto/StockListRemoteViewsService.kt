/*
 * Feeds rows to the home-screen stock list widget. onCreate builds a quote list from the main
 * watchlist's symbols. When StockSnapshotUtil reports the load as done, it tells the widget
 * manager that the stockListViewWidget collection changed, and the host then asks getCount and
 * getViewAt for rows. Each row shows price, change, last-trade size and time, bid and ask, and
 * after-hours data, and carries a click extra with the symbol.
 */
package com.alvelia.crypto

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService

class StockListRemoteViewsService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        return object : RemoteViewsService.RemoteViewsFactory {

            /**
             * Shared by getCount and getViewAt, so the count and the rows always come from the
             * same list.
             */
            private var stockQuoteList: List<StockQuote> = ArrayList()

            override fun onCreate() {
                createStockQuoteList()
            }

            override fun onDataSetChanged() {

            }

            override fun onDestroy() {

            }

            fun createStockQuoteList() {
                // The list is rebuilt from the main watchlist's symbols, and the load callback
                // triggers the refresh.
                stockQuoteList = StockUtil.symbolListToStockQuoteList(StockWatchlist.mainStockWatchlist.symbolList)
                StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {
                    refreshWidget()
                }
            }

            fun refreshWidget() {
                val appWidgetManager = AppWidgetManager.getInstance(UiUtil.ctx)
                val thisWidget = ComponentName(UiUtil.ctx, StockListWidgetProvider::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                // Notifying the widget manager makes the host query this factory again for count
                // and rows.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stockListViewWidget)
            }

            override fun getCount(): Int {
                return stockQuoteList.size
            }

            override fun getViewAt(position: Int): RemoteViews {
                val stockQuote = stockQuoteList[position]
                val decimalFormat = stockQuote.decimalFormat

                val rv = RemoteViews(packageName, R.layout.widget_stock_row)
                rv.setTextViewText(R.id.symbol, StockUtil.stockQuoteDisplayName(stockQuote))
                rv.setTextViewText(R.id.lastTrade, String.format(decimalFormat, stockQuote.lastTrade))

                // Change and percentage are shown as absolute values, and the up or down delta
                // drawable below shows the direction.
                rv.setTextViewText(R.id.change, String.format(decimalFormat, Math.abs(stockQuote.change)))
                rv.setTextViewText(R.id.changePercentage, String.format("%.2f%%", Math.abs(stockQuote.changeInPercent)))

                // lastTradeSizeAndTime
                if (Util.isDateEmpty(stockQuote.lastTradeTime)) {
                    rv.setTextViewText(R.id.textLastTradeSizeAndTime, stringEmpty)
                } else {
                    val lastTradeTime = dateFormatterByFormat("h:mm a").format(stockQuote.lastTradeTime)
                    rv.setTextViewText(R.id.textLastTradeSizeAndTime, lastTradeTime)
                    // Indexes and quotes without a positive size show only the time. A crypto size
                    // below 1 goes through trimmedNumberFormat, and any other size prints as an
                    // integer, such as "100 @ 3:05 PM".
                    if (stockQuote.isIndex || stockQuote.lastTradeSize <= 0) {
                        rv.setTextViewText(R.id.textLastTradeSizeAndTime, lastTradeTime)
                    } else if (stockQuote.isCrypto && stockQuote.lastTradeSize < 1) {
                        rv.setTextViewText(R.id.textLastTradeSizeAndTime, String.format("%s @ %s", Util.trimmedNumberFormat(stockQuote.lastTradeSize.toDouble()), lastTradeTime))
                    } else {
                        rv.setTextViewText(R.id.textLastTradeSizeAndTime, String.format("%d @ %s", stockQuote.lastTradeSize, lastTradeTime))
                    }
                }

                // bidAsk
                if (stockQuote.bid > 0.0 && stockQuote.bidSize > 0 && stockQuote.ask > 0.0 && stockQuote.askSize > 0) {
                    rv.setTextViewText(R.id.textBidAsk, String.format("%s × %d | %s × %d", String.format(decimalFormat, stockQuote.bid), stockQuote.bidSize, String.format(decimalFormat, stockQuote.ask), stockQuote.askSize))
                } else {
                    rv.setTextViewText(R.id.textBidAsk, stringEmpty)
                }

                // afterHourPrice
                if (StockUtil.isInDailyTradingWindow(stockQuote).not()) {
                    if (stockQuote.afterHourChange == 0.0) {
                        rv.setTextViewText(R.id.textEmptyOrAfterHourPrice, stringEmpty)
                        rv.setTextViewText(R.id.textNameOrAfterHourChange, stockQuote.name)
                        rv.setTextColor(R.id.textNameOrAfterHourChange, Color.parseColor("#808080"))
                    } else {
                        rv.setTextViewText(R.id.textEmptyOrAfterHourPrice, String.format("%.2f", stockQuote.afterHourLastTrade))
                        rv.setTextViewText(R.id.textNameOrAfterHourChange, String.format("%.2f (%.2f%%)", Math.abs(stockQuote.afterHourChange), Math.abs(stockQuote.afterHourChangeInPercent)))
                        if (stockQuote.afterHourChange > 0) {
                            rv.setTextColor(R.id.textNameOrAfterHourChange, StockUtil.stockUpColor)
                        } else {
                            rv.setTextColor(R.id.textNameOrAfterHourChange, StockUtil.stockDownColor)
                        }
                    }
                } else {
                    // Inside the trading window the name is set but no text color is applied.
                    rv.setTextViewText(R.id.textEmptyOrAfterHourPrice, stringEmpty)
                    rv.setTextViewText(R.id.textNameOrAfterHourChange, stockQuote.name)
                }

                if (stockQuote.change >= 0) {
                    rv.setInt(R.id.stock_delta, "setBackgroundResource", R.drawable.delta_up)
                } else {
                    rv.setInt(R.id.stock_delta, "setBackgroundResource", R.drawable.delta_down)
                }

                // The extras action=stockDetail and symbol are merged into the collection's click
                // template when the row is tapped.
                val fillInIntent = Intent()
                fillInIntent.putExtra("action", "stockDetail")
                fillInIntent.putExtra("symbol", stockQuote.symbol)
                rv.setOnClickFillInIntent(R.id.stock_row, fillInIntent)
                return rv
            }

            override fun getLoadingView(): RemoteViews {
                return RemoteViews(packageName, R.layout.empty_view)
            }

            override fun getViewTypeCount(): Int {
                return 1
            }

            /**
             * Row ids are positions, and hasStableIds reports them as stable.
             */
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun hasStableIds(): Boolean {
                return true
            }
        }
    }
}
