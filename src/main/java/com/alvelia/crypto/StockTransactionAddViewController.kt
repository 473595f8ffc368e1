/*
 * Drives an add-or-edit form for one stock transaction in a portfolio. viewDidCreate supplies a
 * transaction, creating a dated Buy when none was passed in, and records a hash snapshot.
 * buildSectionList creates the cells and binds the lateinit field references, which must happen
 * before viewDidLoad fills and focuses them. Date, type and note pickers write straight into
 * stockTransaction, but the text fields are copied only through applyChangesToEntity. Saving
 * validates, attaches the transaction to a PortfolioStock, saves all portfolios and fires
 * stockTransactionUpdatedBlock, while the hash snapshot lets popViewController spot valid edits
 * that were never saved.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class StockTransactionAddViewController : TableViewController() {

    /**
     * These views are assigned only in buildSectionList from the cells it creates, so reading one
     * earlier throws; textFieldCommission stays unassigned whenever portfolioHideCommission is
     * true.
     */
    lateinit var labelDate: LabelView
    lateinit var labelTime: LabelView
    lateinit var textFieldSymbol: TextField
    lateinit var textFieldQuantity: TextField
    lateinit var textFieldTradePrice: TextField
    lateinit var textFieldCommission: TextField
    lateinit var labelTransactionType: LabelView
    lateinit var labelNote: LabelView
    /**
     * Set to true only by prepareStockTransaction when no transaction was supplied; it selects the
     * title wording, the initial focus, how updateSingletonCells fills the form, and whether the
     * free-tier symbol limit is checked.
     */
    var isNewCreated: Boolean = false
    /**
     * Raw symbol: preset by the caller for a new transaction, replaced by the transaction's symbol
     * when filling an edit form and by symbolSelected on autocomplete; applyChangesToEntity
     * compares its display text with the field.
     */
    var symbol: String = stringEmpty
    /**
     * roundHashCode of the transaction taken once in prepareStockTransaction, after any defaults
     * are applied; hasUnsavedValidChange compares a fresh hash against it.
     */
    var hashText: String = stringEmpty
    /**
     * Invoked after every save and on every change to the symbol text.
     */
    var stockTransactionUpdatedBlock: (() -> Unit)? = null
    /**
     * Created in init, registered in viewDidLoad, then removed and cleared in viewDidUnload, so
     * registration and removal use the same instance.
     */
    var notificationObserver: NotificationObserver? = null

    //  MARK: - Property
    val symbolAutoCompleteView: SymbolAutoCompleteView = SymbolAutoCompleteView()
    /**
     * Edited in place: pickers and the note editor change it immediately, while the typed fields
     * reach it only on save.
     */
    var stockTransaction: StockTransaction? = null
    /**
     * When null at save time, the portfolio's stock with the same symbol is used, or a new one is
     * created.
     */
    var portfolioStock: PortfolioStock? = null
    var portfolio: Portfolio = Portfolio()

    init {
        // The observer forwards every notification it gets; listSettingChangedInCloud filters them
        // down to the portfolio list setting.
        notificationObserver = NotificationObserver {
            notification -> listSettingChangedInCloud(notification = notification)
        }
    }

    //  MARK: - View LifeCycle
    override fun viewDidCreate() {
        super.viewDidCreate()

        // Must run before viewDidLoad, because updateSingletonCells and the title logic read
        // stockTransaction and isNewCreated.
        prepareStockTransaction()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver("listSettingCloudChanged",
                                       notificationObserver)
        createSymbolAutoCompleteView()

        // Fills the cells before focusing, so the keyboard opens on fields that already hold their
        // values.
        updateSingletonCells()

        focusField()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver("listSettingCloudChanged",
                                          notificationObserver)
        notificationObserver = null
    }

    override fun updateNavigationTitle() {
        // Example: adding with no preset symbol, stockTransaction.symbol is empty, so the title
        // shows symbolDisplayText of the portfolio name.
        if (isNewCreated) {
            if ((stockTransaction != null) && stockTransaction!!.symbol.length > 0) {
                setNavigationTitle(
                    StockUtil.symbolDisplayText(stockTransaction!!.symbol),
                    Language.stockActionAddTransaction)
            } else {
                setNavigationTitle(
                    StockUtil.symbolDisplayText(portfolio.name),
                    Language.stockActionAddTransaction)
            }
        } else {
            // The transaction is non-null after prepareStockTransaction, so the portfolio name is
            // used only if no transaction exists; the raw symbol is shown without
            // symbolDisplayText.
            val title = stockTransaction?.symbol ?: portfolio.name
            setNavigationTitle(
                title,
                Language.stockActionEditTransaction)
        }
        setNavigationButtonRight(R.drawable.icon_gray_save,
                                 {
                                         saveButtonClicked()
                                })
    }

    /**
     * Only new transactions get a keyboard: the symbol field when no symbol was preset, otherwise
     * quantity, which is the next input needed.
     */
    fun focusField() {
        if (isNewCreated) {
            if (symbol.length == 0) {
                textFieldSymbol.showKeyboard()
            } else {
                textFieldQuantity.showKeyboard()
            }
        }
    }

    fun listSettingChangedInCloud(notification: Notification) {
        val settingName: String? = notification.item as? String
        // Leaving goes through the overridden popViewController, so a valid unsaved edit still
        // gets the save-or-discard prompt.
        if ((settingName != null) && settingName == "portfolioList") {
            popViewController()
        }
    }

    fun createSymbolAutoCompleteView() {
        // The view starts hidden; textFieldSymbolDidChange shows it while text is typed, and a
        // picked quote is routed to symbolSelected.
        contentView.subviews(symbolAutoCompleteView)
        layout(45, I - symbolAutoCompleteView - I, 0)
        symbolAutoCompleteView.setHidden(true)
        symbolAutoCompleteView.stockQuoteSelectedBlock = {
                selectedStockQuote ->
            symbolSelected(selectedStockQuote = selectedStockQuote)
        }
    }

    //  MARK: - Alert
    fun showAlertAddViewController() {
        // Validation is limited to a non-empty symbol here, because an alert can be prepared
        // before the rest of the form is complete.
        val symbolText = textFieldSymbol.txt
        if (symbolText.length == 0) {
            showSimpleAlertMessage(Language.stockInputSymbol)
            return
        }

        // The scratch transaction supplies only the note text; applyChangesToEntity fills it only
        // when the whole form is valid, so otherwise the text comes from a default transaction.
        val transaction: StockTransaction = StockTransaction()
        applyChangesToEntity(entity = transaction)

        val alert: StockAlert = StockAlert()
        alert.deviceId = AppUtil.getDeviceUuid()
        alert.compareTypeId = StockAlertCompareType.Above
        alert.fieldTypeId = StockAlertFieldType.Price
        // Target price is the typed trade price raised by the configured rate: a price of 100 with
        // a rate of 0.1 gives an alert above 110.
        alert.compareValue = TextUtil.doubleValue(textFieldTradePrice.txt) *
                (1 + Setting.instance.portfolioTransactionAlertRate)
        alert.symbol = symbolText.uppercase()
        alert.sound = "Default"
        alert.note = transaction.transactionAlertText
        alert.repeat = false

        val alertAddViewController: AlertAddViewController = AlertAddViewController()
        alertAddViewController.stockAlert = alert
        pushViewController(alertAddViewController)
        // Called after the push, once the pushed controller exists on screen.
        alertAddViewController.enableSaveButton()
    }

    //  MARK: - Navigation
    override fun popViewController() {
        // Invalid edits return false here, so leaving with a half-filled form discards it without
        // asking.
        if (hasUnsavedValidChange()) {
            showConfirmAlertMessage(Language.changeNotSaved,
                                    Language.changeSaveMessage,
                                    {
                                        // Save validates on its own and pops when it succeeds.
                                        saveButtonClicked()
                                    },
                                    {
                                        // Calls the superclass directly so that discarding does
                                        // not run this check again.
                                        super.popViewController()
                                    })
        } else {
            super.popViewController()
        }
    }

    //  MARK: - Portfolio
    fun prepareStockTransaction() {
        // Only a missing transaction triggers defaults: the preset symbol, Buy, now minus two
        // minutes, and the portfolio commission if it is positive.
        if (stockTransaction == null) {
            stockTransaction = StockTransaction()
            stockTransaction!!.symbol = this.symbol
            stockTransaction!!.transactionTypeId = StockTransactionType.Buy
            stockTransaction!!.transactionDate = Util.datetimeAddMinute(Util.getNow(), -2)
            if (portfolio.defaultCommission > 0.0) {
                stockTransaction!!.commission = portfolio.defaultCommission
            }
            isNewCreated = true
        }
        // Taken after the defaults are set, so a new form the user never touched hashes equal and
        // needs no prompt.
        hashText = stockTransaction?.roundHashCode ?: ""
    }

    fun stockTransactionUpdated() {
        stockTransactionUpdatedBlock?.invoke()
    }

    fun savePortfolio() {
        // Writes every portfolio, not only this one, and then notifies the caller.
        Portfolio.saveInstanceAll()
        stockTransactionUpdated()
    }

    fun hasUnsavedValidChange(): Boolean {
        if (stockTransaction == null) {
            return false
        }
        // A dictionary round trip gives a separate copy, so applying the fields to it leaves
        // stockTransaction unchanged until save. Date, type and note changes already on
        // stockTransaction carry over into the copy and also count as changes.
        val transaction: StockTransaction = StockTransaction.fromDictionary(stockTransaction!!.toDictionary())
        applyChangesToEntity(entity = transaction)

        val hasChange: Boolean = (transaction.roundHashCode != hashText)
        val isValidInput: Boolean = isInputValid()
        return (hasChange && isValidInput)
    }

    fun applyChangesToEntity() {
        if (stockTransaction == null) {
            return
        }

        applyChangesToEntity(entity = stockTransaction!!)
    }

    /**
     * Does nothing unless the silent validation passes, so entities never receive partly invalid
     * field values.
     */
    fun applyChangesToEntity(entity: StockTransaction) {
        if (isInputValid()) {
            // The symbol property, set on autocomplete selection or when loading an existing
            // transaction, is used while the field still shows it; otherwise the typed text is used.
            entity.symbol = if (textFieldSymbol.txt == StockUtil.symbolDisplayText(symbol)) symbol
                            else textFieldSymbol.txt.uppercase()
            // Quantity, price and commission are read with TextUtil.doubleValue only after
            // checkInputValid has accepted them as number text.
            entity.quantity = TextUtil.doubleValue(textFieldQuantity.txt)
            entity.tradePrice = TextUtil.doubleValue(textFieldTradePrice.txt)
            // The commission field exists only when it is shown, so this guard also avoids
            // touching an unassigned lateinit field.
            if (Setting.instance.portfolioHideCommission == false) {
                entity.commission = TextUtil.doubleValue(textFieldCommission.txt)
            }
            // The note label mirrors stockTransaction.note, which the note editor updates, so this
            // copies back the edited note.
            entity.note = labelNote.txt
        }
    }

    //  MARK: - Action
    fun saveButtonClicked() {
        if (stockTransaction == null) {
            return
        }

        // Order matters: validate with alerts, copy the fields in, attach the transaction to a
        // PortfolioStock, then persist and pop.
        if (checkInputValid()) {
            applyChangesToEntity()
            if (portfolioStock == null) {
                // A new transaction joins the first stock in the portfolio with the same symbol;
                // if none matches, a new PortfolioStock holding only this transaction is appended.
                val portfolioStk: PortfolioStock? = portfolio.portfolioStockList.firstOrNull {
                        it.symbol == stockTransaction!!.symbol
                    }
                if (portfolioStk == null) {
                    portfolioStock = PortfolioStock()
                    portfolioStock!!.symbol = stockTransaction!!.symbol
                    portfolioStock!!.transactionList = kotlin.collections.ArrayList()
                    portfolioStock!!.transactionList.add(stockTransaction!!)
                    portfolio.portfolioStockList.add(portfolioStock!!)
                } else {
                    portfolioStk.transactionList.add(stockTransaction!!)
                }
            } else {
                // When editing, the transaction is usually already in the list; the indexOf check
                // prevents adding it twice.
                if (portfolioStock?.transactionList?.indexOf(stockTransaction!!) == -1) {
                    portfolioStock?.transactionList?.add(stockTransaction!!)
                }
            }
            savePortfolio()
            // Bypasses the override, because the data was just saved and the unsaved-change prompt
            // would be wrong here.
            super.popViewController()
        }
    }

    //  MARK: - Validation
    fun isInputValid(): Boolean {
        // Silent form: used by applyChangesToEntity and hasUnsavedValidChange, so no keyboard or
        // alert appears during background checks.
        return checkInputValid(alert = false)
    }

    fun checkInputValid(): Boolean {
        return checkInputValid(alert = true)
    }

    /**
     * The else-if chain stops at the first bad field and focuses it: symbol non-empty, quantity
     * above 0, trade price 0 or more, commission empty or above 0, then the date not later than
     * now. A bad date focuses nothing but still shows the message.
     */
    fun checkInputValid(alert: Boolean): Boolean {
        val invalidInput: String = Language.messageInputValidData
        var result: Boolean = true

        if (textFieldSymbol.txt.length == 0) {
            if (alert) {
                textFieldSymbol.showKeyboard()
            }
            result = false
        } else if ((textFieldQuantity.txt.length == 0) || (TextUtil.isNumberText(textFieldQuantity.txt) == false) ||
                (TextUtil.doubleValue(textFieldQuantity.txt) <= 0.0)) {
            if (alert) {
                textFieldQuantity.showKeyboard()
            }
            result = false
        } else if ((textFieldTradePrice.txt.length == 0) || (TextUtil.isNumberText(textFieldTradePrice.txt) == false) ||
                (TextUtil.doubleValue(textFieldTradePrice.txt) < 0.0)) {
            if (alert) {
                textFieldTradePrice.showKeyboard()
            }
            result = false
        } else if ((Setting.instance.portfolioHideCommission == false) && (textFieldCommission.txt.length > 0) &&
                (TextUtil.isNumberText(textFieldCommission.txt) == false ||
                        TextUtil.doubleValue(textFieldCommission.txt) <= 0.0)) {
            if (alert) {
                textFieldCommission.showKeyboard()
            }
            result = false
        } else if ((labelDate.txt.length > 0) && (Util.dateFromString(labelDate.txt, "yyyy-MM-dd")
                        .compareTo(Util.getNow()) > 0)) {
            result = false
        }

        // Free tier only: a new transaction saved through the alerting path is blocked when more
        // than 50 symbols exist across all portfolios and the typed text is not one of them. At 51
        // symbols a new symbol is blocked; at exactly 50 it is allowed. This runs even if a field
        // already failed, and it returns before the invalid-input message.
        if (InApp.isPremiumApp() == false) {
            if (isNewCreated && alert) {
                val symbolList: List<String> = PortfolioUtil.portfolioListSymbolList(Portfolio.instanceAll)
                if (symbolList.size > 50 && symbolList.contains(textFieldSymbol.txt) == false) {
                    showUpgradeAlert()
                    return false
                }
            }
        }
        if (result == false) {
            if (alert) {
                showSimpleAlertMessage(invalidInput)
            }
        }
        return result
    }

    //  MARK: - Text View Controller
    fun showTextEditViewController() {
        if (stockTransaction == null) {
            return
        }

        val textEditViewController: TextEditViewController = TextEditViewController()
        textEditViewController.text = stockTransaction!!.note
        textEditViewController.title = Language.notes
        textEditViewController.subtitle = stockTransaction!!.symbol
        // Writes the edited note straight into the live transaction and its label, so it counts as
        // a change right away even before save.
        textEditViewController.textChangedBlock = {
                value ->
            stockTransaction!!.note = value
            labelNote.txt = stockTransaction!!.note
        }
        pushViewController(textEditViewController)
    }

    //  MARK: - Cell
    fun updateSingletonCells() {
        if (stockTransaction == null) {
            return
        }

        // A known symbol means there is nothing to autocomplete yet, so the suggestion list stays
        // hidden.
        if (stockTransaction!!.symbol.length > 0) {
            symbolAutoCompleteView.setHidden(true)
        }

        // A new form with no preset symbol only gets the default commission. Editing, or adding
        // with a preset symbol, loads every field from the transaction, where zero quantity or
        // price shows as blank.
        if (isNewCreated && symbol.length == 0) {
            if ((stockTransaction!!.commission > 0.0) && (Setting.instance.portfolioHideCommission == false)) {
                textFieldCommission.txt = Util.trimmedNumberFormat(stockTransaction!!.commission)
            }
        } else {
            // Keeps symbol equal to the stored raw symbol, so applyChangesToEntity keeps it while
            // the field still shows its display text.
            symbol = stockTransaction!!.symbol
            labelDate.txt = dateFormatterByFormat("yyyy-MM-dd").format(stockTransaction!!.transactionDate)
            labelTime.txt = dateFormatterByFormat("hh:mm a")
                                 .format(stockTransaction!!.transactionDate)
            textFieldSymbol.txt = StockUtil.symbolDisplayText(stockTransaction!!.symbol)
            textFieldTradePrice.txt =
                         (if (stockTransaction!!.tradePrice == 0.0) "" else Util.trimmedNumberFormat(
                                 stockTransaction!!.tradePrice))
            textFieldQuantity.txt =
                         (if (stockTransaction!!.quantity == 0.0) "" else Util.trimmedNumberFormat(
                                 stockTransaction!!.quantity))
            if (Setting.instance.portfolioHideCommission == false) {
                textFieldCommission.txt =
                             (if (stockTransaction!!.commission == 0.0) "" else Util.trimmedNumberFormat(
                                     stockTransaction!!.commission))
            }
        }
        labelTransactionType.txt =
                     StockTransaction.getTransactionTypeText(stockTransaction!!.transactionTypeId)
        // Runs in both branches, so a new transaction's default date and time appear too.
        if (Util.isDateEmpty(stockTransaction!!.transactionDate) == false) {
            labelDate.txt = dateFormatterByFormat("yyyy-MM-dd").format(stockTransaction!!.transactionDate)
            labelTime.txt = dateFormatterByFormat("hh:mm a").format(stockTransaction!!.transactionDate)
        }
        labelNote.txt = stockTransaction!!.note
    }

    fun createExchangeCommissionInTableFooterView() {

    }

    fun showExchangeCommissionListViewController() {

    }

    //  MARK: - Date Picker Controller
    override fun datetimePickerCurrentDate(): Date {
        // Falls back to the current time only when there is no transaction.
        return stockTransaction?.transactionDate ?: Util.getNow()
    }

    override fun datetimePickerDateChanged(date: Date) {
        // The date goes straight into the transaction rather than into a field, so validation
        // reads it back from labelDate.
        stockTransaction?.transactionDate = date
        labelDate.setText(Util.dateFormat(date, "yyyy-MM-dd"))
        labelTime.setText(Util.dateFormat(date, "hh:mm a"))
    }

    //  MARK: - Key Value Select Controller
    fun showTransactionType() {
        if (stockTransaction == null) {
            return
        }

        var controller : KeyValueSelectViewController? = null
        controller = KeyValueSelectViewController()
        controller!!.optionList = StockTransaction.transactionTypeList
        // Keys are the decimal text of the type's value; the chosen key is parsed back with
        // intValue and fromInt.
        controller!!.selectedKey = String.format("%d", stockTransaction!!.transactionTypeId.value)
        controller!!.title = Language.stockLabelTransactionType
        controller!!.keySelectedBlock = {selectedKey ->
            stockTransaction!!.transactionTypeId = StockTransactionType.fromInt(TextUtil.intValue(selectedKey))
            labelTransactionType.txt =
                         StockTransaction.getTransactionTypeText(stockTransaction!!.transactionTypeId)
        }
        pushViewController(controller!!)
    }

    //  MARK: - TableViewBuilder
    fun textFieldSymbolDidChange() {
        // Clearing the text hides the suggestions and resets their query; any other text shows
        // them and filters by it.
        if (textFieldSymbol.txt.length == 0) {
            symbolAutoCompleteView.setHidden(true)
            symbolAutoCompleteView.symbolChanged("")
        } else {
            symbolAutoCompleteView.setHidden(false)
            symbolAutoCompleteView.symbolChanged(textFieldSymbol.txt)
        }
        // Fires on every keystroke, not only on save.
        stockTransactionUpdated()
    }

    fun symbolSelected(selectedStockQuote: StockQuote) {
        if (stockTransaction == null) {
            return
        }
        // Storing the raw symbol here makes applyChangesToEntity keep it, and not the uppercased
        // field text, while the field is unchanged.
        symbol = selectedStockQuote.symbol
        stockTransaction!!.symbol = selectedStockQuote.symbol
        // The exchange is set only from an autocomplete pick; typed symbols leave it unchanged.
        stockTransaction!!.exchange = selectedStockQuote.exchange
        textFieldSymbol.txt = StockUtil.symbolDisplayText(stockTransaction!!.symbol)
        symbolAutoCompleteView.setHidden(true)
        textFieldQuantity.showKeyboard()
        // The title uses the transaction symbol once it is non-empty, so it is refreshed after the
        // pick.
        updateNavigationTitle()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        val cellSymbol: CellLabelText = CellLabelText()
        cellSymbol.label.setText(Language.stockSymbol)
        cellSymbol.textField.setHint(Language.stockSymbol)
        // Each cell gets its own section, and the field reference is kept so later code reads and
        // writes the cell directly.
        textFieldSymbol = cellSymbol.textField
        textFieldSymbol.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        textFieldSymbol.setTextViewChanged({
            textFieldSymbolDidChange()
        })
        addSingleCellSection(cellSymbol)

        val cellQuantity: CellLabelText = CellLabelText()
        cellQuantity.label.setText(Language.stockQuantity)
        cellQuantity.textField.setHint(Language.stockQuantity)
        textFieldQuantity = cellQuantity.textField
        // The signed flag lets a minus sign be typed; checkInputValid still rejects quantities of
        // 0 or below.
        textFieldQuantity.setInputType((AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED))
        addSingleCellSection(cellQuantity)

        val cellTradePrice: CellLabelText = CellLabelText()
        cellTradePrice.label.setText(Language.stockTradePrice)
        cellTradePrice.textField.setHint(Language.stockTradePrice)
        textFieldTradePrice = cellTradePrice.textField
        textFieldTradePrice.setInputType((AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED))
        addSingleCellSection(cellTradePrice)

        // Without this cell, textFieldCommission stays unassigned, and every read of it elsewhere
        // is guarded by the same setting.
        if (Setting.instance.portfolioHideCommission == false) {
            val cellCommission: CellLabelText = CellLabelText()
            cellCommission.label.setText(Language.stockTransactionCommision)
            cellCommission.textField.setHint(Language.stockTransactionCommision)
            textFieldCommission = cellCommission.textField
            textFieldCommission.setInputType((AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED))
            addSingleCellSection(cellCommission)
        }

        val cellTransactionType: CellLeftRight = CellLeftRight()
        cellTransactionType.alignment = LeftRightAlignment.LongRight
        cellTransactionType.accessoryViewType = AccessoryViewType.Disclosure
        cellTransactionType.labelLeft.setText(Language.stockTransactionType)
        cellTransactionType.cellSelectedBlock = {
            showTransactionType()
        }
        labelTransactionType = cellTransactionType.labelRight
        addSingleCellSection(cellTransactionType)

        val cellDate: CellLeftRight = CellLeftRight()
        cellDate.alignment = LeftRightAlignment.LongRight
        cellDate.accessoryViewType = AccessoryViewType.Disclosure
        cellDate.labelLeft.setText(Language.date)
        cellDate.cellSelectedBlock = { showDatePicker() }
        labelDate = cellDate.labelRight
        addSingleCellSection(cellDate)

        val cellTime: CellLeftRight = CellLeftRight()
        cellTime.alignment = LeftRightAlignment.LongRight
        cellTime.labelLeft.setText(Language.time)
        cellTime.accessoryViewType = AccessoryViewType.Disclosure
        cellTime.cellSelectedBlock = { showTimePicker() }
        labelTime = cellTime.labelRight
        addSingleCellSection(cellTime)

        val cellNote: CellTitleLabelView = CellTitleLabelView()
        cellNote.accessoryViewType = AccessoryViewType.None
        cellNote.preferredHeight = 58
        cellNote.labelTitle.setText(Language.stockNotes)
        cellNote.cellSelectedBlock = { showTextEditViewController() }
        labelNote = cellNote.labelText
        addSingleCellSection(cellNote)

        val cellAlert: CellLeftRightButton = CellLeftRightButton()
        cellAlert.separatorBottom.setHidden(true)
        cellAlert.buttonLeft.setText(TextUtil.textPrefixAdd(Language.stockAlert))
        cellAlert.buttonLeftClickedBlock = {
            showAlertAddViewController()
        }
        cellAlert.buttonRight.setText(TextUtil.textPrefixSave(Language.stockNavTitleTransaction))
        // Uses the same path as the navigation save button, including validation and the pop on
        // success.
        cellAlert.buttonRightClickedBlock = {
            saveButtonClicked()
        }
        cellAlert.height(100)
        addSingleCellSection(cellAlert)

        // The last visible numeric field gets the Done action: commission when it is shown,
        // otherwise trade price.
        if (Setting.instance.portfolioHideCommission == false) {
            textFieldCommission.setImeOptions(EditorInfo.IME_ACTION_DONE)
        } else {
            textFieldTradePrice.setImeOptions(EditorInfo.IME_ACTION_DONE)
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        // The action item and the bottom toolbar both open the same stock detail screen.
        return arrayListOf(ActionItem.create(Language.stockStockDetail,
                                     R.drawable.icon_gray_donut,
                                     {
                                             showStockQuoteDetailViewController()
                                    }))
    }

    override fun initBottomToolbar() {
        val toolbarItemList: ArrayList<ToolbarItem> = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_donut,
                               {
                                   showStockQuoteDetailViewController()
                               }))
        buildBottomToolbar(toolbarItemList)
    }

    fun showStockQuoteDetailViewController() {
        // Returns early only when there is no transaction; an empty symbol still opens the detail
        // screen.
        val symbol = stockTransaction?.symbol
        if (symbol == null) {
            return
        }

        val controller = StockQuoteDetailViewController()
        controller.stockQuote = StockQuote.create(symbol)
        // Uses a replacing push rather than a normal push.
        pushReplaceViewController(controller)
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Sections here are built with addSingleCellSection, and the section's first item is
        // returned as its cell.
        return (section.list.first()) as BaseTableViewCell
    }
}
