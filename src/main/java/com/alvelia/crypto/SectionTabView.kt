/*
 * Adds a thin light-gray separator line under an auto-scrolling tab strip. The line spans the full
 * width and sits against the bottom edge.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class SectionTabView: AutoScrollTabView() {
  val separatorBottom: LayoutView = UiUtil.view

  init {
    subviews(separatorBottom)

    layout(
        I - separatorBottom.height(1) - I,
        0
    )

    separatorBottom.also {
      it.fillHorizontally()
      it.backgroundColor = Color.lightGray
      // Shifted down by UiUtil.singleLineWidth so the line sits just past the bottom edge.
      it.translationY = UiUtil.singleLineWidth
    }
  }

}
