/*
 * Shows a user's profile as a table: a profile header cell, a tab bar, and then sections that
 * depend on the chosen tab. The tabs are virtual trading results with recent trades, bullish and
 * bearish prediction counts, or settings for one's own account (trade sharing, name, location).
 * Trading data loads in two async stages: first orders and fund history are built into a
 * portfolio, then stock quotes are fetched to calculate it, and only after that is the table
 * rebuilt. The state shared across these steps is user, portfolio, transactionList and
 * userProfileTabType. buildSectionList assigns the label fields that updateSingletonCells later
 * writes, so a tab's sections must be built before its labels are updated.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor

class UserTradeProfileViewController : TableViewController() {

    /**
     * Ids set on sections so that viewForItemInSection and cellViewBindItem can tell them apart;
     * fromInt maps any unlisted id, for example 7, to Other, which the table treats as a
     * single-cell section.
     */
    enum class SectionType(val value: Int) {
        Other(0), TabNav(1), Performance(2), TransactionList(3);
        companion object {
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: Other
        }
    }

    /**
     * Values 1 to 3 are the tab bar's index plus one; an unknown value falls back to
     * VirtualTrading.
     */
    enum class UserProfileTabType(val value: Int) {
        VirtualTrading(1), Prediction(2), Options(3);
        companion object {
            fun fromInt(value: Int) = UserProfileTabType.values().firstOrNull { it.value == value } ?: VirtualTrading
        }
    }

    /**
     * The selected tab; it decides both which sections buildSectionList adds and which labels
     * updateSingletonCells writes.
     */
    var userProfileTabType = UserProfileTabType.VirtualTrading
    /**
     * Called after sign-out; in signout it runs before popping, and in signoutAndDeleteAccount
     * only after the server deletion completes.
     */
    var userDidSignoutBlock: (() -> Unit)? = null
    /**
     * These cells are created once and reused on every rebuild, so their configuration and data
     * persist across tab switches.
     */
    val cellUserProfile = CellUserProfile()
    val cellTabNav = CellTabNav()
    val cellPortfolioTabStat = CellPortfolioTabStat()
    /**
     * Replaced as a whole by loadTradingData, then filled in by calculatePortfolio once quotes
     * arrive.
     */
    var portfolio = Portfolio()
    /**
     * Rows of the Recent Trades section; it stays empty until both loading stages finish.
     */
    var transactionList: List<StockTransaction> = mutableListOf()
    /**
     * These four labels are assigned only when buildSectionList builds the Options or Prediction
     * tab, and updateSingletonCells touches each pair only while its tab is selected.
     */
    lateinit var labelUserName: LabelView
    lateinit var labelUserLocation: LabelView
    lateinit var labelSentimentBullish: LabelView
    lateinit var labelSentimentBearish: LabelView
    /**
     * Defaults to the signed-in user; it is a var, so another user can be set before the view
     * loads.
     */
    var user: User = User.currentUser

    /**
     * The cells are configured before updateSingletonCells pushes user data into them, and loading
     * starts last because its callbacks rebuild the table.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        createButtonInTableFooterView()
        createCellUserProfile()
        createCellTabNavView()
        createCellPortfolioSummary()
        createCellPortfolioTabStat()
        updateSingletonCells()
        loadTradingData()
    }

    fun createButtonInTableFooterView() {
        tableFooterView.createLeftRightBottomButton(
                Language.signOut, ::alertSignout,
                Language.userEditProfile, ::showUserEditViewController,
                Language.userSignoutAndDelete, ::alertSignoutAndDeleteAccount)
    }

    /**
     * The same permission check decides whether trading data is fetched and, in buildSectionList,
     * whether the trade list or a placeholder row is shown.
     */
    val shouldLoadTradingData: Boolean
        get() {
            if (!user.permission("viewVirtualTrading")) return false
            return true
        }

    /**
     * Without permission nothing is fetched and no footer spinner appears; otherwise the spinner
     * is hidden once the portfolio is built, before quotes are requested.
     */
    fun loadTradingData() {
        if (!shouldLoadTradingData) return
        showLoadingInTableFooter()
        UserUtil.loadUserTradingInfo(user) { orderList, userFundHistory ->
            portfolio = PortfolioUtil.buildVirtualTradingPortfolio(orderList, userFundHistory)
            hideLoadingInTableFooter()
            populatePortfolio()
        }
    }

    /**
     * This is the second loading stage: quotes feed calculatePortfolio, the cells are refreshed,
     * recent transactions are copied out of the portfolio, and the table is rebuilt.
     */
    fun populatePortfolio() {
        PortfolioUtil.loadPortfolioStockQuote(portfolio) { stockQuoteList ->
            PortfolioUtil.calculatePortfolio(portfolio, stockQuoteList)
            updateSingletonCells()
            transactionList = portfolio.getRecentStockTransactionList()
            buildReloadTable()
        }
    }

    fun reloadData() {
        buildSectionList()
        reloadTable()
    }

    /**
     * The sign-out action is offered only when viewing one's own profile.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        val items: MutableList<ActionItem> = mutableListOf()
        if (user.isCurrentUser) {
            items.add(ActionItem.create(Language.signout, R.drawable.icon_gray_logout, ::signout))
        }
        return items
    }

    fun alertSignout() {
        showConfirmAlertMessage(Language.userConfirmSignOut, ::signout)
    }

    /**
     * User.signout is given an empty completion, so the callback and the pop happen right away
     * without waiting for it.
     */
    fun signout() {
        User.signout {}
        userDidSignoutBlock?.invoke()
        popToRootViewController()
    }

    fun createCellUserProfile() {
        cellUserProfile.ensureUserLoggedInBlock = ::showUserSigninViewController
    }

    fun updateCellUserProfile() {
        // An empty biography gives a height of 92; any biography text raises it to 128.
        cellUserProfile.preferredHeight = if (user.biography.count() == 0) 92 else 128
        cellUserProfile.user = user
        cellUserProfile.updateView()
    }

    fun createCellTabNavView() {
        // The third tab exists only on one's own profile, so for other users only indexes 0 and 1
        // are selectable and Options cannot be reached.
        val tabs = arrayListOf(Language.stockMenuVirtualTrading, "Prediction")
        if (user.isCurrentUser) {
            tabs.add(Language.settings)
        }
        cellTabNav.height(38)
        val tabNavView = cellTabNav.tabNavView
        tabNavView.tabTitleList = tabs
        tabNavView.tabSelectedBlock = ::userProfileTabTypeChanged
    }

    /**
     * For example, selectedIndex 2 gives value 3, which is Options. The table is rebuilt first so
     * that the labels for the new tab exist before updateSingletonCells writes them.
     */
    fun userProfileTabTypeChanged(selectedIndex: Int, previousIndex: Int) {
        userProfileTabType = UserProfileTabType.fromInt(selectedIndex + 1)
        buildReloadTable()
        updateSingletonCells()
    }

    fun createCellPortfolioSummary() {
    }

    fun createCellPortfolioTabStat() {
        // Tapping the donut chart opens the stat list for this portfolio.
        cellPortfolioTabStat.chartRange = StockChartRangeType.Max
        cellPortfolioTabStat.donutViewClickedBlock = ::showPortfolioStatListViewController
    }

    fun updateCellPortfolioTabStat() {
        cellPortfolioTabStat.updateView(portfolio)
    }

    /**
     * The single portfolio is wrapped in a one-item list.
     */
    fun showPortfolioStatListViewController() {
        val controller = PortfolioStatListViewController()
        controller.portfolioList = arrayListOf(portfolio)
        pushViewController(controller)
    }

    /**
     * Sections always come in this order: profile header, tab bar, then the tab-specific sections.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(cellUserProfile)
        addSingleCellSection(SectionType.TabNav.value, cellTabNav)

        when (userProfileTabType) {
            UserProfileTabType.VirtualTrading -> {
                addSingleCellSection(SectionType.Performance.value, cellPortfolioTabStat)
                if (shouldLoadTradingData) {
                    addListSection(SectionType.TransactionList.value, "Recent Trades", transactionList as MutableList<Any>)
                } else {
                    // A placeholder row shown instead of trades when the user does not share them.
                    val cellLabel = CellLabel()
                    cellLabel.accessoryViewType = AccessoryViewType.Disclosure
                    cellLabel.label.text = "User not sharing virtual tradings"
                    addSingleCellSection(cellLabel)
                }
            }

            UserProfileTabType.Prediction -> {
                val cellLeftRight = CellLeftRight()
                cellLeftRight.alignment = LeftRightAlignment.LongRight
                cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                cellLeftRight.labelLeft.text = Language.stockTrendBullish
                cellLeftRight.cellSelectedBlock = { showUserStockSentimentListViewController(StockSentimentType.Bullish) }
                addSingleCellSection(cellLeftRight)
                // The right label is kept so updateSingletonCells can write the bullish count into
                // it; the bearish one below works the same way.
                labelSentimentBullish = cellLeftRight.labelRight

                val cellLeftRightBearish = CellLeftRight()
                cellLeftRightBearish.alignment = LeftRightAlignment.LongRight
                cellLeftRightBearish.accessoryViewType = AccessoryViewType.Disclosure
                cellLeftRightBearish.labelLeft.text = Language.stockTrendBearish
                cellLeftRightBearish.cellSelectedBlock = { showUserStockSentimentListViewController(StockSentimentType.Bearish) }
                addSingleCellSection(cellLeftRightBearish)
                labelSentimentBearish = cellLeftRightBearish.labelRight
            }

            UserProfileTabType.Options -> {
                val cellLabelSwitch = CellLabelSwitch()
                cellLabelSwitch.label.text = "Allow user view my virtual tradings"
                // The switch mirrors the stored permission, and toggling it writes the permission
                // straight back; the table is not rebuilt here.
                cellLabelSwitch.switchField.isChecked = user.permission("viewVirtualTrading")
                cellLabelSwitch.switchFieldChangedBlock = { switchField ->
                    user.setPermission("viewVirtualTrading", switchField.isChecked)
                }
                addSingleCellSection(cellLabelSwitch)

                val cellLeftRight = CellLeftRight()
                cellLeftRight.accessoryViewType = AccessoryViewType.None
                cellLeftRight.alignment = LeftRightAlignment.LongRight
                cellLeftRight.labelLeft.text = Language.name
                cellLeftRight.cellSelectedBlock = ::showTextEditViewControllerForName
                // The right labels of the name and location rows are stored for
                // updateSingletonCells, and tapping either row opens a text editor.
                labelUserName = cellLeftRight.labelRight
                addSingleCellSection(cellLeftRight)

                val cellLocation = CellLeftRight()
                cellLocation.accessoryViewType = AccessoryViewType.None
                cellLocation.alignment = LeftRightAlignment.LongRight
                cellLocation.labelLeft.text = Language.location
                cellLocation.cellSelectedBlock = ::showTextEditViewControllerForLocation
                labelUserLocation = cellLocation.labelRight
                addSingleCellSection(cellLocation)
            }
        }
    }

    fun showUserEditViewController() {
    }

    fun alertSignoutAndDeleteAccount() {
        showConfirmAlertMessage(Language.userConfirmSignOutAndDelete, ::signoutAndDeleteAccount)
    }

    fun signoutAndDeleteAccount() {
        // The id is captured before sign-out so the deletion targets the account being signed out;
        // deletion runs in sign-out's completion, and then the root view is replaced with the home
        // screen.
        val userID = User.currentUserId
        User.signout {
            User.deleteUserAccountOnServer(userID) { ->
                userDidSignoutBlock?.invoke()
                mainActivity.setViewController(HomeViewController())
            }
        }
    }

    fun showTextEditViewControllerForName() {
        val controller = TextEditViewController()
        controller.text = user.name
        controller.title = Language.name
        // The subtitle shows the user's name in both the name editor and the location editor.
        controller.subtitle = user.name
        controller.textChangedBlock = ::updateUserName
        pushViewController(controller)
    }

    fun updateUserName(name: String) {
        // The change goes through User.currentUser, but the local user copy is updated only in the
        // completion, then the cells are refreshed.
        User.currentUser.updateName(name) {
            user.name = name
            updateSingletonCells()
        }
    }

    fun updateBiography(biography: String) {
        // Uses the same pattern as updateUserName, applied to the biography.
        User.currentUser.updateBiography(biography) {
            user.biography = biography
            updateSingletonCells()
        }
    }

    fun showTextEditViewControllerForLocation() {
        val controller = TextEditViewController()
        controller.text = user.location
        controller.title = Language.location
        controller.subtitle = user.name
        controller.textChangedBlock = ::updateLocation
        pushViewController(controller)
    }

    fun updateLocation(location: String) {
        User.currentUser.updateLocation(location) {
            user.location = location
            updateSingletonCells()
        }
    }

    /**
     * Refreshes the navigation title and the current tab's labels, then the profile and stat
     * cells; counts use %d, so a bullish count of 5 shows as "5".
     */
    fun updateSingletonCells() {
        setNavigationTitle(user.name, if (user.isCurrentUser) Language.myProfile else Language.userProfile)
        when (userProfileTabType) {
            UserProfileTabType.Prediction -> {
                labelSentimentBullish.text = String.format("%d", user.bullish)
                labelSentimentBearish.text = String.format("%d", user.bearish)
            }

            UserProfileTabType.Options -> {
                labelUserName.text = user.name
                labelUserLocation.text = user.location
            }

            else -> {}
        }
        updateCellUserProfile()
        updateCellPortfolioTabStat()
    }

    fun showUserStockSentimentListViewController(sentiment: StockSentimentType) {
        val controller = UserStockSentimentListViewController()
        controller.user = user
        controller.sentiment = sentiment
        pushViewController(controller)
    }

    fun showStockQuoteDetailViewController(stockQuote: StockQuote) {
        val controller = StockQuoteDetailViewController()
        controller.stockQuote = stockQuote
        pushReplaceViewController(controller)
    }

    /**
     * Transaction rows get a new multi-label cell; every other section returns its single stored
     * cell, which is the first item in its list.
     */
    override fun viewForItemInSection(section: TableSection): View {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.TransactionList -> CellTopLeftCenterRightBottomLeftCenterRight()
            else -> section.list.first() as BaseTableViewCell
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.TransactionList -> {
                // Rows whose item is not a StockTransaction are left unbound.
                val currentStockTransaction = section.list[row] as? StockTransaction ?: return
                val cell = viewHolder.view as CellTopLeftCenterRightBottomLeftCenterRight
                cell.accessoryViewType = AccessoryViewType.None
                // Column widths: 23% for the left labels and 28% for the right labels.
                cell.leftRatio = 0.23
                cell.rightRatio = 0.28
                cell.labelTopCenter.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                cell.labelBottomCenter.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                cell.labelTopLeft.text = StockTransaction.getTransactionTypeText(currentStockTransaction.transactionTypeId)
                cell.labelBottomLeft.text = currentStockTransaction.symbol
                if (!Util.isDateEmpty(currentStockTransaction.transactionDate)) {
                    cell.labelBottomCenter.text = dateFormatterByFormat("yyyy-MM-dd").format(currentStockTransaction.transactionDate)
                }
                val quantity = currentStockTransaction.quantity
                // Closing trades show realized gain, coloured with the up colour when it is zero
                // or more. Opening trades show cost as price times quantity, so 10 shares at 25.5
                // shows 255.
                when (currentStockTransaction.transactionTypeId) {
                    StockTransactionType.Sell, StockTransactionType.BuyToCover -> {
                        cell.labelTopRight.text = Util.groupingNumberFormat(currentStockTransaction.realizedGain)
                        cell.labelBottomRight.text = Language.stockRealizedGain
                        if (currentStockTransaction.realizedGain >= 0.0) {
                            cell.labelTopRight.textColor = StockUtil.stockUpColor
                        } else {
                            cell.labelTopRight.textColor = StockUtil.stockDownColor
                        }
                        cell.labelTopRight.fontSize = 17.0
                        cell.labelTopRight.textBold = true
                    }

                    StockTransactionType.SellShort, StockTransactionType.Buy -> {
                        cell.labelTopRight.text = Util.groupingNumberFormat(currentStockTransaction.tradePrice * quantity)
                        cell.labelBottomRight.text = Language.stockCosts
                        cell.labelTopRight.fontSize = 17.0
                    }

                    else -> {}
                }
                // The centre line reads quantity at price, for example "10 @ 25.5".
                cell.labelTopCenter.text = String.format("%s @ %s",
                        Util.trimmedNumberFormat(quantity),
                        Util.groupingNumberFormat(currentStockTransaction.tradePrice))
                // Tapping a trade opens its quote detail, which replaces this controller instead
                // of pushing on top of it.
                cell.cellSelectedBlock = {
                    val stockQuote = StockQuote.create(currentStockTransaction.symbol)
                    showStockQuoteDetailViewController(stockQuote)
                }
            }

            else -> {}
        }
    }

    fun simulateLoginAs() {
    }

}
