/*
 * Wraps a premium feature view in a non-clickable table cell, inset 2 at each side and 8 at top
 * and bottom; updateView then sizes the cell from that view once it has been given data.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPremiumAppFeature : BaseTableViewCell {
	val premiumAppFeatureView = PremiumAppFeatureView()
	var featureData: List<List<String>> = arrayListOf()
	constructor() : super() {
		accessoryViewType = AccessoryViewType.None
		isClickable = false
		contentView.subviews(premiumAppFeatureView)
		layout(8, I - 2 - premiumAppFeatureView - 2 - I, 8)
	}
	fun updateView() {
		// The cell has no width yet, so try again once it has been laid out
		if (width == 0) {
			UiUtil.delay(100) { updateView() }
			return
		}
		// The data is assigned before calculateHeight is called. With a measured height of 200.7,
		// toInt truncates it to 200, so cellHeight becomes 225.
		premiumAppFeatureView.featureData = featureData
		cellHeight=25+premiumAppFeatureView.calculateHeight().toInt()
		premiumAppFeatureView.invalidate()
	}
}
