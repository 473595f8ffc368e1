/*
 * Function value that tells the analysis controller its portfolio list was calculated.
 */
package com.alvelia.crypto

class PortfolioAnalysisCalculatedCallback(
	private val portfolioAnalysisViewController: PortfolioAnalysisViewController
): () -> Unit
{
	override fun invoke() {
		portfolioAnalysisViewController.portfolioListCalculated() }
}
