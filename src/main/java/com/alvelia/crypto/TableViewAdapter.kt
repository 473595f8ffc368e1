/*
 * Adds drag-to-reorder and swipe-to-delete to a sectioned list adapter, and hands each outcome to
 * caller-supplied callbacks. A drag first asks canMoveTo, which turns flat adapter positions into
 * a section and row and lets canMoveToBlock decide. onItemMoved then runs once per step of the
 * drag and reorders rows live. onItemMoveComplete reports the whole move once and clears the
 * tracking fields. A swipe removes the row from its section's list before telling rowDeletedBlock
 * and refreshing.
 */
package com.alvelia.crypto

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class TableViewAdapter : SectionedRecyclerViewAdapter() {
    /**
     * Unset means every move is refused, because canMoveTo falls back to false.
     */
    var canMoveToBlock: ((from: TableSection, fromPosition: Int, to: TableSection, toPosition: Int) -> Boolean)? = null
    var rowDeletedBlock: ((fromSection: TableSection, fromRow: Int, item: Any) -> Unit)? = null
    var rowMovedBlock: ((fromSection: TableSection, fromRow: Int, toSection: TableSection, toRow: Int) -> Unit)? = null

    var isMoving: Boolean = false
    /**
     * The movingFrom fields hold where the drag began, and the movingTo fields hold where it is
     * now. All four stay set until onItemMoveComplete clears them.
     */
    var movingFromSection: TableSection? = null
    var movingFromRow: Int? = null
    var movingToSection: TableSection? = null
    var movingToRow: Int? = null

    fun canMoveTo(fromPosition: Int, toPosition: Int): Boolean {
        val canMoveToBlock: ((TableSection, Int, TableSection, Int) -> Boolean)? = canMoveToBlock
        val fromSection = sectionAtPosition(fromPosition)
        val fromRow = rowAtPosition(fromPosition)
        val toSection = sectionAtPosition(toPosition)
        val toRow = rowAtPosition(toPosition)
        return canMoveToBlock?.invoke(fromSection, fromRow, toSection, toRow) ?: false
    }

    @Suppress("UNUSED_PARAMETER")
    fun onItemMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPosition: Int, target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int) {
        isMoving = true

        val fromSection = sectionAtPosition(fromPosition)
        val fromRow = rowAtPosition(fromPosition)
        val toSection = sectionAtPosition(toPosition)
        val toRow = rowAtPosition(toPosition)

        // Only the first step of a drag records the origin. Later steps start from positions that
        // are already shifted, so recording them would lose the true source row.
        if (movingFromSection == null && movingFromRow == null) {
            movingFromSection = fromSection
            movingFromRow = fromRow
        }

        movingToSection = toSection
        movingToRow = toRow

        // A move across sections is tracked for the final report, but no list is changed and no
        // move is notified here.
        if (fromSection != toSection) return

        val list = fromSection.list
        // Skips steps whose rows fall outside the section's list.
        if (fromRow < 0 || fromRow >= list.size || toRow < 0 || toRow >= list.size) return

        // shift the moved item one row at a time towards its target row
        if (fromRow < toRow) {
            for (row in fromRow until toRow) {
                Collections.swap(list, row, row + 1)
            }
        } else {
            for (row in fromRow downTo toRow + 1) {
                Collections.swap(list, row, row - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Reports the span from the first recorded origin to the last target, then resets the state so
     * the next drag records a fresh origin.
     */
    fun onItemMoveComplete() {
        val fromSection = movingFromSection
        val fromRow = movingFromRow
        val toSection = movingToSection
        val toRow = movingToRow

        if (fromSection != null && fromRow != null && toSection != null && toRow != null) {
            rowMovedBlock?.invoke(fromSection, fromRow, toSection, toRow)
        }

        movingFromSection = null
        movingFromRow = null

        movingToSection = null
        movingToRow = null
    }

    fun onItemSwiped(position: Int) {
        val section = sectionAtPosition(position)
        val row = rowAtPosition(position)

        // The item is removed before the callback runs, so the callback receives its old row and
        // the removed item.
        val item = section.list.removeAt(row)
        rowDeletedBlock?.invoke(section, row, item)
        notifyDataSetChanged()
    }

    fun sectionAtPosition(position: Int): TableSection {
        return getSectionForPosition(position) as TableSection
    }

    fun rowAtPosition(position: Int): Int {
        return getPositionInSection(position)
    }
}
