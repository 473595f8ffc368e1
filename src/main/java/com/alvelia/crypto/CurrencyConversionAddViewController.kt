/*
 * Creates or edits one currency conversion (an amount plus source and target symbols) on a table
 * screen. On creation, prepareCurrencyConversion supplies a USD→EUR entity if none was given and
 * stores its roundHashCode in hashText. buildSectionList binds the amount field and the two symbol
 * labels, and updateSingletonCells fills them from the entity. Symbol picks and typed text stay in
 * these views until saveButtonClicked validates them, copies them into the entity, appends a new
 * entity to the shared list, persists the list and runs the callback. Leaving the screen compares
 * a rebuilt copy's hash with hashText to decide whether to offer saving.
 */
package com.alvelia.crypto

import android.view.View

class CurrencyConversionAddViewController : TableViewController() {

    /**
     * The entity being edited; every method that reads it returns early while it is null.
     */
    var currencyConversion: CurrencyConversion? = null
    /**
     * Invoked after the list has been saved and before the screen is popped.
     */
    var currencyConversionUpdatedBlock: (() -> Unit)? = null

    // UI

    var isNewCreated = false
    /**
     * Snapshot of the entity's roundHashCode at preparation time; hasUnsavedValidChange compares a
     * freshly edited copy against it.
     */
    var hashText = stringEmpty

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (isNewCreated) {
            setNavigationTitle(Language.stockActionAddCurrencyConversion, Language.stockMenuTools)
        } else {
            setNavigationTitle(Language.stockActionEditCurrencyConversion, Language.stockMenuTools)
        }
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        // Guarantees an entity and a hash snapshot exist before the views are filled.
        prepareCurrencyConversion()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationButtonRight(R.drawable.icon_gray_save) { saveButtonClicked() }
        // Added here and removed in viewDidUnload with the same observer instance.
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
     * Kept in a field so the instance given to addObserver is the one later given to
     * removeObserver.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver {
        listSettingChangedInCloud(it)
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Items that are not strings are ignored.
        val key = notification.item as? String ?: return
        if (key == "currencyConversions") {
            // Goes to the superclass pop directly, so the screen closes without the unsaved-change
            // prompt.
            super.popViewController()
        }
    }

    /**
     * Reads the lateinit views, so buildSectionList must already have bound them.
     */
    fun updateSingletonCells() {
        val currencyConversion = currencyConversion ?: return

        // A zero amount is shown as an empty field, which fails checkInputValid, so it must be
        // typed before saving.
        textFieldAmount.setTxt(if (currencyConversion.amount == 0.0) "" else Util.trimmedNumberFormat(currencyConversion.amount))
        labelSourceSymbol.setTxt(currencyConversion.sourceSymbol)
        labelTargetSymbol.setTxt(currencyConversion.targetSymbol)
    }

    override fun popViewController() {
        // The prompt appears only for a change that would also pass validation; invalid edits are
        // dropped without asking.
        if (hasUnsavedValidChange()) {
            // The first block saves, which pops only if validation passes; the second discards and
            // leaves.
            showConfirmAlertMessage(Language.changeNotSaved, Language.changeSaveMessage, {
                saveButtonClicked()
            }, {
                super.popViewController()
            })
        } else {
            super.popViewController()
        }
    }

    // Logic

    fun prepareCurrencyConversion() {
        if (currencyConversion == null) {
            currencyConversion = CurrencyConversion()
            currencyConversion?.sourceSymbol = "USD"
            currencyConversion?.targetSymbol = "EUR"
            // Drives the title, the initial keyboard focus and whether saving appends to the
            // shared list.
            isNewCreated = true
        }
        hashText = currencyConversion?.roundHashCode.orEmpty()
    }

    fun hasUnsavedValidChange(): Boolean {
        val currencyConversion = currencyConversion ?: return false
        // Round-tripping through a dictionary yields a copy, so field values are applied without
        // touching the real entity.
        val dictionary = currencyConversion.toDictionary()
        val currencyConversionTemp = CurrencyConversion.fromDictionary(dictionary)
        applyChangesToEntity(currencyConversionTemp)
        // If the user typed nothing new and kept both symbols, the copy's hash equals hashText and
        // no prompt is shown.
        val hasChanged = currencyConversionTemp.roundHashCode != hashText
        val hasValidData = isInputValid()
        return hasChanged && hasValidData
    }

    fun applyChangesToEntity() {
        val currencyConversion = currencyConversion ?: return
        applyChangesToEntity(currencyConversion)
    }

    fun applyChangesToEntity(entity: CurrencyConversion) {
        // With invalid input the entity stays unchanged, so its hash still matches the snapshot.
        if (isInputValid()) {
            entity.amount = TextUtil.doubleValue(textFieldAmount.getTxt())
            entity.sourceSymbol = labelSourceSymbol.getTxt()
            entity.targetSymbol = labelTargetSymbol.getTxt()
        }
    }

    fun saveButtonClicked() {
        val currencyConversion = currencyConversion ?: return

        // This variant focuses the amount field and shows an alert when input is invalid.
        if (checkInputValid()) {
            applyChangesToEntity()
            // A new entity is added to the shared list; an edited one is already in it. Then the
            // whole list is persisted.
            if (isNewCreated) CurrencyConversion.instanceAll.add(currencyConversion)
            CurrencyConversion.saveInstanceAll()
            currencyConversionUpdatedBlock?.invoke()
            super.popViewController()
        }
    }

    fun isInputValid(): Boolean {
        return checkInputValid(alert = false)
    }

    fun checkInputValid(): Boolean {
        return checkInputValid(alert = true)
    }

    fun checkInputValid(alert: Boolean): Boolean {

        val messageInputValidData = Language.messageInputValidData
        var isValid = true

        // The only rule checked is a non-empty amount; the symbols are not validated.
        if (textFieldAmount.getTxt().isEmpty()) {
            if (alert) textFieldAmount.showKeyboard()
            isValid = false
        }

        if (!isValid && alert) {
            showSimpleAlertMessage(messageInputValidData)
        }

        return isValid

    }

    // Actions

    fun showCurrencySourceSelectViewController() {
        val currencyConversion = currencyConversion ?: return
        // Editing ends before the selection screen is pushed.
        exitEditModeIfNeeded()
        val controller = KeyValueSelectViewController()
        controller.optionList = StockUtil.currencyKeyValueOptionList()
        // Preselects the stored symbol, not the label's current text.
        controller.selectedKey = currencyConversion.sourceSymbol
        controller.title = Language.stockActionSelectCurrency
        controller.subtitle = Language.stockMenuPortfolios
        // The pick changes only the label; it reaches the entity when applyChangesToEntity runs on
        // save.
        controller.keySelectedBlock = { key -> labelSourceSymbol.setText(key) }
        pushViewController(controller)
    }

    fun showCurrencyTargetSelectViewController() {
        val currencyConversion = currencyConversion ?: return
        exitEditModeIfNeeded()
        val controller = KeyValueSelectViewController()
        controller.optionList = StockUtil.currencyKeyValueOptionList()
        controller.selectedKey = currencyConversion.targetSymbol
        controller.title = Language.stockActionSelectCurrency
        controller.subtitle = Language.stockMenuPortfolios
        controller.keySelectedBlock = { key -> labelTargetSymbol.setText(key) }
        pushViewController(controller)
    }

    // TableView

    override fun buildSectionList() {
        super.buildSectionList()

        run {
            // Amount
            val cell = CellLabelText()
            cell.label.setText(Language.stockLabelAmount)
            cell.textField.setHint(Language.stockLabelAmount)
            // Binds the lateinit field that validation, saving and updateSingletonCells read.
            textFieldAmount = cell.textField
            textFieldAmount.inputType = 144
            // Decimal input with capital characters flag (0x1000)
            textFieldAmount.inputType = AppUtil.inputTypeDecimal or 0x1000
            // Each section holds one cell, which viewForItemInSection relies on.
            addSingleCellSection(cell)
        }

        run {
            // Source Currency Code
            val cell = CellLeftRight()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.setText(Language.stockCurrency)
            cell.cellSelectedBlock = {
                showCurrencySourceSelectViewController()
            }
            labelSourceSymbol = cell.labelRight
            addSingleCellSection(cell)
        }

        run {
            // Target Currency Code
            val cell = CellLeftRight()
            cell.alignment = LeftRightAlignment.LongRight
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.setText(Language.stockCurrency)
            cell.cellSelectedBlock = {
                showCurrencyTargetSelectViewController()
            }
            labelTargetSymbol = cell.labelRight
            addSingleCellSection(cell)
        }

    }

    // UI

    lateinit var textFieldAmount: TextField
    lateinit var labelSourceSymbol: LabelView
    lateinit var labelTargetSymbol: LabelView

    override fun viewForItemInSection(section: TableSection): View {
        // Returns the section's only cell as the row view.
        return section.list.first() as BaseTableViewCell
    }
}
