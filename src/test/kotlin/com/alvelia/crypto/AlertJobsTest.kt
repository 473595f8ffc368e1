package com.alvelia.crypto

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Alerts and notifications. Server replies are fed where the app's cache lookup reads them first. */
@RunWith(RobolectricTestRunner::class)
class AlertJobsTest {

    private lateinit var activity: MainActivity
    private lateinit var home: HomeViewController

    @Before
    fun setUp() {
        activity = AppStart.mainActivity()
        home = activity.rootViewController as HomeViewController
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(vc: BaseViewController): BaseViewController {
        home.showViewController(vc)
        idle()
        return vc
    }

    /** Stores a server reply where CacheUtil.cachedApiResponseProcess looks first, decoded as the HTTP layer decodes it. */
    private fun reply(cache: CacheManager, request: Map<String, Any?>, json: String) {
        cache.addItem(HttpStock.apiDictionaryRequestCacheKey(request), Util.jsonDecode(json))
    }

    private fun replyAlertList() = reply(CacheManager.getAppCacheTenMinute(), mutableMapOf("controller" to "stock", "action" to "alertList",
        "params" to mutableMapOf("deviceUuid" to AppUtil.deviceUuid, "userId" to User.currentUser.userId,
            "apistamp" to Setting.instance.apistampStockAlert)),
        """{"stockAlerList": [
            {"id": "a2", "symbol": "ETH.X", "fieldTypeId": 1, "compareTypeId": 1, "compareValue": 4000, "created": 1700000200},
            {"id": "a1", "symbol": "BTC.X", "fieldTypeId": 1, "compareTypeId": 2, "compareValue": 90000, "note": "buy", "created": 1700000100},
            {"id": "a3", "symbol": "ETH.X", "fieldTypeId": 1, "compareTypeId": 2, "compareValue": 3000, "created": 1700000000}]}""")

    // the alert list screen shows the alerts the server keeps for this device, oldest first
    @Test
    fun alertListShowsServerAlerts() {
        replyAlertList()
        val vc = open(HomeViewController.viewControllerById("stockAlerts")) as AlertListViewController
        assertEquals(listOf("a3", "a1", "a2"), vc.stockAlertList.map { it.userStockAlertId })
        assertEquals(90000.0, vc.stockAlertList[1].compareValue, 0.0)
        assertEquals("buy", vc.stockAlertList[1].note)
    }

    // the alert rows of one symbol's detail show only that symbol's alerts
    @Test
    fun alertListOfOneSymbolFiltersBySymbol() {
        replyAlertList()
        val vc = AlertListViewController()
        vc.stockQuote = StockQuote.create("ETH.X")
        open(vc)
        assertEquals(listOf("a3", "a2"), vc.stockAlertList.map { it.userStockAlertId })
    }

    // a saved sort is applied on opening, a new choice re-sorts the shown rows, and "No Sort" brings back oldest first
    @Test
    fun alertListAppliesSavedSortAndNoSortRestoresOrder() {
        Setting.instance.alertSortFieldId = 1
        Setting.instance.alertSortAscending = true
        replyAlertList()
        val vc = open(HomeViewController.viewControllerById("stockAlerts")) as AlertListViewController
        assertEquals(listOf("a1", "a3", "a2"), vc.stockAlertList.map { it.userStockAlertId })
        vc.sortActionMenuClicked(1)
        assertEquals(listOf("a3", "a2", "a1"), vc.stockAlertList.map { it.userStockAlertId })
        vc.sortActionMenuClicked(0)
        assertEquals(listOf("a3", "a1", "a2"), vc.stockAlertList.map { it.userStockAlertId })
    }

    // the notification history groups past notifications by day
    @Test
    fun notificationHistoryGroupsByDay() {
        reply(CacheManager.appCacheThreeMinute, mutableMapOf<String, Any>("controller" to "user", "action" to "loadNotificationList",
            "params" to mutableMapOf<String, Any>("deviceUuid" to AppUtil.deviceUuid, "userId" to User.currentUser.userId,
                "apistamp" to Setting.instance.apistampUser)),
            """{"notificationList": [
                {"id": 3, "type": 1, "text": "BTC.X above 90000", "symbol": "BTC.X", "created": 1700053200},
                {"id": 2, "type": 1, "text": "BTC.X above 80000", "symbol": "BTC.X", "created": 1700049600},
                {"id": 1, "type": 1, "text": "ETH.X below 3000", "symbol": "ETH.X", "created": 1699900000}]}""")
        val vc = open(HomeViewController.viewControllerById("notifications")) as NotificationListViewController
        assertEquals(listOf(2, 1), vc.dateItemListList.map { it.itemList.size })
        assertEquals(false, vc.hasMore)
    }

    // an alertTriggered message on this device's MQTT channel refreshes the alert list stamp and opens the "view details?" dialog
    @Test
    fun mqttAlertTriggeredShowsDialog() {
        val apistamp = Setting.instance.apistampStockAlert
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val message = TextUtil.simpleEncrypt("""{"type": "alertTriggered", "symbol": "BTC.X", "message": "BTC.X above 90000"}""")
        MqttUtil().processReceivedMessage(message, "device/" + AppUtil.deviceUuid)
        idle()
        assertNotEquals(apistamp, Setting.instance.apistampStockAlert)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("BTC.X above 90000", shadowOf(dialog).message.toString())
    }

    // on a tablet a detail pane listens for triggered alerts while it lives; once the screen is recreated the old pane no longer does
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletDetailPaneStopsListeningForAlertsWhenRecreated() {
        val host = activity.supportFragmentManager.findFragmentById(R.id.detail_nav_host_fragment)!!
        val pane = DetailViewController()
        host.childFragmentManager.beginTransaction().replace(host.id, pane).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppStart.controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val observers = NotificationCenter.observables.getValue("deviceAlertUpdated")
        val count = observers.countObservers()
        observers.deleteObserver(pane.alertNotificationObserver)
        assertEquals(count, observers.countObservers())
    }

    // a tapped push with symbol and message extras shows the same dialog once the app has settled
    @Test
    fun pushNotificationExtrasShowDialog() {
        activity.processNotificationIfNeeded(Intent().putExtra("symbol", "ETH.X").putExtra("message", "ETH.X below 3000"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("ETH.X below 3000", shadowOf(dialog).message.toString())
    }

    // the market-news switch in Settings stores the opt-in (its listener is set when the cell is laid out)
    @Test
    fun marketNewsSwitchStoresOptIn() {
        val before = Setting.instance.optInMarketNewsNotification
        val vc = open(HomeViewController.viewControllerById("settings")) as SettingViewController
        val cell = vc.sectionList.flatMap { it.list }.filterIsInstance<CellLabelSwitch>()
            .first { it.label.text.toString() == Language.stockSettingEnableMarketNewsNotification }
        cell.layoutSubviews()
        cell.switchField.performClick()
        assertNotEquals(before, Setting.instance.optInMarketNewsNotification)
        assertEquals(cell.switchField.isChecked, Setting.instance.optInMarketNewsNotification)
    }

    // an alert without a message text is dropped
    @Test
    fun alertWithoutMessageShowsNoDialog() {
        MqttUtil().processReceivedMessage(TextUtil.simpleEncrypt("""{"type": "alertTriggered", "symbol": "BTC.X"}"""),
            "device/" + AppUtil.deviceUuid)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    // an alert for a symbol typed but not picked from the suggestions is sent with that symbol, value and side
    @Test
    fun alertForTypedSymbolIsSentAsEntered() {
        val sent = SentRequests()
        Setting.instance.serverBaseUrl = sent.baseUrl
        (open(HomeViewController.viewControllerById("stockAlerts")) as AlertListViewController).addAlert()
        idle()
        val form = home.parentFragmentManager.fragments.filterIsInstance<AlertAddViewController>().last()
        form.textFieldSymbol.setTxt("SOL.X")
        form.textFieldCompareValue.setTxt("150")
        form.compareTypeView.labelViewClicked(form.compareTypeView.labelViews[1])
        form.saveStockAlert()
        AppStart.settle(2)
        val alert = Util.dictionaryDictionary(sent.params("alertAdd").single(), "stockAlert")
        assertEquals("SOL.X", alert["symbol"])
        assertEquals(150.0, Util.dictionaryDouble(alert, "compareValue"), 0.0)
        assertEquals(StockAlertCompareType.Above.value, Util.dictionaryInt(alert, "compareTypeId"))
    }

    // leaving a new alert that still lacks its value and choosing save in the prompt keeps the form open with the typed symbol;
    // once the value is given, save in the prompt sends the alert and closes just the form
    @Test
    fun alertSavedFromLeavePromptWithoutValueStaysOpen() {
        val sent = SentRequests()
        // the setting outlives a test, so it is put back after it
        val serverBaseUrl = Setting.instance.serverBaseUrl
        Setting.instance.serverBaseUrl = sent.baseUrl
        try {
            (open(HomeViewController.viewControllerById("stockAlerts")) as AlertListViewController).addAlert()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            val form = home.parentFragmentManager.fragments.filterIsInstance<AlertAddViewController>().last()
            form.textFieldSymbol.setTxt("SOL.X")
            form.popViewController()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertFalse(form.isPoppedViewController)
            assertEquals("SOL.X", form.textFieldSymbol.getTxt())

            form.textFieldCompareValue.setTxt("150")
            form.popViewController()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppStart.settle(2)
            assertEquals("SOL.X", Util.dictionaryDictionary(sent.params("alertAdd").single(), "stockAlert")["symbol"])
            assertTrue(form.isPoppedViewController)
            assertTrue(home.parentFragmentManager.fragments.last() is AlertListViewController)
        } finally {
            Setting.instance.serverBaseUrl = serverBaseUrl
        }
    }
}
