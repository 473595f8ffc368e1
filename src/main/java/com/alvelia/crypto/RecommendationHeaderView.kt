package com.alvelia.crypto

import yummypets.com.stevia.textColor

/**
 * Header row of the analyst-opinion table, in the same columns as RecommendationValueView with
 * small gray titles.
 */
class RecommendationHeaderView : RecommendationValueView() {

    init {
        // The superclass init runs first, so these sizes and colours replace the ones
        // RecommendationValueView set.
        listOf(labelName, labelValue1, labelValue2, labelValue3, labelValue4).forEach {
            it.fontSize = 9.6
            it.textColor = Color.gray
            it.adjustsFontSizeToFitWidth = true
        }
    }
}
