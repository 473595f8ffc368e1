/*
 * Lists the popup items from getUnusedPopupItemList in one editable section; tapping a row passes
 * its item to popupItemSelectedBlock and then pops this screen.
 */
package com.alvelia.crypto

import android.view.View

class PopupSelectViewController : TableViewController() {
  /**
   * Assigned by the opening screen; while it is null, a tap only pops back.
   */
  var popupItemSelectedBlock: ((PopupItem) -> Unit)? = null

  override fun updateNavigationTitle() {
    super.updateNavigationTitle()
    setNavigationTitle(
      Language.favoriteActions,
      Language.settings
    )
  }

  override fun viewDidLoad() {
    super.viewDidLoad()
    isTableEditing = true
  }

  override fun buildSectionList() {
    super.buildSectionList()

    buildSingleSection(
      PopupItem.getUnusedPopupItemList() as MutableList<Any>
    )
  }

  override fun viewForItemInSection(section: TableSection): View = CellLabel()

  override fun cellViewBindItem(
    viewHolder: ItemViewHolder,
    item: Any,
    section: TableSection,
    row: Int
  ) {
    // Items that are not PopupItem leave the reused cell as it was.
    val popupItem = item as? PopupItem ?: return
    val cellLabel = viewHolder.view as CellLabel
    cellLabel.label.text = popupItem.name
    cellLabel.cellSelectedBlock = {
      popupItemSelectedBlock?.invoke(popupItem)
      popViewController()
    }
  }
}
