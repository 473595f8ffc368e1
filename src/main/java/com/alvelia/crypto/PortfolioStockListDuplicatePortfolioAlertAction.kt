/*
 * Zero-argument callback that calls duplicatePortfolioAlert on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListDuplicatePortfolioAlertAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.duplicatePortfolioAlert()
    }
}
