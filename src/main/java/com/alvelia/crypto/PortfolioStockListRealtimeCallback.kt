/*
 * Function value that tells the stock list controller its realtime data was updated.
 */
package com.alvelia.crypto

class PortfolioStockListRealtimeCallback(
	private val portfolioStockListViewController: PortfolioStockListViewController
) : () -> Unit
{
	override fun invoke()
	{
		portfolioStockListViewController.realtimeDataUpdated()
	}
}
