/*
 * Wraps controller.reloadData as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ReloadDataAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.reloadData()
    }
}
