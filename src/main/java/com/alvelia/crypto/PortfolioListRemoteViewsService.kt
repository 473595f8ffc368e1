/*
 * Supplies the rows of a home-screen widget's portfolio list, one row per portfolio. On creation
 * the factory loads every portfolio and requests stock quotes. When the quotes arrive, the
 * callback passes them to PortfolioUtil.calculatePortfolioList with the profit setting and then
 * tells the widget manager that the list data changed. The launcher then reads the rows again
 * through getCount and getViewAt. Each row shows unsigned figures, marks the gain's sign with its
 * background only, and carries a fill-in intent that names the portfolio.
 */
package com.alvelia.crypto

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import kotlin.math.abs

class PortfolioListRemoteViewsService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return object : RemoteViewsFactory {
            /**
             * createPortfolioList replaces this list as a whole, and getCount and getViewAt read
             * whatever list is current.
             */
            var portfolioList: MutableList<Portfolio> = mutableListOf<Portfolio>()

            override fun onCreate() {
                createPortfolioList()
            }

            /**
             * This does not reload anything, so a refresh only redraws the rows from portfolioList
             * as it stands.
             */
            override fun onDataSetChanged() {
                // no-op
            }

            override fun onDestroy() {
                // no-op
            }

            override fun getCount(): Int {
                return portfolioList.size
            }

            override fun getViewAt(position: Int): RemoteViews {

                // The launcher passes positions from 0 up to but not including getCount().
                val portfolio = portfolioList[position]

                val views =
                    RemoteViews(
                        packageName,
                        R.layout.widget_portfolio_row
                    )

                views.setTextViewText(R.id.name, portfolio.name)
                views.setTextViewText(
                    R.id.marketValue,
                    Util.groupingNumberFormat(portfolio.marketValue)
                )
                // The gain and its percentage are shown without a sign, so -12.5 shows as 12.5,
                // and the direction comes from the background chosen below.
                views.setTextViewText(
                    R.id.gain,
                    Util.groupingNumberFormat(abs(portfolio.gain))
                )
                views.setTextViewText(
                    R.id.gainPercentage,
                    Util.groupingNumberFormat(abs(portfolio.gainPercent))
                )

                // A gain of exactly zero counts as up.
                if (portfolio.gain >= 0.0) {
                    views.setInt(
                        R.id.portfolio_delta,
                        "setBackgroundResource",
                        R.drawable.delta_up
                    )
                } else {
                    views.setInt(
                        R.id.portfolio_delta,
                        "setBackgroundResource",
                        R.drawable.delta_down
                    )
                }

                // The widget merges this intent into the row's click template, so the receiving
                // code reads the "action" and "portfolio" keys from it.
                val fillInIntent =
                    Intent().apply {
                        putExtra(
                            "action",
                            "portfolio"
                        )
                        putExtra(
                            "portfolio",
                            portfolio.name
                        )
                    }
                views.setOnClickFillInIntent(R.id.portfolio_row, fillInIntent)

                return views
            }

            override fun getLoadingView(): RemoteViews {
                return RemoteViews(packageName, R.layout.empty_view)
            }

            override fun getViewTypeCount(): Int {
                return 1
            }

            /**
             * Ids are row positions, so with hasStableIds true an id follows an index rather than
             * a particular portfolio.
             */
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun hasStableIds(): Boolean {
                return true
            }

            fun createPortfolioList() {
                portfolioList = Portfolio.getInstanceAll()

                PortfolioUtil.loadPortfolioListStockQuote(portfolioList) { stockQuoteList ->
                    PortfolioUtil.calculatePortfolioList(
                        portfolioList,
                        stockQuoteList,
                        Setting.instance.portfolioCalculateProfit
                    )
                    // This runs only after the quote callback has finished the calculation.
                    refreshWidget()
                }
            }

            fun refreshWidget() {
                val appWidgetManager = AppWidgetManager.getInstance(UiUtil.ctx)
                val widgetComponent = ComponentName(UiUtil.ctx, PortfolioListWidgetProvider::class.java)
                // This notifies every placed instance of PortfolioListWidgetProvider, not just the
                // widget served by this factory.
                val ids = appWidgetManager.getAppWidgetIds(widgetComponent)
                appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.portfolioListViewWidget)
            }
        }
    }
}
