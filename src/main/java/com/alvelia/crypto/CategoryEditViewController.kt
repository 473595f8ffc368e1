/*
 * Runs the edit screen for one event category or subcategory: the passed category is kept as the
 * original while the form edits a clone. Unsaved changes are found by comparing hash text against
 * a snapshot taken at load, save or sync. Saving writes the clone through EventCategory.update and
 * reports Created or Updated to eventCategoryUpdatedBlock. A root category also lists its
 * subcategories, which can be added, edited, deleted and reordered from this screen, each opening
 * a nested instance of this controller. Down-sync notifications replace the data unless the user
 * chooses to keep pending edits.
 */
package com.alvelia.crypto

import android.view.View

class CategoryEditViewController: EntityEditViewController() {

    // params
    var eventCategoryUpdatedBlock: ((eventCategory: EventCategory, editType: EditType) -> Unit)? = null
    var parentCategory: EventCategory? = null

    var eventCategory = EventCategory()
    var originalEventCategory = EventCategory()
    /**
     * Snapshot of eventCategory's hash at load, save or sync; hasUnsavedChange compares a freshly
     * built copy against it.
     */
    var hashText = stringEmpty

    val cellCircleFontIcon = CellCircleFontIcon()
    lateinit var textFieldName: TextField
    lateinit var labelNecessity: LabelView

    enum class SectionType(val value: Int) {
        Singleton(0),
        SubcategoryList(1);

        companion object {
            /**
             * Unknown values fall back to Singleton, so a section typeId of 5 is handled as a
             * singleton section.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Singleton
        }
    }

    override val isNewCreated: Boolean get() {
        // A category counts as new while the original has an empty id, so the answer depends on
        // originalEventCategory rather than on the clone being edited.
        return originalEventCategory.eventCategoryId.isEmpty()
    }

    override val entityName: String get() {
        if (eventCategory.isRoot) {
            return Language.category
        }

        return Language.subCategory
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        if (eventCategory.isRoot) {
            setNavigationTitle(entityName, Language.category, isNewCreated)
        } else {
            // A subcategory's title shows its parent's name, or an empty string when no parent was
            // given.
            setNavigationTitle(entityName, parentCategory?.name ?: stringEmpty, isNewCreated)
        }


    }

    override val focusedFieldIfNewCreated: TextField get() {
        return textFieldName
    }

    override fun prepareData() {
        // The object passed in becomes the original and the form edits a clone, so the passed
        // object is not touched by edits alone.
        originalEventCategory = eventCategory
        eventCategory = originalEventCategory.clone

        if (isNewCreated) {
            EventCategory.applyDefaultFields(eventCategory)
            eventCategory.icon = "gift"
            eventCategory.color = "#888888"

            parentCategory?.let {
                // The new category is attached to the parent by id; an absent id gives an empty
                // parentId.
                eventCategory.parentId = it.eventCategoryId ?: ""
            }

        }

        // Taken after the defaults are set, so a fresh category with only defaults does not count
        // as changed.
        hashText = eventCategory.hashText
    }

    override fun downSyncUpdated(notification: Notification) {
        if (isNewCreated) {
            return
        }

        val updatedEventCategory = EventCategory.loadById(eventCategory.eventCategoryId)
        // Nothing happens when the stored row's hash still matches the original's, for example
        // when the sync did not touch this category.
        if (updatedEventCategory.hashText == originalEventCategory.hashText) {
            return
        }

        if (hasUnsavedValidChange) {
            // One choice of the prompt runs an empty block and keeps the user's edits; the other
            // discards them through applySyncUpdate.
            showYesNoAlertMessage(Language.dataSync, Language.dataSyncMessage, {}, { applySyncUpdate(updatedEventCategory) })
        } else {
            applySyncUpdate(updatedEventCategory)
        }

    }

    fun applySyncUpdate(updatedEventCategory: EventCategory) {
        originalEventCategory = updatedEventCategory
        eventCategory = updatedEventCategory.clone
        // Resetting the snapshot keeps the synced values from being reported as an unsaved change.
        hashText = eventCategory.hashText

        reloadData()
    }

    override fun invokeUpdatedBlock(editType: EditType) {
        eventCategoryUpdatedBlock?.invoke(eventCategory, editType)
    }

    override fun saveEntity() {
        EventCategory.update(eventCategory)
        hashText = eventCategory.hashText

        if (isNewCreated) {
            // A new subcategory is appended to the parent's in-memory list so the parent's section
            // shows it after reloadData.
            parentCategory?.run {
                subCategoryList?.add(eventCategory)
            }
        }

        // isNewCreated reads the original's id, so editType is taken before applyChangesToOriginal
        // runs.
        val editType = if (isNewCreated) EditType.Created else EditType.Updated
        applyChangesToOriginal()
        invokeUpdatedBlock(editType)
    }

    override fun deleteEntity() {
        EventCategory.delete(eventCategory)
        invokeUpdatedBlock(EditType.Deleted)
    }

    override val hasUnsavedChange: Boolean get() {
        // A dictionary round trip gives a separate copy, so applying the form values to it leaves
        // eventCategory untouched while the hash is compared.
        val newEventCategory = EventCategory.fromDictionary(eventCategory.toDictionary())
        applyChangesToEntity(newEventCategory)
        return newEventCategory.hashText != hashText
    }

    override fun applyChangesToEntity() {
        applyChangesToEntity(eventCategory)
    }

    fun applyChangesToEntity(entity: EventCategory = eventCategory) {

        // When isInputValid returns false the entity keeps its previous values, so invalid text
        // does not change its hash.
        if (isInputValid()) {
            entity.customizedName = Util.trimText(textFieldName.txt)

            // a system category keeps no customized name when it equals its default name
            if (entity.system) {
                if (CategoryUtil.categoryNameById(entity.eventCategoryId) == textFieldName.txt) {
                    entity.customizedName = stringEmpty
                }
            }
        }
    }

    override fun applyChangesToOriginal() {
        eventCategory.assign(originalEventCategory)
    }

    override fun checkInputValid(alert: Boolean): Boolean {
        // The field is trimmed in place, so the user sees the trimmed text after validation.
        textFieldName.txt = Util.trimText(textFieldName.txt)
        var isValid = true
        var message = Language.messageInputValidData

        if (textFieldName.txt.isEmpty()) {
            isValid = false

            textFieldName.showKeyboard()
        }

        // This check runs after the empty check, so when both apply the name-used message is the
        // one shown.
        if (EventCategory.isNameUsedByOther(eventCategory, textFieldName.txt)) {
            isValid = false
            message = Language.messageNameUsed

            if (alert) {
                textFieldName.showKeyboard()
            }
        }

        if (!isValid && alert) {
            showSimpleAlertMessage(message)
        }

        return isValid
    }

    override fun updateSingletonCells() {
        updateCellCircleFontIcon()
        textFieldName.txt = eventCategory.name
        labelNecessity.text = EventNecessity.text(eventCategory.necessity)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Only a new category starts with the icon cell in edit mode; the toggleEdit call at the
        // end of this method also runs only for new ones.
        cellCircleFontIcon.isEditing = isNewCreated
        cellCircleFontIcon.editColorClickedBlock = {
            showColorSelectViewController()
        }
        cellCircleFontIcon.editIconClickedBlock = {
            showIconSelectViewController()
        }
        addSingleCellSection(cellCircleFontIcon)

        val cellName = createCellLabelText()
        cellName.alignment = LeftRightAlignment.LongRight
        cellName.label.text = Language.name
        cellName.textField.setHint(Language.name)
        textFieldName = cellName.textField
        addSingleCellSection(cellName)

        val cellNecessity = CellLeftRight()
        cellNecessity.alignment = LeftRightAlignment.LongRight
        cellNecessity.accessoryViewType = AccessoryViewType.Disclosure
        cellNecessity.labelLeft.text = Language.necessity
        cellNecessity.cellSelectedBlock = {
            showNecessitySelectViewController()
        }
        labelNecessity = cellNecessity.labelRight
        addSingleCellSection(cellNecessity)

        if (eventCategory.isRoot) {
            // The subcategory list is handed over directly, so entries a child screen adds to it
            // appear after reloadData.
            addListSection(SectionType.SubcategoryList.value, Language.subCategories, eventCategory.subCategoryList as MutableList<Any>)
        }

        if (isNewCreated) {
            cellCircleFontIcon.toggleEdit()
        }

    }

    fun showNecessitySelectViewController() {
        val optionList = mutableListOf<KeyValuePair>()
        // Keys are the decimal text of each necessity value, for example "1", and the selection
        // block parses them back with TextUtil.intValue and EventNecessity.fromInt.
        optionList.add(KeyValuePair(key = String.format("%d", EventNecessity.None.value), value = EventNecessity.text(EventNecessity.None)))
        optionList.add(KeyValuePair(key = String.format("%d", EventNecessity.Must.value), value = EventNecessity.text(EventNecessity.Must)))
        optionList.add(KeyValuePair(key = String.format("%d", EventNecessity.Need.value), value = EventNecessity.text(EventNecessity.Need)))
        optionList.add(KeyValuePair(key = String.format("%d", EventNecessity.Want.value), value = EventNecessity.text(EventNecessity.Want)))

        val controller = KeyValueSelectViewController()
        controller.optionList = optionList
        controller.selectedKey = String.format("%d", eventCategory.necessity.value)
        controller.title = Language.necessity
        controller.keySelectedBlock = { key ->
            eventCategory.necessity = EventNecessity.fromInt(TextUtil.intValue(key))
            labelNecessity.text = EventNecessity.text(eventCategory.necessity)
            entityUpdated()
        }
        pushViewController(controller)
    }

    fun updateCellCircleFontIcon() {
        cellCircleFontIcon.updateView(eventCategory.iconText, eventCategory.iconColor)
    }

    fun showIconSelectViewController() {
        val controller = IconSelectViewController()
        // The icon is applied to the clone and reported as Updated right away, before the category
        // is saved.
        controller.iconSelectedBlock = { icon ->
            eventCategory.icon = icon
            updateCellCircleFontIcon()
            invokeUpdatedBlock(EditType.Updated)
            entityUpdated()
        }
        pushViewController(controller)
    }

    fun showColorSelectViewController() {
        val controller = ColorSelectViewController()
        // Like the icon choice, a new color updates the cell and is reported as Updated before any
        // save.
        controller.colorSelectedBlock = { color ->
            eventCategory.color = color
            updateCellCircleFontIcon()
            invokeUpdatedBlock(EditType.Updated)
            entityUpdated()
        }
        pushViewController(controller)
    }

    /**
     * With no argument the nested screen creates a new subcategory; either way this category
     * becomes its parent.
     */
    fun showCategoryEditViewController(selectedEventCategory: EventCategory? = null) {
        val controller = CategoryEditViewController()

        selectedEventCategory?.let {
            controller.eventCategory = it
        }
        controller.parentCategory = eventCategory
        // Child results reload this screen's list and are then passed on to this screen's own
        // callback.
        controller.eventCategoryUpdatedBlock = { updatedEventCategory, editType ->
            reloadData()
            eventCategoryUpdatedBlock?.invoke(updatedEventCategory, editType)
        }
        pushViewController(controller)
    }

    /**
     * The Add, Edit and Save actions reuse the same handlers as the bottom toolbar buttons.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()

        actionItemList.add(ActionItem.create(TextUtil.textPrefixAdd(Language.subCategory), R.drawable.icon_gray_add) {
            showCategoryEditViewController()
        })
        actionItemList.add(ActionItem.create(TextUtil.textPrefixEdit(Language.subCategory), R.drawable.icon_gray_remove) {
            toggleTableEditing()
        })
        actionItemList.add(ActionItem.create(TextUtil.textPrefixSave(Language.subCategory), R.drawable.icon_gray_save) {
            saveButtonClicked()
        })

        return actionItemList
    }

    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf<ToolbarItem>()
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() })
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_add) { showCategoryEditViewController() })
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_save) { saveButtonClicked() })
        buildBottomToolbar(toolbarItemList)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> {
                return CellEventCategory()
            }
            else -> {
                return super.viewForItemInSection(section)
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> {
                // Rows that are not EventCategory objects are skipped without binding.
                val category = section.list[row] as? EventCategory ?: return
                val cell = viewHolder.view as CellEventCategory
                cell.updateView(category, true)
                cell.editClickedBlock = {
                    showCategoryEditViewController(category)
                }
            }
            else -> {}
        }
    }

    override fun canDrag(): Boolean {
        return isTableEditing()
    }
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> return true
            else -> return false
        }
    }
    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.SubcategoryList -> return true
            else -> return false
        }
    }
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        // A row may only move within the subcategory list section, never into or out of it.
        return SectionType.fromInt(sectionFrom.typeId) == SectionType.SubcategoryList && sectionFrom.typeId == sectionTo.typeId
    }
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val category = item as? EventCategory ?: return
        EventCategory.delete(category)
        // The callback receives the deleted row, with a Deleted type.
        eventCategoryUpdatedBlock?.invoke(category, EditType.Deleted)
    }
    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.confirmRemoveRecord
    }
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Both rows are read from subCategoryList by index and their sequence values are
        // exchanged, so moving row 0 to row 2 exchanges the sequences of the items at indices 0
        // and 2.
        val categoryFrom = eventCategory.subCategoryList[rowFrom]
        val categoryTo = eventCategory.subCategoryList[rowTo]
        EventCategory.exchangeSequenceWith(categoryFrom, categoryTo)
    }
}
