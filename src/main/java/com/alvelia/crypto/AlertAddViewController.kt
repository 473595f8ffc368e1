/*
 * Drives a table screen that creates a new stock or crypto price alert or edits a clone of an
 * existing one, then posts it through StockAlert.saveStockAlert. viewDidCreate prepares the
 * working alert and its quote. buildSectionList creates one cell per section and keeps references
 * to their fields, which updateSingletonCells then fills, so the section build must have run
 * before those lateinit views are read. Each user edit ends in alertUpdated, which copies the
 * compare type and value into the alert, refreshes the summary, enables the save button and marks
 * the screen unsaved. A partial quote load starts a realtime observer that keeps the mini quote
 * view current until the view unloads.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Switch
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

/*
 This class provides alert creation and modification UI.
 */
class AlertAddViewController : TableViewController() {

    /**
     * Read only by createStockAlert, as the starting symbol of a freshly created alert.
     */
    var symbol = stringEmpty
    /**
     * Null on entry means a new alert is wanted; otherwise prepareStockAlert swaps in the result
     * of clone(), and that clone is the object edited here and sent on save.
     */
    var stockAlert : StockAlert? = null
    var stockOption : StockOption? = null
    var stockQuote : StockQuote? = null
    var soundPlayer = stringEmpty

    /**
     * Set by every alertUpdated call and cleared only after a successful save; popViewController
     * reads it to decide whether to ask before leaving.
     */
    var changeUnsaved = false

    /**
     * Set by prepareStockAlert when no alert was supplied; it picks the navigation title, the
     * initial keyboard focus and whether a typed symbol is adopted on save.
     */
    var isNewCreated = false
    /**
     * Assigned in buildSectionList; reading it or the other lateinit views before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stockQuoteMiniView : StockQuoteMiniView
    lateinit var textFieldSymbol : TextField
    lateinit var compareTypeView : SegmentedControl
    lateinit var textFieldCompareValue : TextField
    lateinit var labelEmail : LabelView
    lateinit var labelSms : LabelView
    lateinit var labelNote : LabelView
    lateinit var labelSummary : LabelView
    lateinit var labelAlertStatus : LabelView
    lateinit var labelSound : LabelView
    val soundPreviewButton = UiUtil.button
    lateinit var labelCompareField : LabelView
    val symbolAutoCompleteView = SymbolAutoCompleteView()
    val stockRealtimeUtil = StockRealtimeUtil()

    /**
     * Invoked only after the server accepts a save that was not flagged as restricted, just before
     * the screen pops.
     */
    var alertUpdatedBlock : (() -> Unit)? = null

    //MARK: view

    override fun updateNavigationTitle() {

        if (isNewCreated) {
            val stockQuote = stockQuote
            // A new alert with a known quote symbol shows the quote's display name; with no symbol
            // yet the title falls back to the generic add-alert text.
            if (stockQuote != null && stockQuote.symbol.count > 0) {
                setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote), Language.stockAddAlert)
            }
            else {
                setNavigationTitle(Language.stockAddAlert, Language.stockAlerts)
            }
        }
        else {
            val stockAlert = stockAlert
            if (stockAlert != null) {
                // Crypto symbols are shown in their generic form here, the same way
                // updateSingletonCells writes them into the symbol field.
                if (StockUtil.isCryptoSymbol(stockAlert.symbol)) {
                    setNavigationTitle(CryptoUtil.cryptoGenericSymbol(stockAlert.symbol), Language.stockEditAlert)
                }
                else {
                    setNavigationTitle(stockAlert.symbol, Language.stockEditAlert)
                }
            }
        }

        // The save button starts disabled and is enabled again by alertUpdated once something
        // changes.
        setNavigationButtonRight(R.drawable.icon_gray_save, this::saveStockAlert)
        setNavigationButtonRightEnabled(false)
    }

    override fun viewDidResume() {
        super.viewDidResume()

        // The quote is reloaded on every resume so the mini view and summary reflect current
        // prices after returning from a pushed screen.
        startLoadDelayedStockQuote()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        // Stops the realtime observer started by startRealTimeStockQuoteObserver.
        stockRealtimeUtil.free()
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        // The working alert is set up here, so the later steps that read stockAlert find it set.
        prepareStockAlert()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        createSymbolAutoCompleteView()
        updateSingletonCells()
        // Keyboard focus depends on whether a symbol is already filled in.
        focusField()
    }

    fun focusField() {
        if (isNewCreated) {
            // Editing an existing alert gets no keyboard; a new alert opens the symbol field if it
            // is empty, otherwise the compare value.
            if (textFieldSymbol.text.length == 0) {
                textFieldSymbol.showKeyboard()
            }
            else {
                textFieldCompareValue.showKeyboard()
            }
        }
    }

    fun createSymbolAutoCompleteView() {
        contentView.subviews(symbolAutoCompleteView)
        // Stevia layout: the suggestion list sits 90 below the top of contentView, spans the width
        // between the side guides and reaches the bottom.
        layout(
                90,
                I - symbolAutoCompleteView - I,
                0
        )

        // The suggestion list stays hidden until the symbol field has text, see
        // textFieldSymbolDidChange.
        symbolAutoCompleteView.setHidden(true)

        symbolAutoCompleteView.stockQuoteSelectedBlock = { selectedStockQuote ->
            this.symbolSelected(selectedStockQuote)
        }
    }

    fun enableSaveButton() {
        // Enables the save button after a 300 ms delay instead of right away.
        UiUtil.delay(300) {
            this.setNavigationButtonRightEnabled(true)
        }
    }

    fun prepareStockAlert() {
        // Example: opened from an alert list with an alert but no quote, the alert is cloned and a
        // bare StockQuote carrying only its symbol is created, so startLoadDelayedStockQuote has a
        // symbol to fetch.
        if (stockAlert == null) {
            stockAlert = createStockAlert()
            isNewCreated = true
        }
        else {
            stockAlert = stockAlert?.clone()

            if (stockQuote == null) {
                stockQuote = StockQuote()
                stockQuote?.symbol = stockAlert?.symbol ?: ""
            }
        }

        // Attaches the screen's quote to the alert only if the alert has none, so summary and
        // trailing values can use it.
        if (stockAlert?.stockQuote == null) {
            stockAlert?.stockQuote = stockQuote
        }
    }

    /**
     * Each run block adds one single-cell section, in on-screen order, and keeps a reference to
     * the view that later code reads or fills.
     */
    override fun buildSectionList()  {
        super.buildSectionList()

        run {
            val cellStockSpark = CellStockQuoteMini()
            stockQuoteMiniView = cellStockSpark.stockQuoteMiniView

            addSingleCellSection(cellStockSpark)
        }

        run {
            val cellLabelText = CellLabelText()
            cellLabelText.label.text = Language.stockSymbol
            textFieldSymbol = cellLabelText.textField
            // The visible-password variation keeps the keyboard from offering word suggestions for
            // ticker symbols.
            textFieldSymbol.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            // Every edit of the symbol goes to textFieldSymbolDidChange, which drives the
            // suggestion list and marks the alert changed.
            setTextViewChanged(textFieldSymbol, this::textFieldSymbolDidChange)
            textFieldSymbol.setTextColor(Color.black)

            addSingleCellSection(cellLabelText)
        }

        run {
            val cellLeftRight = CellLeftRight()
            cellLeftRight.alignment = LeftRightAlignment.LongRight
            cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
            cellLeftRight.labelLeft.text = Language.type
            cellLeftRight.setCellSelectedBlock(this::showAlertTypeSelectViewController)
            labelCompareField = cellLeftRight.labelRight

            addSingleCellSection(cellLeftRight)
        }

        run {
            val cellStockCompare = CellStockCompare()
            compareTypeView = cellStockCompare.compareTypeView
            textFieldCompareValue = cellStockCompare.textFieldCompareValue
            textFieldCompareValue.setTextColor(Color.black)
            // Typing a value and switching the compare segment both go to alertUpdated, so the
            // stored alert and summary follow each change.
            setTextViewChanged(textFieldCompareValue, this::alertUpdated)
            cellStockCompare.compareTypeChangedBlock = this::alertUpdated

            addSingleCellSection(cellStockCompare)
        }

        run {
            val cellLeftRight = CellLeftRight()
            cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
            cellLeftRight.labelLeft.text = Language.email
            cellLeftRight.alignment = LeftRightAlignment.LongRight
            cellLeftRight.setCellSelectedBlock(this::showAlertEmailSelectViewController)
            labelEmail = cellLeftRight.labelRight

            addSingleCellSection(cellLeftRight)
        }

        run {
            val cellLeftRight = CellLeftRight()
            cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
            cellLeftRight.labelLeft.text = Language.sms
            cellLeftRight.alignment = LeftRightAlignment.LongRight
            cellLeftRight.setCellSelectedBlock(this::showAlertSmsSelectViewController)
            labelSms = cellLeftRight.labelRight

            addSingleCellSection(cellLeftRight)
        }

        run {
            val cellLabelSwitch = CellLabelSwitch()
            cellLabelSwitch.label.text = Language.repeat
            // The switch starts from the alert's stored flag, off when there is no alert.
            cellLabelSwitch.switchField.setChecked(stockAlert?.repeat ?: false)
            cellLabelSwitch.switchFieldChangedBlock = { switchField ->
                this.changeRepeatAlert(switchField)
            }

            addSingleCellSection(cellLabelSwitch)
        }

        run {
            val cellLabelSwitch = CellLabelSwitch()
            cellLabelSwitch.label.text = Language.stockExtendedTrading
            cellLabelSwitch.switchField.setChecked(stockAlert?.extended ?: false)
            cellLabelSwitch.switchFieldChangedBlock = { switchField ->
                this.changeExtendedAlert(switchField)
            }

            addSingleCellSection(cellLabelSwitch)
        }

        run {
            val cellTitleLabelView = CellTitleLabelView()
            cellTitleLabelView.accessoryViewType = AccessoryViewType.None
            cellTitleLabelView.preferredHeight = 58
            cellTitleLabelView.labelTitle.text = Language.stockNotes
            cellTitleLabelView.setCellSelectedBlock(this::showTextEditViewController)
            labelNote = cellTitleLabelView.labelText

            addSingleCellSection(cellTitleLabelView)
        }

        run {
            val cellTitleLabelView = CellTitleLabelView()
            cellTitleLabelView.setClickable(false)
            cellTitleLabelView.accessoryViewType = AccessoryViewType.None
            cellTitleLabelView.preferredHeight = 86
            cellTitleLabelView.labelTitle.text = Language.stockLabelSummary

            labelSummary = cellTitleLabelView.labelText
            addSingleCellSection(cellTitleLabelView)
        }

        run {
            val cellTitleLabelView = CellTitleLabelView()
            cellTitleLabelView.setClickable(false)
            cellTitleLabelView.accessoryViewType = AccessoryViewType.None
            cellTitleLabelView.preferredHeight = 58
            cellTitleLabelView.labelTitle.text = Language.status

            labelAlertStatus = cellTitleLabelView.labelText
            addSingleCellSection(cellTitleLabelView)
        }
        // The compare value field shows a Done action on the keyboard.
        textFieldCompareValue.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    override fun viewForItemInSection(section: TableSection) : View {
        // Every section is built by addSingleCellSection, so its first item is the one cell it
        // holds.
        return section.list.first() as BaseTableViewCell
    }

    fun updateSingletonCells() {
        // Copies the working alert into the views once, after the sections exist; does nothing
        // without an alert.
        val stockAlert = stockAlert ?: return

        run {
            if (StockUtil.isCryptoSymbol(stockAlert.symbol)) {
                textFieldSymbol.setTxt(CryptoUtil.cryptoGenericSymbol(stockAlert.symbol))
            }
            else {
                textFieldSymbol.setTxt(stockAlert.symbol)
            }
            // Once the field holds a symbol, whether from an existing alert or the preset symbol,
            // it is locked against further edits.
            if (textFieldSymbol.getTxt().count > 0) {
                textFieldSymbol.setEnabled(false)
            }
        }

        run {
            val stockQuote = stockQuote
            if (stockQuote != null) {
                // A lastTrade of 0.0 is taken to mean the quote has not been loaded yet, so it is
                // fetched; a loaded quote is shown at once and goes straight to realtime updates.
                if (stockQuote.lastTrade == 0.0) {
                    startLoadDelayedStockQuote()
                }
                else {
                    stockQuoteMiniView.updateByStockQuote(stockQuote)
                    startRealTimeStockQuoteObserver()
                }
            }
        }

        // compareTypeId values are 1-based and segments 0-based: a value of 1 (Below) selects
        // segment 0, and applyChangeToStockAlert adds the 1 back.
        compareTypeView.selectedIndex = stockAlert.compareTypeId.value - 1

        run {
            labelEmail.text = if (stockAlert.email.count == 0) "" else stockAlert.email
            labelSms.text = if (stockAlert.sms.count == 0) "" else stockAlert.sms
        }

        updateAlertTypeViews()

        updateAlertSummaryText()
        showAlertNote()
    }

    fun updateAlertTypeViews() {
        val stockAlert = stockAlert ?: return

        updateCompareTypeText()

        // An indicator trend alert shows the indicator text and parameter, and the value field is
        // disabled because its value comes from the indicator picker.
        if (stockAlert.fieldTypeId == StockAlertFieldType.StockIndicatorTrend) {
            if (stockAlert.indicatorParam.count > 0) {
                labelCompareField.text = stockAlert.indicatorTypeText
                textFieldCompareValue.setTxt(stockAlert.indicatorParamText)
            }
            textFieldCompareValue.setEnabled(false)
        }
        else {
            // Any other field type takes its label from the shared mapping, blank when the type
            // has no entry.
            labelCompareField.text = StockAlert.sharedAlertTypeTextMapping[stockAlert.fieldTypeId] ?: ""

            // A compare value of 0.0 is shown as an empty field rather than a zero; isInputValid
            // rejects zero for these types anyway.
            if (stockAlert.compareValue == 0.0) {
                textFieldCompareValue.setTxt(stringEmpty)
            }
            else {
                textFieldCompareValue.setTxt(Util.trimmedNumberFormat(stockAlert.compareValue))
            }
            textFieldCompareValue.setEnabled(true)
        }
    }

    fun updateCompareTypeText() {
        val stockAlert = stockAlert ?: return

        // Segment 0 always carries the below, drop or bullish title and segment 1 the above, raise
        // or bearish title, matching the 1-based compare type mapping.
        val list = mutableListOf<String>()

        if (stockAlert.fieldTypeId == StockAlertFieldType.StockIndicatorTrend) {
            list.add(Language.stockTrendBullish)
            list.add(Language.stockTrendBearish)
        }
        else if (stockAlert.fieldTypeId == StockAlertFieldType.Price || stockAlert.fieldTypeId == StockAlertFieldType.DailyVolume) {
            list.add(Language.stockLabelBelow)
            list.add(Language.stockLabelAbove)
        }
        else {
            list.add(Language.stockLabelDrop)
            list.add(Language.stockLabelRaise)
        }

        compareTypeView.updateTitles(list)
    }

    fun startLoadDelayedStockQuote() {
        // Nothing is loaded without a quote or with an empty symbol.
        val stockQuote = stockQuote ?: return

        if (stockQuote.symbol.count > 0) {
            // When the partial load finishes, the alert gets the quote, the mini view and summary
            // refresh, and realtime updates begin.
            StockSnapshotUtil.loadPartialStockQuote(stockQuote) {
                this.stockAlert?.stockQuote  = stockQuote
                this.stockQuoteMiniView.updateByStockQuote(stockQuote)
                this.updateAlertSummaryText()
                this.startRealTimeStockQuoteObserver()
            }
        }
    }

    fun startRealTimeStockQuoteObserver() {
        val stockQuote = stockQuote ?: return

        if (stockQuote.symbol.count > 0) {
            // The observer list is replaced by this single quote, so after a symbol change only
            // the new symbol is watched.
            stockRealtimeUtil.setStockQuoteList(arrayListOf(stockQuote))

            stockRealtimeUtil.setStockQuoteReceviedBlock { receivedStockQuote ->
                this.updateViewByStockQuoteList(arrayListOf(receivedStockQuote))
            }
            stockRealtimeUtil.startRealTimeStockQuoteObserver()
        }
    }

    /**
     * Each received quote becomes the alert's quote and is drawn in the mini view; with several
     * quotes the last one stays attached. The summary text is not refreshed here.
     */
    fun updateViewByStockQuoteList(updatedStockQuoteList: List<StockQuote>) {
        if (updatedStockQuoteList.isEmpty()) {
            return
        }
        for (updatedStockQuote in updatedStockQuoteList) {
            stockAlert?.stockQuote = updatedStockQuote

            stockQuoteMiniView.updateByStockQuote(updatedStockQuote)
        }
    }

    fun showAlertTypeSelectViewController() {
        val stockAlertTypeController = AlertTypeSelectViewController()

        // Picking the type already set changes nothing and leaves the unsaved flag alone.
        stockAlertTypeController.fieldTypeIdSelectedBlock = { selectedFieldTypeId ->
            if (this.stockAlert?.let { selectedFieldTypeId != it.fieldTypeId } == true) {
                this.stockAlert?.fieldTypeId = selectedFieldTypeId

                this.updateAlertTypeViews()
                this.alertUpdated()
            }
        }

        // Choosing an indicator parameter always switches the alert to the indicator trend type,
        // whatever type it had.
        stockAlertTypeController.indicatorParamSelectedBlock = { indicatorParam ->
            if (this.stockAlert != null) {

                this.stockAlert!!.fieldTypeId = StockAlertFieldType.StockIndicatorTrend
                this.stockAlert!!.indicatorParam = indicatorParam

                this.updateAlertTypeViews()
                this.alertUpdated()
            }
        }

        this.pushViewController(stockAlertTypeController)
    }

    fun showAlertEmailSelectViewController() {
        val stockAlert = stockAlert ?: return

        val stockAlertEmailSelectionViewController = AlertEmailSelectViewController()
        stockAlertEmailSelectionViewController.isSelectionMode = true
        // An empty email is handed to the picker as the "No Email Notification" entry;
        // alertEmailUpdated maps that exact text back to an empty email, so both strings must stay
        // equal.
        stockAlertEmailSelectionViewController.selectedAlertEmail = if (stockAlert.email.count == 0) "No Email Notification" else stockAlert.email
        stockAlertEmailSelectionViewController.alertEmailSelectedBlock = { alertEmail ->
            this.alertEmailUpdated(alertEmail)
        }

        this.pushViewController(stockAlertEmailSelectionViewController)
    }

    fun showAlertSmsSelectViewController() {
        // SMS notification is gated on the premium check before the alert is even read.
        if (InApp.isPremiumApp().not()) {
            this.showUpgradeAlert()
            return
        }
        val stockAlert = stockAlert ?: return

        val alertSmsSelectViewController = AlertSmsSelectViewController()
        alertSmsSelectViewController.isSelectionMode = true
        // The "No Sms Notification" entry plays the same role for SMS that the email entry does,
        // matched in alertSmsUpdated.
        alertSmsSelectViewController.selectedAlertSms = if (stockAlert.sms.count == 0) "No Sms Notification" else stockAlert.sms
        alertSmsSelectViewController.alertSmsSelectedBlock = { alertSms ->
            this.alertSmsUpdated(alertSms)
        }

        this.pushViewController(alertSmsSelectViewController)
    }

    fun getNotificationSoundList() : List<String> {
        return listOf()
    }

    fun changeNotificationSound() {

    }

    fun previewSound() {

    }

    fun showTextEditViewController() {
        // The edit callback writes into this captured alert object, then marks the screen changed
        // and redraws the note label.
        var stockAlert = stockAlert ?: return

        val textEditViewController = TextEditViewController()
        textEditViewController.text = stockAlert.note
        textEditViewController.title = Language.notes
        textEditViewController.subtitle = Language.stockAddAlerts
        textEditViewController.textChangedBlock = { changedText ->
            stockAlert.note = changedText
            this.alertUpdated()
            this.showAlertNote()
        }

        pushViewController(textEditViewController)
    }

    //MARK: general

    override fun popViewController() {
        // With pending changes the user chooses to save or discard; the save branch leaves the
        // pop to saveStockAlert, which pops once the save request succeeds.
        if (changeUnsaved) {
            // The first callback saves and the second leaves without saving.
            showConfirmAlertMessage(
                    Language.changeNotSaved,
                    Language.changeSaveMessage,
                    {
                        this.saveStockAlert()
                    },
                    {
                        super.popViewController()
                    }
            )
        }
        else {
            super.popViewController()
        }
    }

    fun textFieldSymbolDidChange() {
        // Clearing the field hides the suggestions and resets their query to an empty string.
        if (textFieldSymbol.getTxt().count == 0) {
            symbolAutoCompleteView.setHidden(true)
            symbolAutoCompleteView.symbolChanged("")
        }
        else {
            symbolAutoCompleteView.setHidden(false)
            symbolAutoCompleteView.symbolChanged(textFieldSymbol.getTxt())
        }
        // Every keystroke counts as a change, so the save button enables and leaving the screen
        // asks first.
        alertUpdated()
    }

    /**
     * Adopts a picked or typed quote: the screen quote is replaced, the alert takes its symbol,
     * the suggestions close and the new quote is loaded.
     */
    fun symbolSelected(selectedStockQuote : StockQuote) {
        val stockAlert = stockAlert ?: return

        stockQuote = selectedStockQuote
        textFieldSymbol.setTxt(selectedStockQuote.symbol)
        stockAlert.symbol = selectedStockQuote.symbol

        symbolAutoCompleteView.setHidden(true)
        textFieldCompareValue.showKeyboard()

        startLoadDelayedStockQuote()
        alertUpdated()
    }

    /**
     * The field values are copied into the alert before the summary is rebuilt, so the summary
     * shows the values just entered.
     */
    fun alertUpdated() {
        applyChangeToStockAlert()
        updateAlertSummaryText()
        setNavigationButtonRightEnabled(true)
        changeUnsaved = true
    }

    fun alertEmailUpdated(updatedAlertEmail : String) {
        val stockAlert = stockAlert ?: return

        // The picker's no-email entry clears the email, a valid address replaces it, and any other
        // text is ignored without marking a change.
        if (updatedAlertEmail == "No Email Notification") {

            stockAlert.email = stringEmpty

            alertUpdated()
            labelEmail.text = if (stockAlert.email.count == 0) "" else stockAlert.email
        }
        else if (TextUtil.isEmailAddress(updatedAlertEmail)) {
            stockAlert.email = updatedAlertEmail
            alertUpdated()
            labelEmail.text = if (stockAlert.email.count == 0) "" else stockAlert.email
        }
    }


    fun alertSmsUpdated(updatedAlertSms : String) {
        val stockAlert = stockAlert ?: return

        // Same three cases as for email, with TextUtil.isSmsNumber deciding which numbers are
        // accepted.
        if (updatedAlertSms == "No Sms Notification") {
            stockAlert.sms = stringEmpty

            alertUpdated()
            labelSms.text = if (stockAlert.sms.count == 0) "" else stockAlert.sms
        }
        else if (TextUtil.isSmsNumber(updatedAlertSms)) {
            stockAlert.sms = updatedAlertSms
            alertUpdated()
            labelSms.text = if (stockAlert.sms.count == 0) "" else stockAlert.sms
        }
    }


    fun showAlertNote() {
        val stockAlert = stockAlert ?: return

        if (stockAlert.note.count > 0) {
            labelNote.setTxt(stockAlert.note)
            labelNote.setTextColor(Color.black)
        }
        else {
            // With no note, a gray placeholder is built from the localized empty, notes and
            // click-to-add words.
            labelNote.setTxt(String.format("%s %s, %s", Language.empty, Language.notes, Language.clickToAdd))
            labelNote.setTextColor(Color.gray)
        }
    }

    fun updateAlertSummaryText() {
        val stockAlert = stockAlert ?: return

        labelSummary.setTxt(stockAlert.alertSummaryText)
        labelAlertStatus.setTxt(stockAlert.alertStatusText)
    }

    /**
     * Checks run in order and the first failure puts the keyboard on the field at fault; one
     * message is shown for any failure. Example: a Price alert with value "0" parses to 0.0, fails
     * the check and focuses the value field, while an indicator trend alert skips the value check.
     */
    fun isInputValid() : Boolean {
        val stockAlert = stockAlert
                ?: return false

        var result = false

        if (textFieldSymbol.getTxt().count == 0) {
            textFieldSymbol.showKeyboard()
        }
        else if (StockUtil.isValidStockSymbol(textFieldSymbol.getTxt()) == false) {
            textFieldSymbol.showKeyboard()
        }
        else if (stockAlert.fieldTypeId != StockAlertFieldType.StockIndicatorTrend &&
                (textFieldCompareValue.getTxt().count == 0 || TextUtil.doubleValue(textFieldCompareValue.getTxt()) <= 0.0)) {
            textFieldCompareValue.showKeyboard()
        }
        else {
            result = true
        }

        if (result == false) {
            showSimpleAlertMessage(Language.messageInputValidData)
        }

        return result
    }

    fun changeRepeatAlert(sender : Switch) {
        // Without premium the switch is turned back off and no change is recorded.
        if (InApp.isPremiumApp().not()) {
            showUpgradeAlert()
            sender.isChecked = false
            return
        }
        if (stockAlert != null) {
            stockAlert?.repeat = sender.isChecked
        }
        alertUpdated()
    }

    fun changeExtendedAlert(sender : Switch) {
        if (InApp.isPremiumApp().not()) {
            showUpgradeAlert()
            sender.isChecked = false
            return
        }
        if (stockAlert != null) {
            stockAlert?.extended = sender.isChecked
        }
        alertUpdated()
    }

    //MARK: operation

    fun createStockAlert() : StockAlert {
        // A new alert starts as a price alert of type Below, with the default sound and the preset
        // symbol, tied to this device.
        val stockAlert = StockAlert()

        stockAlert.deviceId = AppUtil.getDeviceUuid()
        stockAlert.compareTypeId = StockAlertCompareType.Below
        stockAlert.fieldTypeId = StockAlertFieldType.Price
        stockAlert.symbol = symbol
        stockAlert.sound = "Default"

        return stockAlert
    }

    fun applyChangeToStockAlert() {
        // If either the quote or the alert is missing, this returns before copying anything, so
        // the segment and value are not stored in the alert.
        val stockQuote  = this@AlertAddViewController.stockQuote ?: return
        val stockAlert  = this@AlertAddViewController.stockAlert ?: return

        // The segment index is shifted back to the 1-based compare type, the inverse of
        // updateSingletonCells.
        stockAlert.compareTypeId = StockAlertCompareType.fromInt(compareTypeView.selectedIndex + 1)
        stockAlert.compareValue = TextUtil.doubleValue(textFieldCompareValue.getTxt())

        stockAlert.note = stockAlert.note

        //assign these properties upfront here
        if (stockAlert.isRelativeValueAlert) {
            stockAlert.trailingEntry = stockQuote.lastTrade
            stockAlert.trailingBase = stockQuote.lastTrade
            stockAlert.trailingTarget = stockAlert.targetValue(stockQuote)
        }
    }

    fun saveStockAlert() {
        val stockAlert = this.stockAlert ?: return

        // A symbol typed without a pick from the suggestions is taken as shown.
        val symbolText = textFieldSymbol.getTxt().uppercase()
        // Only for new alerts, when the typed text differs from the stored symbol: it goes through
        // symbolSelected, which sets the alert symbol and loads its quote before validation.
        if (isNewCreated && symbolText.isNotEmpty() && stockAlert.symbol != symbolText) {
            symbolSelected(StockQuote.create(symbolText))
        }

        // When validation fails, isInputValid has already shown the message and nothing is sent.
        if (isInputValid()) {
            showAnimatedMessage(TextUtil.textPrefixSaving(Language.alert))
            // The unsaved flag stays set while the request runs, and the save button is disabled
            // against a second submit.
            changeUnsaved = true
            setNavigationButtonRightEnabled(false)

            StockAlert.saveStockAlert(stockAlert) { responseDictionary ->
                if (Util.dictionaryBoolean(responseDictionary, "restricted")) {
                    showUpgradeAlert()
                }
                else {
                    showAnimatedMessage(TextUtil.textPrefixSaved(Language.alert))
                    this.alertUpdatedBlock?.invoke()
                    this.changeUnsaved = false

                    // Calls the superclass pop directly so the unsaved-changes prompt in this
                    // class's popViewController is skipped.
                    super.popViewController()
                }
            }
        }
    }

    /**
     * Wraps the alert dictionary under "stockAlert" with "hasRestriction" set to "0"; if encoding
     * gives null, the result is an empty string.
     */
    fun getStockAlertPostJson(aStockAlert : StockAlert) : String {
        val dict = mutableMapOf<String, Any>()
        dict["stockAlert"] = aStockAlert.toDictionary()

        dict["hasRestriction"] = "0"

        return Util.jsonEncode(dict) ?: ""
    }

    fun checkRegisteredForRemoteNotifications() {

    }
}
