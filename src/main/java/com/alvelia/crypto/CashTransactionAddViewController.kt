/*
 * Screen for adding or editing one cash transaction in a portfolio, laid out as a table where each
 * section holds a single cell. When the screen is created, prepareCashTransaction makes a default
 * transaction if none was supplied and records its roundHashCode. buildSectionList binds the cell
 * views to the lateinit fields, and viewDidLoad fills them from the transaction. Amount, currency
 * and type wait in the cells until save, when applyChangesToEntity copies them over, adds the
 * entity to the portfolio list if missing, sorts by date and saves; note and date edits are
 * written to the transaction as soon as they are picked. On back navigation, a copy with edits
 * applied is hashed and compared with the recorded hash to decide whether to offer saving.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import java.util.Date

class CashTransactionAddViewController: TableViewController() {
    /**
     * Set to true only by prepareCashTransaction when no transaction was supplied; it selects the
     * "add" title and opens the keyboard on the amount field.
     */
    var isNewCreated = false
    var portfolio = Portfolio()
    /**
     * Null until prepareCashTransaction runs; if a caller sets it beforehand, the screen edits
     * that same object, so saveButtonClicked finds it in the portfolio list and does not add it
     * twice.
     */
    var cashTransaction : CashTransaction? = null
    var cashTransactionUpdatedBlock : (()->Unit)? = null

    lateinit var textFieldAmount : TextField
    lateinit var labelCurrency : LabelView

    lateinit var labelTransactionType : LabelView
    lateinit var labelDate : LabelView
    lateinit var labelTime : LabelView
    lateinit var labelNote : LabelView

    /**
     * Hash of the transaction when the screen was prepared; the baseline that
     * hasUnsavedValidChange compares against.
     */
    var hashText = stringEmpty
    /**
     * Type chosen in the picker but not yet applied; applyChangesToEntity copies it to the entity
     * only when the input is valid.
     */
    private var pendingTransactionTypeId : CashTransactionType? = null
    /**
     * Held in a field so that the same instance is removed in viewDidUnload.
     */
    var notificationObserver : NotificationObserver? = NotificationObserver({ listSettingChangedInCloud(it) })

    override fun updateNavigationTitle() {
        if (isNewCreated)
            setNavigationTitle(Language.stockActionAddCashTransaction, portfolio.name)
        else
            setNavigationTitle(Language.stockActionEditCashTransaction, portfolio.name)
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        prepareCashTransaction()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationButtonRight(R.drawable.icon_gray_save, { saveButtonClicked() })

        // Lets the screen close itself when the cloud reports that the portfolio list changed.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        updateSingletonCells()
        focusField()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }
    
    fun focusField() {

        if (isNewCreated) {
            textFieldAmount.showKeyboard()
        }
    }

    /**
     * Any item other than "portfolioList" is ignored; the matching case calls super directly, so
     * no unsaved-change prompt is shown.
     */
    fun listSettingChangedInCloud(notification : Notification) {
        val text = notification.item as? String

        if (text == "portfolioList") {
            super.popViewController()
        }
    }

    override fun popViewController() {

        // The alert offers saving or leaving without saving; invalid input never counts as a
        // change, so in that case the screen pops straight away.
        if (hasUnsavedValidChange()) {
            showConfirmAlertMessage(Language.changeNotSaved, Language.changeSaveMessage,
                    { -> saveButtonClicked() },
                    { super.popViewController() }
            )
        }
        else {
            super.popViewController()
        }

    }

    fun prepareCashTransaction() {
        if (cashTransaction == null) {
            cashTransaction = CashTransaction()
            cashTransaction!!.currency = portfolio.currency
            cashTransaction?.transactionTypeId = CashTransactionType.Deposit
            // The default date is Util.dateToday() shifted by 10 hours, and the type defaults to
            // Deposit in the portfolio's currency.
            cashTransaction?.transactionDate = Util.dateAdd(Util.dateToday(), 10, DateType.Hour)
            isNewCreated = true
        }

        hashText = cashTransaction?.roundHashCode ?: ""
    }

    fun cashTransactionUpdated() {
        cashTransactionUpdatedBlock?.invoke()
    }

    fun savePortfolio() {
        Portfolio.saveInstanceAll()
        cashTransactionUpdated()
    }

    fun hasUnsavedValidChange() : Boolean {
        // Edits are applied to a copy rebuilt from the dictionary form, so checking for changes
        // leaves the real transaction untouched.
        val transactionOriginal = cashTransaction ?: return false
        val editTransaction = CashTransaction.fromDictionary(transactionOriginal.toDictionary())
        applyChangesToEntity(editTransaction)

        val isSame = editTransaction.roundHashCode == hashText
        val isValidInput = isInputValid()

        return !isSame && isValidInput
    }

    fun applyChangesToEntity() {
        val transactionOriginal = cashTransaction ?: return
        applyChangesToEntity(transactionOriginal)
    }

    /**
     * Does nothing when the amount is invalid; the type is overwritten only if a choice is
     * pending, otherwise the entity keeps its current type.
     */
    fun applyChangesToEntity(entity : CashTransaction) {

        if (isInputValid())
        {
            entity.amount = TextUtil.doubleValue(getTxt(textFieldAmount))
            entity.currency = getTxt(labelCurrency)
            entity.note = getTxt(labelNote)
            pendingTransactionTypeId?.let { entity.transactionTypeId = it }
        }
    }

    fun saveButtonClicked() {
        val transaction = cashTransaction ?: return

        // Validates with alert enabled, so invalid input focuses the amount field and shows a
        // message instead of saving.
        if (checkInputValid()) {
            applyChangesToEntity()

            // -1 means a new transaction; an existing one is already in the list and was updated
            // in place.
            if (portfolio.cashTransactionList.indexOf(transaction) == -1) {
                portfolio.cashTransactionList.add(transaction)
            }

            if (portfolio.cashTransactionList.size>1)
                // Re-sorted because the date may have changed; lists of zero or one entry need no
                // sort.
                portfolio.cashTransactionList.sortBy { it.transactionDate }

            savePortfolio()
            // Calls super to skip the unsaved-change prompt, since everything has just been saved.
            super.popViewController()
        }
    }

    fun isInputValid() : Boolean {
        return checkInputValid(false)
    }

    fun checkInputValid() : Boolean {
        return checkInputValid(true)
    }

    fun checkInputValid(alert : Boolean) : Boolean {
        val message = Language.messageInputValidData
        var isValid = true

        // Empty text, "0" and negative numbers such as "-5" all fail, even though the keyboard
        // allows a sign.
        if (getTxt(textFieldAmount).length == 0 || TextUtil.doubleValue(getTxt(textFieldAmount)) <= 0.0) {
            if (alert)
                textFieldAmount.showKeyboard()
            isValid = false
        }

        if (!isValid && alert) {
            showSimpleAlertMessage(message)
        }

        return isValid
    }

    fun showTextEditViewController() {
        val theItem = cashTransaction ?: return
        val vc = TextEditViewController()
        vc.text = theItem.note
        vc.title = Language.notes

        // The note is written straight to the transaction rather than waiting for save.
        vc.textChangedBlock = {text ->
            theItem.note = text
            setTxt(labelNote, theItem.note)
        }

        pushViewController(vc)
    }

    fun updateSingletonCells() {
        val theItem = cashTransaction ?: return

        // A zero amount is shown as empty so that the hint appears; validation would reject it
        // anyway.
        setTxt(textFieldAmount, if (theItem.amount == 0.0) "" else Util.trimmedNumberFormat(theItem.amount))
        setTxt(labelCurrency, theItem.currency)
        setTxt(labelTransactionType, theItem.cashTransactionTypeText)

        // When the date is empty, the date and time labels keep whatever text they had.
        if (!Util.isDateEmpty(theItem.transactionDate)) {
            setTxt(labelDate, dateFormatterByFormat("yyyy-MM-dd").format(theItem.transactionDate))
            setTxt(labelTime, dateFormatterByFormat("hh:mm a").format(theItem.transactionDate))
        }

        setTxt(labelNote, theItem.note)
    }

    override fun datetimePickerCurrentDate() : Date {
        return  cashTransaction?.transactionDate ?: Util.now
    }

    override fun datetimePickerDateChanged(date : Date) {
        // Like the note, the date goes straight onto the transaction; only the labels are
        // refreshed here.
        cashTransaction?.transactionDate = date
        labelDate.text = Util.dateFormat(date, "yyyy-MM-dd")
        labelTime.text = Util.dateFormat(date, "hh:mm a")
    }

    fun showCurrencySelectViewController()
    {
        exitEditModeIfNeeded()
        val vc = KeyValueSelectViewController()
        vc.optionList = StockUtil.currencyKeyValueOptionList()
        // Preselects the portfolio's currency, not the value currently shown in the label.
        vc.selectedKey = portfolio.currency
        vc.title = Language.stockActionSelectCurrency
        vc.subtitle = Language.stockMenuPortfolios
        // Only the label changes; applyChangesToEntity reads the label text when saving.
        vc.keySelectedBlock = { key ->
            labelCurrency.text = key
        }

        pushViewController(vc)
    }

    fun showTransactionTypeSelectViewController()
    {
        val theItem = cashTransaction ?: return
        exitEditModeIfNeeded()
        val vc = KeyValueSelectViewController()
        vc.optionList = CashTransaction.cashTransactionTypeKeyValueOptionList()
        // Keys are the decimal string of the type's value, which the selection block parses back
        // with toInt; a pending choice takes precedence over the stored type.
        vc.selectedKey =  String.format("%d", (pendingTransactionTypeId ?: theItem.transactionTypeId).value)
        vc.title = TextUtil.textPrefixSelect(Language.stockLabelTransactionType)
        vc.subtitle = Language.stockMenuPortfolios
        vc.keySelectedBlock = { key ->
            val typeId = CashTransactionType.fromInt(key.toInt())
            pendingTransactionTypeId = typeId
            labelTransactionType.text = CashTransaction.getTransactionTypeText(typeId)
        }

        pushViewController(vc)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        run {
            val cell = CellLabelText()
            cell.label.text = Language.stockLabelAmount
            cell.textField.hint = Language.stockLabelAmount

            textFieldAmount = cell.textField
            textFieldAmount.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            // Signed decimal keyboard for the amount.
            textFieldAmount.inputType = AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED
            addSingleCellSection(cell)
        }

        run {
            val cell = CellLeftRight()
            cell.alignment =  LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.stockCurrency
            cell.cellSelectedBlock = { -> showCurrencySelectViewController() }
            labelCurrency = cell.labelRight
            addSingleCellSection(cell)
        }

        run {
            val cell = CellLeftRight()
            cell.alignment =  LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.stockLabelType
            cell.cellSelectedBlock = { -> showTransactionTypeSelectViewController() }
            labelTransactionType = cell.labelRight
            addSingleCellSection(cell)
        }

        run {
            val cell = CellLeftRight()
            cell.alignment =  LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.date
            cell.cellSelectedBlock = { -> showDatePicker() }
            labelDate = cell.labelRight
            addSingleCellSection(cell)
        }

        run {
            val cell = CellLeftRight()
            cell.alignment =  LeftRightAlignment.LongRight
            cell.labelLeft.text = Language.time
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.cellSelectedBlock = { -> showTimePicker() }
            labelTime = cell.labelRight
            addSingleCellSection(cell)
        }

        run {
            val cell = CellTitleLabelView()
            cell.accessoryViewType = AccessoryViewType.None
            cell.preferredHeight = 58
            cell.labelTitle.text = Language.stockNotes
            cell.cellSelectedBlock = { -> showTextEditViewController() }
            labelNote = cell.labelText
            addSingleCellSection(cell)
        }

        // Shows a Done action on the amount keyboard.
        textFieldAmount.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    override fun viewForItemInSection(section : TableSection) : View? {
        // Every section is built with addSingleCellSection, so its first item is the only cell;
        // the cast throws if that item is not a BaseTableViewCell.
        return  section.list.first() as  BaseTableViewCell
    }
}
