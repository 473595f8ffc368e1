/*
 * Shows the stored currencies as one table section and lets the user add, edit, delete and reorder
 * them, or pick one when used as a picker. reloadData copies Currency.currencyList into
 * currencyList and rebuilds the table. It runs on load, on resume, on each "downSyncUpdated"
 * notification and after the edit screen reports a change. The notification observer is registered
 * in viewDidLoad and removed in viewDidUnload. Setting currencySelectedBlock switches rows from
 * opening the editor to reporting the tapped currency and popping the screen.
 */
package com.alvelia.crypto

import android.view.View
import java.util.Collections

class CurrencyListViewController : TableViewController() {
  var currencySelectedBlock: ((currency: Currency) -> Unit)? = null
  var currencyUpdatedBlock: ((currency: Currency, editType: EditType) -> Unit)? = null
  var selectedCurrency: Currency? = null
  var currencyList: List<Currency> = mutableListOf()

  override fun updateNavigationTitle() {
    super.updateNavigationTitle()
    setNavigationTitle(Language.currencies, subtitle = Language.settings)
  }

  /**
   * Wraps downSyncUpdated so a sync notification rereads the list; it is cleared after being
   * unregistered in viewDidUnload.
   */
  var notificationObserver: NotificationObserver? = NotificationObserver(::downSyncUpdated)
  override fun viewDidLoad() {
    super.viewDidLoad()
    NotificationCenter.addObserver("downSyncUpdated", notificationObserver)
    createButtonInTableFooterView()
    reloadData()
  }

  override fun viewDidUnload() {
    super.viewDidUnload()
    NotificationCenter.removeObserver("downSyncUpdated", notificationObserver)
    notificationObserver = null
  }

  override fun viewDidResume() {
    super.viewDidResume()
    reloadData()
  }

  fun downSyncUpdated(notification: Notification) {
    reloadData()
  }

  fun createButtonInTableFooterView() {
    tableFooterView.createLeftRightButton(TextUtil.textPrefixEdit(Language.currency), {
      toggleTableEditing()
    }, TextUtil.textPrefixAdd(Language.currency), {
      showCurrencyEditViewController()
    })
  }

  fun reloadData() {
    currencyList = Currency.currencyList
    buildReloadTable()
  }

  /**
   * With no argument the editor opens without a currency set, which is how the add buttons and
   * toolbar reach it.
   */
  fun showCurrencyEditViewController(currency: Currency? = null) {
    val currencyEditViewController = CurrencyEditViewController()
    currency?.let {
      currencyEditViewController.currency = it
    }
    // Currency.instanceReset runs before reloadData, so the list is reread from Currency after the
    // reset; the change is then forwarded to this screen's own currencyUpdatedBlock.
    currencyEditViewController.currencyUpdatedBlock = { currencyUpdated: Currency, editType: EditType ->
      Currency.instanceReset()
      reloadData()
      currencyUpdatedBlock?.invoke(currencyUpdated, editType)
    }
    pushViewController(currencyEditViewController)
  }

  /**
   * Single only while a currencySelectedBlock is set, None otherwise.
   */
  val selectionType: ListViewSelectionType
    get() = if (currencySelectedBlock != null) ListViewSelectionType.Single else ListViewSelectionType.None

  override fun buildSectionList() {
    super.buildSectionList()
    buildSingleSection(currencyList as MutableList<Any>)
  }

  override fun buildActionItemList(): List<ActionItem> {
    return arrayListOf(
      ActionItem.create(TextUtil.textPrefixAdd(Language.currency), R.drawable.icon_gray_add) {
        showCurrencyEditViewController()
      },
      ActionItem.create(TextUtil.textPrefixEdit(Language.currency), R.drawable.icon_gray_remove) {
        toggleTableEditing()
      })
  }

  override fun initBottomToolbar() {
    val toolbarItemList = arrayListOf(
      ToolbarItem(R.drawable.icon_gray_remove, {
        toggleTableEditing()
      }),
      ToolbarItem(R.drawable.icon_gray_add, {
        showCurrencyEditViewController()
      }))
    buildBottomToolbar(toolbarItemList)
  }

  override fun viewForItemInSection(section: TableSection): View {
    return CellLabelSelection()
  }

  override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
    // Rows whose item is not a Currency are left unbound.
    val currency: Currency = section.list[row] as? Currency ?: return
    val cellView = viewHolder.view as CellLabelSelection

    // Non-picker lists show a disclosure arrow; a row is marked selected when its currencyId
    // equals selectedCurrency's, and no row is marked when selectedCurrency is null.
    cellView.accessoryViewType = if (selectionType == ListViewSelectionType.None) AccessoryViewType.Disclosure else AccessoryViewType.None
    cellView.updateView(currency.symbol + " - " + currency.currencyId, currency.currencyId == selectedCurrency?.currencyId)

    cellView.cellSelectedBlock = {
      when (selectionType) {
        // Outside picker mode both branches open the editor for the tapped currency.
        ListViewSelectionType.None -> if (isTableEditing()) showCurrencyEditViewController(currency) else showCurrencyEditViewController(currency)
        // In picker mode a tap while editing still opens the editor; otherwise the currency is
        // reported and the screen closes.
        ListViewSelectionType.Single -> if (isTableEditing()) showCurrencyEditViewController(currency) else run {
          currencySelectedBlock?.invoke(currency)
          popViewController()
        }
        else -> {

        }
      }
    }
  }

  /**
   * Rows can be dragged only while the table is in editing mode.
   */
  override fun canDrag(): Boolean = isTableEditing()
  override fun rowDeleted(section: TableSection, row: Int, item: Any) {
    // Items that are not a Currency are ignored.
    val deletedCurrency = item as? Currency ?: return
    Currency.delete(deletedCurrency)
  }

  override fun rowDeleteMessage(section: TableSection, row: Int): String {
    return Language.confirmRemoveRecord
  }

  override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
    // Walks the moved currency one position at a time from rowFrom to rowTo, swapping its sequence
    // with each neighbour so the rows in between shift by one.
    val orderedList = currencyList.toMutableList()
    // Example: rowFrom 1, rowTo 3 gives step 1, swapping sequences of rows 1 and 2, then 2 and 3,
    // so the moved currency ends at row 3 and the other two move up one; equal rows do nothing.
    val step = if (rowTo > rowFrom) 1 else -1
    var row = rowFrom
    while (row != rowTo) {
      val currencyFrom = orderedList[row]
      val currencyTo = orderedList[row + step]
      Currency.exchangeSequenceWith(currencyFrom, currencyTo)
      // Mirroring the swap keeps the moved currency at index row + step, so the next pass pairs it
      // with its next neighbour.
      Collections.swap(orderedList, row, row + step)
      row += step
    }
  }

  override fun canEditRow(section: TableSection, row: Int): Boolean = true
  override fun canMoveRow(section: TableSection, row: Int): Boolean = true
  override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean = true
}
