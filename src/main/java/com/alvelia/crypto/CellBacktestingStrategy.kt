/*
 * A table cell that lays out textList two strings per row, with the left label taking the even
 * index and the right label the odd one. The rows form a vertical chain of fixed-height rows
 * pinned to the top. Assigning textList rebuilds every row at once, and the labels list keeps the
 * current rows so that the next rebuild can detach them.
 */
package com.alvelia.crypto

import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.top
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.subviews

class CellBacktestingStrategy : BaseTableViewCell() {

    var textList: List<String> = arrayListOf()
        set(value) {
            field = value
            // Rebuilds the rows at once, so the new texts appear without waiting for another
            // layout pass.
            layoutSubviews()
        }
    private val labels: MutableList<LeftRightLabel> = mutableListOf()

    companion object {
        // This is the same value as the height(23) given to each row below, so the cell's height
        // is the row count times rowHeight.
        val rowHeight: Int get() = 23
    }

    /**
     * Builds a fresh set of rows from textList, on the first attach and on every change of textList,
     * in place of the previous rows.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()

        labels.forEach { it.removeFromParent() }
        labels.clear()
        // This is the ceiling of size / 2. Five strings give 4 / 2 + 1 = 3 rows, and four give 3 /
        // 2 + 1 = 2. An empty list gives -1 / 2 + 1 = 1 row with no text, because the integer
        // division truncates to 0.
        val rows = (textList.size - 1) / 2 + 1
        for (i in 0 until rows) {

            val kv = LeftRightLabel()

            kv.labelLeft.apply {
                fontSize = 15.0
            }
            kv.labelRight.apply {
                fontSize = 15.0
            }

            // With an odd count, the last row's right label keeps no text.
            if (i * 2 < textList.size) {
                kv.labelLeft.text = textList[i * 2]
            }
            if (i * 2 + 1 < textList.size) {
                kv.labelRight.text = textList[i * 2 + 1]
            }
            labels.add(kv)
        }

        contentView.subviews(
            *labels.toTypedArray()
        )

        labels.firstOrNull()?.top(0)

        // Chain each row directly below the previous one
        if (labels.count() > 1) {
            // The reduce returns current each time, so every step links one row to the next, and
            // the mutual top and bottom constraints hold the rows in a chain.
            labels.reduce { prev, current ->
                current.constrainTopToBottomOf(prev, 0)
                prev.constrainBottomToTopOf(current, 0)

                current
            }
        }

        labels.forEach {
            it.apply {
                fillHorizontally()
                height(23)
            }
        }
    }
}
