package com.alvelia.crypto

import android.app.AlertDialog
import com.beust.klaxon.JsonObject
import localserver.AlertActions
import localserver.LocalServer
import localserver.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/** Alert jobs against the local replacement server (stubs/server): alerts kept and checked against its moving prices, notification history. */
@RunWith(RobolectricTestRunner::class)
class ServerAlertJobsTest {

    private lateinit var home: HomeViewController

    @Before
    fun setUp() {
        val base = LocalServer.start()
        // AlertActions is a single object that keeps its state across tests in the JVM. The lock
        // keeps server threads from touching the lists mid-clear.
        synchronized(AlertActions) { AlertActions.alerts.clear(); AlertActions.notifications.clear() }
        home = AppStart.mainActivity(base).rootViewController as HomeViewController
    }

    private fun top() = home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    private fun open(id: String): BaseViewController {
        home.showViewController(HomeViewController.viewControllerById(id))
        AppStart.settle(2)
        return top()
    }

    /** The views the table shows on a phone-sized screen, top to bottom. */
    private fun shown(table: TableViewController) = table.recyclerView.run {
        // measure(0, 0) leaves the size unconstrained. Layout at 1080 by 2000 makes the list
        // create rows only for that area, so later rows are not returned.
        measure(0, 0); layout(0, 0, 1080, 2000); (0 until childCount).map { getChildAt(it) }
    }

    private fun confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(2)
    }

    /** The alert list's add action: BTC.X picked, "above" [value], saved. */
    private fun addAlert(list: AlertListViewController, value: Double) {
        list.addAlert()
        AppStart.settle(1)
        val add = top() as AlertAddViewController
        add.symbolSelected(StockQuote.create("BTC.X"))
        AppStart.settle(2)
        add.compareTypeView.selectedIndex = 1
        // Locale.US keeps a decimal point whatever the default locale is.
        add.textFieldCompareValue.setTxt(String.format(Locale.US, "%.2f", value))
        add.saveStockAlert()
        AppStart.settle(2)
    }

    /** An alert stored on the server for this device, as user/alertAdd stores it. */
    private fun stored(symbol: String, field: Int, above: Boolean, value: Double, device: String = AppUtil.deviceUuid, entry: Double = 0.0) =
        @Suppress("UNCHECKED_CAST") (AlertActions.add(JsonObject(mutableMapOf<String, Any?>("deviceId" to device, "symbol" to symbol, "fieldTypeId" to field,
            "compareTypeId" to (if (above) 2 else 1), "compareValue" to value, "trailingEntry" to entry)))["stockAlert"] as MutableMap<String, Any?>)

    // an alert just under the price is listed, triggers within seconds with the dialog that opens the detail, and is in the history
    @Test
    fun alertTriggersDialogDetailAndHistory() {
        val list = open("stockAlerts") as AlertListViewController
        // Set at 99% of the price, the "above" condition is already met.
        addAlert(list, Market.price("BTC.X") * 0.99)
        assertEquals(listOf("BTC.X"), list.stockAlertList.map { it.symbol })
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals("Alert triggered, view details?", shadowOf(dialog).title.toString())
        val message = shadowOf(dialog).message.toString()
        assertTrue(message, message.startsWith("BTC.X price above"))
        val status = { shown(list).filterIsInstance<CellStockAlert>().single().labelStatus.text.toString() }
        waitFor { status().startsWith("Triggered") }
        assertTrue(status(), status().startsWith("Triggered"))
        confirmLatestDialog()
        assertEquals("BTC.X", (top() as StockQuoteDetailViewController).stockQuote.symbol)
        top().popToRootViewController()
        AppStart.settle(1)
        val history = open("notifications") as NotificationListViewController
        val rows = shown(history)
        // The single notification falls under the one "today" section.
        assertEquals(listOf(Language.today), rows.filterIsInstance<CellSection>().map { it.label.text.toString() })
        val row = rows.filterIsInstance<CellNotification>().single()
        assertEquals(message, row.labelTop.text.toString())
        row.performClick()
        AppStart.settle(2)
        assertEquals("BTC.X", (top() as StockQuoteDetailViewController).stockQuote.symbol)
    }

    // beyond the free limit the app advertises (80) the server answers restricted, and the app offers the upgrade
    @Test
    fun alertBeyondFreeLimitGetsUpgradePrompt() {
        // Stored directly on the server, so the app's add is the 81st, and the count staying at 80
        // shows it was refused.
        repeat(80) { stored("ETH.X", 1, true, 1e9) }
        val list = open("stockAlerts") as AlertListViewController
        addAlert(list, 1.0)
        assertEquals(Language.upgradeToPremiumVersion, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(80, AlertActions.alerts.size)
    }

    // remove one, remove triggered and remove all each leave the list the server then returns
    @Test
    fun removeOneTriggeredAndAll() {
        for (value in listOf(1e9, 2e9, 3e9)) stored("ETH.X", 1, true, value)
        stored("BTC.X", 1, true, 1.0)
        // Only the BTC.X alert at 1.0 can trigger; the wait lets the server mark it before the
        // list is opened.
        waitFor { AlertActions.alerts.any { it["status"] == AlertActions.TRIGGERED } }
        val list = open("stockAlerts") as AlertListViewController
        fun shown() = list.stockAlertList.map { it.compareValue }
        // Listed in the order they were stored.
        assertEquals(listOf(1e9, 2e9, 3e9, 1.0), shown())
        list.rowDeleted(list.sectionList[0], 0, list.stockAlertList[0])
        AppStart.settle(2)
        assertEquals(listOf(2e9, 3e9, 1.0), shown())
        list.showRemoveTriggeredStockAlertsAlertView()
        confirmLatestDialog()
        assertEquals(listOf(2e9, 3e9), shown())
        list.showRemoveAllStockAlertsAlertView()
        confirmLatestDialog()
        assertEquals(emptyList<Double>(), shown())
    }

    // daily change % from the previous close, daily volume, change since entry, a trailing stop that follows
    // new highs; indicator alerts are kept but not evaluated
    @Test
    fun alertFieldsMeasuredAgainstMovingPrice() {
        val price = Market.price("ETH.X")
        // For example, a price of 110 against a previous close of 100 gives 10.
        val change = (price - Market.previousClose("ETH.X")) / Market.previousClose("ETH.X") * 100
        // evaluate yields null for a field it does not evaluate; otherwise the second value tells
        // whether the condition is reached.
        fun reached(alert: MutableMap<String, Any?>) = AlertActions.evaluate(alert)?.second
        assertEquals(true, reached(stored("ETH.X", 3, true, change - 1, "d")))
        assertEquals(false, reached(stored("ETH.X", 3, true, change + 1, "d")))
        assertEquals(true, reached(stored("ETH.X", 4, false, Market.dayVolume("ETH.X") * 2.0, "d")))
        // With the entry at 1.1 times the price, the price sits about 9.1% below the entry.
        assertEquals(true, reached(stored("ETH.X", 6, false, 5.0, "d", entry = price * 1.1)))
        assertEquals(false, reached(stored("ETH.X", 6, true, 5.0, "d", entry = price * 1.1)))
        val trailing = stored("ETH.X", 8, false, 5.0, "d", entry = price * 0.5)
        assertEquals(false, reached(trailing))
        // Starting from an entry at half the price, the trailing base has moved up to near the
        // current price.
        assertTrue(trailing["trailingBase"] as Double > price * 0.9)
        assertNull(reached(stored("ETH.X", 100, true, 0.0, "d")))
    }
}
