/*
 * Shows one chart configuration as an editable table and saves every change made through it.
 * buildSectionList creates the cells and keeps their labels and switches in fields.
 * updateSingletonCells then copies values from chartConfig and Setting.instance into them, so it
 * works only after those fields are assigned. Each edit runs the same way: a switch handler or a
 * pushed picker's callback changes chartConfig or Setting.instance, refreshes the cells where
 * needed, and calls chartConfigChanged. That call saves the config, records its hashText and
 * notifies chartConfigChangedBlock. popViewController compares the recorded hash with the current
 * one to save any edit that skipped that call.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.Switch

class ChartConfigViewController : TableViewController() {
    /**
     * Runs at the end of every chartConfigChanged call, after the config is saved and its hash
     * recorded, so a listener always reads the saved state.
     */
    var chartConfigChangedBlock: (() -> Unit)? = null

    /**
     * Starts as a label that is not in the table, so updateSingletonCells can write the name
     * safely when buildSectionList makes no name cell, as it does for non-User configs.
     */
    var labelName = LabelView()
    var chartConfig = ChartConfig()
    /**
     * Holds the hashText as of the last save, or as of loading. popViewController compares it with
     * the current hashText to find edits that were never saved.
     */
    var chartConfigHash = stringEmpty
    /**
     * Each of these labels is the right-hand label of a cell made in buildSectionList. Reading one
     * before that method has run throws UninitializedPropertyAccessException.
     */
    lateinit var labelLineType: LabelView
    lateinit var labelChartScale: LabelView
    lateinit var labelOrdinateAxis: LabelView
    lateinit var labelComparison: LabelView
    lateinit var labelTimeFrame: LabelView
    var showChartsOnly = false

    lateinit var cellChartAreaColor: CellLabelColor
    lateinit var cellChartBackgroundColor: CellLabelColor
    lateinit var switchFieldChartAreaGradient: Switch
    lateinit var switchFieldChartUpDownArea: Switch
    lateinit var switchFieldChartArea: Switch
    lateinit var switchShowVolume: Switch
    lateinit var cellVolumeSmaChart: CellChartConfig

    // settings
    lateinit var switchFieldRangeSpecificChartSettings: Switch
    lateinit var switchFieldSimplifiedChart: Switch
    lateinit var switchFieldClickShowLargeChart: Switch
    /**
     * Nullable because the rotate cell is built only on non-tablet devices. updateSingletonCells
     * therefore sets it through a safe call.
     */
    var switchFieldRotateShowLargeChart: Switch? = null

    /**
     * Numbers stored as a section's typeId. Chart rows are added with Overlay, Indicator or
     * Candlestick, and canEditRow reads these back to allow deletion only on chart rows.
     */
    enum class SectionType(val value: Int) {
        SingleCell(0),
        Generic(1),
        Overlay(2),
        Indicator(3),
        Candlestick(4),
        Settings(5);

        companion object {
            /**
             * Any id that matches no entry falls back to SingleCell, which canEditRow treats as
             * not editable. For example, 7 becomes SingleCell, while 3 becomes Indicator.
             */
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: SectionType.SingleCell
        }
    }

    /**
     * Uses the config name as the title. If the controller's own subtitle is still empty, it is
     * first set to the stock chart settings text, and then both go to setNavigationTitle.
     */
    override fun updateNavigationTitle() {
        var subtitle = chartConfig.name
        if (subtitle.length == 0) {
            subtitle = String.format("System Range: %s", subtitle)
        }
        if (this.subtitle.length == 0) {
            this.subtitle = Language.stockChartSettings
        }

        setNavigationTitle(subtitle, this.subtitle)
    }

    /**
     * Fills the cells before taking the hash, so the baseline matches the config exactly as it was
     * loaded.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        createButtonInTableFooterView()

        updateSingletonCells()
        // Baseline for popViewController: the config is saved on leaving only if its hashText
        // differs from this value.
        chartConfigHash = chartConfig.hashText
    }

    /**
     * Adds two footer buttons. The left one toggles table editing, which lets the user delete
     * chart rows through rowDeleted. The right one opens the chart picker, whose pick reaches
     * chartAdded.
     */
    fun createButtonInTableFooterView() {
        tableFooterView.createLeftRightButton(
                TextUtil.textPrefixEdit(Language.stockChartIndicator),
                {
                    this.toggleTableEditing()
                },
                TextUtil.textPrefixAdd(Language.stockChartIndicator)
        ) {
            this.showChartSelectViewController()
        }
    }

    /**
     * Builds the sections in a fixed order: general single cells, then overlays, indicators,
     * candlesticks and finally settings. Every cell's tap or switch handler calls a method of this
     * class, and the cells that updateSingletonCells refreshes are kept in fields. Values are not
     * filled in here except for the settings switches.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        addCellSection(Language.general)

        // The name cell exists only for User configs. For other types labelName stays the label
        // that is not in the table.
        if (chartConfig.chartConfigType == StockChartConfigType.User) {
            val cellName = CellLeftRight()
            cellName.accessoryViewType = AccessoryViewType.Disclosure
            cellName.alignment = LeftRightAlignment.LongRight
            cellName.labelLeft.text = Language.titleName
            cellName.cellSelectedBlock = { changeChartConfigName() }
            labelName = cellName.labelRight
            addSingleCellSection(cellName)
        }
        val cellLineType = CellLeftRight()
        cellLineType.accessoryViewType = AccessoryViewType.Disclosure
        cellLineType.labelLeft.text = Language.chartConfigLineType
        cellLineType.cellSelectedBlock = { showLineTypeListViewController() }
        labelLineType = cellLineType.labelRight
        addSingleCellSection(cellLineType)

        val cellChartScale = CellLeftRight()
        cellChartScale.accessoryViewType = AccessoryViewType.Disclosure
        cellChartScale.labelLeft.text = Language.chartConfigChartScale
        cellChartScale.cellSelectedBlock = { showChartScaleListViewController() }
        labelChartScale = cellChartScale.labelRight
        addSingleCellSection(cellChartScale)

        val cellOrdinateAxis = CellLeftRight()
        cellOrdinateAxis.accessoryViewType = AccessoryViewType.Disclosure
        cellOrdinateAxis.labelLeft.text = Language.chartConfigOrdinateAxis
        cellOrdinateAxis.cellSelectedBlock = { showChartPercentageListViewController() }
        labelOrdinateAxis = cellOrdinateAxis.labelRight
        addSingleCellSection(cellOrdinateAxis)

        val cellComparison = CellLeftRight()
        cellComparison.accessoryViewType = AccessoryViewType.Disclosure
        cellComparison.labelLeft.text = Language.chartConfigComparison
        cellComparison.cellSelectedBlock = { showChartCompareListViewController() }
        labelComparison = cellComparison.labelRight
        addSingleCellSection(cellComparison)

        val cellTimeFrame = CellLeftRight()
        cellTimeFrame.accessoryViewType = AccessoryViewType.Disclosure
        cellTimeFrame.labelLeft.text = Language.chartConfigTimeFrame
        cellTimeFrame.cellSelectedBlock = { showChartPeriodListViewController() }
        labelTimeFrame = cellTimeFrame.labelRight
        addSingleCellSection(cellTimeFrame)

        // The colour swatches are stored now but only get their colours from updateSingletonCells.
        cellChartBackgroundColor = CellLabelColor()
        cellChartBackgroundColor.accessoryViewType = AccessoryViewType.Disclosure
        cellChartBackgroundColor.label.text = Language.chartConfigBackgroundColor
        cellChartBackgroundColor.cellSelectedBlock = { changeBackgroundColor() }
        addSingleCellSection(cellChartBackgroundColor)

        cellChartAreaColor = CellLabelColor()
        cellChartAreaColor.accessoryViewType = AccessoryViewType.Disclosure
        cellChartAreaColor.label.text = Language.chartConfigAreaColor
        cellChartAreaColor.cellSelectedBlock = { changeClipColor() }
        addSingleCellSection(cellChartAreaColor)

        val cellChartArea = CellLabelSwitch()
        cellChartArea.label.text = Language.chartConfigArea
        cellChartArea.switchFieldChangedBlock = { switchField -> changePriceChartClip(switchField) }
        switchFieldChartArea = cellChartArea.switchField
        addSingleCellSection(cellChartArea)

        val cellChartAreaGradient = CellLabelSwitch()
        cellChartAreaGradient.label.text = Language.chartConfigAreaGradient
        cellChartAreaGradient.switchFieldChangedBlock = { switchField -> changeChartGradientClip(switchField) }
        switchFieldChartAreaGradient = cellChartAreaGradient.switchField
        addSingleCellSection(cellChartAreaGradient)

        val cellChartUpDownArea = CellLabelSwitch()
        cellChartUpDownArea.label.text = Language.chartConfigColorUpDownArea
        cellChartUpDownArea.switchFieldChangedBlock = { switchField -> changeChartUpDownClip(switchField) }
        switchFieldChartUpDownArea = cellChartUpDownArea.switchField
        addSingleCellSection(cellChartUpDownArea)

        val cellShowVolume = CellLabelSwitch()
        cellShowVolume.label.text = Language.chartConfigShowVolume
        cellShowVolume.switchFieldChangedBlock = { switchField -> changeVolumeChart(switchField) }
        switchShowVolume = cellShowVolume.switchField
        addSingleCellSection(cellShowVolume)

        // Wraps the volume chart's SMA chart. Toggling it saves through chartConfigChanged. Colour
        // taps forward whatever chart the cell reports, whereas the list rows below use their
        // captured chart instead.
        cellVolumeSmaChart = CellChartConfig(chartConfig.volumeChart.smaChart)
        cellVolumeSmaChart.label.setFontSize(17.0)
        cellVolumeSmaChart.label.text = Language.chartConfigVolumeSMA
        cellVolumeSmaChart.chartConfigChangedBlock = { chartConfigChanged() }
        cellVolumeSmaChart.paramColorClicked = { chart, clickedChartParam, colorView ->
            paramColorClicked(chart, clickedChartParam, colorView)
        }
        addSingleCellSection(cellVolumeSmaChart)

        addCellSection(Language.stockChartOverlays)
        // Each overlay gets its own section of type Overlay, which makes the row deletable. Each
        // cell keeps the chart it was built from, and rowDeleted uses that chart.
        for (chart in chartConfig.overlayChartList) {

            val cellChart = CellChartConfig(chart)
            cellChart.chartConfigChangedBlock = { chartConfigChanged() }
            // The closure ignores the chart argument the cell passes and uses the loop's chart, so
            // the colour is written into that exact object.
            cellChart.paramColorClicked = { _, p, v -> paramColorClicked(chart, p, v) }
            addSingleCellSection(SectionType.Overlay.value, cellChart)
        }
        addCellSection(Language.stockChartIndicators)
        for (chart in chartConfig.indicatorChartList) {
            val cellChart = CellChartConfig(chart)
            cellChart.chartConfigChangedBlock = { chartConfigChanged() }
            cellChart.paramColorClicked = { _, p, v -> paramColorClicked(chart, p, v) }
            addSingleCellSection(SectionType.Indicator.value, cellChart)
        }
        addCellSection(Language.stockChartCandlesticks)
        for (chart in chartConfig.candlestickChartList) {
            val cellChart = CellChartConfig(chart)
            cellChart.chartConfigChangedBlock = { chartConfigChanged() }
            cellChart.paramColorClicked = { _, p, v -> paramColorClicked(chart, p, v) }
            addSingleCellSection(SectionType.Candlestick.value, cellChart)
        }

        // These switches are tied to global values in Setting.instance, not to chartConfig. Their
        // handlers still call chartConfigChanged, so the config is saved and the listener is told.
        addCellSection(Language.settings)

        val cellRangeSpecificChartSettings = CellLabelSwitch()
        cellRangeSpecificChartSettings.label.text = Language.stockSettingRangeSpecificChartSettings
        cellRangeSpecificChartSettings.switchField.isChecked = Setting.instance.useSeperateStockChartConfig
        cellRangeSpecificChartSettings.switchFieldChangedBlock = { switchField -> changeUseSeperateChartConfig(switchField) }
        switchFieldRangeSpecificChartSettings = cellRangeSpecificChartSettings.switchField
        addSingleCellSection(cellRangeSpecificChartSettings)

        val cellClickShowLargeChart = CellLabelSwitch()
        cellClickShowLargeChart.label.text = Language.stockSettingClickToShowLargeChart
        cellClickShowLargeChart.switchField.isChecked = Setting.instance.clickToShowLargeChart
        cellClickShowLargeChart.switchFieldChangedBlock = { switchField -> changeClickToShowLargeChart(switchField) }
        switchFieldClickShowLargeChart = cellClickShowLargeChart.switchField
        addSingleCellSection(cellClickShowLargeChart)

        // The rotate option is offered only when the device is not a tablet, which leaves
        // switchFieldRotateShowLargeChart null on tablets.
        if (!UiUtil.isTablet()) {
            val cellRotateShowLargeChart = CellLabelSwitch()
            cellRotateShowLargeChart.label.text = Language.stockSettingRotateToShowLargeChart
            cellRotateShowLargeChart.switchField.isChecked = Setting.instance.rotateToShowLargeChart
            cellRotateShowLargeChart.switchFieldChangedBlock = { switchField -> changeRotateToShowLargeChart(switchField) }
            switchFieldRotateShowLargeChart = cellRotateShowLargeChart.switchField
            addSingleCellSection(cellRotateShowLargeChart)
        }
        val cellSimplifiedChart = CellLabelSwitch()
        cellSimplifiedChart.label.text = Language.stockSettingSimplifiedChartInDetailView
        cellSimplifiedChart.switchField.isChecked = Setting.instance.useSimplifiedMediumChart
        cellSimplifiedChart.switchFieldChangedBlock = { switchField -> changeUseSimplifiedMediumChart(switchField) }
        switchFieldSimplifiedChart = cellSimplifiedChart.switchField
        addSingleCellSection(cellSimplifiedChart)

    }

    /**
     * Every section here holds exactly one cell, so the first element is the view to show. first()
     * throws on an empty list.
     */
    override fun viewForItemInSection(section: TableSection): View? {
        return section.list.first() as BaseTableViewCell
    }

    /**
     * Only chart rows may be edited. A typeId of 2, 3 or 4 gives true, and 0, 1, 5 or any unknown
     * id gives false.
     */
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        val type = SectionType.fromInt(section.typeId)
        return type == SectionType.Indicator || type == SectionType.Overlay || type == SectionType.Candlestick
    }

    /**
     * Items that are not CellChartConfig are ignored. Otherwise the cell's chart is removed from
     * the config, which is then saved and announced.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val cell = item as? CellChartConfig ?: return
        chartConfig.removeChart(cell.chart)

        chartConfigChanged()
    }

    /**
     * Copies every displayed value from chartConfig and Setting.instance into the stored cells.
     * Change handlers call it after changing the config so the table matches it. It reads the
     * lateinit fields, so buildSectionList must already have run.
     */
    fun updateSingletonCells() {
        labelName.text = chartConfig.name
        labelLineType.text = chartConfig.chartLineTypeText()
        labelChartScale.text = chartConfig.chartScaleTypeText()
        labelOrdinateAxis.text = chartConfig.chartPercentageText()
        cellChartAreaColor.color = chartConfig.clipColor
        cellChartBackgroundColor.color = chartConfig.backgroundColor
        switchFieldChartAreaGradient.isChecked = chartConfig.gradientClip
        switchFieldChartUpDownArea.isChecked = chartConfig.upDownClip
        switchFieldChartArea.isChecked = chartConfig.priceChart.priceSerial.clip
        labelComparison.text = comparisonListText()
        labelTimeFrame.text = chartConfig.chartUnitPeriodText()
        switchShowVolume.isChecked = chartConfig.volumeChart.enabled
        switchFieldRangeSpecificChartSettings.isChecked = Setting.instance.useSeperateStockChartConfig
        switchFieldSimplifiedChart.isChecked = Setting.instance.useSimplifiedMediumChart
        switchFieldClickShowLargeChart.isChecked = Setting.instance.clickToShowLargeChart
        switchFieldRotateShowLargeChart?.isChecked = Setting.instance.rotateToShowLargeChart
        // The SMA switch shows whether the volume SMA chart is enabled, which is separate from the
        // volume chart's own enabled flag.
        cellVolumeSmaChart.switchField.isChecked = chartConfig.volumeChart.smaChart.enabled
    }

    /**
     * The picker hands its chosen chart to chartAdded.
     */
    fun showChartSelectViewController() {
        val vc = ChartSelectViewController()
        vc.chartSelectedBlock = ::chartAdded
        pushViewController(vc)
    }

    /**
     * Adds the chart first so the rebuilt table includes its row, then saves and notifies.
     */
    fun chartAdded(chart: BaseChart) {
        chartConfig.addChart(chart)
        buildReloadTable()

        chartConfigChanged()
    }

    /**
     * Builds five actions: adding a chart, toggling edit mode, resetting to defaults, opening a
     * watchlist with this config, and applying the config to a system configuration.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        actionItemList.add(ActionItem.create(TextUtil.textPrefixAdd(Language.chartIndicator), R.drawable.icon_gray_add) {
            showChartSelectViewController()
        })
        actionItemList.add(ActionItem.create(TextUtil.textPrefixAdd(Language.chartIndicator), R.drawable.icon_gray_remove) {
            toggleTableEditing()
        })
        actionItemList.add(ActionItem.create(Language.chartResetToDefault, R.drawable.icon_gray_reset) {
            resetChartConfigAlert()
        })
        actionItemList.add(ActionItem.create(Language.chartConfigViewWatchlist, R.drawable.icon_gray_line_chart) {
            showWatchlistSelectViewController()
        })
        actionItemList.add(ActionItem.create(Language.chartConfigApplyToSystemChart, R.drawable.icon_gray_bar_chart) {
            applyToSystemChartConfigAlert()
        })

        return actionItemList
    }

    /**
     * Offers three toolbar buttons: toggle editing, add a chart, and reset to defaults with
     * confirmation.
     */
    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf<ToolbarItem>(
                ToolbarItem(R.drawable.icon_gray_remove,
                        { toggleTableEditing() }),
                ToolbarItem(R.drawable.icon_gray_add,
                        { showChartSelectViewController() }),
                ToolbarItem(R.drawable.icon_gray_reset,
                        { resetChartConfigAlert() }),
        )
        buildBottomToolbar(toolbarItemList)
    }

    /**
     * Resets only after the user confirms. resetChartConfig itself already saves and notifies
     * before the extra chartConfigChanged here.
     */
    fun resetChartConfigAlert() {
        showConfirmAlertMessage(Language.confirmResetToDefault) {
            resetChartConfig()
            chartConfigChanged()
        }
    }

    /**
     * Asks for confirmation before opening the list of system configurations.
     */
    fun applyToSystemChartConfigAlert() {
        showConfirmAlertMessage(Language.chartConfigConfirmApplyToSystemChart) {
            applyToSystemChartConfig()
        }
    }

    /**
     * Copies the default config for the same chartRange into this same instance rather than
     * replacing it. The type is saved first and put back afterwards, so the config stays User or
     * system. The table is then rebuilt to match the reset chart lists, the cells are refreshed,
     * and the config is saved.
     */
    fun resetChartConfig() {
        val _chartConfigType = chartConfig.chartConfigType
        ChartConfig.defaultRangeChartConfig(chartConfig.chartRange).copyPropertyTo(chartConfig)
        chartConfig.chartConfigType = _chartConfigType

        buildReloadTable()
        updateSingletonCells()

        chartConfigChanged()
    }

    /**
     * An empty watchlist does nothing. Otherwise the first quote opens in StockChartViewController
     * with this unsaved-or-saved config, and the whole list is offered for switching. On a phone
     * with chartPortrait set the chart is pushed in portrait; on any other device it is presented.
     */
    fun watchlistSelected(stockWatchlist: StockWatchlist) {
        if (stockWatchlist.symbolList.isNotEmpty()) {
            val stockList = StockUtil.symbolListToStockQuoteList(stockWatchlist.symbolList)
            val vc = StockChartViewController()
            vc.stockQuote = stockList[0]
            vc.stockChartConfig = chartConfig
            vc.useCurrentStockChartConfig = true
            vc.stockQuoteSwitchList = stockList
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                vc.orientationPortrait = true
                pushViewController(vc)
            } else {
                presentViewController(vc)
            }
        }
    }

    /**
     * Opens the config list in selection mode, limited to system configurations. The picked one
     * goes to chartConfigSelected.
     */
    fun applyToSystemChartConfig() {
        val vc = ChartConfigListViewController()
        vc.selectedChartConfig = chartConfig
        vc.selectionMode = true
        vc.systemChartConfigOnly = true
        vc.chartConfigSelectedBlock = ::chartConfigSelected

        pushViewController(vc)
    }

    /**
     * The parameter shadows the chartConfig property. Here it is the target config picked from the
     * list; the edited config is this.chartConfig.
     */
    fun chartConfigSelected(chartConfig: ChartConfig) {
        val chartConfigName = chartConfig.name
        val chartConfigType = chartConfig.chartConfigType


        // A round trip of the edited config through toDictionary and fromDictionary builds a
        // separate instance. Renaming and retyping it therefore leaves the edited config untouched.
        // The name, type and range come from the selected config, so the save lands on that
        // config's entry.
        val _chartConfig = ChartConfig.fromDictionary(this.chartConfig.toDictionary())
        _chartConfig.name = chartConfigName
        _chartConfig.chartConfigType = chartConfigType
        _chartConfig.chartRange = chartConfig.chartRange

        // Only the renamed copy is saved. The edited config, its stored hash and
        // chartConfigChangedBlock are left as they were.
        ChartConfig.saveChartConfig(_chartConfig)

        showAnimatedMessage(Language.chartConfigAppliedToSystemChart)
    }

    /**
     * The one save path. The hash is recorded after the save so popViewController sees nothing
     * pending, and the listener runs last so it reads the saved config.
     */
    fun chartConfigChanged() {
        ChartConfig.saveChartConfig(chartConfig)
        chartConfigHash = chartConfig.hashText
        chartConfigChangedBlock?.invoke()
    }

    /**
     * A differing hash means some edit skipped chartConfigChanged. The rename in
     * showChartConfigNameAlert is one, if it changes hashText. Such an edit is saved and announced
     * before the controller leaves; otherwise it simply leaves.
     */
    override fun popViewController() {
        val hasChartConfigChanged = chartConfigHash != chartConfig.hashText

        if (!hasChartConfigChanged) {
            super.popViewController()
        } else {
            chartConfigChanged()
            super.popViewController()
        }

    }

    /**
     * Only User configs can be renamed. Other types get an alert, although their name cell is
     * never built.
     */
    fun changeChartConfigName() {

        if (chartConfig.chartConfigType == StockChartConfigType.User) {
            showChartConfigNameAlert(Language.chartConfigChartSettingName, chartConfig.name)
        } else {
            showSimpleAlertMessage(Language.chartConfigCannotApplyToSystemChart)
        }

    }

    /**
     * Opens the colour picker for one chart parameter. The picked colour string is parsed and
     * stored on the parameter, then written into the chart at the parameter's colorPath. The
     * swatch's border is redrawn in the new colour and the config is saved.
     */
    fun paramColorClicked(chart: BaseChart, clickedChartParam: ChartParam, colorView: View) {
        val vc = ColorSelectViewController()
        vc.colorSelectedBlock = {
            clickedChartParam.color = Color.parseColor(it)
            setObjectValue(chart, clickedChartParam.colorPath, clickedChartParam.color)
            colorView.border(3, 1, Color.lightGray, clickedChartParam.color)
            chartConfigChanged()
        }
        pushViewController(vc)
    }

    /**
     * The option keys are drawing-type numbers as strings. The current type's number preselects
     * its option, and the picked key is turned back into a type. it!! throws if the picker passes
     * a null key.
     */
    fun showLineTypeListViewController() {
        val vc = KeyValueSelectViewController()
        vc.optionList = getStockChartTypeList()
        vc.selectedKey = String.format("%d", chartConfig.priceChart.priceSerial.drawingType.value)
        vc.title = Language.chartConfigLineType
        vc.keySelectedBlock = {
            chartConfig.priceChart.priceSerial.drawingType = ChartDrawingType.fromInt(TextUtil.intValue(it!!))
            updateSingletonCells()
            chartConfigChanged()
        }

        pushViewController(vc)
    }

    /**
     * Lists four drawing types, Line, Candle, Ohlc and HeikinAshi, in that order. A type with no
     * text in lineTypeTextDictionary gets an empty label.
     */
    fun getStockChartTypeList(): MutableList<KeyValuePair> {
        val items = mutableListOf<KeyValuePair>()
        val dict = ChartConfig.lineTypeTextDictionary

        ChartConfig.appendKeyValuePair(ChartDrawingType.Line.value.toString(), dict[ChartDrawingType.Line.value] ?: "", items)
        ChartConfig.appendKeyValuePair(ChartDrawingType.Candle.value.toString(), dict[ChartDrawingType.Candle.value] ?: "", items)
        ChartConfig.appendKeyValuePair(ChartDrawingType.Ohlc.value.toString(), dict[ChartDrawingType.Ohlc.value] ?: "", items)
        ChartConfig.appendKeyValuePair(ChartDrawingType.HeikinAshi.value.toString(), dict[ChartDrawingType.HeikinAshi.value] ?: "", items)

        return items

    }

    /**
     * Key "1" means linear and "2" means semi-log. Any picked key other than 2 sets a linear axis.
     */
    fun showChartScaleListViewController() {
        val vc = KeyValueSelectViewController()
        vc.optionList = getStockScaleTypeList()
        vc.selectedKey = if (chartConfig.priceChart.semiLogOrdinateAxis) "2" else "1"
        vc.title = Language.chartConfigChartScaleType
        vc.keySelectedBlock = {
            chartConfig.priceChart.semiLogOrdinateAxis = TextUtil.intValue(it!!) == 2
            updateSingletonCells()
            chartConfigChanged()
        }

        pushViewController(vc)
    }

    fun getStockScaleTypeList(): MutableList<KeyValuePair> {
        val items = mutableListOf<KeyValuePair>()

        ChartConfig.appendKeyValuePair("1", Language.chartConfigChartScaleLinear, items)
        ChartConfig.appendKeyValuePair("2", Language.chartConfigChartScaleLog, items)

        return items

    }

    /**
     * Key "2" means a percentage axis. Switching to the price axis while comparison stocks exist
     * disables every comparison entry and shows a conflict message. For example, a config
     * comparing two symbols ends up with both disabled and the comparison label reads none.
     */
    fun showChartPercentageListViewController() {
        val vc = KeyValueSelectViewController()
        vc.optionList = getStockPercentageTypeList()
        vc.selectedKey = if (chartConfig.priceChart.percentageOrdinateAxis) "2" else "1"
        vc.title = Language.chartConfigOrdinateAxis
        vc.keySelectedBlock = {
            chartConfig.priceChart.percentageOrdinateAxis = TextUtil.intValue(it!!) == 2
            if (chartConfig.priceChart.percentageOrdinateAxis == false && chartConfig.hasComparisonStock) {
                chartConfig.comparisonList.forEach { stockChartConfig ->
                    stockChartConfig.enabled = false
                }
                showAnimatedMessage(Language.stockComparisonConflict)
            }

            updateSingletonCells()
            chartConfigChanged()
        }

        pushViewController(vc)
    }

    fun getStockPercentageTypeList(): MutableList<KeyValuePair> {
        val items = mutableListOf<KeyValuePair>()

        ChartConfig.appendKeyValuePair("1", Language.chartAxisTypePrice, items)
        ChartConfig.appendKeyValuePair("2", Language.chartAxisTypePercentage, items)

        return items

    }

    fun showChartLineWidthListViewController() {
        val vc = KeyValueSelectViewController()
        vc.optionList = getStockLineWidthList()
        vc.selectedKey = String.format("%d", chartConfig.lineWidth.toInt())
        vc.title = Language.chartConfigLineWidth
        vc.keySelectedBlock = {
            chartConfig.lineWidth = TextUtil.intValue(it!!).toDouble()
            updateSingletonCells()
            chartConfigChanged()
        }

        pushViewController(vc)
    }

    fun getStockLineWidthList(): MutableList<KeyValuePair> {
        val items = mutableListOf<KeyValuePair>()
        val dict = ChartConfig.lineWidthTextDictionary

        for (i in 1..8) {
            ChartConfig.appendKeyValuePair(i.toString(), dict[i] ?: "", items)
        }

        return items

    }

    /**
     * Preselects the current unitPeriod as its decimal string and stores the picked key back as an
     * integer.
     */
    fun showChartPeriodListViewController() {
        val vc = KeyValueSelectViewController()
        vc.optionList = getStockUnitPeriodList()
        vc.selectedKey = String.format("%d", chartConfig.unitPeriod)
        vc.title = Language.chartConfigUnitPeriod
        vc.keySelectedBlock = {
            chartConfig.unitPeriod = TextUtil.intValue(it!!)
            updateSingletonCells()
            chartConfigChanged()
        }

        pushViewController(vc)
    }

    /**
     * Changes a global setting, then still saves the config and notifies through
     * chartConfigChanged.
     */
    fun changeClickToShowLargeChart(sender: Switch) {
        Setting.instance.clickToShowLargeChart = sender.isChecked
        chartConfigChanged()
    }

    fun changeRotateToShowLargeChart(sender: Switch) {
        Setting.instance.rotateToShowLargeChart = sender.isChecked
        chartConfigChanged()
    }

    /**
     * Refreshes the cells after changing the global flag, and then saves.
     */
    fun changeUseSeperateChartConfig(sender: Switch) {
        Setting.instance.useSeperateStockChartConfig = sender.isChecked
        updateSingletonCells()
        chartConfigChanged()
    }

    fun changeUseSimplifiedMediumChart(sender: Switch) {
        Setting.instance.useSimplifiedMediumChart = sender.isChecked
        chartConfigChanged()
    }

    /**
     * Offers periods 1 to 8, in order. A period with no text in unitPeriodTextDictionary gets an
     * empty label.
     */
    fun getStockUnitPeriodList(): MutableList<KeyValuePair> {
        val items = mutableListOf<KeyValuePair>()
        val dict = ChartConfig.unitPeriodTextDictionary

        for (i in 1..8) {
            ChartConfig.appendKeyValuePair(i.toString(), dict[i] ?: "", items)
        }

        return items

    }

    /**
     * The switch already shows its new state, so these handlers only store the value and save,
     * without calling updateSingletonCells.
     */
    fun changeChartGradientClip(sender: Switch) {
        chartConfig.gradientClip = sender.isChecked
        chartConfigChanged()
    }

    fun changeChartUpDownClip(sender: Switch) {
        chartConfig.upDownClip = sender.isChecked
        chartConfigChanged()
    }

    fun changePriceChartClip(sender: Switch) {
        chartConfig.priceChart.priceSerial.clip = sender.isChecked
        chartConfigChanged()
    }

    fun changeVolumeChart(sender: Switch) {
        chartConfig.volumeChart.enabled = sender.isChecked
        chartConfigChanged()
    }

    /**
     * Joins the symbols of enabled comparison entries with commas. For example, A enabled, B
     * disabled and C enabled give "A,C". If no entry is enabled the text is Language.none.
     */
    fun comparisonListText(): String {
        val text = chartConfig.comparisonList.filter { it.enabled }.map { it.symbol }.joinToString(",")

        return if (text.isEmpty()) Language.none else text
    }

    fun showChartCompareListViewController() {
    }

    /**
     * Opens the watchlist list; the chosen watchlist reaches watchlistSelected after a 100 delay.
     */
    fun showWatchlistSelectViewController() {
        val vc = StockWatchlistListViewController()
        // The list pops itself after the pick, so the chart opens once it is gone.
        vc.watchlistSelectedBlock = { UiUtil.delay(100) { watchlistSelected(it) } }
        pushViewController(vc)
    }

    /**
     * Shows a text field filled with chartName. The input is checked and, when it is rejected, the
     * alert reopens with an error message. This repeats until a name is accepted or the alert is
     * left.
     */
    fun showChartConfigNameAlert(message: String, chartName: String) {
        showTextFieldAlertMessage(stringEmpty,
                message,
                chartName,
                Language.stockWatchlistName) {
            // The name is normalised before both checks, so the stored name is the same form that
            // was checked. it!! throws on a null input.
            val watchlistName = StockWatchlist.normalizeWatchlistName(it!!)
            if (watchlistName.isEmpty()) {
                // Empty or already-used names reopen the alert with the normalised text, so the
                // user can correct it.
                showChartConfigNameAlert(Language.messageNameEmpty, watchlistName)
            } else if (ChartConfig.chartConfigNameUsed(watchlistName)) {
                showChartConfigNameAlert(Language.messageNameUsed, watchlistName)
            } else {
                // Sets the name and title but does not call chartConfigChanged, so this edit is
                // saved later by popViewController.
                chartConfig.name = watchlistName
                updateSingletonCells()
                setNavigationTitle(chartConfig.name, Language.stockChartSettings)
            }
        }

    }

    fun selectedChart(indexPath: Int): BaseChart {
        return BaseChart()
    }

    fun chartCountIn(sectionType: SectionType): Int {
        return if (sectionType == SectionType.Indicator) {
            chartConfig.indicatorChartList.count()
        } else if (sectionType == SectionType.Overlay) {
            chartConfig.overlayChartList.count()
        } else if (sectionType == SectionType.Candlestick) {
            chartConfig.candlestickChartList.count()
        } else {
            0
        }
    }

    /**
     * Parses the picked colour into backgroundColor, then refreshes the swatch and saves.
     */
    fun changeBackgroundColor() {
        val vc = ColorSelectViewController()
        vc.colorSelectedBlock = {
            chartConfig.backgroundColor = Color.parseColor(it)
            updateSingletonCells()
            chartConfigChanged()
        }
        pushViewController(vc)
    }

    /**
     * Parses the picked colour into clipColor, then refreshes the area swatch and saves.
     */
    fun changeClipColor() {
        val vc = ColorSelectViewController()
        vc.colorSelectedBlock = {
            chartConfig.clipColor = Color.parseColor(it)
            updateSingletonCells()
            chartConfigChanged()
        }
        pushViewController(vc)
    }
}
