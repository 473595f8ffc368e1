/*
 * Clickable section row with a disclosure accessory; the factory wraps a caller action so that
 * selecting the row runs it.
 */
package com.alvelia.crypto

open class CellSectionDisclosure : CellSection() {
    companion object {
        fun createWithAction(action: () -> Unit): CellSectionDisclosure {
            val cell = CellSectionDisclosure()
            cell.cellSelectedBlock = {
                action()
            }
            return cell
        }
    }
    init {
        this.isClickable = true
        this.accessoryViewType = AccessoryViewType.Disclosure
    }
}
