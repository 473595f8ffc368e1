/*
 * Lists the stored trading strategies in one table section and sends taps either to an editor
 * screen or, when a selection callback is set, back to the caller as the picked strategy.
 * reloadData takes TradingStrategy.tradingStrategyList into tradingStrategyList and rebuilds the
 * table. It runs on load, on resume, on each "downSyncUpdated" notification and after the editor
 * reports a change. The footer buttons, action items and bottom toolbar all offer the same two
 * actions: toggle edit mode or open an empty editor. Deletes and drags go straight to
 * TradingStrategy, and rowMoved indexes tradingStrategyList, so that list must match the rows
 * shown.
 */
package com.alvelia.crypto

import android.view.View

class TradingStrategyListViewController : TableViewController() {

    /**
     * Strategy drawn as selected; rows match it by tradingStrategyId, not by object identity.
     */
    var selectedTradingStrategy: TradingStrategy? = null
    /**
     * Setting this switches the list into single-selection mode; see selectionType.
     */
    var tradingStrategySelectedBlock: ((TradingStrategy) -> Unit)? = null
    /**
     * Called each time the pushed editor reports a change, after this list has reloaded.
     */
    var tradingStrategyUpdatedBlock: ((TradingStrategy, EditType) -> Unit)? = null
    var tradingStrategyList: List<TradingStrategy> = arrayListOf()
    var notificationObserver: NotificationObserver? = NotificationObserver { downSyncUpdated(it) }

    // MARK: - Overrides

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        setNavigationTitle(Language.stockTradingStrategies, Language.stockTradingStrategies)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver(
            "downSyncUpdated",
            notificationObserver
        )

        createButtonInTableFooterView()
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver(
            "downSyncUpdated",
            notificationObserver
        )

        // Cleared only after removeObserver, which still needs the same instance that viewDidLoad
        // registered.
        notificationObserver = null
    }

    override fun viewDidResume() {
        super.viewDidResume()

        reloadData()
    }

    // MARK: - Notification

    fun downSyncUpdated(notification: Notification) {

        reloadData()
    }

    // MARK: - Button

    fun createButtonInTableFooterView() {

        tableFooterView.createLeftRightButton(
            TextUtil.textPrefixEdit(Language.stockTradingStrategy), {
                toggleTableEditing()
            }, TextUtil.textPrefixAdd(Language.stockTradingStrategy), {
                showTradingStrategyViewController()
            }
        )
    }

    // MARK: - Data

    fun reloadData() {
        // Rows and the indexes used by rowMoved refer to this value until the next reload.
        tradingStrategyList = TradingStrategy.tradingStrategyList
        buildReloadTable()
    }

    // MARK: - Show View Controller

    fun showTradingStrategyViewController(tradingStrategy: TradingStrategy? = null) {

        // With no argument the editor opens without a strategy, for adding; passing one opens that
        // strategy for editing.
        val tradingStrategyViewController = TradingStrategyViewController()

        if (tradingStrategy != null) {
            tradingStrategyViewController.tradingStrategy = tradingStrategy
        }

        // TradingStrategy is reset before reloadData reads TradingStrategy.tradingStrategyList,
        // and only then is the change passed on to this list's own caller.
        tradingStrategyViewController.tradingStrategyUpdatedBlock = { updatedTradingStrategy, editType ->

            TradingStrategy.instanceReset()

            reloadData()

            this.tradingStrategyUpdatedBlock?.invoke(updatedTradingStrategy, editType)
        }

        pushViewController(tradingStrategyViewController)
    }

    // MARK: - Selection

    val selectionType: ListViewSelectionType
        get() {

            // Example: a caller that sets tradingStrategySelectedBlock gets Single, and a tap
            // outside edit mode returns the strategy; without the block the result is None and
            // every tap opens the editor.
            if (null != tradingStrategySelectedBlock) {
                return ListViewSelectionType.Single
            }

            return ListViewSelectionType.None
        }

    // MARK: - Section

    override fun buildSectionList() {
        super.buildSectionList()

        // All strategies go into one section, so row indexes map directly onto
        // tradingStrategyList.
        buildSingleSection(tradingStrategyList as MutableList<Any>)
    }

    // MARK: - ActionItem

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(
                TextUtil.textPrefixAdd(Language.stockTradingStrategy),
                R.drawable.icon_gray_add
            ) {
                showTradingStrategyViewController()
            },
            ActionItem.create(
                TextUtil.textPrefixEdit(Language.stockTradingStrategy),
                R.drawable.icon_gray_remove
            ) {
                toggleTableEditing()
            }
        )
    }

    // MARK: - BottomToolbar
    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            },
            ToolbarItem(R.drawable.icon_gray_add) {
                showTradingStrategyViewController()
            }
        )
        buildBottomToolbar(toolbarItemList)
    }

    // MARK: - ListViewDelegate

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabelSelection()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

        // Rows whose item is not a TradingStrategy are left unbound.
        val tradingStrategy = section.list[row] as? TradingStrategy ?: return

        (viewHolder.view as CellLabelSelection).apply {

            // The disclosure arrow shows only in None mode, where a tap opens the editor; in
            // Single mode the second argument of updateView marks the chosen row.
            accessoryViewType = if (selectionType == ListViewSelectionType.None) {
                AccessoryViewType.Disclosure
            } else {
                AccessoryViewType.None
            }

            updateView(
                tradingStrategy.name,
                tradingStrategy.tradingStrategyId == selectedTradingStrategy?.tradingStrategyId
            )

            cellSelectedBlock = {

                when (selectionType) {

                    ListViewSelectionType.None -> {

                        // Both branches open the editor for this strategy, whether edit mode is on
                        // or not.
                        if (isTableEditing()) {
                            showTradingStrategyViewController(tradingStrategy)
                        } else {
                            showTradingStrategyViewController(tradingStrategy)
                        }
                    }

                    ListViewSelectionType.Single -> {

                        // Even in picking mode, edit mode turns a tap into editing rather than
                        // choosing.
                        if (isTableEditing()) {

                            showTradingStrategyViewController(tradingStrategy)
                        } else {

                            // The block runs before the pop, so the caller receives the strategy
                            // while this screen is still on the stack.
                            tradingStrategySelectedBlock?.invoke(tradingStrategy)

                            popViewController()
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    // MARK: - ListViewDelegate - drag & drop
    override fun canDrag(): Boolean {
        // Rows can be dragged only while edit mode is on.
        return isTableEditing()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {

        // Items of any other type are ignored; a strategy is deleted through
        // TradingStrategy.delete.
        val tradingStrategy = item as? TradingStrategy ?: return

        TradingStrategy.delete(tradingStrategy)
    }

    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.confirmRemoveRecord
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {

        // Swaps the sequence of the strategies at the source and target rows; for example,
        // dragging row 0 to row 2 exchanges the first and third strategies instead of shifting the
        // middle one.
        TradingStrategy.exchangeSequenceWith(
            tradingStrategyList[rowFrom],
            tradingStrategyList[rowTo]
        )
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        // Every row may be deleted and moved; no strategy is exempt.
        return true
    }

    // MARK: - ListViewDelegate - drag & drop

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }
}
