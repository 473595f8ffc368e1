/*
 * Function value that tells the analysis controller its realtime data was updated.
 */
package com.alvelia.crypto

class PortfolioAnalysisRealtimeCallback(
	private val portfolioAnalysisViewController: PortfolioAnalysisViewController
): () -> Unit
{
	override fun invoke() {
		portfolioAnalysisViewController.realtimeDataUpdated() }
}
