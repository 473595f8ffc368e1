/*
 * Edits one Currency record through a form with a currency picker row and a symbol text field.
 * prepareData keeps the incoming record as originalCurrency, edits a clone, and stores the clone's
 * hashText as a snapshot, so unsaved edits show up as a hash mismatch. Field text reaches the
 * clone only through applyChangesToEntity, and only when checkInputValid passes. Saving writes the
 * clone through Currency.update, refreshes the snapshot and reports Created or Updated through
 * currencyUpdatedBlock. Down-sync notifications reload the stored record and replace both copies,
 * asking first when valid local edits would be lost.
 */
package com.alvelia.crypto

class CurrencyEditViewController : EntityEditViewController() {

    lateinit var labelCurrency: LabelView
    lateinit var textFieldSymbol: TextField

    var currencyUpdatedBlock : ((Currency, EditType) -> Unit)? = null

    var currency = Currency()
    var originalCurrency = Currency()
    var hashText = stringEmpty

    /**
     * A record counts as new when its original id is empty, so both default filling and the
     * Created edit type depend on this.
     */
    override val isNewCreated get() = originalCurrency.currencyId.length == 0
    override val focusedFieldIfNewCreated get() = textFieldSymbol
    override fun prepareData() {
        originalCurrency = currency
        currency = originalCurrency.clone

        if (isNewCreated) Currency.applyDefaultFields(currency)
        hashText = currency.hashText
    }
    override fun downSyncUpdated(notification: Notification) {
        if ( isNewCreated.not()) {
            val entityUpdated = Currency.loadById(currency.currencyId)
            // Compares against the record as it was loaded, not the working copy, so only remote
            // changes trigger a reload.
            if(entityUpdated.hashText != originalCurrency.hashText) {
                if (hasUnsavedValidChange) {
                    // The empty "no" handler keeps the user's edits, and the remote version is not
                    // applied.
                    showYesNoAlertMessage(Language.dataSync, Language.dataSyncMessage, { }) { applySyncUpdate(entityUpdated) }
                } else applySyncUpdate(entityUpdated)
            }
        }
    }
    fun applySyncUpdate(updatedCurrency:Currency) {
        originalCurrency = updatedCurrency
        currency = originalCurrency.clone
        hashText = currency.hashText
        reloadData()
    }
    override fun invokeUpdatedBlock(editType:EditType) {
        currencyUpdatedBlock?.invoke(currency, editType)
    }
    override fun saveEntity() {
        Currency.update(currency)
        hashText = currency.hashText
        val editType = if(isNewCreated) { EditType.Created } else { EditType.Updated }
        applyChangesToOriginal()
        invokeUpdatedBlock(editType)
    }
    override fun deleteEntity() {
        Currency.delete(currency)
        invokeUpdatedBlock(EditType.Deleted)
    }

    override val entityName get() = Language.currency
    override val hasUnsavedChange: Boolean get() {
        // Works on a copy made by a dictionary round-trip, so checking for changes never alters
        // the working currency.
        val compare = Currency.fromDictionary(currency.toDictionary())
        applyChangesToEntity(compare)
        return compare.hashText != hashText
    }

    override fun applyChangesToEntity() = applyChangesToEntity(currency)
    fun applyChangesToEntity(entity:Currency =currency) {
        // Invalid text is never copied, so hasUnsavedChange cannot report a change from input that
        // fails validation.
        if (isInputValid()) entity.symbol = Util.trimText(textFieldSymbol.txt)
    }
    override fun applyChangesToOriginal() { currency.assign(originalCurrency) }

    override fun checkInputValid(alert: Boolean): Boolean {

        textFieldSymbol.txt = Util.trimText(textFieldSymbol.txt)
        val message = Language.messageInputValidData
        // the symbol must have 1 to 5 characters
        val symbolLengthValid = (textFieldSymbol.txt.length == 0 || textFieldSymbol.txt.length > 5).not()
        var valid = symbolLengthValid
        if (!symbolLengthValid && alert) { textFieldSymbol.showKeyboard() }

        // The id is checked for reuse only when it differs from the original id.
        if (currency.currencyId != originalCurrency.currencyId && Currency.isCurrencyIdUsed(currency.currencyId)) { valid = false }
        // The uniqueness check is skipped when the symbol is unchanged, so an existing currency
        // does not collide with its own symbol.
        if (textFieldSymbol.txt != originalCurrency.symbol && Currency.isCurrencySymbolUsed(textFieldSymbol.txt)) {
            valid = false
            if(alert) textFieldSymbol.showKeyboard()
        }
        if(alert && !valid) { showSimpleAlertMessage(message) }
        return valid
    }

    override fun updateSingletonCells() {
        labelCurrency.txt = currency.currencyId
        textFieldSymbol.txt = currency.symbol
    }

    override fun buildSectionList() {
        super.buildSectionList()

        CellLeftRight().apply {
            accessoryViewType = AccessoryViewType.Disclosure
            labelLeft.text =  Language.currency
            cellSelectedBlock = { showCurrencySelectViewController() }
            // Both lateinit views are assigned here, so buildSectionList must run before
            // updateSingletonCells or the input checks touch them.
            labelCurrency = labelRight
            addSingleCellSection(this)
        }

        createCellLabelText().apply {
            label.text = Language.currencySymbol
            textField.hint = "$"
            textFieldSymbol = textField
            addSingleCellSection(this)
        }
    }

    fun showCurrencySelectViewController() {
        KeyValueSelectViewController().apply {
            optionList = CurrencyUtil.currencyKeyValueOptionList
            selectedKey = currency.currencyId
            title = TextUtil.textPrefixSelect(Language.currency)
            subtitle = Language.settings
            // Picking an id shows it, replaces the symbol with that id's symbol, and then marks
            // the form as changed.
            keySelectedBlock = {
                labelCurrency.text = it
                textFieldSymbol.txt = Currency.currencySymbolById(it)
                currency.currencyId = it
                entityUpdated()
            }
            this@CurrencyEditViewController.pushViewController(this)
        }
    }
}
