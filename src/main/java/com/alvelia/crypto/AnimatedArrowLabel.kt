/*
 * Shows a translucent white centred label over an arrow shape, and both bob up and down in a long
 * repeating cycle.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.view.animation.CycleInterpolator
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class AnimatedArrowLabel : LayoutView() {

	val label = UiUtil.labelView
	val animatedArrowContainer = UiUtil.view
	val arrowView = CalloutTopView()

	init {
		subviews(animatedArrowContainer.subviews(arrowView, label))
			layout(10, I-animatedArrowContainer-I)
			layout(10, I-label-I, 0)
			layout(0,I-arrowView-I, 0)
			alpha = 0.68f
			animatedArrowContainer.height(45)
			label.setFontSize(14.0)
			label.textAlignment = View.TEXT_ALIGNMENT_CENTER
			label.gravity = Gravity.CENTER_VERTICAL
			label.textColor = android.graphics.Color.WHITE

		val animator = animatedArrowContainer.animate()
			// 4000 cycles over 6,000,000 ms makes each swing last 1500 ms, repeating for 100
			// minutes. CycleInterpolator follows a sine, so y swings toward 8 and back past its
			// start.
			animator.interpolator = CycleInterpolator((6000000L / 1500).toFloat())
			animator.duration = 6000000
			animator.y(8f)
			animator.start()
	}
}
