/*
 * Shows one RSS feed's articles as a paged, single-section table and opens a tapped article in a
 * web view. viewDidLoad fetches the first page, and loadMoreData fetches each following page using
 * the listing's after cursor. Both append to articleList, refresh read states from SQLite and
 * reload the table. isLoadingMore is set before a fetch and cleared in its callback, so a second
 * page request cannot start while one is running.
 */
package com.alvelia.crypto

import android.view.View

class ArticleGroupListViewController : TableViewController() {
    var isLoadingMore = false
    var rssFeed = RssFeed.create(Language.stockMenuMarketNews)
    var newsListing = NewsListing()
    val articleList = mutableListOf<Article>()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        if (rssFeed.title.isNotEmpty()) title = rssFeed.title
        subtitle = if (rssFeed.site.isEmpty()) Language.news else rssFeed.site

        setNavigationTitle(title, subtitle)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        newsListing.newsList.clear()
        reloadTable()

        isLoadingMore = true
        showLoadingInTableFooter()
        NewsListing.loadNewsListing(rssFeed) { retrievedNewsListing ->
            newsListing = retrievedNewsListing
            articleList += NewsItem.toArticleList(newsListing.newsList)
            // The status pass covers the whole list, not just the new page, so earlier articles'
            // read states are re-read too.
            Article.loadArticleListStatus(articleList)
            isLoadingMore = false
            hideLoadingInTableFooter()
            reloadTable()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(articleList as MutableList<Any>)
    }

    fun showArticleDetailViewController(article: Article) {
        showWebViewController(article.articleUrl, article.title, article.source)
    }

    fun loadMoreData() {
        // An empty after value means there is no further page, so nothing is requested.
        if (newsListing.after.isNotEmpty() && !isLoadingMore) {
            isLoadingMore = true
            showLoadingInTableFooter()
            NewsListing.loadNewsListing(rssFeed, newsListing.after) { retrievedNewsListing ->
                newsListing.after = retrievedNewsListing.after
                newsListing.newsList.addAll(retrievedNewsListing.newsList)
                articleList += NewsItem.toArticleList(retrievedNewsListing.newsList)
                Article.loadArticleListStatus(articleList)
                isLoadingMore = false
                hideLoadingInTableFooter()
                reloadTable()
            }
        }
    }

    override fun viewForItemInSection(section: TableSection): View = CellReadTopBottomLeftRight()
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val article = (section.list[row] as? Article) ?: return
        with(viewHolder.view as CellReadTopBottomLeftRight) {
            accessoryViewType = AccessoryViewType.Disclosure
            labelTop.text = article.title
            labelBottomLeft.text = Util.dateFormat(article.publishedDate, "yyyy-MM-dd HH:mm")
            labelBottomRight.text = article.source
            // Status 1 is the read state that markArticleAsRead writes.
            updateReadIndicator(article.status == 1)
            setCellSelectedBlock {
                article.markArticleAsRead()
                updateReadIndicator(true)
                showArticleDetailViewController(article)
            }
        }

        // This fires only for the last row. With 20 articles, row 19 passes because 19 > 18.
        // loadMoreData's own checks drop the call while a page is loading or when no page remains.
        if (row > articleList.size - 2) UiUtil.delay(100L) { loadMoreData() }
    }
}
