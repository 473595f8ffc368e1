/*
 * Function value that tells the comparison controller its portfolio list was calculated.
 */
package com.alvelia.crypto

class PortfolioComparisonCalculatedCallback(
	private val portfolioComparisonViewController: PortfolioComparisonViewController
): () -> Unit
{
	override fun invoke() {
		portfolioComparisonViewController.portfolioListCalculated() }
}
