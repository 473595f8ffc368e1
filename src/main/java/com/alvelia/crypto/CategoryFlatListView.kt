/*
 * Shows event categories as a single flat, searchable list in a table and reports taps on a row or
 * its edit control through two optional callbacks. A search call picks a source list, narrows it
 * and hands it to categoryListFiltered, which replaces categoryList and rebuilds the table.
 * buildSectionList then turns categoryList into one section, and cellViewBindItem fills each
 * CellEventCategory and wires its callbacks to the row's category.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.backgroundColor

class CategoryFlatListView : TableView() {

	/**
	 * Limits the search scope: a root category searches only its subcategories, any other category
	 * or null searches the whole flat list.
	 */
	var category:EventCategory? = null

	init {
		backgroundColor = Color.white
		isSaveEnabled = false
		recyclerView.isSaveEnabled = false
	}

	/**
	 * Backing list for the single table section; only categoryListFiltered replaces its contents.
	 */
	val categoryList = mutableListOf<EventCategory>()

	// ======================================================================
	// categorySelectedBlock
	// ======================================================================
	var categorySelectedBlock:((EventCategory) -> Unit)? = null

	// ======================================================================
	// editClickedBlock
	// ======================================================================
	var editClickedBlock:((EventCategory) -> Unit)? = null

	// ======================================================================
	// buildSectionList
	// ======================================================================

	override fun buildSectionList() {
		super.buildSectionList()
		buildSingleSection(categoryList as MutableList<Any>)
	}

	fun searchTextChanged(text:String) {

		// Empty text shows the full flat list unsorted and unfiltered. Otherwise, with a root
		// category and the text "foo", its subcategories are sorted by name and a subcategory
		// named "Food" is kept because the match ignores case.
		val loadedEventCategoryList = if (text.isNotEmpty()) {
			val loadedEventCategoryList = category?.let { category ->
				if (category.isRoot) {
					category.subCategoryList ?: mutableListOf()
				} else {
					EventCategory.flatCategoryList
				}
			} ?: EventCategory.flatCategoryList

			// sortBy sorts the chosen source list in place before filtering, rather than sorting a
			// copy.
			loadedEventCategoryList.sortBy { it.name }

			loadedEventCategoryList.filter { it.name.contains(text, true) }
		} else {
			EventCategory.flatCategoryList
		}

		categoryListFiltered(loadedEventCategoryList)
	}

	fun categoryListFiltered(loadedEventCategoryList:List<EventCategory>) {
		// Clearing before adding replaces the old results instead of appending to them.
		categoryList.clear()
		categoryList.addAll(loadedEventCategoryList)
		buildReloadTable()
	}


	// ======================================================================
	// viewForItemInSection
	// ======================================================================

	override fun viewForItemInSection(section: TableSection):View {
		return CellEventCategory()
	}

	// ======================================================================
	// cellViewBindItem
	// ======================================================================

	override fun cellViewBindItem(viewHolder:ItemViewHolder, item: Any, section: TableSection, row: Int) {

		// The category is read from the section's list at the row index; a row holding something
		// else is left unbound.
		val eventCategory = section.list?.get(row) as? EventCategory ?: return
		val cellEventCategory = viewHolder.view as CellEventCategory

		cellEventCategory.updateView(eventCategory, true)

		// The callbacks are set again on each bind, so a recycled cell always reports the category
		// it now shows.
		cellEventCategory.cellSelectedBlock = {
			categorySelectedBlock?.let {
				it(eventCategory)
			}
		}

		cellEventCategory.editClickedBlock = {
			editClickedBlock?.let {
				it(eventCategory)
			}
		}
	}

}
