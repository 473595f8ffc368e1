package com.alvelia.crypto

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * Home-screen widget listing the portfolios; its rows come from PortfolioListRemoteViewsService
 * and a tapped row opens the portfolio in MainActivity.
 */
class PortfolioListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Every widget id gets the same layout and list view; the rows come from the service class
        // passed here.
        updateListWidget(context, appWidgetManager, appWidgetIds, R.layout.widget_portfolio_list, R.id.portfolioListViewWidget, PortfolioListRemoteViewsService::class.java)
    }
}
