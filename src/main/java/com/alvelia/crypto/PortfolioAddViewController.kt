/*
 * Creates or edits a Portfolio on a table screen where each section holds one cell. viewDidCreate
 * calls preparePortfolio, which makes a USD portfolio when none was supplied and records a rounded
 * hash as the baseline. The lateinit cell fields are assigned in buildSectionList and must exist
 * before updateSingletonCells, validation or saving read them. Save validates the fields, copies
 * them into the portfolio, stores it, runs portfolioUpdatedBlock and pops the screen. Leaving with
 * valid unsaved edits asks first, and currency and notes are edited on pushed screens whose
 * callbacks write straight to the portfolio.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Switch

class PortfolioAddViewController : TableViewController()  {

    var portfolio : Portfolio? = null
    var isNewCreated: Boolean = false
    /**
     * The observer is kept in a field so that viewDidUnload can remove the same instance; it is
     * set to null afterwards.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver({
        listSettingChangedInCloud(it)
    })

    override fun updateNavigationTitle() {
        if (isNewCreated) {
            setNavigationTitle(Language.stockActionAddPortfolio, Language.stockMenuPortfolios)
        } else {
            setNavigationTitle(Language.stockActionEditPortfolio, Language.stockMenuPortfolios)
        }

        setNavigationButtonRight(R.drawable.icon_gray_save, {saveButtonClicked()} )
    }

    override fun viewDidCreate() {
        super.viewDidCreate()
        preparePortfolio()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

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
            textFieldName.showKeyboard()
        }
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Only the "portfolioList" item closes the screen, and other items are ignored. Closing
        // goes through the overridden popViewController, so valid unsaved edits still trigger the
        // prompt.
        if (notification.item as? String == "portfolioList") {
            popViewController()
        }
    }

    override fun popViewController() {
        // The first alert block saves and then leaves. The second leaves without saving, and the
        // portfolio keeps any currency or note already written to it.
        if (hasUnsavedValidChange()) {
            showConfirmAlertMessage(Language.changeNotSaved, Language.changeSaveMessage, {
                saveButtonClicked()
                super.popViewController()
            }, {
                super.popViewController()
            })
        } else {
            super.popViewController()
        }
    }

    fun preparePortfolio() {
        if (portfolio == null) {
            // A new portfolio starts in USD and sets isNewCreated. That flag picks the title,
            // whether the keyboard opens, and whether a currency choice is saved at once.
            portfolio = Portfolio().also {
                it.currency = "USD"
            }
            isNewCreated = true
        }

        // This baseline is what hasUnsavedValidChange compares against. It is empty only when
        // there is no portfolio.
        hashText = portfolio?.getRoundHashCode() ?: ""
    }

    var portfolioUpdatedBlock: (()-> Unit)? = null

    fun portfolioUpdated() {
        portfolioUpdatedBlock?.invoke()
    }

    var hashText: String = stringEmpty

    fun hasUnsavedValidChange(): Boolean {
        val entity = portfolio ?: return false
        // The dictionary round trip gives a separate Portfolio, so applying the field values to it
        // leaves the real one unchanged. The result is true only when the hash differs and the
        // input is valid, so invalid edits never prompt.
        val checkEntity = Portfolio.fromDictionary(entity.toDictionary())
        applyChangesToEntity(checkEntity)
        var result = checkEntity.getRoundHashCode() != hashText
        val inputValid = isInputValid()
        result = result && inputValid
        return result
    }

    fun applyChangesToEntity() {
        val entity = portfolio ?: return
        applyChangesToEntity(entity)
    }

    fun applyChangesToEntity(entity: Portfolio) {
        // Nothing is copied when any field is invalid, so the entity is never partly updated.
        if (!isInputValid()) {
            return
        }

        entity.name = textFieldName.txt
        entity.currency = labelCurrency.txt
        entity.description = labelNote.txt
        entity.defaultCommission = TextUtil.doubleValue(textFieldDefaultCommission.txt)
        // The switch reads "include in summary", so its value is stored inverted.
        entity.excludeFromSummary = !switchExcludeFromSummary.isChecked
    }

    fun saveButtonClicked() {
        val entity = portfolio ?: return
        // This call shows an alert and focuses the bad field; the silent check is isInputValid.
        if (!checkInputValid()) {
            return
        }

        applyChangesToEntity()
        Portfolio.save(entity)
        portfolioUpdated()
        super.popViewController()
    }

    fun isInputValid(): Boolean {
        return checkInputValid(false)
    }

    fun checkInputValid(): Boolean {
        return checkInputValid(true)
    }

    /**
     * All checks run and result collects them. The name is trimmed in place even without alerts.
     * Only one alert is shown, and a duplicate name replaces the generic message.
     */
    fun checkInputValid(alert: Boolean): Boolean {
        val entity = portfolio ?: return false

        var result = true
        var message = Language.messageInputValidData

        textFieldName.txt = textFieldName.txt.trim()
        if (textFieldName.txt.isEmpty()) {
            result = false
            if (alert) {
                textFieldName.showKeyboard()
            }
        }

        if (textFieldDefaultCommission.text.isNotEmpty()) {
            // An empty commission is allowed. Any other text must be a number above zero, so "0"
            // or "-1.5" fails even though the input type allows a sign.
            if (!TextUtil.isNumberText(textFieldDefaultCommission.txt) || TextUtil.doubleValue(textFieldDefaultCommission.txt) <= 0) {
                result = false
                if (alert) {
                    textFieldDefaultCommission.showKeyboard()
                }
            }
        }

        val portfolios = Portfolio.instanceAll
        // The duplicate check is skipped while the name equals the stored one, so an existing
        // portfolio keeps its own name. Renaming "A" to "B" fails when another portfolio is
        // already called "B".
        if (textFieldName.txt != entity.name && portfolios.any { textFieldName.txt == it.name }) {
            result = false
            message = Language.stockMessageNameUsed
        }

        if (!result && alert) {
            showSimpleAlertMessage(message)
        }

        return result
    }

// MARK: - TableViewController

    lateinit var textFieldName: TextField
    lateinit var labelCurrency: LabelView
    lateinit var textFieldDefaultCommission: TextField
    lateinit var switchExcludeFromSummary: Switch
    lateinit var labelNote: LabelView

    override fun buildSectionList() {
        super.buildSectionList()

        CellLabelText().also {
            it.label.text = Language.stockLabelName
            it.textField.hint = Language.stockLabelName
            textFieldName = it.textField
            textFieldName.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            addSingleCellSection(it)
        }

        CellLeftRight().also {
            it.alignment = LeftRightAlignment.LongRight
            it.accessoryViewType = AccessoryViewType.Disclosure
            it.labelLeft.text = Language.stockCurrency
            it.cellSelectedBlock = {
                showCurrencySelectViewController()
            }
            labelCurrency = it.labelRight
            addSingleCellSection(it)
        }

        CellLabelText().also {
            it.label.text = Language.stockPortfolioDefaultCommission
            it.textField.hint = it.label.text
            textFieldDefaultCommission = it.textField
            textFieldDefaultCommission.inputType = AppUtil.inputTypeDecimal or InputType.TYPE_NUMBER_FLAG_SIGNED
            addSingleCellSection(it)
        }

        CellLabelSwitch().also {
            it.label.text = Language.stockPortfolioIncludeInSummary
            // The switch shows the inverse of excludeFromSummary and defaults to on when there is
            // no portfolio.
            it.switchField.isChecked = !(portfolio?.excludeFromSummary ?: false)
            // Toggling writes to the portfolio at once, not only on save.
            it.switchFieldChangedBlock = { sender -> changeExcludeFromSummary(sender) }
            switchExcludeFromSummary = it.switchField
            addSingleCellSection(it)
        }

        CellTitleLabelView().also {
            it.accessoryViewType = AccessoryViewType.None
            it.preferredHeight = 58
            it.labelTitle.text = Language.stockNotes
            it.cellSelectedBlock = { showTextEditViewController() }
            labelNote = it.labelText
            addSingleCellSection(it)
        }

        // The commission field is the last text input, so its keyboard action is Done.
        textFieldDefaultCommission.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    fun changeExcludeFromSummary(sender: Switch) {
        portfolio?.excludeFromSummary = !sender.isChecked
    }


    override fun viewForItemInSection(section:TableSection): View {
        // Each section was built by addSingleCellSection, so its first item is its only cell.
        val view = section.list.first()
        return view as BaseTableViewCell
    }

    fun showTextEditViewController() {
        val entity = portfolio ?: return
        val viewController = TextEditViewController()
        viewController.text = entity.description
        viewController.title = Language.notes
        viewController.subtitle = entity.name

        // The notes are written straight into the portfolio. The baseline is not refreshed, so the
        // edit counts as an unsaved change.
        viewController.textChangedBlock = { text ->
            entity.description = text
            labelNote.txt = entity.description
        }

        pushViewController(viewController)
    }

    fun updateSingletonCells() {
        val entity = portfolio ?: return

        textFieldName.txt = entity.name
        labelNote.txt = entity.description
        // Zero is shown as an empty field, and other values use two decimals, for example 12.5
        // becomes "12.50".
        if (entity.defaultCommission == 0.0) {
            textFieldDefaultCommission.txt = stringEmpty
        } else {
            textFieldDefaultCommission.txt = "%.2f".format(entity.defaultCommission)
        }

        // An empty currency is shown as USD. Saving copies the label, so the portfolio then stores
        // USD.
        if (entity.currency.isEmpty()) {
            labelCurrency.txt = "USD"
        } else {
            labelCurrency.txt = entity.currency
        }
    }

    fun showCurrencySelectViewController() {
        val entity = portfolio ?: return

        exitEditModeIfNeeded()

        val viewController = KeyValueSelectViewController()
        viewController.optionList = StockUtil.currencyKeyValueOptionList()
        viewController.selectedKey = entity.currency
        viewController.title = TextUtil.textPrefixSelect(Language.currency)
        viewController.subtitle = Language.stockMenuPortfolios

        // An existing portfolio is saved and its callback runs as soon as a currency is picked. A
        // new one waits for Save.
        viewController.keySelectedBlock = { key ->
            entity.currency = key
            labelCurrency.txt = entity.currency
            if (!isNewCreated) {
                Portfolio.save(entity)
                portfolioUpdated()
            }
        }

        pushViewController(viewController)
    }
}
