/*
 * Adapts controller.alertUpdateAllSymbols into a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class AlertUpdateAllSymbolsAction(private val controller: PortfolioListViewController) :
    () -> Unit {

    override fun invoke() {
        controller.alertUpdateAllSymbols()
    }
}
