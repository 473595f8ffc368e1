package com.alvelia.crypto

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

/**
 * Home-screen widget listing the main watchlist; its rows come from StockListRemoteViewsService
 * and a tapped row opens the stock in MainActivity.
 */
class StockListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // All widgets of this provider are rebuilt through the shared list helper.
        updateListWidget(context, appWidgetManager, appWidgetIds, R.layout.widget_stock_list, R.id.stockListViewWidget, StockListRemoteViewsService::class.java)
    }
}

/**
 * Binds each widget's list to its RemoteViewsService. Row taps fill their extras ("action" and the
 * symbol or portfolio) into one MainActivity intent, which processNotificationIfNeeded reads.
 */
fun updateListWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray,
    layoutId: Int,
    listViewId: Int,
    serviceClass: Class<*>
) {
    for (appWidgetId in appWidgetIds) {
        // The service class passed in decides what rows the list shows.
        val serviceIntent = Intent(context, serviceClass)
        // The service reads this extra to know which widget it is building rows for.
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The data makes each widget's intent distinct, so every widget gets its own factory.
        serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))

        // A new RemoteViews for each widget, so one widget's adapter and template never leak into
        // another.
        val views = RemoteViews(context.packageName, layoutId)
        views.setRemoteAdapter(listViewId, serviceIntent)

        val activityIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a widget context; SINGLE_TOP reuses a
        // MainActivity already on top instead of stacking a new one.
        activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Mutable, so the rows' fill-in extras can be merged in.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        // The template uses appWidgetId as its request code, so each widget keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        views.setPendingIntentTemplate(listViewId, pendingIntent)

        // Replaces the widget's whole view; the list rows then reload through the service.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
