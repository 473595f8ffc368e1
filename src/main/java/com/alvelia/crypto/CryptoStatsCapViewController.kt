/*
 * Builds a crypto market-cap screen from three cells: a pie of the latest dominance shares, a
 * total market-cap line chart, and a dominance history chart. Each CryptoUtil loader returns a
 * map, and the builder methods here turn it into ChartData series of dated ChartItem points. The
 * pie fills when viewDidLoad's callback returns. The chart cells fetch through the loadChartBlock
 * closures that buildSectionList installs. Tapping a chart opens a DataChartViewController that
 * fetches its own data for the selected range.
 */
package com.alvelia.crypto

class CryptoStatsCapViewController : TableViewController()
{
    /**
     * Shared by both tab cells and both detail controllers, so the compact charts and the
     * full-screen charts offer the same range choices.
     */
    val chartRangeList = CHARTRANGELIST_STOCKQUOTE
    val cellPieDistributionPercentage = CellPieDistributionPercentage()
    /**
     * createCellTabChart reads chartRangeList during construction. Kotlin runs property
     * initializers in declaration order, so chartRangeList must stay declared above these two
     * cells.
     */
    val cellTabChartCryptoMarketcapTotal  = createCellTabChart()
    val cellTabChartCryptoMarketcapDominance = createCellTabChart()

    override fun updateNavigationTitle()
    {
        super.updateNavigationTitle()
        setNavigationTitle(Language.coinStatsCap, Language.cryptocurrency)
    }

    override fun viewDidLoad()
    {
        super.viewDidLoad()

        // The pie is filled only when this callback delivers the latest dominance map; until then
        // the cell shows whatever state it starts with.
        CryptoUtil.loadCryptoMarketcapDominanceLatest { result ->

            val pieChartItemList = pieChartItemList(result)
            cellPieDistributionPercentage.updateView(pieChartItemList)
        }
    }

    fun createCellTabChart(): CellTabChart
    {
        return CellTabChart(StockChartRangeType.OneYear, chartRangeList)
    }

    override fun buildSectionList()
    {
        super.buildSectionList()

        cellPieDistributionPercentage.preferredHeight = 148
        // Section indices 0, 1 and 2 set the on-screen order: pie first, then total market cap,
        // then dominance.
        addSingleCellSection(0, Language.cryptoMarketCapStats, cellPieDistributionPercentage)

        // The cell calls this with a chart range and a completion; the block fetches that range's
        // data and hands back a finished drawing, so switching tabs refetches.
        cellTabChartCryptoMarketcapTotal.loadChartBlock = { chartRange, completionBlock ->
            CryptoUtil.loadCryptoMarketcapTotal(chartRange) { result ->
                completionBlock(buildCryptoMarketcapTotalChartDrawing(result))
            }
        }

        // A tap passes the range currently selected in the cell, so the detail screen opens on
        // that same range.
        cellTabChartCryptoMarketcapTotal.tabChartView.chartClickedBlock = { selectedChartRange ->
            showCryptoMarketcapTotalDataChartViewController(selectedChartRange)
        }

        cellTabChartCryptoMarketcapTotal.preferredHeight = 208
        addSingleCellSection(1, Language.cryptoTotalMarketCap, cellTabChartCryptoMarketcapTotal)

        cellTabChartCryptoMarketcapDominance.loadChartBlock = { chartRange, completionBlock ->
            CryptoUtil.loadCryptoMarketcapDominance(chartRange) { result ->
                completionBlock(buildCryptoMarketcapDominanceChartDrawing(result))
            }
        }

        cellTabChartCryptoMarketcapDominance.tabChartView.chartClickedBlock = { selectedChartRange ->
            showCryptoMarketcapDominanceDataChartViewController(selectedChartRange)
        }

        cellTabChartCryptoMarketcapDominance.preferredHeight = 208
        addSingleCellSection(2, Language.cryptoTopCoinMarketCap, cellTabChartCryptoMarketcapDominance)
    }

    /**
     * The detail controller builds its chart in two steps: loadChartDataListBlock turns fetched
     * data into series, and buildChartDrawing wraps them in the interactive style rather than the
     * compact one.
     */
    fun showCryptoMarketcapTotalDataChartViewController(selectedChartRange: StockChartRangeType)
    {
        val dataChartViewController = DataChartViewController()
        dataChartViewController.name = Language.cryptoTotalMarketCap
        dataChartViewController.chartRange = selectedChartRange
        dataChartViewController.chartRangeList = chartRangeList

        dataChartViewController.loadChartDataListBlock = { chartRange, completionBlock ->
            CryptoUtil.loadCryptoMarketcapTotal(chartRange) { result ->
                completionBlock(buildCryptoMarketcapTotalChartDataList(result))
            }
        }

        dataChartViewController.buildChartDrawing = { chartDataList ->
            buildInteractiveChartDrawing(chartDataList)
        }

        // On phones with the portrait-chart setting on, the chart is pushed in portrait; in every
        // other case it is presented.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            pushViewController(dataChartViewController)
        }
        else {
            presentViewController(dataChartViewController)
        }
    }

    /**
     * Matches the total market-cap version, except the drawing gets percentageValue so the
     * dominance figures read as percentages.
     */
    fun showCryptoMarketcapDominanceDataChartViewController(selectedChartRange: StockChartRangeType)
    {
        val dataChartViewController = DataChartViewController()
        dataChartViewController.name = Language.cryptoTopCoinMarketCap
        dataChartViewController.chartRange = selectedChartRange
        dataChartViewController.chartRangeList = chartRangeList

        dataChartViewController.loadChartDataListBlock = { chartRange, completionBlock ->
            CryptoUtil.loadCryptoMarketcapDominance(chartRange) { result ->
                completionBlock(buildCryptoMarketcapDominanceChartDataList(result))
            }
        }

        dataChartViewController.buildChartDrawing = { chartDataList ->
            buildInteractiveChartDrawing(chartDataList).apply {
                percentageValue = true
            }
        }

        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            pushViewController(dataChartViewController)
        }
        else {
            presentViewController(dataChartViewController)
        }
    }

    /**
     * Compact drawing for the table cell; sizes are given as ratios of the chart width.
     */
    fun buildCryptoMarketcapTotalChartDrawing(chartCryptoMarketcapTotalData: Map<String, Any>): ChartDrawing
    {
        val chartDrawing = ChartDrawing()
        chartDrawing.horizontalGridCount = 5
        chartDrawing.lineWidthRatio = 0.00348
        chartDrawing.showAxisLabelX = true
        chartDrawing.verticalGridMaxCount = 6

        chartDrawing.fontSizeRatio = 0.026

        // Only on tablets wider than 500 do the ratios come from fixed sizes instead. For example,
        // width 1000 gives a line ratio of 0.0013 and a font ratio of 0.0118. Narrower screens
        // keep 0.00348 and 0.026.
        if (UiUtil.isTablet && contentView.frame.size.width > 500) {
            chartDrawing.lineWidthRatio = 1.3 / contentView.frame.size.width
            chartDrawing.fontSizeRatio = 11.8 / contentView.frame.size.width
            chartDrawing.assetImageWidthRatio = 11.8 / contentView.frame.size.width
        }

        chartDrawing.chartDataList = buildCryptoMarketcapTotalChartDataList(chartCryptoMarketcapTotalData)
        // The legend is derived from the data list, so it must be set after chartDataList.
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
        return chartDrawing
    }

    /**
     * Full-screen style: white background, brand name shown, negative values allowed, and a line
     * ratio of 0.00174, half the compact chart's 0.00348.
     */
    fun buildInteractiveChartDrawing(chartDataList: List<ChartData>): ChartDrawing
    {
        val chartDrawing = ChartDrawing()
        chartDrawing.backgroundColor = Color.white
        chartDrawing.showAxisLabelX = true
        chartDrawing.showBrandName = true
        chartDrawing.allowNegativeValue = true
        chartDrawing.lineWidthRatio = 0.00174

        chartDrawing.chartDataList = chartDataList.toMutableList()
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
        return chartDrawing
    }

    /**
     * Reads "market_cap_by_available_supply" as a list of [timestamp, value] pairs. For example,
     * [1600000000000, 3.5e11] becomes a point dated from 1600000000 seconds with close 3.5e11. The
     * result always holds exactly one series, which is empty if the key has no pairs.
     */
    fun buildCryptoMarketcapTotalChartDataList(chartCryptoMarketcapTotalData: Map<String, Any>): MutableList<ChartData>
    {
        val chartDataList = mutableListOf<ChartData>()
        val chartData = ChartData()

        val marketCaps = Util.dictionaryListList(chartCryptoMarketcapTotalData, "market_cap_by_available_supply")
        val chartItems = ArrayList<ChartItem>()
        for (marketCap in marketCaps) {

            // timestamps come in milliseconds
            val date = Util.dateFromTimestamp(Util.listItemLongValue(marketCap, 0) / 1000)
            val value = Util.listItemDoubleValue(marketCap, 1)

            val chartItem = ChartItem()
            chartItem.close = value
            chartItem.date = date
            chartItems.add(chartItem)
        }

        // A single series, so it always takes the first default color.
        val color = ChartDrawing.defaultChartColorList[0]
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = Language.visualItemGroupMarketCap
        chartData.color = color
        chartData.chartItemList = chartItems
        chartDataList.add(chartData)
        return chartDataList
    }

    fun buildCryptoMarketcapDominanceChartDrawing(chartCryptoMarketcapDominanceData: Map<String, Any>): ChartDrawing
    {
        val chartDrawing = ChartDrawing()
        chartDrawing.horizontalGridCount = 5
        chartDrawing.lineWidthRatio = 0.00348
        chartDrawing.percentageValue = true
        chartDrawing.showAxisLabelX = true
        chartDrawing.verticalGridMaxCount = 6

        chartDrawing.fontSizeRatio = 0.026

        if (UiUtil.isTablet && contentView.frame.size.width > 500) {
            chartDrawing.lineWidthRatio = 1.3 / contentView.frame.size.width
            chartDrawing.fontSizeRatio = 11.8 / contentView.frame.size.width
            chartDrawing.assetImageWidthRatio = 11.8 / contentView.frame.size.width
        }

        chartDrawing.chartDataList = buildCryptoMarketcapDominanceChartDataList(chartCryptoMarketcapDominanceData)
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
        return chartDrawing
    }

    /**
     * Produces one line series per key of the map, using the same [timestamp, value] pair layout
     * as the total market-cap data.
     */
    fun buildCryptoMarketcapDominanceChartDataList(chartCryptoMarketcapDominanceData: Map<String, Any>): MutableList<ChartData>
    {
        val chartDataList = mutableListOf<ChartData>()
        val colorList = ChartDrawing.defaultChartColorList
        val nameMapping = coinNameMapping()

        // The index advances only for series that are actually added, so colors cycle without
        // gaps. If the palette held three colors, the fourth coin would reuse the first.
        var coinIndex = 0
        for ((symbol, coinData) in chartCryptoMarketcapDominanceData) {

            // A key whose value is not a MutableList is skipped and uses no color.
            val history = coinData as? MutableList<List<Any>> ?: continue
            val chartItems = ArrayList<ChartItem>()
            for (historyItem in history) {
                // timestamps come in milliseconds
                val date = Util.dateFromTimestamp(Util.listItemLongValue(historyItem, 0) / 1000)
                val value = Util.listItemDoubleValue(historyItem, 1)

                val chartItem = ChartItem()
                chartItem.close = value
                chartItem.date = date
                chartItems.add(chartItem)
            }

            val chartData = ChartData()

            // An unmapped symbol gets an empty series name here, whereas the pie falls back to the
            // raw symbol.
            chartData.name = nameMapping[symbol] ?: ""
            chartData.chartDrawingType = ChartDrawingType.Line
            chartData.color = colorList[coinIndex % colorList.size]
            chartData.chartItemList = chartItems

            chartDataList.add(chartData)

            coinIndex++
        }

        return chartDataList
    }

    /**
     * Each slice's percentage is the value of the last [timestamp, value] pair in that key's
     * history.
     */
    fun pieChartItemList(cryptoMarketcapDominanceDictionary: Map<String, Any>): MutableList<PieChartItem>
    {
        val pieChartItems = mutableListOf<PieChartItem>()
        var others = 0.0

        val colorList = ChartDrawing.defaultChartColorList
        val nameMapping = coinNameMapping()

        for ((symbol, coinData) in cryptoMarketcapDominanceDictionary) {

            // A key with an empty history is skipped by the continue below, so it gets no slice.
            val history = Util.dictionaryListList(cryptoMarketcapDominanceDictionary, symbol)
            val historyLast = history.lastOrNull() ?: continue

            val value = Util.listItemDoubleValue(historyLast, 1)

            // "others" is collected separately and always added last
            if (symbol == "others") {
                others = value
                continue
            }

            val pieChartItem = PieChartItem()
            pieChartItem.text = nameMapping[symbol] ?: symbol
            pieChartItem.percentage = value
            pieChartItems.add(pieChartItem)
        }

        // Sorting happens before "others" is appended. For example, bitcoin 60, ethereum 15,
        // others 25 yields Bitcoin 60, Ethereum 15, then Others 25.
        if (pieChartItems.size > 1) {
            pieChartItems.sortByDescending { it.percentage }
        }

        // An Others slice is always appended; if the map has no "others" key, its percentage stays
        // 0.0.
        val pieChartItem = PieChartItem()
        pieChartItem.text = Language.others
        pieChartItem.percentage = others
        pieChartItems.add(pieChartItem)

        // Colors are assigned after sorting, so the largest slice gets the first palette color and
        // the palette wraps by modulo.
        for (colorIndex in 0 until pieChartItems.size) {
            pieChartItems[colorIndex].color = colorList[colorIndex % colorList.size]
        }

        return pieChartItems
    }

    /**
     * Maps the API's lowercase keys to display names; callers decide what to show when a key is
     * not found here.
     */
    fun coinNameMapping(): Map<String, String>
    {
        return mapOf(
            "bitcoin" to "Bitcoin",
            "ripple" to "Ripple",
            "ethereum" to "Ethereum",
            "dogecoin" to "Dogecoin",
            "binance" to "Binance",
            "chainlink" to "Chainlink",
            "tether" to "Tether",
            "polkadot" to "Polkadot",
            "bitcoin-cash" to "Bitcoin Cash",
            "cardano" to "Cardano",
            "litecoin" to "Litecoin",
            "stellar" to "Stellar",
            "iota" to "IOTA",
            "nem" to "NEM",
            "dash" to "Dash",
            "monero" to "Monero",
            "neo" to "NEO",
            "eos" to "EOS",
            "bitcoin-gold" to "Bitcoin Gold",
            "qtum" to "Qtum",
            "raiblocks" to "RaiBlocks",
            "ethereum-classic" to "Ethereum Classic",
            "bitconnect" to "BitConnect",
            "lisk" to "Lisk",
            "icon" to "ICON"
        )
    }
}
