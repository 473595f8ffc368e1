/*
 * Shows one or more portfolios as a map of visual items inside a single tabbed cell, where the
 * user can switch map type and step the map size. reloadData fills portfolioList with all
 * portfolios when it is unset, and updateCellVisualItemGroupView then builds the item group after
 * a short delay. The chosen tab and size step live in Setting.instance, so they carry over to
 * other screens. Tapping a stock opens its quote detail, and tapping a portfolio group pushes a
 * new instance of this screen holding only that portfolio.
 */
package com.alvelia.crypto

import yummypets.com.stevia.height

class PorfolioListMapViewController : TableViewController() {

    /**
     * Stays null until reloadData loads all portfolios, unless the pushing screen presets it to
     * one portfolio.
     */
    var portfolioList: List<Portfolio>? = null

    val cellVisualItemGroupView = CellVisualItemGroupView()

    fun timerReloadData() {
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // A map of one portfolio is named after it. The map of all portfolios (or of none) has a
        // fixed title.
        portfolioList?.takeIf { it !== Portfolio.instanceAll }?.firstOrNull()?.let {
            setNavigationTitle(
                it.name,
                Language.stockMenuPortfolios
            )
        } ?: run {
            setNavigationTitle(
                "Portfolio Map",
                Language.stockMenuPortfolios
            )
        }
        startDelayTask(
            ::timerReloadData,
            StockUtil.highPriorityRefreshInterval * 1000
        )

        reloadData()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Configures the cell before it is added, so its tab list and blocks are in place when the
        // section is built.
        createCellVisualItemGroupView()
        addSingleCellSection(cellVisualItemGroupView)
    }

    fun createCellVisualItemGroupView() {
        cellVisualItemGroupView.tabTitleList =
            Portfolio.visualItemTabList
        // Stored type ids start at 1 and tab indexes at 0, so type id 3 selects tab 2. The tab
        // block below adds the 1 back.
        cellVisualItemGroupView.selectedTabIndex =
            Setting.instance.portfolioVisualTypeId - 1
        cellVisualItemGroupView.preferredHeight =
            (UiUtil.height * 0.8).toInt()
        cellVisualItemGroupView.tabSelectedBlock = { index ->
            Setting.instance.portfolioVisualTypeId = index + 1
            updateCellVisualItemGroupView()
        }
        cellVisualItemGroupView.visualItemSelectedBlock = {
            val portfolioStock = it.item as PortfolioStock
            showStockQuoteDetailViewController(
                portfolioStock.stockQuote
            )
        }
        cellVisualItemGroupView.visualItemGroupSelectedBlock = {
            val porfolio = it.item as Portfolio
            showPorfolioListMapViewController(porfolio)
        }
    }

    fun updateCellVisualItemGroupView() {
        // With no list nothing is built. The list is captured here, so the delayed block keeps
        // this value even if the property changes.
        val fullPorfolioList = portfolioList ?: return

        UiUtil.delay(100) {
            val type = PortfolioVisualItemType.fromInt(
                Setting.instance.portfolioVisualTypeId
            )

            cellVisualItemGroupView.visualItemGroup =
                PortfolioUtil.portfolioListToVisualItemGroup(
                    fullPorfolioList, type
                )
            cellVisualItemGroupView.updateView()
        }
    }

    fun increaseVisualMapSize() {
        // Without premium or a rewarded ad, the size can only be stepped from 4, 5 or 6. From 6
        // one increase to 7 still goes through, and after that this alert shows instead.
        if (!InApp.canUsePremiumOrRewardedAd &&
            (Setting.instance.portfolioVisualSizeId < 4 || Setting.instance.portfolioVisualSizeId > 6)
        ) {
            showUpgradeRewardedAlert {}
            return
        }
        // Size steps stop at 10, the step where visualMapSize reaches the full map height.
        if (Setting.instance.portfolioVisualSizeId < 10) {
            Setting.instance.portfolioVisualSizeId += 1
            updateVisualMapSize(Setting.instance.portfolioVisualSizeId)
        }
    }

    fun decreaseVisualMapSize() {
        if (!InApp.canUsePremiumOrRewardedAd &&
            (Setting.instance.portfolioVisualSizeId < 4 || Setting.instance.portfolioVisualSizeId > 6)
        ) {
            showUpgradeRewardedAlert {}
            return
        }
        // Step 1 is the floor, and lower indexes would give the same height anyway.
        if (Setting.instance.portfolioVisualSizeId > 1) {
            Setting.instance.portfolioVisualSizeId -= 1
            updateVisualMapSize(Setting.instance.portfolioVisualSizeId)
        }
    }

    fun updateVisualMapSize(sizeIndex: Int) {
        showLoadingView()
        // The height is applied at once, while the redraw waits behind the loading view.
        cellVisualItemGroupView.height(visualMapSize(sizeIndex))

        UiUtil.delay(100) {
            cellVisualItemGroupView.updateView()
            hideLoadingView()
        }
    }

    /**
     * Returns 0 while portfolioList is null. With a non-empty list and UiUtil.height 1000, the
     * base is 480, so step 1 gives 240, step 2 gives 336 and step 5 gives 864. Step 7 gives 864 +
     * 1536 / 5 * 2 = 1478, and step 10 reaches the full 2400.
     */
    fun visualMapSize(forSizeIndex: Int): Int {
        val list = portfolioList ?: return 0

        val height = UiUtil.height
        // An empty list uses the whole height as the base instead of 48 percent of it.
        val topDivider = list.size > 0

        // Original items height
        val originHeight = if (topDivider) {
            height * 0.48
        } else {
            height.toDouble()
        }
        val originalMapHeight = originHeight / 2

        // Full map height
        val fullMapHeight = originHeight * 5
        val stepHeight = originHeight * 1.8

        val calculatedMapHeight = if (forSizeIndex <= 1) {
            originalMapHeight
        } else {
            if (forSizeIndex == 2) {
                originHeight * 0.7
            } else if (forSizeIndex == 3) {
                originHeight * 1.1
            } else if (forSizeIndex == 4) {
                originHeight * 1.5
            } else if (forSizeIndex == 5) {
                stepHeight
            } else {
                // Grow linearly from the step height towards the full map height
                stepHeight + (fullMapHeight - stepHeight) / 5 * (forSizeIndex - 5)
            }
        }

        return calculatedMapHeight.toInt()
    }

    fun reloadData() {
        // Loads every portfolio only the first time, and a list set by the pushing screen is kept.
        if (portfolioList == null) {
            portfolioList = Portfolio.getInstanceAll()
        }

        updateCellVisualItemGroupView()
    }

    /**
     * Updates the map item by item, for each stock of each portfolio, rather than rebuilding the
     * whole group.
     */
    fun portfolioListCalculated() {
        val fullPorfolioList = portfolioList ?: return
        val type = PortfolioVisualItemType.fromInt(
            Setting.instance.portfolioVisualTypeId
        )

        fullPorfolioList.forEach {
            it.portfolioStockList.forEach {
                cellVisualItemGroupView.updateViewByVisualItem(
                    PortfolioUtil.toVisualItem(it, type)
                )
            }
        }
    }

    fun realtimeDataUpdated() {
        cellVisualItemGroupView.updateView()
    }

    fun showStockQuoteDetailViewController(
        selectedStockQuote: StockQuote
    ) {
        val vc = StockQuoteDetailViewController()
        vc.stockQuote = selectedStockQuote
        pushReplaceViewController(vc)
    }

    fun showPorfolioListMapViewController(
        selectedPortfolio: Portfolio
    ) {
        val vc = PorfolioListMapViewController()
        // A one-element list that is not Portfolio.instanceAll makes the new screen title itself
        // with this portfolio's name.
        vc.portfolioList = arrayListOf(selectedPortfolio)
        pushViewController(vc)
    }

    fun changeToNextMapType() {
        cellVisualItemGroupView.changeToNextTab()
    }

    /**
     * The menu and the bottom toolbar offer the same two size steps.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        return arrayListOf(
            ActionItem.create(
                "Decrease Map Size",
                R.drawable.icon_gray_zoom_out,
                ::decreaseVisualMapSize
            ),
            ActionItem.create(
                "Increase Map Size",
                R.drawable.icon_gray_zoom_in,
                ::increaseVisualMapSize
            )
        )
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(
            ToolbarItem(
                R.drawable.icon_gray_zoom_out,
                ::decreaseVisualMapSize
            ),
            ToolbarItem(
                R.drawable.icon_gray_zoom_in,
                ::increaseVisualMapSize
            )
        )

        buildBottomToolbar(items)
    }
}
