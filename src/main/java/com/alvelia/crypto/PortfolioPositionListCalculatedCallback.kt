/*
 * Tells the pie list controller its portfolio list was calculated. The controller is held weakly,
 * so once it is collected, invoking does nothing.
 */
package com.alvelia.crypto

import java.lang.ref.WeakReference

class PortfolioPositionListCalculatedCallback(
	private val weakReference: WeakReference<PortfolioPieListViewController>
): () -> Unit
{
	override fun invoke()
	{
		val positionListViewcontroller = weakReference.get()
		positionListViewcontroller?.portfolioListCalculated()
	}
}
