/*
 * Presents optionList as a one-section pick list and checks the row whose key equals selectedKey.
 * Tapping a row passes its key to keySelectedBlock and then pops this screen. optionList is
 * lateinit, so it must be assigned before the table is built. When no subtitle is set, the
 * settings label is used.
 */
package com.alvelia.crypto

import android.view.View

class IntTextSelectViewController : TableViewController() {

    var multipleSelection: Boolean = false
    var selectedKey = 0
    var selectedKeyList: List<Int> = mutableListOf()
    lateinit var optionList: List<IntTextItem>

    var keySelectedBlock: ((key: Int) -> Unit)? = null
    var keyListSelectedBlock: ((keyList: List<Int>) -> Unit)? = null

    override fun updateNavigationTitle() {
        if (subtitle.isEmpty()) {
            subtitle = Language.settings
        }
        super.updateNavigationTitle()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(optionList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {
        val textItem = item as? IntTextItem ?: return
        val cell = viewHolder.view as CellLabel
        cell.label.text = textItem.text
        // Cells are recycled, so the None branch clears a check box left over from an earlier
        // binding.
        if (textItem.key == selectedKey) {
            cell.accessoryViewType = AccessoryViewType.CheckBox
        } else {
            cell.accessoryViewType = AccessoryViewType.None
        }
        cell.updateAccessoryView()
        // The listener is set again on every bind, so a reused cell reports the key of the item it
        // now shows.
        cell.setOnClickListener {
            keySelectedBlock?.invoke(textItem.key)
            popViewController()
        }
    }

}
