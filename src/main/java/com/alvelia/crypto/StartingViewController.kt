/*
 * Hosts the app's first screen. On view creation it swaps a HomeViewController into the container,
 * hands that controller and the fragment manager to MainActivity, and subscribes to alert and
 * deep-link notifications. A device alert arrives as a map and, when it carries both a symbol and
 * a message, raises a yes/no dialog that opens the quote detail through the activity's menu
 * controller. Deep links go to a static observer that opens either a stock detail or an
 * auto-selected portfolio. The test methods load sample data and then show a chart, financial or
 * portfolio screen.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class StartingViewController : Fragment() {

    /**
     * Wraps the bound stockAlertReceived so that this same observer instance is the one handed to
     * NotificationCenter.
     */
    var alertNotificationObserver: NotificationObserver = NotificationObserver (this::stockAlertReceived)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootViewController = rootViewController()
        placeRootViewController(rootViewController)
        // Hard cast: the host must be MainActivity, or onCreateView throws ClassCastException.
        val mainActivity = context as MainActivity
        mainActivity.rootViewController = rootViewController
        mainActivity.fragmentManager = parentFragmentManager
        NotificationCenter.addObserver("deviceAlertUpdated", alertNotificationObserver)
        NotificationCenter.addObserver("deepLink", deepLinkObserver)

        // Returns a bare View: what the user sees is the root controller placed by the transaction
        // above, not this view.
        return View(UiUtil.ctx)
    }

    fun placeRootViewController(viewController: BaseViewController) {
        // Replaces whatever occupies the container and records the step on the back stack. It
        // commits even if state was already saved, so on restore the change can be lost instead of
        // throwing.
        val transaction = parentFragmentManager.beginTransaction()
        // With no parent fragment the container id falls back to this fragment's own container.
        transaction.replace(parentFragment ?.id ?: id, viewController)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    fun rootViewController() : BaseViewController {
        return HomeViewController()
    }

    fun stockAlertReceived(notification: Notification) {
        // Notifications whose item is not a map are dropped. The dialog appears only when both the
        // extracted symbol and the message are non-empty.
        val deviceAlert = notification.item as? MutableMap<String, Any> ?: return
        val symbol = Util.dictionaryString(deviceAlert, "symbol")
        val message = Util.dictionaryString(deviceAlert, "message")
        if (symbol.count() > 0 && message.count() > 0) {
            showTriggeredStockAlert(symbol, message)
        }
    }

    fun showTriggeredStockAlert(symbol: String, message: String) {
        val alertDialogBuilder = AlertDialog.Builder(UiUtil.ctx)
        alertDialogBuilder.setTitle("Alert triggered, view details?")
        alertDialogBuilder.setMessage(message)
        // Safe cast: if the fragment has been detached (context null) or is not in MainActivity,
        // tapping yes does nothing.
        alertDialogBuilder.setPositiveButton(android.R.string.yes) { dialog, which ->
            (context as? MainActivity) ?.menuViewController ?.showStockQuoteDetailViewController(symbol)
        }
        alertDialogBuilder.setNegativeButton(android.R.string.no) { dialog, which ->
            // Do nothing
        }
        alertDialogBuilder.show()
    }

    companion object {
        // One shared observer, added once however often the view is created, acting on the
        // current activity.
        val deepLinkObserver: NotificationObserver = NotificationObserver (::deepLinkReceived)

        fun deepLinkReceived(notification: Notification) {
            // Uses the app-wide UiUtil.ctx because this runs without a fragment instance. The link
            // is dropped if that context is not a MainActivity with a menu controller.
            val params = notification.item as? Map<*, *> ?: return
            val menuViewController = (UiUtil.ctx as? MainActivity)?.menuViewController ?: return
            // Unknown actions are ignored, and stockDetail also needs a String symbol. For
            // portfolio, autoPortfolioIndex is the first portfolio whose name equals
            // params["portfolio"], or -1 when none matches.
            when (params["action"]) {
                "stockDetail" -> menuViewController.showStockQuoteDetailViewController(params["symbol"] as? String ?: return)
                "portfolio" -> menuViewController.showViewController(PortfolioListViewController().apply {
                    autoPortfolio = true
                    autoPortfolioIndex = Portfolio.instanceAll.indexOfFirst { it.name == params["portfolio"] }
                })
            }
        }
    }

    fun internalUse() {
    }

    fun testStockChartViewController() {
        // Loads three sample quotes, then opens the chart on the second one (AAPL) with all three
        // as the switch list.
        val stockQuoteList = arrayListOf (
            StockQuote.create("AMZN"),
            StockQuote.create("AAPL"),
            StockQuote.create("BABA")
        )
        StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {
            val stockQuote = stockQuoteList[1]

            val vc = StockChartViewController ()
            vc.stockQuote = stockQuote
            vc.stockQuoteSwitchList = stockQuoteList
            (context as MainActivity).setViewController(vc)
        }
    }

    fun testStockFinancialViewController() {
        val stockQuote = StockQuote.create("AAPL")
        // The financial screen is shown only from the completion callback, after the financial
        // data has loaded.
        StockUtil.loadStockFinancial(stockQuote) {
            val vc = StockFinancialViewController ()
            vc.stockQuote = stockQuote
            (context as MainActivity).setViewController(vc)
        }
    }

    fun testMainPortfolioViewController() {
        val portfolioListViewController = PortfolioListViewController()
        (context as MainActivity).setViewController(portfolioListViewController)
        // After the delay, pushes the main portfolio's stock list onto the list controller that
        // was shown first.
        UiUtil.delay(500) {
            val portfolioStockListViewController = PortfolioStockListViewController ()
            portfolioStockListViewController.portfolio = Portfolio.mainPortfolio
            portfolioListViewController.pushViewController(portfolioStockListViewController)
        }
    }
}
