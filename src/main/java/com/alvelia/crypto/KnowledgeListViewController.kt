/*
 * Fetches the knowledge-center menu through a one-day in-memory and SQLite cache, then shows it as
 * titled sections of article links. loadTableGroupList hands the request and three callbacks to
 * CacheUtil.cachedApiResponseProcess: show a footer spinner, parse the response, and hide the
 * spinner. Parsing turns the "data" JSON string into groups and items sorted by position and
 * stores them in tableGroupList. buildSectionList then maps each group to a section. Tapping a row
 * records the article in history before opening it in a web view.
 */
package com.alvelia.crypto

import android.view.View

class KnowledgeListViewController: TableViewController() {

    val tableGroupList = mutableListOf<TableGroup>()

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockMenuKnowledgeCenter, Language.miscellaneous)
        loadTableGroupList()
    }

    fun loadTableGroupList() {
        val cacheManager = CacheManager.appCacheOneDay
        val sqliteCacheManager = SqliteCacheManager.appCacheOneDay

        val request = mutableMapOf(
            "controller" to "stock",
            "action" to "cachedData",
            "params" to mutableMapOf("key" to "knowledgeCenter"))

        val preRetrievingBlock: () -> Unit = {
            showLoadingInTableFooter()
        }

        // If "data" is empty or decodes to an empty map, tableGroupList keeps its previous
        // contents and the table is not reloaded.
        val processingBlock: (Map<String, Any>) -> Unit = { result ->
            val resultData = Util.dictionaryString(result, "data")

            // empty result
            if (resultData.count > 0) {
                val data = Util.jsonDecode(resultData)
                if (data.isNotEmpty()) {
                    val list = buildTableGroup(data)
                    // The list is replaced before the rebuild so that buildSectionList reads the
                    // new groups.
                    tableGroupList.replaceWith(list)
                    buildReloadTable()
                }
            }
        }

        val postRetrievingBlock: () -> Unit = {
            hideLoadingInTableFooter()
        }

        CacheUtil.cachedApiResponseProcess(
            request,
            cacheManager,
            sqliteCacheManager,
            preRetrievingBlock,
            postRetrievingBlock,
            processingBlock)
    }

    fun buildTableGroup(rawData: Map<String, Any?>): MutableList<TableGroup> {
        val tempTableGroupList = mutableListOf<TableGroup>()

        // Each "groupList" entry becomes a group, and each entry of its "itemList" becomes an
        // item, with "source" stored as leftFooter.
        for (rawTableGroup in Util.dictionaryDictionaryList(rawData, "groupList")) {
            val tableGroup = TableGroup()
            tableGroup.position = Util.dictionaryInt(rawTableGroup, "position")
            tableGroup.title = Util.dictionaryString(rawTableGroup, "title")

            val rawTableItems = Util.dictionaryDictionaryList(rawTableGroup, "itemList")
            tableGroup.itemList = mutableListOf()
            for (rawTableItem in rawTableItems) {
                val tableItem = TableItem()
                tableItem.position = Util.dictionaryInt(rawTableItem, "position")
                tableItem.title = Util.dictionaryString(rawTableItem, "title")
                tableItem.url = Util.dictionaryString(rawTableItem, "url")
                tableItem.leftFooter = Util.dictionaryString(rawTableItem, "source")
                tableGroup.itemList.add(tableItem)
            }

            // sortBy is stable, so items with equal positions keep their server order; for
            // example, positions 3, 1, 2 become 1, 2, 3.
            if (tableGroup.itemList.count > 1) {
                tableGroup.itemList.sortBy { it.position }
            }

            tempTableGroupList.add(tableGroup)
        }

        // Groups are ordered the same way as items, by ascending position.
        if (tempTableGroupList.count > 1) {
            tempTableGroupList.sortBy { it.position }
        }

        return tempTableGroupList
    }

    fun addArticleToHistory(url: String, title: String, source: String) {
        val article = Article()
        article.title = title
        article.articleUrl = url
        // The id is the MD5 of the URL, so opening the same URL again always yields the same
        // article id.
        article.articleId = TextUtil.md5(article.articleUrl)
        article.source = source
        ArticleHistory.addArticleToHistory(article)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        for (tableGroup in tableGroupList) {
            // One section per group, in tableGroupList order, with the group title as header.
            this.addListSection(0, tableGroup.title, tableGroup.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        (item as? TableItem)?.let { menu ->
            val cell = viewHolder.view as CellLabel
            cell.label.text = menu.title
            // The history entry is written before the web view opens, using the item's URL, title
            // and source.
            cell.setOnClickListener {
                addArticleToHistory(menu.url, menu.title, menu.leftFooter)
                showWebViewController(menu.url, menu.title, Language.stockMenuKnowledgeCenter)
            }
        }
    }
}
