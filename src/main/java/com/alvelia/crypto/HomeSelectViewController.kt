/*
 * Builds a settings screen with three kinds of section: favorite actions that can still be added,
 * home widgets that can be switched on or off, and two switches for home display settings. Tapping
 * a favorite action reports it through favoriteActionSelectedBlock and then leaves the screen.
 * Widget switches only change the HomeWidget objects held in memory. updateHomeWidgetSetting
 * writes those objects out, and popViewController runs it before leaving. The two setting switches
 * write to Setting.instance at once and notify the caller. Reset asks for confirmation first, then
 * restores both stores, reloads the two lists and rebuilds the table.
 */
package com.alvelia.crypto

import android.widget.Switch

class HomeSelectViewController : TableViewController() {

    var favoriteActionSelectedBlock: ((FavoriteAction) -> Unit)? = null
    var homeIndexFutureUpdaedBlock: (() -> Unit)? = null
    var homeWidgetListChangedBlock: (() -> Unit)? = null

    /**
     * Both lists are read once at construction, and in this class only resetToDefault reads them
     * again.
     */
    var favoriteActionList: List<FavoriteAction> = FavoriteAction.unusedFavoriteActionList()
    var homeWidgetList: List<HomeWidget> = HomeWidget.getAvailableHomeWidgetList()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.addFavoriteAction, Language.settings)
    }

    /**
     * Saving before calling super keeps widget changes whenever the screen is popped, including
     * right after a favorite action is picked.
     */
    override fun popViewController() {
        updateHomeWidgetSetting()
        super.popViewController()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Section ids come from SectionType.value, so viewForItemInSection and cellViewBindItem
        // can map each section back to its type.
        addListSection(SectionType.FavoriteAction.value, Language.favoriteActions, favoriteActionList as MutableList<Any>)
        addListSection(SectionType.Widget.value, "Home Widgets", homeWidgetList as MutableList<Any>)

        // The setting section holds fixed cells rather than list items, so each switch is set up
        // here from its current Setting value instead of in cellViewBindItem.
        addCellSection(SectionType.Setting.value, "Home Widgets Settings")
        val indexFutureSection = CellLabelSwitch()
        indexFutureSection.label.text = "Index / Future 3 Columns"
        indexFutureSection.switchField.isChecked = Setting.instance.homeIndexFutureCompact
        indexFutureSection.switchFieldChangedBlock = this::changeHomeIndexFutureCompact
        addSingleCellSection(SectionType.Setting.value, indexFutureSection)

        val summaryHeatmapSection = CellLabelSwitch()
        summaryHeatmapSection.label.text = "Quote Heatmap"
        summaryHeatmapSection.switchField.isChecked = Setting.instance.homeSummaryHeatmap
        summaryHeatmapSection.switchFieldChangedBlock = this::changeHomeSummaryHeatmap
        addSingleCellSection(SectionType.Setting.value, summaryHeatmapSection)
    }

    /**
     * Writes the switch state straight to Setting.instance, then lets the caller react through
     * homeIndexFutureUpdaedBlock.
     */
    fun changeHomeIndexFutureCompact(sender: Switch) {
        Setting.instance.homeIndexFutureCompact = sender.isChecked
        homeIndexFutureUpdaedBlock?.invoke()
    }

    fun changeHomeSummaryHeatmap(sender: Switch) {
        Setting.instance.homeSummaryHeatmap = sender.isChecked
        homeIndexFutureUpdaedBlock?.invoke()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_add) {
                resetToDefaultAlert()
            }
        )
    }

    override fun initBottomToolbar() {
        val items: ArrayList<ToolbarItem> = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_reset) { resetToDefaultAlert() }
        )
        buildBottomToolbar(items)
    }

    /**
     * Persists the enabled flags currently held in homeWidgetList, then notifies the caller
     * through homeWidgetListChangedBlock.
     */
    fun updateHomeWidgetSetting() {
        HomeWidget.saveUserHomeWidgetList(homeWidgetList)
        homeWidgetListChangedBlock?.invoke()
    }

    fun resetToDefaultAlert() {
        showConfirmAlertMessage(Language.confirmResetToDefault) {
            resetToDefault()
        }
    }

    /**
     * The stored choices are reset first and both lists are read again afterwards, then the table
     * is rebuilt from them.
     */
    fun resetToDefault() {
        FavoriteAction.resetToDefault()
        HomeWidget.resetToDefault()
        favoriteActionList = FavoriteAction.unusedFavoriteActionList()
        homeWidgetList = HomeWidget.getAvailableHomeWidgetList()
        buildReloadTable()
    }

    enum class SectionType(val value: Int) {
        FavoriteAction(1),
        Widget(2),
        Setting(3)
        ;

        companion object {
            /**
             * An unknown id falls back to FavoriteAction, so a typeId of 7 is treated as a
             * favorite-action section.
             */
            fun fromInt(value: Int) = values().find { it.value == value } ?: FavoriteAction
        }
    }

    override fun viewForItemInSection(section: TableSection) =
        when (SectionType.fromInt(section.typeId)) {
            SectionType.FavoriteAction -> CellIconLabel()
            SectionType.Widget -> CellLabelSwitch()
            // Setting sections use the base view because their cells were added directly in
            // buildSectionList.
            SectionType.Setting -> super.viewForItemInSection(section)
        }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)

        if (sectionType == SectionType.FavoriteAction) {
            // The safe cast makes an item of the wrong type skip binding instead of throwing.
            val selection = item as? FavoriteAction ?: return
            with(viewHolder.view as CellIconLabel) {
                label.text = selection.name
                updateView(selection.name, selection.icon)
                cellSelectedBlock = {
                    favoriteActionSelectedBlock?.invoke(selection)
                    popViewController()
                }
            }
        } else if (sectionType == SectionType.Widget) {
            val widget = item as? HomeWidget ?: return
            with(viewHolder.view as CellLabelSwitch) {
                label.text = widget.name
                switchField.isChecked = widget.enabled
                // Only the HomeWidget object changes here, and nothing is saved until
                // updateHomeWidgetSetting runs.
                switchFieldChangedBlock = {
                    widget.enabled = it.isChecked
                }
            }
        }
    }
}
