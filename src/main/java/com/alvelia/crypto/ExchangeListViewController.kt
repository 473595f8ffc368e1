/*
 * Lists the shared stock exchanges in one section, checks the row whose name equals
 * currentExchange, and on a tap hands that exchange to exchangeSelectedBlock and closes the
 * screen.
 */
package com.alvelia.crypto

import android.view.View

class ExchangeListViewController : TableViewController() {

    var exchangeSelectedBlock: ((StockExchange) -> Unit)? = null
    var currentExchange = stringEmpty
    val exchangeList = StockExchange.sharedStockExchangeList

    override fun updateNavigationTitle() {
        setNavigationTitle(TextUtil.textPrefixSelect(Language.stockExchange), Language.stockExchange)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The unchecked cast passes the shared list itself, so rows bind the same exchange
        // objects.
        buildSingleSection(exchangeList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not StockExchange are left unbound.
        val exchange = item as? StockExchange ?: return
        (viewHolder.view as CellLabel).apply {
            label.text = exchange.name
            accessoryViewType = if (exchange.name == currentExchange) AccessoryViewType.CheckBox else AccessoryViewType.None
            updateAccessoryView()
            setOnClickListener {
                // The callback runs first, so the caller receives the choice before the pop.
                exchangeSelectedBlock?.invoke(exchange)
                popViewController()
            }
        }
    }
}
