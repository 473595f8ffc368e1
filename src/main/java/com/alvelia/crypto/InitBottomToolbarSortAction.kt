/*
 * Wraps showing the controller's sort actions as a no-argument function value.
 */
package com.alvelia.crypto

class InitBottomToolbarSortAction(
	private val controller: PortfolioListViewController
) : () -> Unit
{
	override fun invoke()
	{
		controller.showSortActions()
	}
}
