/*
 * Edits one symbol category, either a root or a subcategory, on a table screen with an icon and
 * color cell, a name field and, for roots, a reorderable list of subcategories. prepareData makes
 * the category handed in the original and puts edits on its clone. hashText keeps a baseline so
 * hasUnsavedChange can compare a rebuilt copy holding the current field values against it. Saving
 * calls SymbolCategory.update and applyChangesToOriginal, then reports through
 * symbolCategoryUpdatedBlock. Child editors get parentCategory set to this screen's category, and
 * their callbacks reload this screen and pass the event upward.
 */
package com.alvelia.crypto

import android.view.View

class SymbolCategoryEditViewController: EntityEditViewController() {
    
    lateinit var textFieldName: TextField
    
    /**
     * Set by the caller before prepareData; after prepareData it holds the working clone that
     * every edit goes to.
     */
    var symbolCategory = SymbolCategory()
    /**
     * An empty symbolCategoryId here marks the screen as creating a new category.
     */
    var originalSymbolCategory = SymbolCategory()
    /**
     * Used for the subcategory title, as the parentId of a new category, and as the list a newly
     * saved category is appended to.
     */
    var parentCategory: SymbolCategory? = null

    /**
     * Baseline hash of the working copy, reset after loading, sync and save.
     */
    var hashText = stringEmpty
    
    var symbolCategoryUpdatedBlock: ((SymbolCategory, EditType) -> Unit)? = null
    
    override val isNewCreated: Boolean
        get() = originalSymbolCategory.symbolCategoryId.isEmpty()

    override val entityName: String
        get() {
            return if (symbolCategory.isRoot) Language.category else Language.subCategory
        }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        if (symbolCategory.isRoot) {
            // A root's title uses the generic category label, while a subcategory's title shows
            // its parent's name, or an empty string when no parent is set.
            setNavigationTitle(entityName, Language.category, isNewCreated)

        } else {
            setNavigationTitle(entityName, parentCategory?.name ?: stringEmpty, isNewCreated)
        }
    }

    override val focusedFieldIfNewCreated: TextField
        get() = textFieldName

    override fun prepareData() {
        // Edits go to the value returned by clone rather than to the caller's instance.
        originalSymbolCategory = symbolCategory
        symbolCategory = originalSymbolCategory.clone

        if (isNewCreated) {
            SymbolCategory.applyDefaultFields(symbolCategory)
            symbolCategory.icon = "gift"
            symbolCategory.color = "#888888"
            // Without a parent, parentId stays as applyDefaultFields left it.
            if (parentCategory != null) {
                symbolCategory.parentId = parentCategory?.symbolCategoryId ?: ""
            }
        }

        // The snapshot is taken after the defaults are applied, so an untouched new form reports
        // no unsaved change.
        hashText = symbolCategory.hashText
    }

    override fun downSyncUpdated(notification: Notification) {
        // The stored copy is compared with the original, not the working copy, so local edits
        // alone never trigger a reload.
        if (!isNewCreated) {
            val tempSymbolCategory = SymbolCategory.loadById(symbolCategory.symbolCategoryId)
            if (tempSymbolCategory.hashText != this.originalSymbolCategory.hashText) {

                // show message when changes are not saved
                if (this.hasUnsavedValidChange) {
                    // One choice does nothing and keeps the local edits; the other replaces them
                    // with the synced data.
                    showYesNoAlertMessage(Language.dataSync, Language.dataSyncMessage, {}, fun () {
                        this.applySyncUpdate(tempSymbolCategory)
                    })

                } else {
                    this.applySyncUpdate(tempSymbolCategory)
                }
            }
        }
    }

    /**
     * Resets the original, the working clone and the baseline together, then redraws.
     */
    fun applySyncUpdate(updatedSymbolCategory: SymbolCategory) {
        originalSymbolCategory = updatedSymbolCategory
        symbolCategory = updatedSymbolCategory.clone
        hashText = symbolCategory.hashText
        reloadData()
    }

    override fun invokeUpdatedBlock(editType: EditType) {
        symbolCategoryUpdatedBlock?.invoke(symbolCategory, editType)
    }

    /**
     * Both isNewCreated checks below run before applyChangesToOriginal, and editType is fixed
     * before the callback fires.
     */
    override fun saveEntity() {
        SymbolCategory.update(symbolCategory)
        hashText = symbolCategory.hashText

        if (isNewCreated) {
            // Adding the new category to the parent's in-memory list lets the parent's subcategory
            // section show it.
            parentCategory?.subCategoryList?.add(symbolCategory)
        }

        val editType = if (isNewCreated) EditType.Created else EditType.Updated
        applyChangesToOriginal()
        invokeUpdatedBlock(editType)
    }

    override fun deleteEntity() {
        SymbolCategory.delete(symbolCategory)
        invokeUpdatedBlock(EditType.Deleted)
    }

    override val hasUnsavedChange: Boolean
        get() {
            // Round-tripping through a dictionary gives a separate copy, so applying the field
            // text never touches the working copy. Example: the baseline name is "Food" and the
            // user types "Food "; trimming leaves "Food", the hashes match and no change is
            // reported. Invalid input is never applied, so it counts as unchanged.
            val config = SymbolCategory.fromDictionary(symbolCategory.toDictionary())
            applyChangesToEntity(config)
            return config.hashText != hashText
        }

    override fun applyChangesToEntity() {
        this.applyChangesToEntity(symbolCategory)
    }

    /**
     * Defaults to the working copy, and only writes when the input is valid.
     */
    fun applyChangesToEntity(entity: SymbolCategory = symbolCategory) {
        if (isInputValid()) {
            entity.customizedName = Util.trimText(textFieldName.txt)

            // check for common value, remove customization if value remains same as common
            if (entity.system && CategoryUtil.categoryNameById(entity.symbolCategoryId) == textFieldName.txt) {
                entity.customizedName = stringEmpty
            }
        }
    }

    override fun applyChangesToOriginal() {
        symbolCategory.assign(originalSymbolCategory)
    }

    /**
     * Trims the field in place. An empty name fails and raises the keyboard even when alert is
     * false. Example: "  " becomes "", so flag is false. The alert appears only when alert is
     * true.
     */
    override fun checkInputValid(alert: Boolean): Boolean {
        textFieldName.txt = Util.trimText(textFieldName.txt)
        var message = Language.messageInputValidData
        var flag = textFieldName.txt.length > 0
        
        if (!flag) {
            textFieldName.showKeyboard()
        }

        // The duplicate check runs even for an empty name, and its message replaces the generic
        // one.
        if (SymbolCategory.isNameUsedByOther(symbolCategory, textFieldName.txt)) {
            message = "Name has been used."
            if (alert) {
                textFieldName.showKeyboard()
            }
            flag = false
        }

        if (!flag && alert) {
            showSimpleAlertMessage(message)
        }

        return flag
    }

    /**
     * Refreshes the icon cell and the name field from the working copy.
     */
    override fun updateSingletonCells() {
        updateCellCircleFontIcon()
        textFieldName.txt = symbolCategory.name
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // The icon and color can be changed in this cell only while the category is new.
        cellCircleFontIcon.isEditing = isNewCreated
        cellCircleFontIcon.editColorClickedBlock = { showColorSelectViewController() }
        cellCircleFontIcon.editIconClickedBlock = { showIconSelectViewController() }
        addSingleCellSection(cellCircleFontIcon)
        
        createCellLabelText().apply {
            alignment = LeftRightAlignment.LongRight
            label.text = Language.titleName
            textField.hint = Language.titleName
            // textFieldName is set only here, so focusedFieldIfNewCreated and checkInputValid
            // require buildSectionList to have run first.
            textFieldName = textField
            addSingleCellSection(this)
        }

        // Only roots get the subcategory list section, which is backed by the category's own
        // subCategoryList.
        if (symbolCategory.isRoot) {
            addListSection(SectionType.SubcategoryList.value, Language.subCategories, symbolCategory.subCategoryList as MutableList<Any>)
        }
    }

    val cellCircleFontIcon = CellCircleFontIcon()

    fun updateCellCircleFontIcon() {
        cellCircleFontIcon.updateView(symbolCategory.iconText, symbolCategory.iconColor)
    }

    fun showIconSelectViewController() {
        val controller = IconSelectViewController()

        // The selection goes straight to the working copy and fires an Updated callback before any
        // save.
        controller.iconSelectedBlock = { icon: String ->
            symbolCategory.icon = icon
            updateCellCircleFontIcon()

            invokeUpdatedBlock(EditType.Updated)
            entityUpdated()
        }

        pushViewController(controller)
    }

    fun showColorSelectViewController() {
        val controller = ColorSelectViewController()

        // Color selection updates the working copy and notifies in the same way as icon selection.
        controller.colorSelectedBlock = { color: String ->
            symbolCategory.color = color
            updateCellCircleFontIcon()

            invokeUpdatedBlock(EditType.Updated)
            entityUpdated()
        }

        pushViewController(controller)
    }

    /**
     * With no argument, the child starts from a fresh SymbolCategory, which has an empty id and so
     * opens in create mode.
     */
    fun showSymbolCategoryEditViewController(selectedSymbolCategory: SymbolCategory? = null) {
        val controller = SymbolCategoryEditViewController()

        if (selectedSymbolCategory != null) {
            controller.symbolCategory = selectedSymbolCategory
        }

        controller.parentCategory = symbolCategory
        // The child's changes reload this screen and are passed on to this screen's own listener.
        controller.symbolCategoryUpdatedBlock = fun (updatedCategory: SymbolCategory, editType: EditType) {
            this.reloadData()
            this.symbolCategoryUpdatedBlock?.invoke(updatedCategory, editType)
        }

        pushViewController(controller)
    }

    /**
     * Offers the same three actions as the bottom toolbar: add a subcategory, toggle edit mode and
     * save.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        return arrayListOf(
            ActionItem.create(TextUtil.textPrefixAdd(Language.subCategory), R.drawable.icon_gray_add) { showSymbolCategoryEditViewController() },
            ActionItem.create(TextUtil.textPrefixEdit(Language.subCategory), R.drawable.icon_gray_remove) { toggleTableEditing() },
            ActionItem.create(TextUtil.textPrefixSave(Language.subCategory), R.drawable.icon_gray_save) { saveButtonClicked() }
        )
    }

    override fun initBottomToolbar() {
        val itemList: MutableList<ToolbarItem> = ArrayList()
        itemList.add(ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() })
        itemList.add(ToolbarItem(R.drawable.icon_gray_add) { showSymbolCategoryEditViewController() })
        itemList.add(ToolbarItem(R.drawable.icon_gray_save) { saveButtonClicked() })

        buildBottomToolbar(itemList)
    }

    enum class SectionType (val value: Int) {
        Singleton(0),
        SubcategoryList(1);

        companion object {
            /**
             * Any unknown typeId falls back to Singleton.
             */
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: Singleton
        }
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return when(SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> CellSymbolCategory()
            else -> super.viewForItemInSection(section)
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when(SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> {
                // Rows that are not SymbolCategory are skipped.
                val itemValue = (section.list[row] as? SymbolCategory) ?: return
                (viewHolder.view as CellSymbolCategory).apply {
                    updateView(itemValue, true)
                    editClickedBlock = { showSymbolCategoryEditViewController(itemValue) }
                }
            }
            else -> {  }
        }
    }

    /**
     * Dragging is allowed only while the table is in editing mode.
     */
    override fun canDrag(): Boolean {
        return isTableEditing
    }
    
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> true
            else -> false
        }
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> true
            else -> false
        }
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        // Rows may move only between sections of the same type, and only within the subcategory
        // list type.
        if (SectionType.fromInt(sectionFrom.typeId) == SectionType.SubcategoryList && sectionFrom.typeId == sectionTo.typeId) {
            return true
        }
        return false
    }

    /**
     * Deletes the removed subcategory from storage and reports Deleted through
     * symbolCategoryUpdatedBlock.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        (item as? SymbolCategory)?.apply {
            SymbolCategory.delete(this)
            symbolCategoryUpdatedBlock?.invoke(symbolCategory, EditType.Deleted)
        }
    }

    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.confirmRemoveRecord
    }

    /**
     * Reads the entries at rowFrom and rowTo of subCategoryList and swaps their stored sequence
     * values. Example: moving row 0 to row 2 exchanges the sequences of the entries at indices 0
     * and 2.
     */
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        val sourceEntity = symbolCategory.subCategoryList[rowFrom]
        val destinationEntity = symbolCategory.subCategoryList[rowTo]
        SymbolCategory.exchangeSequenceWith(sourceEntity, destinationEntity)
    }
}
