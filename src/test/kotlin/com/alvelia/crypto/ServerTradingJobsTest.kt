package com.alvelia.crypto

import android.app.AlertDialog
import com.beust.klaxon.JsonObject
import localserver.AccountActions
import localserver.ApiRequest
import localserver.LocalServer
import localserver.Market
import localserver.Store
import localserver.TradingActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/** Trading jobs against the local replacement server (stubs/server): virtual trading at its moving prices, the leaderboard. */
@RunWith(RobolectricTestRunner::class)
class ServerTradingJobsTest {

    private lateinit var home: HomeViewController
    private val userId get() = AccountActions.demoUserId

    /** Starts the app on the server and signs in with the demo account, as the sign-in screen's demo button does. */
    @Before
    fun setUp() {
        val base = LocalServer.start()
        TradingActions.accounts.clear()
        home = AppStart.mainActivity(base).rootViewController as HomeViewController
        Setting.instance.demoUserId = userId
        User.signInAsDemoAccount { }
        AppStart.settle(2)
    }

    private fun top() = home.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()

    private fun open(id: String): BaseViewController {
        home.showViewController(HomeViewController.viewControllerById(id))
        AppStart.settle(2)
        return top()
    }

    /** The Virtual Trading add action: a buy of BTC.X with the price type, quantity and price given, submitted. */
    private fun order(vt: VirtualTradingViewController, type: OrderPriceType, quantity: String, price: String = "") {
        vt.showStockTransactionAddViewController()
        AppStart.settle(1)
        val add = top() as TradingOrderAddViewController
        add.symbolSelected(StockQuote.create("BTC.X"))
        AppStart.settle(2)
        add.orderPriceTypeChanged(type)
        add.textFieldQuantity.txt = quantity
        add.textFieldPrice.txt = price
        add.saveButtonClicked()
        AppStart.settle(3)
    }

    private fun filledPrice() = TradingActions.accounts.getValue(userId).orders.first { it["status"] == TradingActions.FILLED }["price"] as Double

    // a market buy fills and reduces the funds; a limit order away from the price stays open when updated, until cancelled; reset clears the account
    @Test
    fun virtualTradingFillsCancelsAndResets() {
        val vt = open("virtualTrading") as VirtualTradingViewController
        assertEquals(TradingActions.INITIAL_FUND, vt.portfolio.cash, 0.0)
        order(vt, OrderPriceType.Market, "0.1")
        assertEquals(listOf("BTC.X" to 0.1), vt.portfolio.portfolioStockList.map { it.symbol to it.quantity })
        assertEquals(TradingActions.INITIAL_FUND - 0.1 * filledPrice(), vt.portfolio.cash, 1e-6)

        val half = String.format(Locale.US, "%.2f", Market.price("BTC.X") / 2)
        order(vt, OrderPriceType.Limit, "0.2", half)
        AppStart.settle(3)
        assertEquals(listOf(StockOrderStatus.Submitted), vt.portfolio.unfilledStockOrderList.map { it.orderStatus })
        // what a tap on the open order's row does (PortfolioStockListViewController.cellViewBindItem)
        fun edit(): TradingOrderAddViewController {
            vt.pushViewController(TradingOrderAddViewController().apply {
                portfolio = vt.portfolio
                stockOrder = vt.portfolio.unfilledStockOrderList[0]
                stockOrderUpdatedBlock = { vt.portfolioStockListUpdated() }
            })
            AppStart.settle(2)
            return top() as TradingOrderAddViewController
        }
        // Update: the edited order stays open with the new quantity, and the screen closes without asking to save again
        edit().apply { textFieldQuantity.txt = "0.3" }.updateStockOrder()
        waitFor { vt.portfolio.unfilledStockOrderList.map { it.quantity } == listOf(0.3) }
        assertEquals(listOf(0.3), vt.portfolio.unfilledStockOrderList.map { it.quantity })
        assertTrue(top() is VirtualTradingViewController)
        edit().deleteStockOrder()
        AppStart.settle(3)
        assertEquals(emptyList<StockOrder>(), vt.portfolio.unfilledStockOrderList)

        order(vt, OrderPriceType.Limit, "0.2", half)
        vt.alertResetVirtualTrading()
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(3)
        assertEquals(0, vt.portfolio.portfolioStockList.size + vt.portfolio.unfilledStockOrderList.size)
        assertEquals(TradingActions.INITIAL_FUND, vt.portfolio.cash, 0.0)
    }

    // the order form listens for live quotes of its symbol while shown and stops once it is closed
    @Test
    fun orderFormStopsLiveQuotesWhenClosed() {
        (open("virtualTrading") as VirtualTradingViewController).showStockTransactionAddViewController()
        AppStart.settle(1)
        val add = top() as TradingOrderAddViewController
        add.symbolSelected(StockQuote.create("BTC.X"))
        waitFor { add.stockRealtimeUtil.subscribedStockSymbolSet.isNotEmpty() }
        val observer = add.stockRealtimeUtil.stockQuoteObserver
        add.popViewController()
        AppStart.settle(1)
        val observers = NotificationCenter.observables.getValue("notification_mqtt_stock_quote_recevied")
        val count = observers.countObservers()
        observers.deleteObserver(observer)
        assertEquals(count, observers.countObservers())
    }

    // the leaderboard lists the trader with the cash and return of the virtual account, best return first; a row opens its trader's profile
    @Test
    fun leaderboardListsTrader() {
        order(open("virtualTrading") as VirtualTradingViewController, OrderPriceType.Market, "0.1")
        top().popToRootViewController()
        AppStart.settle(1)
        Store.newUser("tess0000trader", "password", "tess", "Tess Trader", "")
        val board = open("virtualTradingLeaderboard") as LeaderboardViewController
        val trader = board.userList.single { it.userId == userId }
        assertEquals("Demo Trader", trader.name)
        assertEquals(TradingActions.INITIAL_FUND - 0.1 * filledPrice(), trader.cash, 1e-6)
        assertEquals(board.userList.map { it.profit }.sortedDescending(), board.userList.map { it.profit })

        findView(board.requireView(), CellUserLeaderboard::class.java) { it.user.name == "Tess Trader" }!!.performClick()
        AppStart.settle(1)
        assertEquals("Tess Trader", (top() as UserProfileViewController).cellUserProfile.labelName.text.toString())
    }

    // a limit order fills only once the price has crossed its limit, a stop once the price has passed it (a
    // stop-limit then waits for its limit); a day order lapses after its trading day; lapsed orders are not listed
    @Test
    fun ordersFillByTheirType() {
        val price = Market.price("BTC.X")
        fun add(orderType: Int, priceType: Int, first: Double, second: Double = 0.0, expiration: Int = 2) =
            @Suppress("UNCHECKED_CAST") (TradingActions.addOrder(ApiRequest("c.service.example", "user", "userAddOrder", JsonObject(mutableMapOf<String, Any?>(
                "userId" to "u1", "symbol" to "BTC.X", "quantity" to 1.0, "orderType" to orderType, "priceType" to priceType,
                "expirationType" to expiration, "limitPrice" to first, "stopPrice" to second))))["order"] as MutableMap<String, Any?>)
        assertEquals(TradingActions.SUBMITTED, add(1, 2, price * 0.9)["status"])
        assertEquals(TradingActions.FILLED, add(1, 2, price * 1.1)["status"])
        assertEquals(TradingActions.SUBMITTED, add(2, 2, price * 1.1)["status"])
        assertEquals(TradingActions.SUBMITTED, add(2, 3, price * 0.9)["status"])
        assertEquals(TradingActions.FILLED, add(2, 3, price * 1.1)["status"])
        assertEquals(TradingActions.TRIGGERED, add(1, 4, price * 0.9, price * 0.5)["status"])
        val day = add(1, 2, price * 0.5, expiration = 1)
        day["created"] = TradingActions.now() - 3 * 86400
        TradingActions.step(day)
        assertEquals(TradingActions.EXPIRED, day["status"])
        val listed = (TradingActions.detail("u1")["userOrderList"] as List<*>).map { (it as Map<*, *>)["status"] }
        assertTrue(listed.size == 6 && TradingActions.EXPIRED !in listed)
    }
}
