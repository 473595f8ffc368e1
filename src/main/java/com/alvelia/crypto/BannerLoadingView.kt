/*
 * Draws a loading banner with a small spinner and a loading label next to each other, and the two
 * methods show or hide both at once.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class BannerLoadingView() : LayoutView() {
	var progressBar = ProgressBar(context)
	val labelText = UiUtil.labelView

	init {
		subviews(progressBar, labelText)
		progressBar.apply {
			// The spinner is centered and then moved 90 left, while the full-width centered label
			// is moved 80 right, so both sit in one row near the middle of the banner.
			width(15); height(15); centerHorizontally(); top(28)
			translationX = -90.0f
		}
		labelText.apply {
			height(18); top(28); fillHorizontally()
			translationX = 80.0f
			setFontSize(13.0)
			textColor = Color.gray
			textAlignment = View.TEXT_ALIGNMENT_CENTER
			gravity = Gravity.CENTER_VERTICAL
			text = Language.loadingEllipsis
		}
		progressBar.alpha = 0.8f
	}

	fun showLoadingView() {
		progressBar.hidden = false
		labelText.hidden = false
	}

	fun hideLoadingView() {
		progressBar.hidden = true
		labelText.hidden = true
	}
}
