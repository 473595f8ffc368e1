/*
 * Screen for creating or editing one stock order against a portfolio. It shows a table of
 * single-cell sections: live quote, account summary, symbol, order type with quantity, price type
 * with price, and a submit or update button. prepareStockOrder adopts the given stockOrder or
 * builds a default buy order, and records its hash. buildSectionList creates the cells and assigns
 * the lateinit fields that viewDidLoad, loadData and updateSingletonCells later read. Choosing a
 * symbol loads a snapshot quote and then starts realtime updates, which viewDidUnload frees.
 * Submit, update and delete go through UserUtil; on completion they run stockOrderUpdatedBlock and
 * leave the screen.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import kotlin.math.abs

class TradingOrderAddViewController : TableViewController() {

    /**
     * Single instance kept as a field so both buildSectionList and the quote and portfolio
     * refreshes update the same summary cell.
     */
    val cellAccountSummary = CellAccountSummary()
    /**
     * Suggestion list laid over the table; it stays hidden until the symbol field has text.
     */
    val symbolAutoCompleteView = SymbolAutoCompleteView()

    /**
     * Only read when no order is passed in, to seed the symbol of the default order.
     */
    var symbol = getStringEmpty()
    var stockOrder: StockOrder? = null
    var portfolio = Portfolio()
    /**
     * Set only by prepareStockOrder when it had to build a default order; it chooses the title and
     * whether the bottom button submits or updates.
     */
    var isNewCreated = false
    /**
     * Invoked after a save, update or delete completes and before the screen pops.
     */
    var stockOrderUpdatedBlock: (() -> Unit)? = null
    /**
     * When true, viewDidLoad hides the close-position button and pre-fills a sell of the whole
     * holding.
     */
    var isClosingPosition = false

    lateinit var stockQuoteMiniView: StockQuoteMiniView
    lateinit var buttonTransactionType: LabelView
    lateinit var buttonPriceType: LabelView
    lateinit var buttonExpirationType: LabelView
    /**
     * Despite its name, this field is read into and written from stopPrice, while textFieldPrice
     * maps to limitPrice.
     */
    lateinit var textFieldPriceLimit: TextField
    var stockRealtimeUtil = StockRealtimeUtil()
    lateinit var textFieldPrice: TextField
    lateinit var textFieldSymbol: TextField
    lateinit var textFieldQuantity: TextField
    /**
     * Set once a submit starts, so that a second tap returns early instead of sending the order
     * twice.
     */
    var isSavingUserOrder = false
    /**
     * Snapshot from roundHashCode taken when the order is prepared; hasUnsavedValidChange compares
     * against it to detect edits.
     */
    var hashText = getStringEmpty()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (isNewCreated)
            // isNewCreated is already decided here, because prepareStockOrder runs from
            // viewDidCreate.
            setNavigationTitle(TextUtil.textPrefixAdd(Language.stockMenuVirtualTrading), User.currentUser.name)
        else
            setNavigationTitle(TextUtil.textPrefixEdit(Language.stockMenuVirtualTrading), User.currentUser.name)
    }

    override fun viewDidCreate() {
        super.viewDidCreate()
        // Must run before buildSectionList builds cells, since that method returns without adding
        // sections while stockOrder is null.
        prepareStockOrder()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The order matters: loadData and updateSingletonCells write to text fields that
        // buildSectionList must already have assigned, and the close-position fill needs
        // textFieldQuantity.
        createSymbolAutoCompleteView()
        loadData()
        updateSingletonCells()
        if (isClosingPosition) {
            cellAccountSummary.buttonClosePosition.setHidden(true)
            buttonClosePositionClicked()
        }
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Stops the realtime quote updates started in startRealTimeStockQuoteObserver so they no
        // longer call back into this screen.
        stockRealtimeUtil.free()
    }

    fun createSymbolAutoCompleteView() {
        contentView.subviews(symbolAutoCompleteView)
        // Pins the suggestion view at a fixed top offset and stretches it across the content width
        // with standard side margins.
        layout(
            154,
            I - symbolAutoCompleteView - I,
            0
        )
        symbolAutoCompleteView.setHidden(true)
        // A tap on a suggestion goes through the same symbolSelected path as a typed symbol on
        // submit.
        symbolAutoCompleteView.stockQuoteSelectedBlock = { selectedStockQuote ->
            symbolSelected(selectedStockQuote)
        }
    }

    fun prepareStockOrder() {

        // An order passed in by the caller is kept as is; only a missing one is replaced, and then
        // marks the screen as new.
        if (stockOrder == null) {
            stockOrder = createDefaultStockOrder()
            if (symbol.isNotEmpty()) {
                stockOrder?.symbol = symbol
                stockOrder?.stockQuote?.symbol = symbol
            }
            isNewCreated = true
        }

        val stockOrderGet = stockOrder ?: return

        // Copies the order symbol into an empty quote symbol, because loadStockQuote only fetches
        // when the quote itself has a symbol.
        if (stockOrderGet.stockQuote.symbol.isEmpty()) {
            stockOrderGet.stockQuote.symbol = stockOrderGet.symbol
        }

        // Taken after all defaults are filled in, so an untouched form hashes the same and raises
        // no save prompt.
        hashText = stockOrderGet.roundHashCode()

    }

    /**
     * New orders start as a market buy, good till canceled, in submitted status, for the current
     * user.
     */
    fun createDefaultStockOrder(): StockOrder {
        val returnValue = StockOrder()
        returnValue.userId = User.currentUser.userId
        returnValue.orderType = OrderType.Buy
        returnValue.orderPriceType = OrderPriceType.Market
        returnValue.expirationType = OrderExpirationType.GoodTillCanceled
        returnValue.orderStatus = StockOrderStatus.Submitted
        return returnValue
    }

    /**
     * Turns the form into a sell of the entire position. For example, holding 40 shares of the
     * order symbol sets Sell with quantity 40. With no holding for that symbol it returns and
     * changes nothing.
     */
    fun buttonClosePositionClicked() {

        val stockOrderGet = stockOrder ?: return
        val portfolioStock = portfolio.portfolioStockBySymbol(stockOrderGet.symbol) ?: return

        stockOrderGet.orderType = OrderType.Sell
        stockOrderGet.quantity = portfolioStock.quantity
        orderTypeChanged(OrderType.Sell)
        textFieldQuantity.txt = Util.trimmedNumberFormat(stockOrderGet.quantity)
    }

    override fun buildSectionList() {

        super.buildSectionList()

        // Without an order no cells are built, and the lateinit fields stay unassigned.
        val stockOrderGet = stockOrder ?: return

        run {
            val cell = CellStockQuoteMini()
            // Kept so quote loads and realtime ticks can redraw the mini quote inside this cell.
            stockQuoteMiniView = cell.stockQuoteMiniView
            addSingleCellSection(cell)
        }

        addSingleCellSection(cellAccountSummary)

        run {
            val cell = CellLabelText()
            cell.label.setText(Language.stockSymbol)
            cell.textField.hint = Language.stockSymbol
            textFieldSymbol = cell.textField
            // This input type keeps the keyboard from suggesting or auto-correcting symbol text.
            textFieldSymbol.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            textFieldSymbol.setTextViewChanged(this::textFieldSymbolDidChange)
            addSingleCellSection(cell)
        }

        run {
            val cell = CellDropdownButtonTextField()
            cell.button.setText(stockOrderGet.getOrderTypeText())
            cell.textField.hint = Language.quantity
            cell.buttonClickedBlock = {
                val optionTextList = arrayListOf(
                    StockOrder.orderTypeMapping[OrderType.Buy] ?: getStringEmpty(),
                    StockOrder.orderTypeMapping[OrderType.Sell] ?: getStringEmpty()
                )

                // list index is zero-based, order type values start at 1
                showSelectListMessage(
                    TextUtil.textPrefixSelect(Language.stockTradeOrderType),
                    optionTextList
                ) { selectedIndex: Int ->
                    orderTypeChanged(OrderType.fromInt(selectedIndex + 1))
                }
            }
            buttonTransactionType = cell.button
            textFieldQuantity = cell.textField
            addSingleCellSection(cell)
        }

        run {
            val cell = CellDropdownButtonTextField().apply {
                button.setText(stockOrderGet.getOrderPriceTypeText())
                // As with the order type picker, the zero-based pick is shifted by one before
                // fromInt, so the list order must match the enum numbering.
                buttonClickedBlock = {
                    val optionTextList = arrayListOf(
                        StockOrder.orderPriceTypeMapping[OrderPriceType.Market] ?: getStringEmpty(),
                        StockOrder.orderPriceTypeMapping[OrderPriceType.Limit] ?: getStringEmpty()
                    )

                    showSelectListMessage(
                        TextUtil.textPrefixSelect(Language.stockTradeOrderFillType),
                        optionTextList
                    ) { selectedIndex: Int ->
                        orderPriceTypeChanged(OrderPriceType.fromInt(selectedIndex + 1))
                    }
                }
            }
            buttonPriceType = cell.button
            textFieldPrice = cell.textField
            addSingleCellSection(cell)
        }

        run {
            val cell = CellButton()
            cell.height(100)
            cell.separatorBottom.setHidden(true)
            // isNewCreated picks the action here: a new order is submitted through
            // saveButtonClicked, and an existing one goes through updateStockOrder.
            if (isNewCreated) {
                cell.button.setText(Language.submit)
                cell.buttonClickedBlock = { saveButtonClicked() }
            }
            else {
                cell.button.setText(Language.update)
                cell.buttonClickedBlock = { updateStockOrder() }
            }
            addSingleCellSection(cell)
        }



        // Taken from UiUtil instead of from one of the cells above, but it is hidden, shown,
        // filled and read like the other fields.
        textFieldPriceLimit = UiUtil.textField

        textFieldQuantity.imeOptions = EditorInfo.IME_ACTION_DONE
        textFieldPrice.imeOptions = EditorInfo.IME_ACTION_DONE
        textFieldPriceLimit.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    fun orderTypeChanged(orderType: OrderType) {
        val stockOrderGet = stockOrder ?: return
        stockOrderGet.orderType = orderType
        // Only sets the order field and the button label; validity against buying power or held
        // shares is checked on submit.
        buttonTransactionType.setText(StockOrder.orderTypeMapping[orderType])
    }

    fun orderPriceTypeChanged(orderPriceType: OrderPriceType) {
        val stockOrderGet = stockOrder ?: return
        stockOrderGet.orderPriceType = orderPriceType
        buttonPriceType.setText(StockOrder.orderPriceTypeMapping[orderPriceType])
        // Reapplied at once so the price field shows or hides to match the new price type.
        applyOrderPriceLogic()
    }

    fun orderExpirationTypeChanged(orderExpirationType: OrderExpirationType) {
        val stockOrderGet = stockOrder ?: return
        stockOrderGet.expirationType = orderExpirationType
        buttonExpirationType.setText(StockOrder.orderExpirationTypeMapping[orderExpirationType])
    }

    fun applyOrderPriceLogic() {

        val stockOrderGet = stockOrder ?: return

        // Market hides both price inputs; StopLimit shows both; every other listed type shows only
        // textFieldPrice with a hint for that type.
        when (stockOrderGet.orderPriceType) {
            OrderPriceType.Market -> {
                textFieldPrice.setHidden(true)
                textFieldPriceLimit.setHidden(true)
            }

            OrderPriceType.Limit -> {
                textFieldPrice.setHidden(false)
                textFieldPriceLimit.setHidden(true)
                textFieldPrice.hint = Language.stockTradeOrderLimit
            }

            OrderPriceType.StopMarket -> {
                textFieldPrice.setHidden(false)
                textFieldPriceLimit.setHidden(true)
                textFieldPrice.hint = Language.stockTradeOrderStop
            }

            OrderPriceType.StopLimit -> {
                textFieldPrice.setHidden(false)
                textFieldPriceLimit.setHidden(false)
                textFieldPrice.hint = Language.stockTradeOrderStop
                textFieldPriceLimit.hint = Language.stockTradeOrderLimit
            }

            OrderPriceType.TrailingStop -> {
                textFieldPrice.setHidden(false)
                textFieldPriceLimit.setHidden(true)
                textFieldPrice.hint = Language.stockTradeOrderTrailingStop
            }

            OrderPriceType.TrailingStopPercent -> {
                textFieldPrice.setHidden(false)
                textFieldPriceLimit.setHidden(true)
                textFieldPrice.hint = Language.stockTradeOrderTrailingStopPercent
            }

            else -> {
            }
        }
    }

    /**
     * Empty text hides the suggestions and clears their query; any other text shows them filtered
     * by that text.
     */
    fun textFieldSymbolDidChange() {
        if (textFieldSymbol.txt.isEmpty()) {
            symbolAutoCompleteView.setHidden(true)
            symbolAutoCompleteView.symbolChanged(getStringEmpty())
        }
        else {
            symbolAutoCompleteView.setHidden(false)
            symbolAutoCompleteView.symbolChanged(textFieldSymbol.txt)
        }
    }

    fun updateSingletonCells() {

        val stockOrderGet = stockOrder ?: return

        applyOrderPriceLogic()

        // Passes no holding here; loadStockQuote later refreshes the summary with the holding for
        // the symbol.
        cellAccountSummary.updateView(portfolio, null)

        textFieldSymbol.txt = stockOrderGet.symbol
        // A zero amount shows as an empty field, so the hint stays visible. For example, quantity
        // 0.0 gives an empty field and 12.5 is shown through trimmedNumberFormat.
        textFieldQuantity.txt =
            if (stockOrderGet.quantity == 0.0) getStringEmpty() else Util.trimmedNumberFormat(stockOrderGet.quantity)
        textFieldPrice.txt =
            if (stockOrderGet.limitPrice == 0.0) getStringEmpty() else Util.trimmedNumberFormat(stockOrderGet.limitPrice)
        textFieldPriceLimit.txt =
            if (stockOrderGet.stopPrice == 0.0) getStringEmpty() else Util.trimmedNumberFormat(stockOrderGet.stopPrice)
    }

    fun loadData() {

        val stockOrderGet = stockOrder ?: return
        // An order with a symbol loads its quote. If it is also unsaved (empty stockOrderId),
        // focus goes straight to the price.
        if (stockOrderGet.symbol.isNotEmpty()) {
            textFieldSymbol.txt = stockOrderGet.symbol
            if (stockOrderGet.stockOrderId.isEmpty())
                textFieldPrice.showKeyboard()
            stockOrderGet.symbol = stockOrderGet.symbol
            loadStockQuote()
        }
        else
            if (textFieldSymbol.txt.isEmpty())
                textFieldSymbol.showKeyboard()
            else
                textFieldPrice.showKeyboard()
        // The field ends up holding the order symbol, which is empty when the order has none.
        textFieldSymbol.txt = stockOrderGet.symbol
    }

    fun startRealTimeStockQuoteObserver() {

        val stockOrderGet = stockOrder ?: return

        // Observes only this order quote and replaces any earlier list and callback, so repeated
        // calls leave a single subscription target.
        stockRealtimeUtil.stockQuoteList = arrayListOf(stockOrderGet.stockQuote)
        stockRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            updateViewByStockQuoteList(arrayListOf(receivedStockQuote))
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateViewByStockQuoteList(updatedStockQuoteList: List<StockQuote>) {

        val stockOrderGet = stockOrder ?: return

        // Each received tick redraws the mini view from the order own stockQuote; an empty list
        // redraws nothing.
        if (updatedStockQuoteList.isNotEmpty())
            stockQuoteMiniView.updateByStockQuote(stockOrderGet.stockQuote)
    }

    fun loadStockQuote() {

        val stockOrderGet = stockOrder ?: return

        // Realtime updates start only in the snapshot callback, after the first quote has arrived;
        // an order with no quote symbol never starts them.
        if (stockOrderGet.stockQuote.symbol.isNotEmpty()) {
            StockSnapshotUtil.loadStockQuote(stockOrderGet.stockQuote) {
                if (stockOrderGet.stockQuote.symbol.isNotEmpty()) {
                    stockQuoteMiniView.updateByStockQuote(stockOrderGet.stockQuote)
                }
                startRealTimeStockQuoteObserver()
            }
        }

        // A symbol not in the portfolio is shown as an empty PortfolioStock instead of leaving the
        // summary unchanged.
        val portfolioStock: PortfolioStock = portfolio.portfolioStockBySymbol(stockOrderGet.symbol)
            ?: PortfolioStock()

        cellAccountSummary.updateView(
            portfolio,
            portfolioStock
        )
    }

    /**
     * Returns true only when the edits change the hash and the input is also valid. Invalid edits
     * raise no prompt on leaving.
     */
    fun hasUnsavedValidChange(): Boolean {
        val stockOrderGet = stockOrder ?: return false

        // apply the pending input to a copy and compare it with the original hash
        val tempStockOrder: StockOrder =
            StockOrder.fromDictionary(stockOrderGet.toDictionary())
        applyChangesToEntity(tempStockOrder)

        return tempStockOrder.roundHashCode() != hashText && isInputValid()
    }

    fun applyChangesToEntity() {
        val stockOrderGet = stockOrder ?: return
        applyChangesToEntity(stockOrderGet)
    }

    /**
     * Writes nothing unless the input is valid, and stores absolute values. When isInputValid
     * fails, the entity keeps its old quantity and prices.
     */
    fun applyChangesToEntity(entity: StockOrder) {
        if (isInputValid()) {
            entity.quantity = abs(TextUtil.doubleValue(textFieldQuantity.txt))
            entity.limitPrice = abs(TextUtil.doubleValue(textFieldPrice.txt))
            entity.stopPrice = abs(TextUtil.doubleValue(textFieldPriceLimit.txt))
        }
    }

    fun saveButtonClicked() {

        val stockOrderGet = stockOrder ?: return

        // A symbol typed without a pick from the suggestions is taken as shown.
        val symbolText = textFieldSymbol.txt.uppercase()
        // symbolSelected also replaces the quote, moves focus to quantity and reloads the quote
        // and summary, so the validation below uses the new symbol.
        if (symbolText.isNotEmpty() && stockOrderGet.symbol != symbolText) symbolSelected(StockQuote.create(symbolText))

        if (!checkInputValid()) return
        // Checked after validation, so a second tap while saving still shows no alert for valid
        // input and sends nothing.
        if (isSavingUserOrder) return

        showAnimatedMessage(Language.stockTradeOrderSubmittingOrder)
        isSavingUserOrder = true
        setNavigationButtonRightEnabled(false)

        // Validation has just passed, so the fields are copied directly instead of going through
        // applyChangesToEntity.
        stockOrderGet.quantity = abs(TextUtil.doubleValue(textFieldQuantity.txt))
        stockOrderGet.limitPrice = abs(TextUtil.doubleValue(textFieldPrice.txt))
        stockOrderGet.stopPrice = abs(TextUtil.doubleValue(textFieldPriceLimit.txt))

        UserUtil.saveStockOrder(User.currentUser, stockOrderGet) {
            showAnimatedMessage(Language.stockTradeOrderOrderSubmitted)
            stockOrderUpdatedBlock?.invoke()
            // Calls super so the unsaved-change prompt in this class popViewController is skipped
            // after a successful save.
            super.popViewController()
        }
    }

    fun updateStockOrder() {

        val stockOrderGet = stockOrder ?: return

        // Unlike saveButtonClicked, this path does not take a typed but unselected symbol from the
        // symbol field.
        if (!checkInputValid()) return
        if (isSavingUserOrder) return

        showAnimatedMessage(Language.stockTradeOrderUpdatingOrder)
        setNavigationButtonRightEnabled(false)

        applyChangesToEntity()

        UserUtil.saveStockOrder(User.currentUser, stockOrderGet) {
            showAnimatedMessage(Language.stockTradeOrderOrderUpdated)
            stockOrderUpdatedBlock?.invoke()
            super.popViewController()
        }
    }

    fun deleteStockOrder() {

        val stockOrderGet = stockOrder ?: return

        showAnimatedMessage(Language.stockTradeOrderDeletingOrder)

        // Deletes without validation and without the isSavingUserOrder guard.
        UserUtil.deleteStockOrder(User.currentUser, stockOrderGet) {
            showAnimatedMessage(Language.stockTradeOrderOrderDeleted)
            stockOrderUpdatedBlock?.invoke()
            super.popViewController()
        }
    }

    /**
     * Silent variant, used by hasUnsavedValidChange and applyChangesToEntity: it opens no keyboard
     * and shows no alert.
     */
    fun isInputValid(): Boolean {
        return checkInputValid(false)
    }

    fun checkInputValid(): Boolean {
        return checkInputValid(true)
    }

    /**
     * Checks run in order, and the first failure decides the focused field and the message. The
     * order is: empty symbol, empty quantity, negative quantity, negative price, negative second
     * price, then a balance check by order type. Failures other than balance keep the generic
     * invalid-data message.
     */
    fun checkInputValid(alert: Boolean): Boolean {

        val stockOrderGet = stockOrder ?: return false

        var returnValue = false
        var alertMessage = Language.messageInputValidData

        if (textFieldSymbol.txt.isEmpty()) {
            if (alert) textFieldSymbol.showKeyboard()
        } else if (textFieldQuantity.txt.isEmpty()) {
            if (alert) textFieldQuantity.showKeyboard()
        }
        else {
            val quantity = TextUtil.doubleValue(textFieldQuantity.txt)
            val price  = TextUtil.doubleValue(textFieldPrice.txt)
            val priceSecond = TextUtil.doubleValue(textFieldPriceLimit.txt)
            // The last trade price of the order quote drives the buy check, so it depends on the
            // quote having been loaded.
            val stockPrice = stockOrderGet.stockQuote.lastTrade
            if ((quantity < 0)) {
                if (alert) textFieldQuantity.showKeyboard()
            } else if (price < 0) {
                if (alert) textFieldPrice.showKeyboard()
            } else if (priceSecond < 0) {
                if (alert) textFieldPriceLimit.showKeyboard()
            } else {
                when (stockOrderGet.orderType) {
                    OrderType.Buy -> {
                        // For example, 25 shares at a last trade of 50 cost 1250; with buying
                        // power 1000 the buy is rejected.
                        if (quantity * stockPrice > portfolio.buyingPower) {
                            alertMessage = Language.stockTradeOrderNotEnoughBuyingPower
                            if (alert) textFieldQuantity.showKeyboard()
                        } else {
                            returnValue = true
                        }
                    }

                    OrderType.Sell -> {

                        val portfolioStock =
                            portfolio.portfolioStockBySymbol(stockOrderGet.symbol)
                                ?: PortfolioStock()

                        // shares already reserved by other pending sell orders of this symbol
                        var otherUnfilledQuantity = 0.0
                        // The order being edited is excluded by id, so its own earlier quantity is
                        // not counted against it.
                        portfolio.unfilledStockOrderList.forEach { stockOrder ->
                            if ((stockOrder.orderType == OrderType.Sell) && (stockOrder.symbol == stockOrderGet.symbol) && (stockOrder.stockOrderId != stockOrderGet.stockOrderId)) {
                                otherUnfilledQuantity += stockOrder.quantity
                            }
                        }

                        // For example, holding 100 shares with other pending sells of 30 and 20
                        // leaves 50, so selling 60 is rejected.
                        if ((quantity) > (portfolioStock.quantity - otherUnfilledQuantity)) {
                            alertMessage = Language.stockTradeOrderNotEnoughSharesToSell
                            if (alert) textFieldQuantity.showKeyboard()
                        } else {
                            returnValue = true
                        }
                    }

                    else -> {
                        // Order types other than buy and sell skip the balance check.
                        returnValue = true
                    }
                }
            }
        }

        if ((!returnValue) && alert) {
            showSimpleAlertMessage(alertMessage)
        }

        return returnValue
    }

    override fun popViewController() {
        // On leaving the screen with valid unsaved edits, the user is asked whether to save. Both
        // choices pop the screen through super, the save choice once the save completes, so this
        // prompt is not shown again.
        if (hasUnsavedValidChange()) {
            showConfirmAlertMessage(
                Language.changeNotSaved,
                Language.changeSaveMessage,
                {
                    // saveButtonClicked validates again and reaches super.popViewController in its
                    // own completion, so the screen stays open if validation fails.
                    saveButtonClicked()
                },
                {
                    super.popViewController()
                }
            )
        } else {
            super.popViewController()
        }
    }

    /**
     * Shows or hides the suggestions in the same way as textFieldSymbolDidChange.
     */
    fun textFieldDidChange() {
        if (textFieldSymbol.txt.isEmpty()) {
            symbolAutoCompleteView.setHidden(true)
            symbolAutoCompleteView.symbolChanged(getStringEmpty())
        } else {
            symbolAutoCompleteView.setHidden(false)
            symbolAutoCompleteView.symbolChanged(textFieldSymbol.txt)
        }
    }

    fun symbolSelected(selectedStockQuote: StockQuote?) {

        val stockOrderGet = stockOrder ?: return
        // A null pick is ignored, and the order keeps its current symbol and quote.
        if (selectedStockQuote != null) {
            // The whole quote is replaced, so loadStockQuote below fetches for the new symbol and
            // restarts realtime updates on it.
            stockOrderGet.stockQuote = selectedStockQuote
            stockOrderGet.symbol = selectedStockQuote.symbol
            textFieldSymbol.txt = stockOrderGet.symbol
            symbolAutoCompleteView.setHidden(true)
            textFieldQuantity.showKeyboard()
            loadStockQuote()
        }
    }

    fun textFieldDidEndEditing(textField: TextField) {
        if (textField == textFieldPrice) {
            if (textFieldPrice.txt.isNotEmpty()) {
                val price = TextUtil.doubleValue(textFieldPrice.txt)
                // Rewrites the typed price in the app number format once editing ends; an empty
                // field is left empty.
                textFieldPrice.txt = Util.trimmedNumberFormat(price)
            }
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Each section holds exactly one cell added through addSingleCellSection, so the first
        // item is that cell; an empty section would throw here.
        return section.list.first() as BaseTableViewCell
    }

    fun showAlertAddViewController() {}

}
