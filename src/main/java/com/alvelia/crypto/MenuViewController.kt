/*
 * Side drawer menu with a profile cell followed by four lists of PopupItem entries.
 * buildSectionList lays out the sections. cellViewBindItem gives each entry a tap block that maps
 * its identifier to a controller and passes it to showViewController. showViewController either
 * reuses the existing HomeViewController root or installs a new root, then closes the drawer. The
 * profile cell is refreshed on load and on every "userDidChanged" notification, until free
 * unregisters the observer.
 */
package com.alvelia.crypto

import android.view.View

//region MenuViewController
class MenuViewController : BaseMenuViewController() {
    val cellUserProfileMini = CellUserProfileMini()
    /**
     * Kept in a field so that free can remove the same instance it registered; after free it is
     * null.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { message: Notification -> userStatusChanged(message) }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Registered on each viewDidLoad; free must be called to balance it.
        NotificationCenter.addObserver("userDidChanged", notificationObserver)
        updateCellUserProfileMini()
    }

    fun free() {
        NotificationCenter.removeObserver("userDidChanged", notificationObserver)
        notificationObserver = null
    }

    fun userStatusChanged(notification: Notification) {
        updateCellUserProfileMini()
    }

    fun updateCellUserProfileMini() {
        // The tap block checks the login state when tapped, not when set: signed-in users get the
        // profile screen, others get the sign-in intent.
        cellUserProfileMini.setCellSelectedBlock { -> if(User.isLogedIn()) { showViewController(UserProfileViewController()) } else { mainActivity.createSignInIntent() } }
        cellUserProfileMini.updateView()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Profile And Login
        addSingleCellSection(ActionSection.Profile.value, cellUserProfileMini)

        //region Overview
        val itemListOverview = mutableListOf<PopupItem>()
        itemListOverview.add(PopupItem.create("home", Language.homePage))
        // The cast to MutableList<Any> is unchecked and succeeds because generics are erased;
        // cellViewBindItem casts each item back to PopupItem.
        addListSection(ActionSection.Overview.value, Language.stockMenuStockOverview, itemListOverview as MutableList<Any>)
        //endregion

        //region Watchlist
        val itemListStockWatchlist = mutableListOf<PopupItem>()
        itemListStockWatchlist.add(PopupItem.create("stockWatchlist", Language.stockMainWatchlist))
        itemListStockWatchlist.add(PopupItem.create("stockWatchlistList", Language.stockMenuStockWatchlists))
        addListSection(ActionSection.Watchlists.value, Language.stockMenuStockWatchlists, itemListStockWatchlist as MutableList<Any>)
        //endregion

        //region Portfolio
        val itemListPortfolio = mutableListOf<PopupItem>()
        itemListPortfolio.add(PopupItem.create("stockPortfolio", Language.stockMenuPortfolios))
        itemListPortfolio.add(PopupItem.create("virtualTrading", Language.stockMenuVirtualTrading))
        addListSection(ActionSection.Portfolios.value, Language.stockMenuPortfolios, itemListPortfolio as MutableList<Any>)
        //endregion

        //region Misc
        val itemListSetting = mutableListOf<PopupItem>()
        itemListSetting.add(PopupItem.create("knowledgeBase", Language.stockMenuKnowledgeCenter))
        itemListSetting.add(PopupItem.create("inapp", Language.inappGoUnlimited))
        itemListSetting.add(PopupItem.create("featureRequest", Language.featureRequest))
        itemListSetting.add(PopupItem.create("faq", Language.settingFAQsDisclaimer))
        itemListSetting.add(PopupItem.create("settings", Language.settings))
        addListSection(ActionSection.Misc.value, Language.miscellaneous, itemListSetting as MutableList<Any>)
        //endregion
    }

    /**
     * For a HomeViewController request with an attached home root, the passed instance is not
     * used: only the extra back stack is cleared. For any other controller, the stack is cleared
     * and the controller is pushed onto the attached home. Without an attached home, the
     * controller becomes the root.
     */
    fun showViewController(viewController: BaseViewController) {
        if(viewController is HomeViewController) {
            var homeViewController = mainActivity.rootViewController as? HomeViewController
            if(homeViewController != null && homeViewController.isAdded) {
                if(homeViewController.hasMultipleViewControllerInStack) {
                    homeViewController.clearFragmentManagerBackStack()
                }
            } else {
                mainActivity.setViewController(viewController)
            }
        } else {
            var homeViewController = mainActivity.rootViewController as? HomeViewController
            if(homeViewController != null && homeViewController.isAdded) {
                if(homeViewController.hasMultipleViewControllerInStack) {
                    homeViewController.clearFragmentManagerBackStack()
                }

                homeViewController.pushViewController(viewController)
            } else {
                mainActivity.setViewController(viewController)
            }
        }

        // The drawer is closed on every path.
        mainActivity.hideDrawer()
    }

    fun pushViewController(viewController: BaseViewController) {
        // When rootViewController is null, the safe call skips the push and nothing happens.
        mainActivity.rootViewController?.pushViewController(viewController) ?: return
    }

    fun showStockQuoteDetailViewController(symbol: String) {
        val viewController = StockQuoteDetailViewController()
        viewController.stockQuote = StockQuote.create(symbol)
        pushViewController(viewController)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        // Profile rows reuse the one cellUserProfileMini; every other row gets a new
        // CellImageLabel.
        return if(ActionSection.fromInt(section.typeId) == ActionSection.Profile) cellUserProfileMini else CellImageLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // The profile cell is bound by updateCellUserProfileMini, not here.
        if(ActionSection.fromInt(section.typeId) == ActionSection.Profile) return

        val popupItem = item as PopupItem
        val cell = viewHolder.view as CellImageLabel
        cell.label.text = popupItem.name
        // An icon of 0 or less means no image is set.
        if(popupItem.icon > 0) {
            cell.imageView.setImage(popupItem.icon)
        }
        cell.setCellSelectedBlock { -> run {
            // The identifier, such as "settings", is resolved by
            // HomeViewController.viewControllerById when the cell is tapped.
            val newViewController = HomeViewController.viewControllerById(popupItem.identifier)
            showViewController(newViewController)
        } }
    }
}
//endregion
