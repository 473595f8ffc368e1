/*
 * Screen that lists key/value options and lets the user pick one key, or several when
 * multipleSelection is set before viewDidLoad runs. Each option row is bound to a
 * CellLabelSelection whose tap handler changes selectedKey or selectedKeyList. In multiple mode,
 * the footer's Select All and Select None buttons replace the whole list and reload the table.
 * Results go out through keySelectedBlock for a single pick, which also pops the screen, or
 * keyListSelectedBlock after every change in multiple mode.
 */
package com.alvelia.crypto

import android.view.View

class KeyValueSelectViewController: TableViewController() {

    lateinit var optionList: List<KeyValuePair>
    var selectedKey = stringEmpty
    var selectedKeyList = mutableListOf<String>()
    var multipleSelection = false

    var keySelectedBlock: ((String) -> Unit)? = null
    var keyListSelectedBlock: ((List<String>) -> Unit)? = null

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Falls back to the settings label only when the caller left the subtitle empty.
        if (subtitle.count == 0) subtitle = Language.settings

        if (multipleSelection) {
            createButtonInTableFooterView()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // All options form one section, in the order given by optionList.
        buildSingleSection(optionList as MutableList<Any>)
    }

    fun createButtonInTableFooterView() {
        tableFooterView.createLeftRightButton("Select All", {
            selectOptionAll()
        }, "Select None", {
            selectOptionNone()
        })
    }

    fun selectOptionAll() {
        // Keys are taken in option order, and the listener receives this same mutable list.
        selectedKeyList = optionList.map { it.key }.toMutableList()
        reloadTable()
        keyListSelectedBlock?.invoke(selectedKeyList)
    }


    fun selectOptionNone() {
        selectedKeyList = mutableListOf()
        reloadTable()
        keyListSelectedBlock?.invoke(selectedKeyList)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabelSelection()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        (item as? KeyValuePair)?.let { keyValue ->
            val selection = viewHolder.view as CellLabelSelection

            // Multiple mode checks membership in selectedKeyList, and single mode compares against
            // selectedKey.
            fun getSelection(): Boolean {
                val result: Boolean =
                    if (multipleSelection) {   selectedKeyList.contains(keyValue.key)   }
                    else {   keyValue.key == selectedKey }
                return result
            }

            fun updateView() {
                selection.updateView(text = keyValue.value,
                    isSelected = getSelection(),
                    showBox = multipleSelection)
            }

            updateView()

            selection.cellSelectedBlock = {
                if (multipleSelection) {
                    fun updateSelection() {
                        // Toggles the key, adding it only when absent, so repeated taps never add
                        // a duplicate.
                        if (selectedKeyList.contains(keyValue.key)) {
                            selectedKeyList.remove(keyValue.key)
                        } else {
                            selectedKeyList.add(keyValue.key)
                        }
                        // Only this row is redrawn, not the whole table.
                        updateView()
                        keyListSelectedBlock?.invoke(selectedKeyList)
                    }
                    updateSelection()
                } else {
                    // selectedKey is not changed here; the caller learns the chosen key only
                    // through keySelectedBlock before the screen is popped.
                    selection.updateView(text = keyValue.value,
                        isSelected = keyValue.key == selectedKey)
                    keySelectedBlock?.invoke(keyValue.key)

                    popViewController()
                }
            }
        }
    }
}
