/*
 * Function value that tells the stat list controller its portfolio list was calculated.
 */
package com.alvelia.crypto

class PortfolioStatListCalculatedCallback(
	private val portfolioStatListViewController: PortfolioStatListViewController
) : () -> Unit
{
	override fun invoke()
	{
		portfolioStatListViewController.portfolioListCalculated()
	}
}
