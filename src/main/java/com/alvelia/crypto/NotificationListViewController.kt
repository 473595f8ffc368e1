/*
 * Shows the user's notification history as server pages grouped into sections by day. reloadData
 * resets paging and calls loadMoreData, which appends each page, regroups all items into
 * dateItemListList and rebuilds the table. buildSectionList then turns each day group into a
 * section. isLoading and hasMore stop overlapping or pointless requests, and tapping a stock quote
 * notification opens that symbol's detail screen.
 */
package com.alvelia.crypto

import android.view.View

class NotificationListViewController : TableViewController() {

    val user: User? = null
    val notificationList = mutableListOf<NotificationItem>()
    val dateItemListList = mutableListOf<DateItemList>()
    var isLoading = false
    var hasMore = false
    var page = 0

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle(Language.stockMenuNotificationHistory, Language.stockMenuNotifications)

        reloadData()
    }

    fun reloadData() {
        // Paging restarts at page 0 with hasMore reopened before the first page is fetched.
        page = 0
        hasMore = true
        isLoading = false
        notificationList.clear()
        loadMoreData()
    }

    fun loadMoreData() {
        // Returns early while a request is in flight or after a short page, so at most one request
        // runs at a time.
        if (!hasMore || isLoading) { return }
        isLoading = true
        showLoadingInTableFooter()
        UserUtil.loadNotificationList(page) { loadedNotificationList ->
            if (loadedNotificationList.isNotEmpty()) {
                notificationList.addAll(loadedNotificationList)
                buildDateItemListList()
                page += 1
                // For example, a page of 50 items (LIST_LIMIT) sets hasMore to true, and a page of
                // 37 sets it to false.
                hasMore = loadedNotificationList.size == LIST_LIMIT
                buildReloadTable()
            }
            isLoading = false
            hideLoadingInTableFooter()
        }
    }

    /**
     * Rebuilds every day group from scratch over all loaded items. Groups are ordered by the first
     * item seen on each day, and items keep list order within their group. The linear search over
     * groups makes this quadratic in the worst case.
     */
    fun buildDateItemListList() {

        dateItemListList.clear()

        for (item in notificationList) {
            // Items whose Util.dateDay values are equal share a group.
            val date = Util.dateDay(item.created)

            var existingDateItemList: DateItemList? = null
            for (dateItemList in dateItemListList) {
                if (dateItemList.date == date) {
                    existingDateItemList = dateItemList
                    break
                }
            }

            if (existingDateItemList == null) {
                existingDateItemList = DateItemList()
                existingDateItemList.date = date
                existingDateItemList.itemList = mutableListOf()
                dateItemListList.add(existingDateItemList!!)
            }

            existingDateItemList?.itemList?.add(item)

        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        for (dateItemList in dateItemListList) {
            // Each day group becomes one section, keyed by its friendly date text, with the
            // group's items as rows.
            val sectionId = Util.dateFriendlyText(dateItemList.date)
            addListSection(0, sectionId, dateItemList.itemList as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View? = CellNotification()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val notification = (item as? NotificationItem)?: return
        val cellView = viewHolder.view  as CellNotification
        cellView.notification = notification
        cellView.updateView()
        // Only StockQuote notifications react to taps, so tapping a StockOrder does nothing.
        cellView.setOnClickListener {
            if (notification.type == NotificationType.StockQuote) {
                // The detail screen receives a StockQuote that carries only the symbol.
                val stockQuote = StockQuote()
                stockQuote.symbol = notification.symbol
                val viewController = StockQuoteDetailViewController()
                viewController.stockQuote = stockQuote
                pushReplaceViewController(viewController)
            }
        }
    }
}
