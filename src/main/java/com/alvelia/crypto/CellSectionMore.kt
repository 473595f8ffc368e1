/*
 * Clickable section row with the More accessory and two factories that wrap a caller action as the
 * selection block. create also sets the label text, while createWithAction leaves the label
 * unchanged.
 */
package com.alvelia.crypto

open class CellSectionMore : CellSection() {
    companion object {
        fun create(title: String, action: () -> Unit): CellSectionMore {
            val cell = CellSectionMore()
            cell.label.text = title
            cell.cellSelectedBlock = {
                action()
            }
            return cell
        }
        fun createWithAction(action: () -> Unit): CellSectionMore {
            val cell = CellSectionMore()
            cell.cellSelectedBlock = {
                action()
            }
            return cell
        }
    }
    init {
        this.isClickable = true
        this.accessoryViewType = AccessoryViewType.More
    }
}
