/*
 * Function value that tells the comparison controller its realtime data was updated.
 */
package com.alvelia.crypto

class PortfolioComparisonRealtimeCallback(
	private val portfolioComparisonViewController: PortfolioComparisonViewController
): () -> Unit
{
	override fun invoke() {
		portfolioComparisonViewController.realtimeDataUpdated() }
}
