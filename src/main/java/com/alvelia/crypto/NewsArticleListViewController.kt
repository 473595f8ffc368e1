/*
 * Lists recent news articles in one table section and shows the read state of each row. Selecting
 * a row marks the article as read and opens its URL in a web view.
 */
package com.alvelia.crypto

import android.view.View

class NewsArticleListViewController : TableViewController() {

    /**
     * Loaded once, with a count of 100, when the controller is created, so newer articles appear
     * only in a new controller.
     */
    val newsArticleList: List<NewsArticle> = NewsArticle.mostRecentNewsArticleList(100)

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockMenuNewsHeadline, Language.stockMenuMarketNews)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(newsArticleList as MutableList<Any>)
    }

    fun showArticleDetailViewController(article: NewsArticle) {
        showWebViewController(article.url, article.title, article.source)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellReadTopBottomLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // A row whose item is not a NewsArticle is left unbound.
        val article = section.list[row] as? NewsArticle ?: return
        val cell = viewHolder.view as CellReadTopBottomLeftRight

        cell.accessoryViewType = AccessoryViewType.Disclosure
        cell.labelTop.text = article.title
        cell.labelBottomLeft.text = Util.dateFormat(article.published, "yyyy-MM-dd HH:mm")
        cell.labelBottomRight.text = article.source
        cell.updateReadIndicator(article.isRead)

        // The read indicator is updated directly, so the row changes at once without rebuilding
        // the section.
        cell.cellSelectedBlock = {
            NewsArticle.markNewsArticleAsRead(article)
            cell.updateReadIndicator(true)
            showArticleDetailViewController(article)
        }
    }
}
