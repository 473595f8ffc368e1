/*
 * Non-clickable table cell wrapping a PortfolioRealizedPerformanceView, whose height follows that
 * view's viewHeight rather than a fixed number.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioRealizedPerformance : BaseTableViewCell()
{
	val portfolioRealizedPerformanceView = PortfolioRealizedPerformanceView()

	init
	{
		accessoryViewType = AccessoryViewType.None
		isClickable = false

		contentView.subviews(portfolioRealizedPerformanceView)

		layout(
			5,
			I - 1 - portfolioRealizedPerformanceView - 1 - I,
			2)
	}

	fun updateView(portfolio:Portfolio)
	{
		portfolioRealizedPerformanceView.updateView(portfolio)
	}

	override fun cellHeight():Int
	{
		// Adds 20 to the child's height to cover the 5 and 2 spacing in init plus extra room; a
		// viewHeight of 300 gives 320.
		return PortfolioRealizedPerformanceView.viewHeight + 20
	}
}
