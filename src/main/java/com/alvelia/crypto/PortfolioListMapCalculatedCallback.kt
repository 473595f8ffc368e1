/*
 * Function value that tells the list map controller its portfolio list was calculated.
 */
package com.alvelia.crypto

class PortfolioListMapCalculatedCallback(
	private val portfolioListMapViewController: PorfolioListMapViewController
) : () -> Unit
{
	override fun invoke()
	{
		portfolioListMapViewController.portfolioListCalculated()
	}
}
