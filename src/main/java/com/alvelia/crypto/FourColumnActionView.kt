/*
 * Builds a row of four tappable text actions side by side, each label filling its container, with
 * a separator on the left of every container except the first. Callers assign the label texts and
 * the action blocks. A tap on a label runs the matching block if one is set and does nothing
 * otherwise.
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

class FourColumnActionView : LayoutView() {

    val actionContainerView1 = UiUtil.view
    val actionContainerView2 = UiUtil.view
    val actionContainerView3 = UiUtil.view
    val actionContainerView4 = UiUtil.view

    val labelAction1 = UiUtil.labelView
    val labelAction2 = UiUtil.labelView
    val labelAction3 = UiUtil.labelView
    val labelAction4 = UiUtil.labelView

    /**
     * Each block is read at tap time, so it can be assigned or replaced after construction.
     */
    var action1ClickedBlock: (() -> Unit)? = null
    var action2ClickedBlock: (() -> Unit)? = null
    var action3ClickedBlock: (() -> Unit)? = null
    var action4ClickedBlock: (() -> Unit)? = null

    init {
        subviews(
            actionContainerView1.subviews(
                labelAction1
            ),
            actionContainerView2.subviews(
                labelAction2
            ),
            actionContainerView3.subviews(
                labelAction3
            ),
            actionContainerView4.subviews(
                labelAction4
            )
        )


        // The containers are chained edge to edge, with zero gaps between them and against both
        // sides of this view.
        layout(
            I - actionContainerView1 - 0 - actionContainerView2 - 0 - actionContainerView3 - 0 - actionContainerView4 - I
        )

        actionContainerView1.fillVertically()
        actionContainerView2.fillVertically()
        actionContainerView3.fillVertically()
        actionContainerView4.fillVertically()
        labelAction1.fillVertically()
        labelAction1.fillHorizontally()
        labelAction2.fillVertically()
        labelAction2.fillHorizontally()
        labelAction3.fillVertically()
        labelAction3.fillHorizontally()
        labelAction4.fillVertically()
        labelAction4.fillHorizontally()

        actionContainerView1.layoutParams.width = actionContainerView2.layoutParams.width
        actionContainerView1.layoutParams.width = actionContainerView3.layoutParams.width
        actionContainerView1.layoutParams.width = actionContainerView4.layoutParams.width


        // The first container gets no separator, so lines appear only at the three inner
        // boundaries.
        arrayOf(
            actionContainerView2,
            actionContainerView3,
            actionContainerView4
        ).forEach {
            it.addLeftSeparator()
        }

        // All four labels share a 12.8 font size, centred text and the action colour.
        arrayOf(
            labelAction1,
            labelAction2,
            labelAction3,
            labelAction4
        ).forEach {
            it.fontSize = 12.8
            it.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            it.gravity = Gravity.CENTER_VERTICAL
            it.textColor = colorAction
        }

        // The listeners are on the labels, which fill their containers, so the whole column area
        // takes the tap.
        labelAction1.apply {
            setOnClickListener {
                action1ClickedBlock?.invoke()
            }
        }

        labelAction2.apply {
            setOnClickListener {
                action2ClickedBlock?.invoke()
            }
        }

        labelAction3.apply {
            setOnClickListener {
                action3ClickedBlock?.invoke()
            }
        }

        labelAction4.apply {
            setOnClickListener {
                action4ClickedBlock?.invoke()
            }
        }
    }
}
