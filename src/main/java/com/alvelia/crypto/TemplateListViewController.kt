/*
 * A table screen titled for choosing an exchange. It gives each row a CellLabel and binds no item
 * data to it.
 */
package com.alvelia.crypto

import android.view.View

class TemplateListViewController: TableViewController() {

    override fun updateNavigationTitle() {
        setNavigationTitle("Select Exchange", "Exchanges")
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

    }
}
