/*
 * Builds a bar split into two tappable halves, each a container holding one centered label, with a
 * separator on the left edge of the right half. A tap on a label calls the matching optional
 * block, so callers only assign actionLeftClickedBlock or actionRightClickedBlock. An unset block
 * makes the tap do nothing. The explicit accessor functions expose the same two properties to Java
 * callers under renamed JVM names.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class LeftRightActionView:LayoutView() {

    val actionContainerViewLeft = UiUtil.getView()
    val actionContainerViewRight = UiUtil.getView()
    val labelLeft = UiUtil.getLabelView()
    val labelRight = UiUtil.getLabelView()

    var actionLeftClickedBlock: (()->Unit)? = null
    var actionRightClickedBlock: (()->Unit)? = null


    init {
        subviews(
            actionContainerViewLeft.subviews(labelLeft),
            actionContainerViewRight.subviews(labelRight)
        )

        // Places the two containers edge to edge across the full width with no gap. The next lines
        // stretch them to full height and copy the right container's width setting onto the left
        // one, so both halves share one width setting.
        layout(I-actionContainerViewLeft-0-actionContainerViewRight-I)
        actionContainerViewLeft.fillVertically()
        actionContainerViewRight.fillVertically()
        actionContainerViewLeft.layoutParams.width = actionContainerViewRight.layoutParams.width

        labelLeft.fillVertically()
        labelLeft.fillHorizontally()

        labelRight.fillVertically()
        labelRight.fillHorizontally()

        labelLeft.setFontSize(12.8)
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        labelLeft.setTextColor(colorAction)
        // The label fills its whole container, so a tap anywhere on that half reaches this
        // listener.
        labelLeft.setOnClickListener {
            actionLeftClickedBlock?.invoke()
        }

        labelRight.setFontSize(12.8)
        labelRight.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelRight.gravity = Gravity.CENTER_VERTICAL
        labelRight.setTextColor(colorAction)
        labelRight.setOnClickListener {
            actionRightClickedBlock?.invoke()
        }

        actionContainerViewRight.addLeftSeparator()

    }

    /**
     * JvmName renames these functions because the Kotlin property already generates JVM getter and
     * setter methods with the same names and signatures, which would otherwise clash.
     */
    @JvmName("getActionLeftClickedBlockAccessor")
    fun getActionLeftClickedBlock(): (() -> Unit)? {
        return actionLeftClickedBlock
    }

    @JvmName("setActionLeftClickedBlockAccessor")
    fun setActionLeftClickedBlock(actionLeftClickedBlock: (() -> Unit)?) {
        this.actionLeftClickedBlock = actionLeftClickedBlock
    }

    @JvmName("getActionRightClickedBlockAccessor")
    fun getActionRightClickedBlock(): (() -> Unit)? {
        return actionRightClickedBlock
    }

    @JvmName("setActionRightClickedBlockAccessor")
    fun setActionRightClickedBlock(actionRightClickedBlock: (() -> Unit)?) {
        this.actionRightClickedBlock = actionRightClickedBlock
    }


}
