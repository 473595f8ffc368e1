/*
 * Edits one strategy condition: a left operand, a right operand and a ">" or "<" comparison
 * between them. prepareData must run first; it keeps the incoming condition as the original and
 * moves all edits onto a clone, so the caller's object changes only on save. Cell callbacks, text
 * watchers, pickers and the toggle write into that clone and report through
 * strategyConditionUpdated. On save or on leaving with a valid change, the clone's fields are
 * copied back and strategyConditionUpdatedBlock is called with Updated.
 */
package com.alvelia.crypto

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

class StrategyConditionViewController : EntityEditViewController() {
    /**
     * Called with the working condition and the edit type whenever the entity is saved.
     */
    var strategyConditionUpdatedBlock: ((StrategyCondition, EditType) -> Unit)? = null

    var cellStrategyConditionOperandLeft = CellStrategyConditionOperand()
    var cellStrategyConditionOperandRight = CellStrategyConditionOperand()

    var strategyCondition = StrategyCondition()
    var originalStrategyCondition = StrategyCondition()
    var hashText = stringEmpty

    override val entityName: String
        get() = Language.stockTradingStrategyCondition

    override fun prepareData() {
        // Order matters: the incoming reference is kept first and the clone is taken from it, so
        // later edits never touch the caller's object until applyChangesToOriginal runs.
        originalStrategyCondition = strategyCondition
        strategyCondition = originalStrategyCondition.clone()
        // Baseline for hasUnsavedChange; it is refreshed on every save.
        hashText = strategyCondition.hashText()
    }

    override fun invokeUpdatedBlock(editType: EditType) {
        strategyConditionUpdatedBlock?.invoke(strategyCondition, editType)
    }

    override fun saveEntity() {
        // The baseline is reset before notifying, so the screen reads as unchanged right after a
        // save.
        hashText = strategyCondition.hashText()
        applyChangesToOriginal()
        invokeUpdatedBlock(EditType.Updated)
    }

    override val hasUnsavedChange: Boolean
        get() {
            // Rebuilds a condition from the working copy's dictionary form and compares its hash
            // with the baseline, so any edit since prepareData or the last save reports true.
            val comparisonStrategyCondition = StrategyCondition.fromDictionary(strategyCondition.toDictionary())
            applyChangesToEntity(comparisonStrategyCondition)
            return comparisonStrategyCondition.hashText() != hashText
        }

    override fun applyChangesToEntity() {
        applyChangesToEntity(strategyCondition)
    }

    fun applyChangesToEntity(entity: StrategyCondition = this.strategyCondition) {
        isInputValid()
    }

    override fun applyChangesToOriginal() {
        // Copies field by field onto the object the caller holds. The operands are assigned by
        // reference, so after a save the original and the working copy share the same left and
        // right operand objects.
        originalStrategyCondition.operation = strategyCondition.operation
        originalStrategyCondition.left = strategyCondition.left
        originalStrategyCondition.right = strategyCondition.right
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Sections come out in the order left operand, comparison toggle, right operand.
        cellStrategyConditionOperandLeft = createCellStrategyConditionOperand(strategyCondition.left)
        (cellStrategyConditionOperandLeft.strategyOperandView.textfieldValue as TextView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@StrategyConditionViewController.valueLeftUpdated()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        addSingleCellSection(cellStrategyConditionOperandLeft)
        addSingleCellSection(createCellLabelToggle())
        cellStrategyConditionOperandRight = createCellStrategyConditionOperand(strategyCondition.right)
        (cellStrategyConditionOperandRight.strategyOperandView.textfieldValue as TextView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@StrategyConditionViewController.valueRightUpdated()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        addSingleCellSection(cellStrategyConditionOperandRight)
    }

    fun valueLeftUpdated() {
        // Writes the parsed number into the working copy's left operand, which hasUnsavedChange
        // then compares against.
        strategyCondition.left.value = TextUtil.doubleValue((cellStrategyConditionOperandLeft.strategyOperandView.textfieldValue as TextView).txt)
        strategyConditionUpdated()
    }
    fun valueRightUpdated() {
        strategyCondition.right.value = TextUtil.doubleValue((cellStrategyConditionOperandRight.strategyOperandView.textfieldValue as TextView).txt)
        strategyConditionUpdated()
    }

    var expandedCell: CellStrategyConditionOperand? = null
    var previousExpandedCell: CellStrategyConditionOperand? = null

    fun createCellStrategyConditionOperand(strategyConditionOperand: StrategyConditionOperand): CellStrategyConditionOperand {
        val cell = CellStrategyConditionOperand()
        cell.strategyConditionOperand = strategyConditionOperand
        // The symbol picker closes over the operand object, not the cell, so the chosen symbol is
        // written into the condition directly.
        cell.symbolClickedBlock = {
            showSymbolLookupViewController(strategyConditionOperand)
        }
        cell.indicatorClickedBlock = {
            showChartSelectViewController(cell)
        }
        // The list is copied to a mutable list before it reaches the serial menu.
        cell.serialClickedBlock = { serialNameList, serialName ->
            showChartSerialSelectView(cell, serialNameList.toMutableList(), serialName)
        }
        cell.strategyConditionChangedBlock = {
            strategyConditionUpdated()
        }
        return cell
    }

    fun createCellLabelToggle(): CellLabelToggle {
        val cell = CellLabelToggle()
        cell.accessoryViewType = AccessoryViewType.None
        (cell.label as TextView).txt = "Comparison"
        cell.toggleView.textOn = ">"
        cell.toggleView.textOff = "<"
        (cell.toggleView.labelOn as TextView).fontSize = 25.0
        (cell.toggleView.labelOff as TextView).fontSize = 25.0
        // Only an operation of exactly ">" turns the toggle on; "<" or any other stored value
        // starts it off, and the first flip then writes ">" or "<".
        cell.toggleView.on = strategyCondition.operation == ">"
        cell.toggleViewChangedBlock = { on ->
            strategyCondition.operation = if (on) { ">" } else { "<" }
            strategyConditionUpdated()
        }
        return cell
    }

    override fun popViewController() {
        // Leaving with a valid unsaved change saves it and notifies the caller instead of just
        // popping, so edits are never dropped silently.
        if (hasUnsavedValidChange) {
            super.saveButtonClicked()
            invokeUpdatedBlock(EditType.Updated)
        } else {
            super.popViewController()
        }
    }

    fun strategyConditionUpdated() {
        // Single path for every change, so the cells, toggle, pickers and text fields all mark the
        // entity as changed the same way.
        entityUpdated()
    }

    fun showSymbolLookupViewController(strategyConditionOperand: StrategyConditionOperand) {
        val symbolLookupViewController = SymbolLookupViewController()
        symbolLookupViewController.stockQuoteSelected = stockQuoteSelected@{ stockQuote ->
            strategyConditionOperand.symbol = stockQuote.symbol
            // Refreshes both operand cells so the new symbol shows before the change is reported.
            updateSingletonCells()
            strategyConditionUpdated()
        }
        pushViewController(symbolLookupViewController)
    }

    fun showChartSelectViewController(cellStrategyConditionOperand: CellStrategyConditionOperand) {
        val chartSelectViewController = ChartSelectViewController()
        chartSelectViewController.showPriceVolume = true
        // Compared against the right cell field, so only the right operand's picker hides
        // candlestick patterns.
        if (cellStrategyConditionOperand == cellStrategyConditionOperandRight) {
            chartSelectViewController.hideCandlestickPatterns = true
        }
        chartSelectViewController.chartSelectedBlock = chartSelectedBlock@ { chart ->
            cellStrategyConditionOperand.updateIndicator(chart.titleWithParams())
            updateSingletonCells()
            strategyConditionUpdated()
        }
        pushViewController(chartSelectViewController)
    }

    fun createPowerMenu(menuItemSelectedBlock: (Int) -> Unit): PowerMenu {
        val powerMenu = PowerMenu.Builder(UiUtil.ctx)
            .setAnimation(MenuAnimation.DROP_DOWN)
            .setMenuRadius(10f)
            .setMenuShadow(10f)
            .setTextColor(ContextCompat.getColor(UiUtil.ctx, R.color.md_grey_800))
            .setTextGravity(Gravity.CENTER)
            .setTextTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD))
            .setSelectedTextColor(-1210057)
            .setSelectedMenuColor(ContextCompat.getColor(UiUtil.ctx, R.color.colorPrimary))
            .build()
        // The clicked index goes to the caller first, then the menu closes.
        powerMenu.setOnMenuItemClickListener { index, _ ->
            menuItemSelectedBlock(index)
            powerMenu.dismiss()
        }
        return powerMenu
    }

    fun showChartSerialSelectView(cellStrategyConditionOperand: CellStrategyConditionOperand, serialNameList: MutableList<String>, serialNameSelected: String) {
        val powerMenuItemList: MutableList<PowerMenuItem> = mutableListOf()
        serialNameList.forEach {
            // Items are added in list order, so a menu index maps straight back into
            // serialNameList; the entry equal to the current serial name is shown as selected.
            powerMenuItemList += PowerMenuItem(it, it == serialNameSelected)
        }
        val powerMenu = createPowerMenu { index ->
            cellStrategyConditionOperand.updateSerial(serialNameList[index])
            // Same effect as strategyConditionUpdated, which only calls entityUpdated.
            entityUpdated()
        }
        powerMenu.addItemList(powerMenuItemList)
        // The menu drops down from the cell's right-hand indicator label.
        powerMenu.showAsDropDown(cellStrategyConditionOperand.leftRightLabelIndicator.labelRight)
    }

    /**
     * Both operand cells are redrawn from their operands after a symbol or indicator change.
     */
    override fun updateSingletonCells() {
        cellStrategyConditionOperandLeft.updateView()
        cellStrategyConditionOperandRight.updateView()
    }
}
