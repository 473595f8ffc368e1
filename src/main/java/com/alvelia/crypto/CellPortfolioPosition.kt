/*
 * Table cell for one portfolio position: a bold symbol and value on the top row, and gray market
 * position and percentage labels below them. A thin horizontal bar sits on the left under the
 * market position. init builds and styles every view once. Callers then fill the labels and call
 * updateIndicator to size the bar against a maximum.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.bottom
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellPortfolioPosition : BaseTableViewCell()
{
	/**
	 * Read only in init, where the defaults make leftRightRatio 1.0.
	 */
	var alignment:LeftRightAlignment = LeftRightAlignment.Even
	var leftRightRatio:Double = 0.0

	val viewIndicatorContainer = UiUtil.view
	val viewIndicator = UiUtil.view
	val labelSymbol = UiUtil.labelView
	val labelValue = UiUtil.labelView
	val labelMarketPosition = UiUtil.labelView
	val labelPercentage = UiUtil.labelView

	init
	{
		accessoryViewType = AccessoryViewType.None

		contentView.subviews(
			labelSymbol,
			labelValue,
			labelMarketPosition,
			labelPercentage,
			viewIndicatorContainer.subviews(
				viewIndicator))

		layout(
			I - labelSymbol - labelValue - I,
			I - labelMarketPosition - labelPercentage - I)

		// The bar container spans from the left edge up to the percentage label, so the fixed 120
		// width of that label decides how much room the bar gets.
		layout(
			I - viewIndicatorContainer - labelPercentage)

		// The left column stacks symbol, market position and bar container from the top edge to
		// the bottom edge.
		layout(
			0,
			labelSymbol,
			labelMarketPosition,
			viewIndicatorContainer,
			0)

		// The right column mirrors it with value and percentage, so each row lines up across the
		// cell.
		layout(
			0,
			labelValue,
			labelPercentage,
			0)

		// The bar is pinned to the container's left edge and fills its height, so only its width
		// changes.
		layout(
			0,
			I - viewIndicator,
			0)

		// Property initializers run before this block, so alignment is still Even and the ratio
		// becomes 1.0; LongLeft would give 2.5 and LongRight about 0.4.
		when(leftRightRatio == 0.0)
		{
			true -> when(alignment)
			{
				LeftRightAlignment.Even -> leftRightRatio = 1.0
				LeftRightAlignment.LongLeft -> leftRightRatio = 2.5
				LeftRightAlignment.LongRight -> leftRightRatio = 0.39999999999999997
				else -> Unit
			}
			false -> Unit
		}

		labelPercentage.width(120)
		labelMarketPosition.height(13)
		labelPercentage.height(13)

		viewIndicatorContainer.height(8)
		viewIndicatorContainer.bottom(3)

		labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelSymbol.textColor = -11627312
		labelSymbol.setFontSize(17.0)
		labelSymbol.setTextBold(true)
		labelSymbol.maxLines = 2

		labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelValue.setFontSize(17.0)
		labelValue.setTextBold(true)
		labelValue.maxLines = 2

		labelMarketPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelMarketPosition.setFontSize(11.0)
		labelMarketPosition.textColor = Color.gray

		labelPercentage.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelPercentage.setFontSize(11.0)
		labelPercentage.textColor = Color.gray

		viewIndicator.backgroundColor = -1210057
	}

	/**
	 * Bar width is the indicator container width scaled by value / max. For example, 30 / 120 in a
	 * 400-wide container gives 100.
	 */
	fun updateIndicator(value:Double, max:Double)
	{
		if (viewIndicatorContainer.width > 0)
		{
			// The container width goes through UiUtil.toPoint before scaling, so the result is in
			// the unit width() takes elsewhere in this cell.
			viewIndicator.width((value / max) * UiUtil.toPoint(viewIndicatorContainer.width))
			// Forces a new layout pass so the changed width is shown.
			viewIndicator.requestLayout()
		}
		else
		{
			// not laid out yet, retry once the view has a width
			post { updateIndicator(value, max) }
		}
	}
}
