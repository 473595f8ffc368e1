/*
 * Lets the user pick categories from a two-level tree of root categories and their subcategories,
 * with roots that expand and collapse. reloadData chooses the roots to show and rebuilds the
 * table; it runs on load, on resume and whenever a "downSyncUpdated" notification arrives.
 * buildSectionList emits each root as a one-row section followed by a section of its children.
 * Cells call back into toggleRootCategoryExpand and toggleCategorySelected, which keep
 * expandedEventCategoryList and selectedCategoryList consistent between parents and children.
 * After each selection change the table reloads and the current selection is passed to
 * categorySelectionUpdatedBlock.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class CategorySelectViewController : TableViewController()
{

	/**
	 * When null, the tree starts at the top-level categories; otherwise it starts at this
	 * category's subcategories.
	 */
	var eventCategory:EventCategory? = null
	var eventCategoryList = listOf<EventCategory>()
	/**
	 * Roots whose child rows are shown; cellViewBindItem reads it to give child rows full or zero
	 * height.
	 */
	var expandedEventCategoryList = mutableListOf<EventCategory>()
	/**
	 * Current selection, holding children and any root whose children are all selected.
	 */
	var selectedCategoryList = mutableListOf<EventCategory>()

	/**
	 * Registered in viewDidLoad and removed and cleared in viewDidUnload, so refreshes stop once
	 * the view is unloaded.
	 */
	var notificationObserver: NotificationObserver? = NotificationObserver { downSyncUpdated(it) }

	// ======================================================================
	// updateNavigationTitle
	// ======================================================================

	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle("Select Categories", "Category")
	}

	// ======================================================================
	// viewDidLoad
	// ======================================================================

	override fun viewDidLoad() {
		super.viewDidLoad()

		NotificationCenter.addObserver("downSyncUpdated", notificationObserver)

		reloadData()
	}

	// ======================================================================
	// viewDidUnload
	// ======================================================================

	override fun viewDidUnload() {
		super.viewDidUnload()

		NotificationCenter.removeObserver("downSyncUpdated", notificationObserver)
		notificationObserver = null
	}


	// ======================================================================
	// categorySelectionUpdatedBlock
	// ======================================================================

	var categorySelectionUpdatedBlock:((List<EventCategory>) -> Unit)? = null

	// ======================================================================
	// viewDidResume
	// ======================================================================

	override fun viewDidResume()
	{
		super.viewDidResume()
		reloadData()
	}

	// ======================================================================
	// downSyncUpdated
	// ======================================================================

	fun downSyncUpdated(notification: Notification) {
		reloadData()
	}

	// ======================================================================
	// reloadData
	// ======================================================================

	fun reloadData()
	{
		// A category without subcategories falls back to an empty list, which leaves the table
		// empty.
		eventCategoryList = if (eventCategory == null) {
			EventCategory.categoryList
		} else {
			eventCategory?.let {
				it.subCategoryList ?: mutableListOf<EventCategory>()
			} ?: mutableListOf<EventCategory>()
		}

		buildReloadTable()
	}

	// ======================================================================
	// buildSectionList
	// ======================================================================

	override fun buildSectionList()
	{
		super.buildSectionList()

		// Every child row is built whether or not its root is expanded; collapsed rows are hidden
		// only by their height.
		for (eventCategory in eventCategoryList) {
			addSingleItemSection(eventCategory)
			buildSingleSection(eventCategory.subCategoryList as MutableList<Any>)
		}
	}

	// ======================================================================
	// toggleRootCategoryExpand
	// ======================================================================

	fun toggleRootCategoryExpand(eventCategory:EventCategory)
	{
		// Expansion is a toggle, so each tap on a root flips whether its children show.
		if (expandedEventCategoryList.contains(eventCategory)) {
			expandedEventCategoryList.remove(eventCategory)
		} else {
			expandedEventCategoryList.add(eventCategory)
		}

		reloadTable()
	}

	// ======================================================================
	// toggleCategorySelected
	// ======================================================================

	fun toggleCategorySelected(eventCategory:EventCategory)
	{
		if (selectedCategoryList.contains(eventCategory)) {
			selectedCategoryList.remove(eventCategory)
		} else {
			selectedCategoryList.add(eventCategory)
		}

		// For a child, the parent is selected exactly when all of its siblings are. With children
		// A and B: selecting A leaves the parent unselected, then selecting B adds it, and
		// deselecting either removes it again.
		if (!eventCategory.isRoot) {
			eventCategory.parentCategory.let { parentEventCategory ->
				if (parentEventCategory.subCategoryList.all { selectedCategoryList.contains(it) }) {
					if (!selectedCategoryList.contains(parentEventCategory)) {
						selectedCategoryList.add(parentEventCategory)
					}
				} else {
					if (selectedCategoryList.contains(parentEventCategory)) {
						selectedCategoryList.remove(parentEventCategory)
					}
				}
			}

		} else {
			// For a root, its new state is copied to every child, so selecting a root selects all
			// its children and deselecting it clears them.
			val pSelected = selectedCategoryList.contains(eventCategory)

			eventCategory.subCategoryList.forEach { childEventCategory ->
				if (pSelected) {
					if (!selectedCategoryList.contains(childEventCategory)) {
						selectedCategoryList.add(childEventCategory)
					}
				} else {
					if (selectedCategoryList.contains(childEventCategory)) {
						selectedCategoryList.remove(childEventCategory)
					}
				}
			}
		}

		reloadTable()

		// The callback receives the live selection list itself, so later toggles change what it
		// holds.
		categorySelectionUpdatedBlock?.let { it(selectedCategoryList) }
	}

	// ======================================================================
	// viewForItemInSection
	// ======================================================================

	override fun viewForItemInSection(section: TableSection):View {
		return CellEventCategorySelection()
	}

	// ======================================================================
	// cellViewBindItem
	// ======================================================================

	override fun cellViewBindItem(viewHolder:ItemViewHolder, item: Any, section: TableSection, row: Int)
	{
		val eventCategory = section.list?.get(row) as? EventCategory ?: return
		val cellEventCategorySelection = viewHolder.view as CellEventCategorySelection

		cellEventCategorySelection.updateView(eventCategory, selectedCategoryList)

		// A tap on the selection control toggles selection, while a tap on the cell body only
		// expands or collapses a root.
		cellEventCategorySelection.categorySelectionUpdatedBlock = {
			toggleCategorySelected(eventCategory)
		}

		cellEventCategorySelection.cellSelectedBlock = {
			if (eventCategory.isRoot) {
				toggleRootCategoryExpand(eventCategory)
			}
		}

		// Roots are always 60 high; a child is 60 high when its parent is in
		// expandedEventCategoryList and 0 otherwise, which is how collapsed children are hidden.
		cellEventCategorySelection.run {
			if (eventCategory.isRoot) {
				height(60)
			} else {
				eventCategory.parentCategory.let { parentCategory ->
					if (expandedEventCategoryList.contains(parentCategory)) {
						height(60)
					} else {
						height(0)
					}
				}
			}
		}
	}
}
