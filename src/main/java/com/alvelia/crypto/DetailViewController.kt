/*
 * Acts as an entry fragment that, when its view is created, swaps a StockQuoteDetailViewController
 * into the parent fragment's container. It also publishes its parent fragment manager in the
 * companion and starts listening for "deviceAlertUpdated" notifications. An alert whose item
 * carries a non-empty symbol and message opens a dialog whose OK button asks MainActivity's menu
 * controller to show that symbol's detail. The view it returns is an empty placeholder.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class DetailViewController : Fragment() {
    var alertNotificationObserver: NotificationObserver = NotificationObserver{stockAlertReceived(it)}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val stockQuoteDetailViewController = StockQuoteDetailViewController()
        placeRootViewController(stockQuoteDetailViewController)
        DetailViewController.fragmentManager = this.parentFragmentManager
        NotificationCenter.addObserver("deviceAlertUpdated", alertNotificationObserver)
        return View(UiUtil.ctx)
    }

    // The observer added with each view lives until the fragment goes, so a fragment recreated
    // with its activity does not leave the old one answering alerts too.
    override fun onDestroy() {
        NotificationCenter.removeObserver("deviceAlertUpdated", alertNotificationObserver)
        super.onDestroy()
    }

    fun placeRootViewController(viewController: BaseViewController) {
        val transaction = parentFragmentManager.beginTransaction()
        val parent = parentFragment
        // Without a parent fragment, the container id falls back to 0. The transaction goes on the
        // back stack, and commitAllowingStateLoss lets it run even after state is saved, at the
        // cost of being dropped if the activity is restored.
        transaction.replace((parent?.id ?: 0), viewController)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    fun stockAlertReceived(notification: Notification) {
        // Notifications whose item is not a map are ignored silently, as are those missing either
        // field.
        val dict = notification.item as? MutableMap<String,Any> ?: return
        val symbol =  Util.dictionaryString(dict, "symbol")
        val message = Util.dictionaryString(dict, "message")
        if (symbol.isNotEmpty() && message.isNotEmpty()) {
            showTriggeredStockAlert(symbol, message)
        }
    }

    fun showTriggeredStockAlert(symbol: String, message: String) {
        val dialog = AlertDialog.Builder(UiUtil.ctx)
        dialog.setTitle("Alert triggered, view details?")
        dialog.setMessage(message)
        dialog.setPositiveButton(android.R.string.ok) { dialogInterface, which ->
            val mainActivity = context as? MainActivity ?: return@setPositiveButton

            val menuViewController = mainActivity.menuViewController ?: return@setPositiveButton
            menuViewController.showStockQuoteDetailViewController(symbol)
        }
        dialog.setNegativeButton(android.R.string.cancel) { dialogInterface, which ->
            // do nothing
        }
        dialog.show()
    }

    // ----------------------------------------------------------------------------------------------------
    // internal objects
    // ----------------------------------------------------------------------------------------------------
    companion object {
        var fragmentManager: FragmentManager? = null
    }

    fun internalUse() {
    }
}
