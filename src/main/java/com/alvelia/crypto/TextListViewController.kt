/*
 * Shows an editable list of strings in a one-section table and reports every change through
 * callbacks. Adding a row or tapping one pushes a TextEditViewController, whose callback writes
 * into textList, reloads the table and calls textListUpdatedBlock. Deletes and moves call that
 * block too. When textSelectedBlock is set the list acts as a picker: outside editing mode a tap
 * hands the string to that block and pops this screen. The footer is built once in viewDidLoad, so
 * showSelectEmptyButton and textSelectedBlock must be set before it runs.
 */
package com.alvelia.crypto

import android.view.View

class TextListViewController : TableViewController() {
    /**
     * Decides both the cell class created in viewForItemInSection and the cast in
     * cellViewBindItem, so the two stay in step.
     */
    var autoCellHeight = false
    var showSelectEmptyButton = false

    var textListUpdatedBlock: TextListUpdatedClosure? = null
    var textSelectedBlock: TextSelectedClosure? = null

    /**
     * Backing list for the only section; the editor's callback writes into it in place.
     */
    var textList = mutableListOf<String>()
    /**
     * Every row whose string equals this is drawn as selected, so duplicate strings are all
     * marked.
     */
    var selectedText = stringEmpty
    var selectedTextList: List<String> = mutableListOf<String>()

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The buttons depend on selectionType and showSelectEmptyButton as they stand at this
        // moment; changing either later does not rebuild the footer.
        createButtonInTableFooterView()

        if (subtitle.isEmpty()) {
            subtitle = Language.settings
        }
    }

    /**
     * A non-null textSelectedBlock makes the list a single-choice picker; otherwise rows only open
     * the editor.
     */
    val selectionType: ListViewSelectionType
        get() {
            if (textSelectedBlock != null) {
                return ListViewSelectionType.Single
            }
            return ListViewSelectionType.None
        }

    override fun buildSectionList() {
        super.buildSectionList()

        // The unchecked cast changes only the static type, so the same textList object is handed
        // over.
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(textList as MutableList<Any>)
    }

    fun createButtonInTableFooterView() {
        // The third button, for choosing nothing, is offered only for a picker that has
        // showSelectEmptyButton turned on.
        if (selectionType != ListViewSelectionType.None && showSelectEmptyButton) {
            tableFooterView.createLeftRightBottomButton(
                TextUtil.textPrefixEdit(title),
                { toggleTableEditing() },
                TextUtil.textPrefixAdd(title),
                { showTextEditViewController() },
                Language.textListSelectEmptyText,
                {
                    // Reports stringEmpty as the choice, then leaves the screen.
                    textSelectedBlock?.invoke(stringEmpty)
                    popViewController()
                }
            )
        } else {
            tableFooterView.createLeftRightButton(
                TextUtil.textPrefixEdit(title),
                { toggleTableEditing() },
                TextUtil.textPrefixAdd(title),
                { showTextEditViewController() },
            )
        }
    }

    /**
     * An index of -1 (the default) appends a new string; any other value replaces the entry at
     * that position.
     */
    fun showTextEditViewController(text: String = "", index: Int = -1) {
        val textEditViewController = TextEditViewController()
        textEditViewController.text = text
        textEditViewController.title = title
        textEditViewController.subtitle = subtitle
        textEditViewController.textChangedBlock = { text ->
            if (index != -1) {
                // An index outside the list, such as 5 when there are 3 entries, writes nothing,
                // yet the table still reloads and the update callback still fires.
                if (index >= 0 && index < textList.size) {
                    textList[index] = text
                }
            } else {
                textList.add(text)
            }
            reloadTable()
            textListUpdatedBlock?.invoke(textList)
        }
        pushViewController(textEditViewController)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(TextUtil.textPrefixAdd(Language.title), R.drawable.icon_gray_add) { showTextEditViewController() },
            ActionItem.create(TextUtil.textPrefixEdit(Language.title), R.drawable.icon_gray_remove) { toggleTableEditing() },
        )
    }

    override fun initBottomToolbar() {
        buildBottomToolbar(
            arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
                ToolbarItem(R.drawable.icon_gray_add) { showTextEditViewController() },
            )
        )
    }

    override fun viewForItemInSection(section: TableSection): View {
        if (autoCellHeight) {
            return CellAdaptiveLabelSelection()
        } else {
            return CellLabelSelection()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val text = item as? String ?: return
        // The cast relies on viewForItemInSection having used the same autoCellHeight value; a
        // mismatch throws ClassCastException.
        if (autoCellHeight) {
            val cell = viewHolder.view as CellAdaptiveLabelSelection
            cell.updateView(text, text == selectedText)
            // row is captured at bind time, so the editor writes back to the position this cell
            // had when it was bound.
            cell.cellSelectedBlock = {
                when (selectionType) {
                    ListViewSelectionType.None -> showTextEditViewController(text, row)
                    ListViewSelectionType.Single -> {
                        // In editing mode even a picker opens the editor instead of choosing.
                        if (isTableEditing) {
                            showTextEditViewController(text, row)
                        } else {
                            textSelectedBlock?.invoke(text)
                            popViewController()
                        }
                    }
                    else -> {}
                }
            }
        } else {
            val cell = viewHolder.view as CellLabelSelection
            cell.updateView(text, text == selectedText)
            cell.cellSelectedBlock = {
                when (selectionType) {
                    ListViewSelectionType.None -> showTextEditViewController(text, row)
                    ListViewSelectionType.Single -> {
                        if (isTableEditing) {
                            showTextEditViewController(text, row)
                        } else {
                            textSelectedBlock?.invoke(text)
                            popViewController()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Drag reordering is allowed only while the table is in editing mode.
     */
    override fun canDrag(): Boolean {
        return isTableEditing
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }

    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.confirmRemoveRecord
    }

    /**
     * Only notifies the callback with textList; no removal happens in this method.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        textListUpdatedBlock?.invoke(textList)
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        textList.swap(textList[rowFrom], textList[rowTo])
        textListUpdatedBlock?.invoke(textList)
    }
}
