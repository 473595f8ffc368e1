/*
 * Builds a two-state switch in which a narrow white knob and two centered labels sit on a rounded
 * background whose color follows the state. Tapping the knob or either label flips `on`, slides
 * all three views together and then reports the new state through `toggleChanged`. Positions are
 * set as translationX offsets, which need the measured width, so `updateToggle` waits until width
 * is nonzero, while `layoutSubviews` snaps to the current state without animation.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View

import yummypets.com.stevia.minus
import yummypets.com.stevia.constrainLeftToLeftOf
import yummypets.com.stevia.constrainRightToRightOf
import yummypets.com.stevia.layout
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ToggleView : LayoutView() {
    var toggleChanged: ((Boolean) -> Unit)? = null
    var on = false

    var textOn = stringEmpty
    var textOff = stringEmpty

    val labelOn = UiUtil.labelView
    val labelOff = UiUtil.labelView
    val toggle = UiUtil.view

    init {
        subviews(labelOn, labelOff, toggle)

        layout(
                0,
                labelOn - labelOff,
                0
        )

        layout(
                3,
                toggle,
                3
        )

        toggle.width(10.0)

        labelOn.constrainRightToRightOf(toggle, 3)
        labelOff.constrainLeftToLeftOf(toggle, 3)

        labelOn.setFontSize(13.0)
        labelOn.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelOn.gravity = Gravity.CENTER_VERTICAL
        labelOn.textColor = Color.white

        labelOff.setFontSize(13.0)
        labelOff.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelOff.gravity = Gravity.CENTER_VERTICAL
        labelOff.textColor = Color.white

        toggle.background = DrawableUtil.roundBackground(Color.white, 5)

        textOn = Language.simple
        textOff = Language.all

        toggle.setOnClickListener { toggleClicked() }
        labelOn.setOnClickListener { toggleClicked() }
        labelOff.setOnClickListener { toggleClicked() }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        labelOn.text = textOn
        labelOff.text = textOff
        labelOn.layoutParams.width = layoutParams.width
        labelOff.layoutParams.width = layoutParams.width
        // Passing false makes every layout pass jump straight to the current position instead of
        // animating.
        updateToggle(false)
    }

    fun toggleClicked() {
        on = !on
        updateView()
        // The callback runs only after the view is updated, and it gets the already flipped state.
        toggleChanged?.invoke(on)
    }

    fun updateView() {
        updateToggle()
        labelOn.text = textOn
        labelOff.text = textOff
    }

    fun updateToggle(animation: Boolean = true) {
        // not measured yet, try again shortly
        if (width == 0) {
            // Retries every 100 ms with the same animation choice until the view has a measured
            // width.
            UiUtil.delay(100) { updateToggle(animation) }
            return
        }

        // On places the knob at the right edge less a 10 margin, and off places it 10 from the
        // left; for example, width 200 with a knob 10 wide gives 200 - 10 - 10 = 180 when on.
        val topX = if (on) {
            background = DrawableUtil.roundBackground(colorRoyalBlue, 5)
            width - 10f - toggle.width
        } else {
            background = DrawableUtil.roundBackground(0xFF247414.toInt(), 5)
            10f
        }
        // The labels get the same offset as the knob so all three move as one, and the animated
        // path takes 300 ms.
        if (animation) {
            toggle.animate()
                    .translationX(topX)
                    .setDuration(300)
            labelOn.animate()
                    .translationX(topX)
                    .setDuration(300)
            labelOff.animate()
                    .translationX(topX)
                    .setDuration(300)
        } else {
            toggle.translationX = topX
            labelOn.translationX = topX
            labelOff.translationX = topX
        }
    }
}
