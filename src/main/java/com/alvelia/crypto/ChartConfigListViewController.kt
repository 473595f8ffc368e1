/*
 * Shows chart configurations in a table with a system section (a generic config plus one per
 * StockChartRangeType) and a user section built from the shared ChartConfig.instanceAll list. A
 * tap either opens the config in ChartConfigViewController or, in selection mode, hands it to
 * chartConfigSelectedBlock and pops back. Adding, deleting and reordering user configs all finish
 * with ChartConfig.saveInstanceAll so the shared list is persisted. The observer registered in
 * viewDidLoad and removed in viewDidUnload reloads the table when the cloud reports that
 * "stockChartConfigList" changed.
 */
package com.alvelia.crypto

import android.view.View

class ChartConfigListViewController: TableViewController()
{
    /**
     * Selection mode changes the title, each cell's accessory and what a tap does, so set it
     * before the view is shown.
     */
    var selectionMode = false

    /**
     * If both filter flags are true, buildSectionList adds no sections at all.
     */
    var userChartConfigOnly = false
    var systemChartConfigOnly = false

    var selectedChartConfig:ChartConfig? = null

    var chartConfigSelectedBlock:((ChartConfig)->Unit)? = null

    /**
     * Nullable so viewDidUnload can drop the observer after removing it from NotificationCenter.
     */
    var notificationObserver:NotificationObserver? = NotificationObserver { listSettingChangedInCloud(it) }

    enum class SectionType(val value:Int)
    {
        SystemChart(1), UserChart(2);
        companion object
        {
            fun fromInt(value:Int):SectionType
            {
                // Any unknown id falls back to SystemChart, so a section with an unexpected
                // typeId, say 0, is treated as read-only by the edit and move checks.
                values().forEach { if (it.value == value) return it }
                return SystemChart
            }
        }
    }

    override fun updateNavigationTitle()
    {
        if (selectionMode)
        {
            // A caller-supplied title wins; otherwise the title is built as the select word
            // followed by the chart settings label.
            if (title.isNotEmpty())
                setNavigationTitle(title,Language.stockChartSettings)
            else
            {
                val modeTitle = String.format("%s %s",Language.select,Language.stockChartSettings)
                setNavigationTitle(modeTitle,Language.stockChartSettings)
            }
        }
        else
            setNavigationTitle(Language.stockManageChartSettings, Language.stockChartSettings)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

    }

    override fun viewDidUnload()
    {
        super.viewDidUnload()
        // Removal uses the same key and observer instance that viewDidLoad registered, and it must
        // happen before the field is nulled.
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification:Notification)
    {
        val item = notification.item ?: return

        // Notifications for other settings lists, or with non-string items, are ignored.
        if (!(item is String)) return

        if (item == "stockChartConfigList")
            reloadData()
    }

    fun reloadData()
    {
        reloadTable()
    }


    override fun buildSectionList()
    {
        super.buildSectionList()

        if (!userChartConfigOnly)
        {
            // The system list is built again on every section build and is never saved, so it
            // exists only for display.
            val systemChartList = arrayListOf<ChartConfig>()
            systemChartList.add(ChartConfig.genericChartConfig())
            StockChartRangeType.values().forEach {
                systemChartList.add(ChartConfig.rangeChartConfig(it))
            }
            addListSection(SectionType.SystemChart.value,Language.chartSystemChartSettings,systemChartList as MutableList<Any>)
        }

        if (!systemChartConfigOnly)
            // The user section is given the instanceAll list itself, cast rather than copied here.
            addListSection(SectionType.UserChart.value,Language.chartUserChartSettings,ChartConfig.instanceAll as MutableList<Any>)
    }

    override fun buildActionItemList():List<ActionItem>
    {
        return arrayListOf(
            ActionItem.create(TextUtil.textPrefixAdd(Language.stockChartSettings),R.drawable.icon_gray_add) { addChartConfig() },
            ActionItem.create(TextUtil.textPrefixEdit(Language.stockChartSettings),R.drawable.icon_gray_remove) { toggleTableEditing() })
    }

    override fun initBottomToolbar()
    {
        val itemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
            ToolbarItem(R.drawable.icon_gray_add) { addChartConfig() })

        buildBottomToolbar(itemList)
    }


    fun addChartConfig()
    {
        var chartConfigName = TextUtil.textPrefixNew(Language.stockChartSettings)
        // append an increasing number until the name is unique
        while (ChartConfig.chartConfigNameUsed(chartConfigName))
        {
            val chartConfigNamePrefix = TextUtil.extractString(chartConfigName,"(^.*?)\\d*\$")
            val numSuffix = TextUtil.extractString(chartConfigName,"(\\d+)\$")
            var chartConfigIdSuffix = TextUtil.intValue(numSuffix)

            chartConfigIdSuffix += 1
            chartConfigName = String.format("%s %d",chartConfigNamePrefix.trim(),chartConfigIdSuffix)
        }

        val newChartConfig = ChartConfig.baseChartConfig()
        newChartConfig.chartConfigType = StockChartConfigType.User
        newChartConfig.name = chartConfigName
        ChartConfig.instanceAll.add(newChartConfig)

        // The new config is saved before the reload and before the editor opens, so it persists
        // even if the user leaves the editor without changes.
        ChartConfig.saveInstanceAll()
        reloadData()

        showChartConfigViewController(newChartConfig)
    }

    fun showChartConfigViewController(chartConfig:ChartConfig)
    {
        val chartConfigViewController = ChartConfigViewController()
        chartConfigViewController.chartConfig = chartConfig

        // Any change made in the editor triggers a reload so names shown in this list stay
        // current.
        chartConfigViewController.chartConfigChangedBlock = {
            reloadData()
        }

        pushViewController(chartConfigViewController)
    }

    override fun viewForItemInSection(section:TableSection):View?
    {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder:ItemViewHolder, item:Any, section:TableSection, row:Int)
    {
        // The config is read from the section list by row rather than from the item argument; rows
        // holding anything else are left unbound.
        val chartConfig = section.list[row] as? ChartConfig ?: return
        val cell = viewHolder.view as CellLabel
        cell.label.text = chartConfig.name

        if (selectionMode)
        {
            // In selection mode a tap picks the config, so the accessory button is the only way to
            // open its editor.
            cell.accessoryViewType = AccessoryViewType.More
            cell.accessoryClickedBlock = { showChartConfigViewController(chartConfig) }
        }
        else
            cell.accessoryViewType = AccessoryViewType.Disclosure

        cell.cellSelectedBlock = {
            if (selectionMode)
            {
                // The callback runs before the pop, while this controller is still on the stack.
                chartConfigSelectedBlock?.invoke(chartConfig)
                popViewController()
            }
            else
                showChartConfigViewController(chartConfig)
        }
    }

    override fun canEditRow(section:TableSection, row:Int):Boolean
    {
        // Only user configs can be deleted or reordered; system configs stay fixed.
        return SectionType.fromInt(section.typeId) == SectionType.UserChart
    }

    override fun canMoveRow(section:TableSection, row:Int):Boolean
    {
        return SectionType.fromInt(section.typeId) == SectionType.UserChart
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean
    {
        // Both ends must be in the user section, so no row can move into or out of the system
        // section.
        return SectionType.fromInt(sectionFrom.typeId) == SectionType.UserChart &&
                SectionType.fromInt(sectionTo.typeId) == SectionType.UserChart
    }

    override fun rowDeleted(section:TableSection, row:Int, item:Any)
    {
        // Persists instanceAll after each delete; rowMoved below does the same after a reorder.
        ChartConfig.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int)
    {
        ChartConfig.saveInstanceAll()
    }

    override fun rowDeleteMessage(section:TableSection, row:Int):String
    {
        return Language.stockMessageRemoveSelectedPortfolioStock
    }
}
