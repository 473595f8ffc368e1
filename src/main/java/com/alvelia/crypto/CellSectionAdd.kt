/*
 * A section header that runs a given action when selected and shows the Add accessory.
 */
package com.alvelia.crypto

open class CellSectionAdd : CellSection() {

    companion object {
        fun createWithAction(action:()->Unit) : CellSectionAdd {
            val cell = CellSectionAdd()
            // The action is wrapped into cellSelectedBlock, so selecting the cell runs it.
            cell.cellSelectedBlock = {action()}
            return cell
        }
    }

    init {
        // This runs after CellSection's init, so it replaces the false value set there and makes
        // the header selectable.
        isClickable = true
        accessoryViewType = AccessoryViewType.Add
    }
}
