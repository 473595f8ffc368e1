/*
 * Table cell that shows a portfolio pie chart under a small gray title. init builds and styles the
 * views once, with fixed heights. Each updateView call rewrites the title from the grouping type.
 * It then passes the click callback, the grouping and the portfolio to the embedded PieDetailView,
 * in that order.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellPortfolioPie : BaseTableViewCell()
{
	/**
	 * Only copied to the pie view inside updateView, so a block assigned afterwards takes effect
	 * on the next updateView call.
	 */
	var pieChartClickedBlock:(() -> Unit)? = null

	val labelTitle = UiUtil.labelView
	val pieDetailView = PieDetailView()

	init
	{
		actionWidth = 1
		accessoryViewType = AccessoryViewType.None
		isClickable = false

		contentView.subviews(
			labelTitle,
			pieDetailView)

		layout(
			6,
			I - 1 - labelTitle - 6 - I,
			I - 3 - pieDetailView - 8 - I)

		labelTitle.height(16)
		pieDetailView.height(116)

		labelTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelTitle.setFontSize(9.0)
		labelTitle.textColor = Color.gray
		// Initial text only; updateView always replaces it with "by" plus the grouping name.
		labelTitle.text = Language.stockMenuNewsHeadline
	}

	fun updateView(portfolio:Portfolio, portfolioStockGroupType:PortfolioStockGroupType)
	{
		labelTitle.text = "%s: %s".format(Language.by, PortfolioStockGroupType.text(portfolioStockGroupType))
		pieDetailView.pieChartClickedBlock = pieChartClickedBlock
		// Set before pieDetailView.updateView so that call redraws with the current grouping.
		pieDetailView.portfolioStockGroupType = portfolioStockGroupType
		pieDetailView.updateView(portfolio)
	}

	/**
	 * The 116 pie and 16 title heights from init plus 10 more; change this together with those
	 * heights.
	 */
	override fun cellHeight():Int
	{
		return 116+16+10
	}
}
