/*
 * Builds a horizontal bar of three tappable text labels, each in its own container, laid out with
 * the Stevia DSL. Every label fills its container and gets the same font size, centred alignment
 * and text colour. A tap calls the matching optional block, so owners assign
 * buttonLeftClickedBlock and the others after construction.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class LeftCenterRightActionView : LayoutView() {
	val actionContainerViewLeft = UiUtil.view
	val actionContainerViewCenter = UiUtil.view
	val actionContainerViewRight = UiUtil.view
	val labelLeft = UiUtil.labelView
	val labelCenter = UiUtil.labelView
	val labelRight = UiUtil.labelView

	/**
	 * While a block is null, a tap on its label does nothing, because each block is invoked
	 * through a safe call.
	 */
	var buttonLeftClickedBlock: (() -> Unit)? = null
	var buttonCenterClickedBlock: (() -> Unit)? = null
	var buttonRightClickedBlock: (() -> Unit)? = null


	init {
		subviews(
			actionContainerViewLeft.subviews(labelLeft),
			actionContainerViewCenter.subviews(labelCenter),
			actionContainerViewRight.subviews(labelRight)
		)
		// The containers sit edge to edge with zero gaps and are pinned to both sides of this
		// view.
		layout(I - actionContainerViewLeft - 0 - actionContainerViewCenter - 0 - actionContainerViewRight - I)

		actionContainerViewLeft.fillVertically()
		actionContainerViewCenter.fillVertically()
		actionContainerViewRight.fillVertically()
		actionContainerViewLeft.layoutParams.width = actionContainerViewCenter.layoutParams.width
		actionContainerViewLeft.layoutParams.width = actionContainerViewRight.layoutParams.width
		labelLeft.fillVertically()
		labelLeft.fillHorizontally()
		labelCenter.fillVertically()
		labelCenter.fillHorizontally()
		labelRight.fillVertically()
		labelRight.fillHorizontally()

		// The click listeners go on the labels rather than the containers; since each label fills
		// its container, the whole segment responds to taps.
		labelLeft.also { label ->
			label.setFontSize(12.8)
			label.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
			label.gravity = Gravity.CENTER_VERTICAL
			label.textColor = -11627312
			label.setOnClickListener {
				buttonLeftClickedBlock?.invoke()
			}
		}

		labelCenter.also { label ->
			label.setFontSize(12.8)
			label.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
			label.gravity = Gravity.CENTER_VERTICAL
			label.textColor = -11627312
			label.setOnClickListener {
				buttonCenterClickedBlock?.invoke()
			}
		}

		labelRight.also { label ->
			label.setFontSize(12.8)
			label.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
			label.gravity = Gravity.CENTER_VERTICAL
			label.textColor = -11627312
			label.setOnClickListener {
				buttonRightClickedBlock?.invoke()
			}
		}

		// Only the centre and right containers get a separator, so the dividers fall between the
		// segments and not at the outer left edge.
		actionContainerViewCenter.addLeftSeparator()
		actionContainerViewRight.addLeftSeparator()
	}

}
