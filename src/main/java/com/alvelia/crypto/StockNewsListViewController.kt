/*
 * Shows news articles for stockQuoteList as one table section, loaded one page at a time.
 * viewDidLoad and loadMoreData each request the page numbered by page, append the results to
 * newsArticleList and reload the table, which buildSectionList fills from that list. Binding a row
 * near the end schedules loadMoreData, and the hasMore and isLoadingMore flags stop overlapping
 * requests and stop fetching after a short page. Tapping a row marks the article read and opens it
 * in a web view.
 */
package com.alvelia.crypto

import android.view.View

class StockNewsListViewController: TableViewController() {

    var stockQuoteList: List<StockQuote> = mutableListOf()
    var page: Int = 0
    val newsArticleList = mutableListOf<StockQuoteNews>()
    var hasMore: Boolean = false
    var isLoadingMore: Boolean = false

    //MARK: - overrides

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(title, Language.news)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        reloadTable()

        // Set before the request so that rows bound during this first load cannot start a second
        // request through loadMoreData.
        isLoadingMore = true
        showLoadingInTableFooter()
        StockQuoteNews.loadStockQuoteListStockNewsList(stockQuoteList, page) { stockQuoteNewsList ->
            if (stockQuoteNewsList.count() > 0) {
                // page and hasMore change only when results arrive: 50 articles move page from 0
                // to 1 with hasMore true, 12 set hasMore false, and an empty result changes
                // neither.
                page++
                hasMore = stockQuoteNewsList.count() == 50
            }
            newsArticleList.addAll(stockQuoteNewsList)
            isLoadingMore = false
            hideLoadingInTableFooter()
            reloadTable()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The cast is needed because buildSingleSection takes MutableList<Any>; a cast does not
        // copy, so the same list object is passed.
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(newsArticleList as MutableList<Any>)
    }

    //MARK: - StockNewsListViewController

    fun showArticleDetailViewController(article: StockQuoteNews)
    {
        showWebViewController(article.url, article.title, article.source)
    }

    fun loadMoreData()
    {
        // Returns when the last page was short or a request is still running; these flags are the
        // only guard, since row binding can call this often.
        if (!hasMore) { return }
        if (isLoadingMore) { return }

        isLoadingMore = true
        showLoadingInTableFooter()
        StockQuoteNews.loadStockQuoteListStockNewsList(stockQuoteList, page) { stockQuoteNewsList ->
            if (stockQuoteNewsList.count() > 0) {
                page++
                hasMore = stockQuoteNewsList.count() == 50
            }
            newsArticleList.addAll(stockQuoteNewsList)
            isLoadingMore = false
            hideLoadingInTableFooter()
            reloadTable()
        }
    }

    //MARK: - TableViewController

    override fun viewForItemInSection(section: TableSection): View? {
        return CellReadTopBottomLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // A row that is not a StockQuoteNews returns early and leaves the view unbound.
        val news = section.list[row] as? StockQuoteNews
                ?: return
        val view = viewHolder.view as CellReadTopBottomLeftRight

        view.accessoryViewType = AccessoryViewType.Disclosure
        view.labelTop.text = news.title
        view.labelBottomLeft.text = Util.dateFormat(news.published, "yyyy-MM-dd HH:mm")
        view.labelBottomRight.text = news.source
        view.updateReadIndicator(news.isRead)
        // The block captures this row's news, so rebinding a reused view replaces it with the new
        // article.
        view.cellSelectedBlock = {
            StockQuoteNews.markStockQuoteNewsAsRead(news)
            view.updateReadIndicator(true)
            showArticleDetailViewController(news)
        }

        // near the end of the list: fetch the next page
        if (row > newsArticleList.count() - 2) {
            // Only the last row meets the check: with 20 articles, row > 18 holds for row 19
            // alone, and loadMoreData runs 100 ms later instead of during the bind.
            UiUtil.delay(100) {
                loadMoreData()
            }
        }
    }
}
