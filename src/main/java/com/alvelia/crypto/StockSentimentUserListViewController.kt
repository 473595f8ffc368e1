/*
 * Shows a paged list of users holding a given sentiment on one stock, with a tab that switches
 * between bullish and bearish. viewDidLoad sets the title and calls reloadData, which resets
 * paging and calls loadMoreData; its callback appends the page, advances page and rebuilds the
 * table. Binding a row near the list end schedules another loadMoreData, so userList, page,
 * hasMore and isLoading together keep only one request running per list.
 */
package com.alvelia.crypto

import android.view.View

class StockSentimentUserListViewController : TableViewController() {
    var userList = mutableListOf<User>()
    var page: Int = 0
    var hasMore: Boolean = false
    var isLoading: Boolean = false
    var stockQuote = StockQuote()
    var sectionHeaderControlView: String = stringEmpty
    var sentiment: StockSentimentType = StockSentimentType.Bullish
    var userType: StockSentimentUserType = StockSentimentUserType.All
    val cellTabNav = CellTabNav()

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote), Language.stockSentiment)
        reloadData()
    }

    fun reloadData() {
        page = 0
        hasMore = true
        // Cleared so a reload can start at once, even while an older request is still in flight.
        isLoading = false
        // A new list instance lets the callback detect, by identity, replies meant for a list that
        // was replaced.
        userList = mutableListOf()
        loadMoreData()
    }

    fun loadMoreData() {
        if (hasMore && !isLoading) {
            isLoading = true
            showLoadingInTableFooter()
            val requestList = this.userList
            StockSentiment.loadStockSentimentUserList(stockQuote.symbol, sentiment, userType, page) { userList ->
                if (requestList !== this.userList) return@loadStockSentimentUserList
                if (userList.isNotEmpty()) {
                    this.userList.addAll(userList)
                    // An empty reply leaves page unchanged and, being under 50, also ends paging.
                    this.page += 1
                }
                // A full page of 50 means more users may follow
                this.hasMore = userList.size == 50
                buildReloadTable()
                isLoading = false
                hideLoadingInTableFooter()
            }
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        with(cellTabNav.tabNavView) {
            tabTitleList = arrayListOf(Language.stockTrendBullish, Language.stockTrendBearish)
            tabSelectedBlock = { selectedIndex, previousIndex ->
                positionTypeChanged(selectedIndex, previousIndex)
            }
        }
        addSingleCellSection(SectionType.TabNav.value, cellTabNav)
        // The section is given the userList instance that is current when sections are built.
        addListSection(SectionType.UserList.value, userList as MutableList<Any>)
    }

    fun positionTypeChanged(selectedIndex: Int, previousIndex: Int) {
        // Index 0 selects Bullish and any other index selects Bearish, then paging restarts.
        sentiment = if (selectedIndex == 0) StockSentimentType.Bullish else StockSentimentType.Bearish
        reloadData()
    }

    enum class SectionType(val value: Int) {
        TabNav(1),
        UserList(2);
        companion object {
            /**
             * An unknown typeId falls back to TabNav.
             */
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: TabNav
        }
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.TabNav -> cellTabNav
            SectionType.UserList -> CellUserBullBear()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.UserList -> {
                (item as? User)?.let { user ->
                    val view = viewHolder.view as CellUserBullBear
                    view.user = user
                    view.updateView()
                    view.setCellSelectedBlock {
                        pushViewController(UserProfileViewController().apply {
                            this.user = user
                        })
                    }
                    // Triggers only on the last row: with 50 users, only row 49 exceeds 48.
                    // Repeated triggers are ignored by the hasMore and isLoading guard in
                    // loadMoreData.
                    if (row > userList.size - 2) {
                        UiUtil.delay(100L) {
                            loadMoreData()
                        }
                    }
                }
            }
            else -> {}
        }
    }

}
