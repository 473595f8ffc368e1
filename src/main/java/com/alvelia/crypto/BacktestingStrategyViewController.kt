/*
 * Shows a backtesting strategy's charts as an editable table and saves the strategy after each
 * edit. Under each of the indicator, overlay and candlestick headers, every chart gets its own
 * one-cell section whose typeId is a SectionType value. Deleting or reordering rows, or changing a
 * chart inside its cell, goes through chartConfigChanged, which saves the strategy and then calls
 * backtestingChangedBlock. Adding a chart opens ChartSelectViewController, and its callback adds
 * the chart, notifies the owner and rebuilds the table.
 */
package com.alvelia.crypto

import android.view.View

class BacktestingStrategyViewController : TableViewController() {
  /**
   * Section typeIds for this table; fromInt maps any unknown id to CellSection, so such a section
   * can be neither edited nor moved.
   */
  enum class SectionType(val value: Int) {
    CellSection(0), Indicator(1), Overlay(2), Candlestick(3);

    companion object {
      fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: CellSection
    }
  }

  /**
   * Set by the owner; it runs after every change, both when a chart is added and when the strategy
   * is saved.
   */
  var backtestingChangedBlock: (() -> Unit)? = null
  var expandedBaseChart: BaseChart? = null
  var backtesting = Backtesting()
  var backtestingHash = stringEmpty

  override fun updateNavigationTitle() {
    setNavigationTitle(backtesting.name, Language.stockChartSettings)
  }

  /**
   * Saves first and then notifies; each CellChartConfig also gets this method as its change
   * callback.
   */
  fun chartConfigChanged() {
    Backtesting.save(backtesting)
    backtestingChangedBlock?.invoke()
  }

  override fun buildSectionList() {
    super.buildSectionList()

    addCellSection(Language.stockChartIndicators)
    for (chart in backtesting.indicatorChartList)
      // Each chart is the only cell in its own section, and edits made inside that cell save the
      // whole backtesting.
      addSingleCellSection(SectionType.Indicator.value, CellChartConfig(chart).also { it.chartConfigChangedBlock = this::chartConfigChanged } as View)

    addCellSection(Language.stockChartOverlays)
    for (chart in backtesting.overlayChartList)
      addSingleCellSection(SectionType.Overlay.value, CellChartConfig(chart).also { it.chartConfigChangedBlock = this::chartConfigChanged } as View)

    addCellSection(Language.stockChartCandlesticks)
    for (chart in backtesting.candlestickChartList)
      addSingleCellSection(SectionType.Candlestick.value, CellChartConfig(chart).also { it.chartConfigChangedBlock = this::chartConfigChanged } as View)
  }

  /**
   * Works because each section built here holds exactly one cell.
   */
  override fun viewForItemInSection(section: TableSection) = section.list.first() as BaseTableViewCell

  override fun canEditRow(section: TableSection, row: Int): Boolean {
    return when (SectionType.fromInt(section.typeId)) {
      SectionType.Indicator, SectionType.Overlay, SectionType.Candlestick -> true
      else -> false
    }
  }

  override fun canMoveRow(section: TableSection, row: Int): Boolean {
    return when (SectionType.fromInt(section.typeId)) {
      SectionType.Indicator, SectionType.Overlay, SectionType.Candlestick -> true
      else -> false
    }
  }

  override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
    // A row can only move between sections of the same type, so an indicator row cannot be dropped
    // among the overlays.
    return sectionFrom.typeId == sectionTo.typeId
  }

  override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
    chartConfigChanged()
  }

  override fun rowDeleted(section: TableSection, row: Int, item: Any) {
    // Items that are not chart cells are ignored, so nothing is removed or saved for them.
    val cell = item as? CellChartConfig ?: return
    backtesting.removeChart(cell.chart)
    chartConfigChanged()
  }

  override fun rowDeleteMessage(section: TableSection, row: Int): String {
    return Language.stockMessageRemoveSelectedPortfolio
  }

  fun showChartSelectViewController() {
    val vc = ChartSelectViewController()
    vc.chartSelectedBlock = { chartAdded(it) }
    pushViewController(vc)
  }

  /**
   * The table is rebuilt because the section list comes from the chart lists, which now hold the
   * new chart.
   */
  fun chartAdded(chart: BaseChart) {
    backtesting.addChart(chart)
    backtestingChanged()
    buildReloadTable()
  }

  override fun buildActionItemList(): MutableList<ActionItem> {
    return mutableListOf(
        ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_add, this::showChartSelectViewController),
        ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_remove, this::toggleTableEditing))
  }

  /**
   * The same two actions as buildActionItemList, but with remove placed before add.
   */
  override fun initBottomToolbar() {
    buildBottomToolbar(mutableListOf(
        ToolbarItem(R.drawable.icon_gray_remove, this::toggleTableEditing),
        ToolbarItem(R.drawable.icon_gray_add, this::showChartSelectViewController)
    ))
  }

  fun backtestingChanged() {
    backtestingChangedBlock?.invoke()
  }
}
