/*
 * Holds fixed sizes for table sections, cells and labels, plus the header text colour, which is
 * read from Color.cellHeaderText each time it is accessed.
 */
package com.alvelia.crypto

class TableViewCellDefault {
    companion object {
        const val sectionHeight = 28
        const val sectionTextSize = 16.8
        const val cellHeight = 46
        const val cellControlHeight = 42
        const val labelFontSize = 17.0
        const val labelBottomFontSize = 11.0
        const val labelBottomHeight = 13
        const val labelNumberOfLines = 2

        val sectionTextColor: Int get() {
            return Color.cellHeaderText
        }
    }

}
