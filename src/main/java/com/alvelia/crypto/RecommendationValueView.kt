/*
 * Lays out a name label over the left 32% of the row and a container over the rest, in which
 * UiUtil.tileHorizontalViewList places the four value labels; RecommendationHeaderView reuses this
 * layout and only restyles the labels.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews

/**
 * One row of the analyst-opinion table: the rating name, then four equal columns of counts, oldest
 * period first.
 */
open class RecommendationValueView : LayoutView() {
    val labelName = UiUtil.labelView
    val labelValue1 = UiUtil.labelView
    val labelValue2 = UiUtil.labelView
    val labelValue3 = UiUtil.labelView
    val labelValue4 = UiUtil.labelView
    val valueContainerView = UiUtil.view

    init {
        subviews(labelName, valueContainerView)
        labelName.left(0).fillVertically().percentWidth(0.32)
        valueContainerView.right(0).fillVertically()
        // With no margin, the container starts right at the name label's edge, so the four value
        // columns share exactly the width the name does not take.
        valueContainerView.constrainLeftToRightOf(labelName)
        val valueLabelList = listOf(labelValue1, labelValue2, labelValue3, labelValue4)
        UiUtil.tileHorizontalViewList(valueLabelList, valueContainerView)

        labelName.fontSize = 12.8
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.adjustsFontSizeToFitWidth = true
        // Unlike the name label, the value labels do not turn on adjustsFontSizeToFitWidth here;
        // the header subclass turns it on for all five labels.
        valueLabelList.forEach {
            it.fontSize = 12.8
            it.textAlignment = View.TEXT_ALIGNMENT_CENTER
            it.gravity = Gravity.CENTER_VERTICAL
        }
    }
}
