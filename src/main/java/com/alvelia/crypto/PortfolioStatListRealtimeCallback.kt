/*
 * Function value that tells the stat list controller its realtime data was updated.
 */
package com.alvelia.crypto

class PortfolioStatListRealtimeCallback(
	private val portfolioStatListViewController: PortfolioStatListViewController
): () -> Unit
{
	override fun invoke() {
		portfolioStatListViewController.realtimeDataUpdated() }
}
