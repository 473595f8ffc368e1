/*
 * Shows one stock option as a table of summary, statistics, note and earning-event sections.
 * viewDidLoad picks the section list and fills the singleton cells from stockOption. It then
 * schedules reloadData, which reads the stored note and starts the option-snapshot and
 * earning-event loads. Each finished load calls buildReloadTable again. buildSectionList turns
 * stockDetailSectionList into table sections, and viewForItemInSection and cellViewBindItem create
 * and fill rows by the section's type id.
 */
package com.alvelia.crypto

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import yummypets.com.stevia.height

/**
 * stockOption must be assigned before viewDidLoad, because every load and cell update reads its
 * symbols.
 */
class StockOptionDetailViewController: TableViewController() {
    var stockOption = StockOption()

    val cellStockSummary = CellStockSummary()
    val cellOptionStatistics = CellOptionStatistics()
    val cellStockNote = CellAttributedLabel()
    /**
     * Stays null when storage has no note for the key, and showStockNoteViewController branches on
     * that.
     */
    var stockNote: StockNote? = null
    var stockEarningEventList: List<StockEarning> = mutableListOf()

    /**
     * Stays empty unless viewDidLoad sees a non-empty stock symbol, so such a screen adds none of
     * its own sections.
     */
    var stockDetailSectionList: List<StockDetailSection> = mutableListOf()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(stockOption.stockSymbol, stockOption.optionSymbol)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // With an empty symbol nothing is loaded here, but both delayed tasks below are still
        // registered.
        if (stockOption.stockSymbol.count() > 0) {
            stockDetailSectionList = StockDetailSection.stockOptionViewSectionList()
            updateStockOptionSummary()
            UiUtil.delay(158) {
                reloadData()
            }
        }

        // The first task runs the full reloadData. The second runs only timerReloadData, which
        // refreshes the option snapshot and leaves the note and earning events alone.
        startDelayTask({ reloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
        startDelayTask({ timerReloadData() }, 20000)
    }

    fun reloadData() {
        val stockQuote = StockQuote.create(stockOption.stockSymbol)
        // Crypto quotes keep their note under cryptoSymbol, so the note key is chosen here.
        // loadStockNote later looks up by the same key and refreshes this value.
        val stockSymbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        stockNote = StockNote.stockNoteInStorageWithStockSymbol(stockSymbol)

        // The table is rebuilt here with current data and again from each load's completion block,
        // so it can be rebuilt up to three times per call.
        startLoadDelayedStockOption()
        startLoadEarningEvents()

        buildReloadTable()
    }

    fun timerReloadData() {
        startLoadDelayedStockOption()
    }

    fun applicationWakedUp() {
        reloadData()
    }

    fun startLoadDelayedStockOption() {
        // The completion re-reads stockOption, refreshing title, cells and note before the table
        // is rebuilt.
        StockSnapshotUtil.loadStockOption(stockOption) {
            updateStockOptionSummary()
            buildReloadTable()
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_news1, { showNewsController() }),
            ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_add, { copyOptionSymbol() }),
        )
    }

    override fun initBottomToolbar() {
        val toolbarItems = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_reading,  { showNewsController() }),
            ToolbarItem(R.drawable.icon_gray_update,  { showStockNoteViewController() })
        )
        buildBottomToolbar(toolbarItems)
    }

    fun updateStockOptionSummary() {
        // The note is reloaded last because it also recomputes the note cell's height.
        updateNavigationTitle()
        updateCellStockSummary()
        updateCellStockStatistics()
        reloadStockNote()
    }

    fun updateCellStockSummary() {
        cellStockSummary.updateByStockOption(stockOption)
    }

    fun updateCellStockStatistics() {
        cellOptionStatistics.updateContent(stockOption)
    }

    fun showStockNoteViewController() {
        val controller = StockNoteViewController()

        // Without a stored note the editor gets a fresh quote for the symbol; otherwise it edits
        // the existing note.
        if (stockNote == null) {
            controller.stockQuote = StockQuote.create(stockOption.stockSymbol)
        } else {
            controller.stockNote = stockNote!!
        }
        // After editing, the note is re-read from storage so the cell text and height follow the
        // change.
        controller.noteUpadatedBlock = {
            reloadStockNote()
        }
        pushViewController(controller)
    }

    fun updateCellStockNote() {
        cellStockNote.label.text = stockNote?.notes
        // The width is converted to pixels minus an 8 margin, e.g. width 360 at density 3.0
        // measures at 1072. The result is converted back to points, and 8 is added for the cell
        // height.
        val labelSize = UiUtil.labelTextHeight(cellStockNote.label, (UiUtil.width * UiUtil.screenDensity).toInt() - 8 )
        cellStockNote.height(UiUtil.toPoint(labelSize) + 8)
    }

    fun loadStockNote() {
        val stockQuote = StockQuote.create(stockOption.stockSymbol)
        // Uses the same crypto-or-plain key as reloadData, so both read the same stored note.
        val stockSymbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        stockNote = StockNote.stockNoteInStorageWithStockSymbol(stockSymbol)
        updateCellStockNote()
    }

    fun reloadStockNote() {
        loadStockNote()
    }

    fun startLoadEarningEvents() {
        val stockQuote = StockQuote.create(stockOption.stockSymbol)
        // The loader fills the list on this same quote instance, which is why the completion reads
        // it from stockQuote.
        StockUtil.loadStockEarningEventList(stockQuote) {
            stockEarningEventList = stockQuote.stockEarningEventList
            buildReloadTable()
        }
    }

    fun showNewsController() {
        val controller = StockNewsListViewController()
        // The news list is limited to this one underlying stock and titled with its symbol.
        controller.stockQuoteList = listOf(StockQuote.create(stockOption.stockSymbol))
        controller.title = stockOption.stockSymbol
        pushViewController(controller)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Section order follows stockDetailSectionList. Only these four types add sections here.
        stockDetailSectionList.forEach { section ->
            when (section.sectionType) {
                StockDetailSectionType.Summary -> {
                    addSingletonCell(section, cellStockSummary)
                }
                StockDetailSectionType.Statistics -> {
                    addSingletonCell(section, cellOptionStatistics)
                }
                StockDetailSectionType.Notes -> {
                    addSingletonCell(section, cellStockNote)
                }
                StockDetailSectionType.EarningEvents -> {
                    // The type value becomes the section's typeId, which viewForItemInSection and
                    // cellViewBindItem map back with fromInt.
                    addListSection(section.sectionType.value, stockEarningEventList as MutableList<Any>)
                }
                else -> {}
            }
        }
    }

    fun addSingletonCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(stockDetailSection.sectionType.value, cell)
    }

    fun addSingletonHeadCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(stockDetailSection.sectionType.value, stockDetailSection.name, cell)
    }

    /**
     * List sections get a new cell per call. Singleton sections reuse their stored cell, held as
     * the first item of section.list.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val sectionType =  StockDetailSectionType.fromInt(section.typeId)
                return when (sectionType) {
            StockDetailSectionType.EarningEvents -> CellStockEarning()
            StockDetailSectionType.News -> CellReadTopBottomLeftRight()
            StockDetailSectionType.StockOptions -> {
                CellWatchedStockOption()
            }
            else -> section.list.first() as View
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType =  StockDetailSectionType.fromInt(section.typeId)
        when (sectionType) {
            StockDetailSectionType.EarningEvents -> {
                // Items are read from section.list by row, and binding is skipped if the item is
                // not the expected type.
                val stockEarning = section.list[row] as? StockEarning ?: return
                val cell = viewHolder.view as CellStockEarning
                cell.updateByStockEarning(stockEarning)
            }
            StockDetailSectionType.News -> {
                val quoteNews = section.list[row] as? StockQuoteNews ?: return
                val cell = viewHolder.view as CellReadTopBottomLeftRight
                cell.labelTop.maxLines = 1
                cell.accessoryViewType = AccessoryViewType.Disclosure
                cell.labelTop.text = quoteNews.title
                cell.labelBottomLeft.text = Util.dateFormat(quoteNews.published, "yyyy-MM-dd HH:mm")
                cell.labelBottomRight.text = quoteNews.source
                cell.updateReadIndicator(quoteNews.isRead)
                // Selecting a row marks the news read in storage and updates the indicator at
                // once, without reloading the table.
                cell.cellSelectedBlock = {
                    StockQuoteNews.markStockQuoteNewsAsRead(quoteNews)
                    cell.updateReadIndicator(true)
                }
            }
            StockDetailSectionType.StockOptions -> {
                val option = section.list[row] as? StockOption ?: return
                val cell = viewHolder.view as CellWatchedStockOption
                cell.cellSelectedBlock = {

                }
                cell.updateByStockOption(option)
            }
            else -> {}
        }
    }

    fun addStockEarningToCalendar(stockEarning: StockEarning) {
    }

    fun copyOptionSymbol() {
        // Uses the application context held by UiUtil. Both the clip label and its text are the
        // option symbol.
        val clipboardManager = UiUtil.ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(stockOption.optionSymbol, stockOption.optionSymbol))
    }

    fun showAddStockEarningAlert(stockEarning: StockEarning) {
    }
}
