/*
 * Edits one StrategyConditionAction, which is either a single symbol or a list of weighted
 * allocation blocks, and which mode applies depends only on whether the symbol is non-empty.
 * prepareData keeps the caller's object as the original and edits a clone, and hashText is the
 * baseline that hasUnsavedChange compares against. The toggle cell switches modes, stashing the
 * other side's symbol or list in the original* fields so switching back restores it. Saving copies
 * the symbol and allocations onto the original and fires the updated block. Leaving with invalid
 * weights offers to split them equally.
 */
package com.alvelia.crypto

import android.view.View

public class StrategyActionViewController : EntityEditViewController() {
    /**
     * Assigned only when buildSectionList builds symbol mode, and read right after, so it is set
     * before use there.
     */
    lateinit var labelActionSymbol: LabelView

    /**
     * Receives the edited clone, not the original, plus the EditType; saveEntity passes Updated.
     */
    var strategyConditionActionUpdatedBlock: ((StrategyConditionAction, EditType) -> Unit)? = null

    //data
    var strategyConditionAction: StrategyConditionAction = StrategyConditionAction()
    /**
     * Holds the caller's object after prepareData and changes only when applyChangesToOriginal
     * runs.
     */
    var originalStrategyConditionAction: StrategyConditionAction = StrategyConditionAction()
    /**
     * Symbol to restore when toggling back to symbol mode; symbol lookup also updates it.
     */
    var originalStrategyActionSymbol: String = stringEmpty
    var originalStrategyAllocationList: List<StrategyAllocation> = ArrayList<StrategyAllocation>()
    /**
     * Snapshot taken in prepareData and after each save.
     */
    var hashText: String = stringEmpty

    override val entityName: String get() = Language.stockTradingStrategyAction

    //UI
    var cellLabelToggle = CellLabelToggle()

    override fun prepareData() {
        // The order matters: capture the caller's object first, then swap in a clone, so edits
        // leave the original untouched until save.
        originalStrategyConditionAction = strategyConditionAction
        strategyConditionAction = originalStrategyConditionAction.clone()
        hashText = strategyConditionAction.hashText()
        // Built after the clone so the toggle reflects the clone's current mode.
        this.cellLabelToggle = this.createCellLabelToggle()
    }

    override fun invokeUpdatedBlock(editType: EditType) {
        strategyConditionActionUpdatedBlock?.invoke(this.strategyConditionAction, editType)
    }

    override fun saveEntity() {
        // Re-baselines the hash so hasUnsavedChange reads false right after a save.
        hashText = strategyConditionAction.hashText()
        this.applyChangesToOriginal()
        this.invokeUpdatedBlock(EditType.Updated)
    }

    override val hasUnsavedChange: Boolean
        get() {
            // Round-trips through a dictionary to get a separate copy, then compares hashes;
            // changing the symbol yields a different hash text unless hashText maps both to the
            // same text.
            val entity = StrategyConditionAction.fromDictionary(strategyConditionAction.toDictionary() as Map<String, Any>)
            this.applyChangesToEntity(entity)
            return entity.hashText() != hashText
        }

    override fun applyChangesToEntity() {
        // Assigns the same list object, so original and clone share one allocations list
        // afterwards.
        this.originalStrategyConditionAction.symbol = this.strategyConditionAction.symbol
        this.originalStrategyConditionAction.allocations = this.strategyConditionAction.allocations
    }

    fun applyChangesToEntity(entity: StrategyConditionAction = strategyConditionAction) {
        this.isInputValid()

    }

    override fun applyChangesToOriginal() {
        this.originalStrategyConditionAction.symbol = this.strategyConditionAction.symbol
        this.originalStrategyConditionAction.allocations = this.strategyConditionAction.allocations
    }

    /**
     * Returns true whatever the alert flag is.
     */
    override fun checkInputValid(alert: Boolean): Boolean {
        Language.messageInputValidData
        return true
    }

    public override fun viewDidLoad() {
        super.viewDidLoad()

        // Built from the current symbol, before the defaults below are stashed.
        this.createButtonInTableFooterView()
        // Seeds the stashes so toggling into a mode with nothing stored still shows content: a
        // default symbol or the placeholder list.
        if (strategyConditionAction.symbol.length > 0) {
            originalStrategyActionSymbol = strategyConditionAction.symbol
        } else {
            originalStrategyActionSymbol = "BTC.X"
        }
        if (strategyConditionAction.allocations.size > 0) {
            originalStrategyAllocationList = strategyConditionAction.allocations
        } else {
            originalStrategyAllocationList = StrategyAllocation.placeholderStrategyAllocationList
        }
    }

    // TableFooterView

    override fun createButtonInTableFooterView() {
        // Symbol mode shows no footer buttons; block mode gets edit-table and add-block buttons.
        if (isActionTypeSimple()) {
            tableFooterView.buttonLeft.removeFromParent()
            tableFooterView.buttonRight.removeFromParent()
        } else {
            tableFooterView.createLeftRightButton(
                    TextUtil.textPrefixEdit(Language.stockStrategyActionBlock), ::toggleTableEditing,
                    TextUtil.textPrefixAdd(Language.stockStrategyActionBlock), ::addStrategyAllocation)
        }
    }

    // Cell

    fun createCellLabelToggle(): CellLabelToggle {
        var cell = CellLabelToggle()
        cell.accessoryViewType = AccessoryViewType.None
        cell.label.txt = Language.stockStrategyActionType
        cell.toggleView.textOn = Language.stockStrategyActionBuy
        cell.toggleView.textOff = Language.stockStrategyActionBlock
        cell.toggleView.labelOn.setFontSize(14.0)
        cell.toggleView.labelOff.setFontSize(14.0)
        cell.toggleView.on = this.strategyConditionAction.isValueType()
        cell.toggleViewChangedBlock = { on : Boolean -> this.strategyActionChanged(on) }
        return cell
    }

    // Switches between a single symbol and a block list, keeping the other side to restore later
    fun strategyActionChanged(on: Boolean) {
        // On restores the stashed symbol and stashes the list; off stashes the symbol and clears
        // it, which by itself switches isActionTypeSimple to false, then restores the list.
        if (on) {
            strategyConditionAction.symbol = originalStrategyActionSymbol
            originalStrategyAllocationList = strategyConditionAction.allocations
            strategyConditionAction.allocations = ArrayList<StrategyAllocation>()
        } else {
            originalStrategyActionSymbol = this.strategyConditionAction.symbol
            strategyConditionAction.symbol = stringEmpty
            strategyConditionAction.allocations = originalStrategyAllocationList
        }
        // Both the sections and footer buttons depend on the mode, so both are rebuilt.
        this.buildReloadTable()
        this.createButtonInTableFooterView()
        this.entityUpdated()
    }

    //CellLeftRight

    fun isActionTypeSimple(): Boolean {
        return strategyConditionAction.symbol.length > 0
    }

    fun showSymbolLookupViewController() {
        var vc = SymbolLookupViewController()
        // Sets both the current symbol and the stash, so a later off-then-on toggle keeps this
        // choice.
        vc.stockQuoteSelected = { stockQuote : StockQuote -> this.strategyConditionAction.symbol = stockQuote.symbol
            this.originalStrategyActionSymbol = stockQuote.symbol
            this.buildReloadTable()
            this.entityUpdated()
        }
        this.pushViewController(vc)
    }

    public enum class SectionType(val value: Int) {
        Control(0),
        AllocationList(1);

        companion object {
            /**
             * Any id other than 0 or 1 falls back to AllocationList, e.g. typeId 5 gives
             * AllocationList.
             */
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: AllocationList
        }
    }

    //Allocation

    fun changeStrategyAllocationWieght(strategyAllocation: StrategyAllocation) {
        // The field is prefilled with the weight rounded to a whole number, e.g. 33.33 shows as
        // "33".
        showTextFieldNumberAlertMessage(Language.stockStrategyBlock,
                TextUtil.textPrefixAdd(Language.stockStrategySetBlock),
                "%.0f".format(strategyAllocation.weight), "100", { value: Double ->
            this.adjustStrategyAllocationPercentage(strategyAllocation, value)
            this.reloadTable()
            this.entityUpdated()
            return@showTextFieldNumberAlertMessage
        })
    }

    // Update

    override fun popViewController() {
        // Back navigation goes through the same save flow as the save button.
        this.saveButtonClicked()
    }

    override fun saveButtonClicked() {
        endEditing()
        // Without an unsaved valid change the screen just pops.
        if (this.hasUnsavedValidChange) {
            if (!isAllocationValid()) {
                showYesNoAlertMessage(Language.changeSaveMessage, Language.stockStrategyBlockAllocationMessage,
                        { -> return@showYesNoAlertMessage },
                        { -> assignAllocationEqually()
                            this.parentFragmentManager.popBackStack()
                            return@showYesNoAlertMessage
                        })
            } else {
                super.saveButtonClicked()
            }
        } else {
            this.parentFragmentManager.popBackStack()
        }
    }

    /**
     * Only block mode is checked: each weight must be within 0..100 and the sum at most 100, e.g.
     * 60 and 50 total 110 and fail.
     */
    fun isAllocationValid(): Boolean {
        if (!strategyConditionAction.isValueType()) {
            var total = 0.0
            for (allocation in strategyConditionAction.allocations) {
                if (allocation.weight < 0 || allocation.weight > 100) {
                    return false
                }
                total += allocation.weight
            }
            if (total < 0 || total > 100) {
                return false
            }
        }
        return true
    }

    fun assignAllocationEqually() {
        if (!strategyConditionAction.isValueType()) {
            // With three blocks each gets 33.333…; with an empty list the loop does not run.
            val weight = 100.0 / strategyConditionAction.allocations.size
            for (allocation in strategyConditionAction.allocations) {
                allocation.weight = weight
            }
        }
        this.saveEntity()
    }

    fun addStrategyAllocation() {
        strategyConditionAction.allocations += StrategyAllocation.placeholderStrategyAllocation
        // Marks the entity changed before rebuilding so the new block appears in the list section.
        this.entityUpdated()
        this.buildReloadTable()
    }

    fun adjustStrategyAllocationPercentage(strategyAllocation: StrategyAllocation, weight: Double) {
        // Out-of-range values are ignored without a message.
        if (weight < 0 || weight > 100) {
            return;
        }
        strategyAllocation.weight = weight
        // With exactly two blocks, the other one takes the remainder
        if (strategyConditionAction.allocations.size == 2) {
            for (allocation in strategyConditionAction.allocations) {
                if (allocation != strategyAllocation) {
                    // E.g. setting one of two blocks to 70 sets the other to 30.
                    allocation.weight = 100 - weight
                    break
                }
            }
        }
        this.reloadTable()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The toggle cell always comes right after the base class's sections.
        this.addSingleCellSection(cellLabelToggle)

        if (isActionTypeSimple()) {
            val cell = CellLeftRight()
            cell.accessoryViewType = AccessoryViewType.Disclosure
            cell.labelLeft.text = Language.stockStrategyActionSymbol
            cell.cellSelectedBlock = { -> this.showSymbolLookupViewController()
            }
            labelActionSymbol = cell.labelRight
            this.addSingleCellSection(cell)
            labelActionSymbol.text = this.strategyConditionAction.symbol
        }
        else {
            // Registers the allocations under typeId 1, which viewForItemInSection and
            // cellViewBindItem map back to AllocationList.
            addListSection(SectionType.AllocationList.value, Language.stockStrategyActionBlockList, strategyConditionAction.allocations as MutableList<Any>)
        }
    }

    // View

    override fun viewForItemInSection(section: TableSection): View? {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.AllocationList -> CellLeftRight()
            else -> super.viewForItemInSection(section)
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.AllocationList -> {
                // Rows that are not a StrategyAllocation are left unbound.
                val strategyAllocation = section.list[row] as? StrategyAllocation ?: return

                val cell = viewHolder.view as CellLeftRight
                // Rows are numbered from 1, and weights are shown rounded, e.g. 66.7 shows as
                // "67%".
                cell.labelLeft.text = String.format("%s %d", Language.stockStrategyActionBlock, row + 1)
                cell.labelRight.text = String.format("%s %.0f%%", Language.stockStrategyBlockAllocation, strategyAllocation.weight)
                cell.cellSelectedBlock = { -> this.changeStrategyAllocationWieght(strategyAllocation)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Overridden to do nothing on this screen.
     */
    override fun createSaveButtonInTableFooterViewIfNeeded() {
    }

    /**
     * Overridden to do nothing on this screen.
     */
    override fun updateSingletonCells() {
    }

}
