/*
 * Shows a table for picking an alert type, under a four-tab strip. The Common tab lists the keys
 * of StockAlert.sharedAlertTypeTextMapping, while the Indicators, Overlays and Candlestick
 * Patterns tabs list charts from TaUtil. Picking a tab sets alertTabType and calls
 * buildReloadTable, so the table is built again for that tab. viewForItemInSection and
 * cellViewBindItem both switch on the section typeId, so the cell class made for a row is the one
 * the binder casts to. Tapping a row passes the choice to fieldTypeIdSelectedBlock or
 * indicatorParamSelectedBlock, then pops this screen.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 Chart Type Select Table
 to select alert field types, indicators, overlays or candlestick patterns
 **/
class AlertTypeSelectViewController  : TableViewController() {

	/**
	 * Values run 1 to 4 in the same order as the tab titles, so a tab index is value - 1. fromInt
	 * falls back to FieldType for any unmatched value, such as fromInt(0) or fromInt(5).
	 */
	enum class AlertTabType(val value: Int)  {
		FieldType(1),
		Indicator(2),
		Overlay(3),
		Candlestick(4);

		companion object {
			fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: FieldType
		}
	}

	/**
	 * Stored as the section typeId. FieldType sections hold StockAlertFieldType keys and Chart
	 * sections hold BaseChart items; fromInt falls back to FieldType when no value matches.
	 */
	enum class SectionType(val value: Int) {
		FieldType(1),
		Chart(2);

		companion object {
			fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: FieldType
		}
	}

	//section row selected blocks
	var fieldTypeIdSelectedBlock: ((StockAlertFieldType) -> Unit)? = null
	/**
	 * Receives baseChart.titleWithParams() of the tapped chart row, not the chart object itself.
	 */
	var indicatorParamSelectedBlock: ((String) -> Unit)? = null

	//cellIndicatorTypeTab //Common, Indicator, Overlay, Candlestick
	val cellIndicatorTypeTab = CellAutoScrollTabView()
	val indicatorTypeTabHeight = 42
	/**
	 * Current tab, starting on Common; it decides which section is built and how chart rows are
	 * labelled.
	 */
	var alertTabType: AlertTabType = AlertTabType.FieldType
	/**
	 * Holds the list last built by chartListByChartType and is replaced on each buildSectionList
	 * for a chart tab.
	 */
	var chartList: List<BaseChart> = mutableListOf()
	val indicatorChartList = TaUtil.indicatorChartList
	val overlayChartList = TaUtil.paramOverlayChartList
	val candlestickChartList = TaUtil.candlestickChartList

	////////////////////
	////VIEW LIFECYCLE//////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////

	override fun viewDidCreate() {
		// 42 is the same value as indicatorTypeTabHeight, the height of the tab strip added in
		// buildCellIndicatorTypeTab.
		setTopMargin(42)
		super.viewDidCreate()
	}

	override fun viewDidLoad() {
		super.viewDidLoad()
		setNavigationTitle(Language.stockAlertType, Language.stockAlerts)
		buildCellIndicatorTypeTab()
	}

	//////////////
	/// METHODS///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////

	fun buildCellIndicatorTypeTab() {
		// Detaching first lets this method run again without handing ViewGroup.addView a view that
		// already has a parent, which it rejects.
		if (cellIndicatorTypeTab.parent != null) cellIndicatorTypeTab.removeFromParent()
		(contentView as ViewGroup).subviews(cellIndicatorTypeTab)
			layout(I-cellIndicatorTypeTab-I)
			cellIndicatorTypeTab.height(indicatorTypeTabHeight)
		val tabTitleList = mutableListOf<String>()
			tabTitleList.add("Common")
			tabTitleList.add(Language.stockChartIndicators)
			tabTitleList.add(Language.stockChartOverlays)
			tabTitleList.add(Language.stockCandlestickPatterns)
			cellIndicatorTypeTab.autoScrollTabView.tabTitleList = tabTitleList
			// Enum values start at 1, so for example Overlay (3) selects tab index 2.
			cellIndicatorTypeTab.autoScrollTabView.selectedIndex = alertTabType.value - 1
			cellIndicatorTypeTab.autoScrollTabView.tabSelectedBlock = { selectedIndex: Int, previousIndex: Int, tag: Int ->
				indicatorTypeTabSelected(selectedIndex, previousIndex, tag)
			}
			cellIndicatorTypeTab.autoScrollTabView.reloadView()
	}

	fun indicatorTypeTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
		// Reverses that mapping: tab index 3 gives fromInt(4), which is Candlestick.
		alertTabType = AlertTabType.fromInt(selectedIndex+1)
		buildReloadTable()
	}

	/**
	 * Each call returns a new mutable copy, so inserting the price chart leaves TaUtil's lists
	 * unchanged; Common yields an empty list.
	 */
	fun chartListByChartType(alertTabType: AlertTabType) : List<BaseChart> {
		var baseChartList = mutableListOf<BaseChart>()
			when (alertTabType) {
				AlertTabType.FieldType 		-> baseChartList = mutableListOf<BaseChart>()
				AlertTabType.Indicator 		-> baseChartList = TaUtil.indicatorChartList.toMutableList()
				AlertTabType.Overlay	 	-> baseChartList = TaUtil.overlayChartList.toMutableList()
				AlertTabType.Candlestick	-> baseChartList = TaUtil.candlestickChartList.toMutableList()
			}
		// Only the Overlay tab gets PriceChart.defaultChart(true) placed first, ahead of the
		// TaUtil overlays.
		if (alertTabType == AlertTabType.Overlay) {
			val priceChartHlc3 =  PriceChart.defaultChart(true)
				baseChartList.add(0, priceChartHlc3)
		}
		return baseChartList
	}

	//////////////////////////////////////////
	/// TABLE SETUP ///////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////

	override fun buildSectionList() {

		super.buildSectionList()
			// Either branch adds exactly one section, and its typeId tells the binders which kind
			// of item it holds. Common lists the mapping's keys in the map's own iteration order.
			if (alertTabType == AlertTabType.FieldType) {
				val sectionItemList = StockAlert.sharedAlertTypeTextMapping.keys.toList()
					addListSection(typeId = SectionType.FieldType.value,
						list = sectionItemList as MutableList<Any>)

			} else {
				chartList = chartListByChartType(alertTabType)
				addListSection(typeId = SectionType.Chart.value,
						list = chartList as MutableList<Any>)
			}
	}

	override fun viewForItemInSection(section: TableSection): View {
		val sectionType = SectionType.fromInt(section.typeId)
		return if (sectionType == SectionType.FieldType) {
			CellLabel()
		} else {
			CellImageLabelTopBottom()
		}
	}

	override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

		val sectionType = SectionType.fromInt(section.typeId)
		if (sectionType == SectionType.FieldType) {
			// A row whose item is not a StockAlertFieldType is left unbound.
			val stockAlertFieldType = section.list[row] as? StockAlertFieldType ?: return
			val cellLabel = viewHolder.view as CellLabel
				cellLabel.label.text = StockAlert.sharedAlertTypeTextMapping[stockAlertFieldType]
				cellLabel.accessoryViewType = AccessoryViewType.None
				// The caller's block runs first, then this screen is popped.
				cellLabel.cellSelectedBlock = {
					fieldTypeIdSelectedBlock?.invoke(stockAlertFieldType)
					popViewController()
				}
		} else {
			val baseChart = section.list[row] as? BaseChart ?: return
			val cellImageLabelTopBottom = viewHolder.view as CellImageLabelTopBottom
				cellImageLabelTopBottom.accessoryViewType = AccessoryViewType.None
				// Candlestick rows show the pattern name on top and a generic caption below. Other
				// charts show the parameterised title on top and the plain name below.
				if (alertTabType == AlertTabType.Candlestick) {
					cellImageLabelTopBottom.labelTop.text = baseChart.name
					cellImageLabelTopBottom.labelBottom.text = Language.stockChartCandlestickPattern
				} else {
					cellImageLabelTopBottom.labelTop.text = baseChart.titleWithParams()
					cellImageLabelTopBottom.labelBottom.text = baseChart.name
				}
			// The when is used as an expression, so every StockChartType must map to an icon here.
			val imageId: Int = when (baseChart.chartType) {
				StockChartType.Indicator         -> R.drawable.trend_up
				StockChartType.Overlay           -> R.drawable.cross_up
				StockChartType.CandlestickPattern -> R.drawable.candlestick
			}
			cellImageLabelTopBottom.imageView.setImage(imageId)
			cellImageLabelTopBottom.cellSelectedBlock = {
				indicatorParamSelectedBlock?.invoke(baseChart.titleWithParams())
				popViewController()
			}
		}
	}
}
