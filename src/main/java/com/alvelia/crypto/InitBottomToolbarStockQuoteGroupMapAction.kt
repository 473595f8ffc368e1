/*
 * Wraps showing the controller's stock quote group map as a no-argument function value.
 */
package com.alvelia.crypto

class InitBottomToolbarStockQuoteGroupMapAction(
	private val controller: PortfolioListViewController
) : () -> Unit
{
	override fun invoke()
	{
		controller.showStockQuoteGroupMapViewController()
	}
}
