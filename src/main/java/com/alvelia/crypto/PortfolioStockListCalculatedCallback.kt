/*
 * Function value that tells the stock list controller its portfolio list was calculated.
 */
package com.alvelia.crypto

class PortfolioStockListCalculatedCallback(
	private val portfolioStockListViewController: PortfolioStockListViewController
) : () -> Unit
{
	override fun invoke()
	{
		portfolioStockListViewController.portfolioListCalculated()
	}
}
