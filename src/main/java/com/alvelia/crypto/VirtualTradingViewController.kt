/*
 * Shows the signed-in user's virtual trading account as a portfolio. UserUtil supplies orders and
 * funds from the server; buildUserPortfolio turns filled orders into per-symbol stock transactions
 * and positive funds into USD deposits, and keeps unfilled orders for their own list section.
 * populatePortfolio then loads quotes, recalculates and starts the realtime observer, which
 * recalculates on every quote but throttles view refreshes. Trading, order and user-change
 * notifications all lead back to loadTradingDataFromServer. The observers are registered in
 * viewDidLoad and removed and nulled in viewDidUnload, so those two calls must pair up.
 */
package com.alvelia.crypto

class VirtualTradingViewController : PortfolioStockListViewController() {

    var user: User? = null
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Holds every fund from the last load, including non-positive amounts that never become
     * deposits, and is handed to the fund list screen.
     */
    var userFundList: List<StockFund> = mutableListOf<StockFund>()
    /**
     * Quotes from the last populatePortfolio load, used by both the realtime observer and each
     * recalculation.
     */
    var currentStockQuoteList: List<StockQuote> = mutableListOf<StockQuote>()
    /**
     * Starts empty so the first realtime quote always refreshes the view.
     */
    var lastUpateDate = dateEmpty

    /**
     * Kept in nullable fields so viewDidUnload can remove the same instances. viewDidLoad and
     * viewDidUnload dereference them with !!, so each must run at most once per instance.
     */
    var notificationObserverTradingUpdated : NotificationObserver? = NotificationObserver {
        this.vitualTradingChangedInCloud(it)
    }

    var notificationObserverOrderUpdated : NotificationObserver? = NotificationObserver {
        this.vitualTradingChangedInCloud(it)
    }

    var notificationObserverUserChanged : NotificationObserver? = NotificationObserver {
        this.currentUserChnaged(it)
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        title = user?.name ?: stringEmpty
        subtitle = Language.stockMenuVirtualTrading
        // Sort field 0 shows the plain subtitle. Otherwise the sort field and an arrow are
        // appended, e.g. "Virtual Trading - Price ↑" for ascending.
        if (currentSortFieldId == 0) {
            setNavigationTitle(title, subtitle)
        } else {
            val sortTitle = if (currentSortAscending) "\u2191" else "\u2193"
            setNavigationTitle(title, String.format("%s - %s %s", subtitle, sortFieldText(currentSortFieldId), sortTitle))
        }
    }

    override fun viewDidResume() {
        super.viewDidResume()
        reloadData()
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        // Falls back to the current user only when no user was assigned before creation.
        if (user == null) {
            user = User.getCurrentUser()
        }
        if (!User.isLogedIn()) {
            showUserSigninViewController()
            isReadOnly = true
        } else {
            loadTradingDataFromServer()
            // A user that is not the current one, or a null isCurrentUser, makes the screen
            // read-only.
            isReadOnly = !(user?.isCurrentUser ?: false)
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver("VirtualTradingUpdated", notificationObserverTradingUpdated!!)
        NotificationCenter.addObserver("deviceOrderUpdated", notificationObserverOrderUpdated!!)
        NotificationCenter.addObserver("userDidChanged", notificationObserverUserChanged!!)

        // The interval is in seconds and is converted to milliseconds for the first delayed quote
        // load.
        startDelayTask( { populatePortfolio() }, (StockUtil.highPriorityRefreshInterval*1000))
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        // Stops realtime quotes before the observers are torn down.
        stockRealtimeUtil.free()

        NotificationCenter.removeObserver("VirtualTradingUpdated", notificationObserverTradingUpdated!!)
        notificationObserverTradingUpdated = null

        NotificationCenter.removeObserver("deviceOrderUpdated", notificationObserverOrderUpdated!!)
        notificationObserverOrderUpdated = null

        NotificationCenter.removeObserver("userDidChanged", notificationObserverUserChanged!!)
        notificationObserverUserChanged = null
    }

    fun currentUserChnaged(notification: Notification) {
        user = User.getCurrentUser()
        updateNavigationTitle()
        loadTradingDataFromServer()
    }

    fun vitualTradingChangedInCloud(notification: Notification) {
        loadTradingDataFromServer()
    }

    /**
     * Checks only that the user field is set. It returns false at once, and sign-in opens only if
     * the confirm alert is accepted.
     */
    fun ensuredUserLoggedin():Boolean {

        if (user == null) {
            showConfirmAlertMessage(Language.messageSigninToAccount, {
                showUserSigninViewController()
            })
            return false
        }

        return true
    }

    override fun resetTableViewCellDictionary() {
        super.resetTableViewCellDictionary()
        cellUnfilledStockOrderDictionary.clear()
    }

    override fun loadTradingDataFromServer() {
        showLoadingInTableFooter()
        resetTableViewCellDictionary()

        // Without a user, the method returns after showing the footer and clearing cells, and no
        // request is made.
        val user = this.user  ?: return
        UserUtil.loadUserTradingInfo(user) { stockOrderList: List<StockOrder>, stockFundList: List<StockFund> ->

                this.buildUserPortfolio(stockOrderList, stockFundList)

                this.hideLoadingInTableFooter()
                this.populatePortfolio()
                // This start uses the quote list from the previous load. populatePortfolio's
                // callback starts it again with the list it receives.
                this.startRealTimeStockQuoteObserver()

                // A pending quote opens the order screen once and is cleared, so later reloads
                // don't reopen it.
                this.tradingStockQuote?.let {
                    this.showTradingOrderAddViewController(this.tradingStockQuote)
                    this.tradingStockQuote = null
                }
        }
    }

    /**
     * Orders with an empty symbol are skipped. Filled orders are grouped per symbol, and all
     * others are kept as unfilled. For example, two filled AAPL orders and a pending MSFT order
     * give one AAPL position with two transactions, plus MSFT in the unfilled list with no
     * position. The portfolio is replaced as a whole, then the table reloads.
     */
    fun buildUserPortfolio(stockOrderList: List<StockOrder>, stockFundList: List<StockFund>) {
        val portfolio = Portfolio()
        portfolio.name = Language.stockMenuVirtualTrading

        val orderdSotckDictionary = kotlin.collections.mutableMapOf<String, PortfolioStock>()

        for (stockOrder in stockOrderList) {
            if (stockOrder.symbol.isNotEmpty()) {
                // An order without quote data gets a quote created from its symbol, so later quote
                // loading has a symbol to use.
                if (stockOrder.stockQuote.symbol.isEmpty()) {
                    stockOrder.stockQuote = StockQuote.create(stockOrder.symbol)
                }
                if (stockOrder.orderStatus == StockOrderStatus.Filled) {
                    var orderSotck = orderdSotckDictionary[stockOrder.symbol]
                    if (orderSotck == null) {
                        orderSotck = PortfolioStock()
                        orderSotck.symbol = stockOrder.symbol
                        orderdSotckDictionary[stockOrder.symbol] = orderSotck
                    }
                    val stockTran = StockTransaction()
                    // Maps the order type to the transaction type of the same name: the two enums
                    // number SellShort and BuyToCover differently.
                    stockTran.transactionTypeId = StockTransactionType.valueOf(stockOrder.orderType.name)
                    stockTran.quantity = stockOrder.quantity
                    stockTran.tradePrice = stockOrder.price
                    stockTran.transactionDate = stockOrder.transactionDate
                    stockTran.symbol = stockOrder.symbol
                    orderSotck.transactionList.add(stockTran)
                } else {
                    portfolio.unfilledStockOrderList.add(stockOrder)
                }
            }
        }

        userFundList = stockFundList
        for (stockFund in stockFundList) {
            // Funds of zero or less produce no deposit.
            if (stockFund.amount > 0.0) {
                val cashTran = CashTransaction()
                cashTran.amount = stockFund.amount
                cashTran.currency = "USD"
                cashTran.transactionTypeId = CashTransactionType.Deposit
                cashTran.transactionDate = stockFund.created
                portfolio.cashTransactionList.add(cashTran)
            }
        }

        // mutableMapOf keeps insertion order, so positions appear in the order of each symbol's
        // first filled order.
        for ((_, stockSmbol) in orderdSotckDictionary) {
            portfolio.portfolioStockList.add(stockSmbol)
        }

        this.portfolio = portfolio

        reloadData()
    }

    /**
     * Stores the loaded quotes, recalculates against them, restarts the observer with them,
     * reloads the table and reports the calculation.
     */
    fun populatePortfolio() {

        PortfolioUtil.loadPortfolioStockQuote(portfolio, { stockQuoteList:List<StockQuote> ->
                this.currentStockQuoteList = stockQuoteList

                PortfolioUtil.calculatePortfolioInBackground(this.portfolio, this.currentStockQuoteList)

                this.startRealTimeStockQuoteObserver()
                this.tableViewReloadData()
                this.portfolioListCalculated()
            }
        )
    }

    fun showTradingFundListViewController() {

        if (!ensuredUserLoggedin()) return

        exitEditModeIfNeeded()

        val tradingFundListVC = TradingFundListViewController()
        tradingFundListVC.userFundList = userFundList
        tradingFundListVC.tradingFundAddedBlock = { this.loadTradingDataFromServer() }

        // Replaces any block set earlier, for example by cellPortfolioStockSelected. After each
        // calculation, only the most recently opened screen is refreshed, here with the latest
        // userFundList.
        portfolioListCalculatedBlock = {
            tradingFundListVC.userFundList = userFundList
            tradingFundListVC.tradingInfoUpadted()
        }

        pushViewController(tradingFundListVC)
    }

    fun showTradingOrderAddViewController(stockQuote: StockQuote?) {

        if (!ensuredUserLoggedin()) return

        exitEditModeIfNeeded()

        val tradingOrderAddiVC = TradingOrderAddViewController()

        tradingOrderAddiVC.portfolio = portfolio
        // With no quote, the order screen receives an empty symbol.
        tradingOrderAddiVC.symbol = stockQuote?.symbol ?: stringEmpty
        tradingOrderAddiVC.stockOrderUpdatedBlock = ({
            this.loadTradingDataFromServer()
        })

        pushViewController(tradingOrderAddiVC)
    }

    fun selectPortfolioCurrency() {

        // Without a user this goes to sign-in; otherwise it pushes the profile screen for that
        // user.
        val curUser = user
        if (curUser == null) {
            showUserSigninViewController()
            return
        }

        if (curUser == null) {
            return
        }

        val userProfileVC = UserProfileViewController()
        userProfileVC.user = curUser

        // On sign-out the portfolio is emptied and redrawn, then sign-in opens after 380 ms.
        userProfileVC.userDidSignoutBlock = ({
                portfolio = Portfolio()
                portfolio.unfilledStockOrderList.clear()
                reloadData()

                UiUtil.delay(380L, {
                    showUserSigninViewController()
                })
        })

        pushViewController(userProfileVC)
    }

    override fun cellSummaryHeaderText(): String {
        // With no user, the header invites the reader to log in instead of naming the account.
        return if (user == null) {
            String.format("%s: %s", Language.account, Language.clickToLogin)
        } else {
            String.format("%s: %s", Language.account, user?.name)
        }
    }

    override fun createCellLeftRightButton() {

        cellLeftRightAction.leftRightActionView.labelLeft.text = Language.stockTradingVirtualFunds
        // The left button opens the fund list, and the right button asks before resetting.
        cellLeftRightAction.leftRightActionView.setActionLeftClickedBlock({
            showTradingFundListViewController()
        })

        cellLeftRightAction.leftRightActionView.labelRight.text = Language.stockResetVirtualTrading
        cellLeftRightAction.leftRightActionView.setActionRightClickedBlock({ alertResetVirtualTrading() })
    }

    override fun buildActionItemList(): MutableList<ActionItem> {

        val actionItemList = super.buildActionItemList()

        actionItemList.add(ActionItem.create(Language.stockResetVirtualTrading, R.drawable.icon_gray_reset) {
            alertResetVirtualTrading()
        })

        return actionItemList
    }

    fun alertResetVirtualTrading() {

        showConfirmAlertMessage(Language.stockMenuVirtualTrading, Language.stockConfirmResetVirtualTrading) {
            resetVirtualTrading()
        }
    }

    fun resetVirtualTrading() {

        showAnimatedMessage( TextUtil.textConcatSpace(Language.stockResetVirtualTrading, ".."))

        // Resets the account of User.getCurrentUser(), not the user field, then reloads once the
        // reset finishes.
        UserUtil.resetVirtualTrading(User.getCurrentUser()) {
            showAnimatedMessage(TextUtil.textConcatSpace(Language.stockResetVirtualTrading, Language.done))
            loadTradingDataFromServer()
        }
    }

    /**
     * Any change to the stock list reloads everything from the server rather than recalculating
     * locally.
     */
    override fun portfolioStockListUpdated() {
        loadTradingDataFromServer()
    }

    /**
     * Routes the base class's add-transaction and cash screens to their trading equivalents.
     */
    override fun showStockTransactionAddViewController() {
        exitEditModeIfNeeded()
        showTradingOrderAddViewController(null)
    }

    override fun showCashTransactionListViewController() {
        exitEditModeIfNeeded()
        showTradingFundListViewController()
    }

    fun cellPortfolioStockSelected(selectedPortfolioStock: PortfolioStock, index: Int) {

        val tranListVC = TradingTransactionListViewController()


        tranListVC.user = this.user
        tranListVC.portfolio = this.portfolio
        tranListVC.portfolioStock = selectedPortfolioStock

        tranListVC.stockTransactionListUpdatedBlock = {
            loadTradingDataFromServer()
        }

        // Replaces any earlier calculation block, so only this transaction list is refreshed after
        // later calculations.
        super.portfolioListCalculatedBlock = {
            tranListVC.portfolioListCalculated()
        }

        pushViewController(tranListVC)
    }


    override fun buildSectionList() {
        super.buildSectionList()

        if (!portfolio.unfilledStockOrderList.isEmpty()) {
            addListSection(SectionType.UnfilledList.value, Language.stockVirtualTradingUnfilledOrders, portfolio.unfilledStockOrderList as MutableList<Any>)

            // Put to the lastest second section
            val lastSection = sectionList[sectionList.count() - 1]
            // The unfilled section is moved to second-to-last: [A, B, C, U] becomes [A, B, C] and
            // then, inserting at index 2, [A, B, U, C].
            sectionList.remove(lastSection)
            sectionList.add(sectionList.count()-1, lastSection)
        }
    }

    fun startRealTimeStockQuoteObserver() {

        stockRealtimeUtil.stockQuoteList = currentStockQuoteList
        // The callback is set again on every start, so repeated calls keep a single refresh path.
        stockRealtimeUtil.setStockQuoteReceviedBlock({
            updateViewByStockQuote()
        })
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateViewByStockQuote() {

        // Recalculation runs on every quote, while view refreshes are throttled. With the last
        // refresh at 10.0 s, a quote at 11.0 s (1.0 elapsed) is skipped, and one at 11.7 s (1.7
        // elapsed) refreshes and restamps.
        PortfolioUtil.calculatePortfolioInBackground(portfolio, currentStockQuoteList)

        // Refresh the views at most once every 1.58 seconds
        if( Util.isDateEmpty(lastUpateDate) || Util.timestamp() - Util.timestamp(lastUpateDate) > 1.58) {
            realtimeDataUpdated()
            lastUpateDate = Util.time()
        }
    }

    override fun realtimeDataUpdated() {
        super.realtimeDataUpdated()

        // After the base refresh, each unfilled-order cell redraws from its own order.
        val stockOrderViewCellIt =  cellUnfilledStockOrderDictionary.iterator()
        while (stockOrderViewCellIt.hasNext()) {
            val it = stockOrderViewCellIt.next()
            val cell = it.value
            cell.updateView()
        }
    }

    /**
     * Positions come from server orders, so they can't be deleted from this list.
     */
    override fun canDeletePosition():Boolean {
        return false
    }

}
