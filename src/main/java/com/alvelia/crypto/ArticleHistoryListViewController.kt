/*
 * Shows the stored article history as one editable table section, newest first, with the title,
 * the authorId value and a date text in each cell. The list is loaded once when the controller is
 * created. Clearing asks for confirmation, then deletes every database row, empties the in-memory
 * list and reloads the table. Rows removed in edit mode are deleted from the database one by one
 * through rowDeleted.
 */
package com.alvelia.crypto

import android.view.View

class ArticleHistoryListViewController : TableViewController() {
    val articleHistotyList: MutableList<ArticleHistory> = ArticleHistory.loadArticleHistory()

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockArticleHistory, Language.history)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // The cast hands the table the same list object that clearHistoryAlert later empties.
        buildSingleSection(articleHistotyList as MutableList<Any>)
    }

    override fun buildActionItemList(): MutableList<ActionItem> {
        return mutableListOf(
                ActionItem.create(Language.stockClearArticleHistory, R.drawable.icon_gray_recycle_bin) {
                    clearHistoryAlert()
                },
                ActionItem.create(TextUtil.textPrefixEdit(Language.stockArticleHistory), R.drawable.icon_gray_remove) {
                    toggleTableEditing()
                })
    }

    override fun initBottomToolbar() {
        val items = mutableListOf(
                ToolbarItem(R.drawable.icon_gray_remove) {
                    toggleTableEditing()
                })

        buildBottomToolbar(items)
    }

    fun clearHistoryAlert() {
        showConfirmAlertMessage(Language.clearArticleHistoryMessage) {
            // The database is cleared before the in-memory list so the reload shows the emptied
            // state.
            ArticleHistory.deleteAll()
            articleHistotyList.clear()
            bindReloadTable()
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        val cell = CellTopBottomLeftRight()
        cell.setCellHeight(56)

        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not ArticleHistory are left unbound.
        if (item is ArticleHistory == false) return

        val cell = viewHolder.view as CellTopBottomLeftRight
        cell.labelTop.text = item.title
        cell.labelBottomLeft.text = item.authorId
        cell.labelBottomRight.text = Util.smartDateText(item.addedDate)
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Only ArticleHistory items are deleted, and each is matched by articleId.
        if (item is ArticleHistory == false) return
        ArticleHistory.delete(item)
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }
}
