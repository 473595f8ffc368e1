/*
 * Builds a table screen with one section holding a single calculator cell, titled with the
 * calculator and tools strings.
 */
package com.alvelia.crypto

class SimpleCalculatorViewController : TableViewController() {

    val cellCalculatorView = CellCalculatorView()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        setNavigationTitle(Language.calculator, Language.tools)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(cellCalculatorView)
    }
}
