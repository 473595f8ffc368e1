/*
 * Draws a range scale with a marker triangle that shows where a value lies between a minimum and a
 * maximum. The caller fills rangeTextList, and each layout pass tiles those texts as segment
 * labels inside the outlined top container. updateByValue then colors the triangle by which half
 * of the range the value falls in and moves it along the gradient bar.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.left
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class SegmentIndicatorView: LayoutView() {

  val rangeTextList = mutableListOf<String>()
  val topContainerView: LayoutView = UiUtil.view
  val rangeView: ColorGradientView = ColorGradientView()
  val titleLabel: LabelView = UiUtil.labelView
  val triangleIndicator: TriangleIndicator = TriangleIndicator()

  init {
    subviews(topContainerView, rangeView, titleLabel, triangleIndicator)

    // The three rows are stacked flush, each 11 high, below a top gap of 6.
    layout(
        6,
        I - topContainerView - I,
        0,
        I - rangeView - I,
        0,
        I - titleLabel - I
    )
    topContainerView.height(11)
    rangeView.height(11)
    titleLabel.height(11)

    topContainerView.background = GradientDrawable().also {
      it.setStroke(2, Color.gray)
    }

    titleLabel.also {
      it.text = Language.stockAnalysisMeanRecommendation
      it.textAlignment = View.TEXT_ALIGNMENT_CENTER
      it.gravity = Gravity.CENTER_VERTICAL
      it.textColor = Color.gray
      it.setFontSize(9.0)
    }

    triangleIndicator.width(10).height(10)
    triangleIndicator.also {
      it.color = 0xFFB20000.toInt()
      // Stays hidden until updateByValue gets a usable value.
      it.hidden = true
    }
  }

  /**
   * The labels are rebuilt from rangeTextList on every layout pass. Every label after the first
   * gets a left separator so that the texts read as adjacent segments.
   */
  override fun layoutSubviews() {
    val rangeLabelList = mutableListOf<LabelView>()
    rangeTextList.forEach {
      val label = UiUtil.labelView
      label.also { lb ->
        lb.text = it
        lb.textAlignment = View.TEXT_ALIGNMENT_CENTER
        lb.gravity = Gravity.BOTTOM
        lb.textColor = Color.gray
        lb.setFontSize(9.0)

        if (rangeLabelList.isNotEmpty()) {
          lb.background = DrawableUtil.leftSeparator(Color.gray)
        }
      }
      rangeLabelList.add(label)
    }
    UiUtil.tileHorizontalViewList(rangeLabelList as MutableList<View>, topContainerView as ConstraintLayout)
  }

  // Position triangle indicator based on value
  fun updateByValue(value: Double, max: Double, min: Double) {
    // All three inputs must be positive and max must exceed min, which also rules out dividing by
    // zero when max equals min. Any other input hides the marker.
    if (max > 0.0 && min > 0.0 && value > 0.0 && max > min) {
      // Example: value 2, min 1, max 5 gives 0.25, so the down color is used; value 4 gives 0.75,
      // so the up color is used.
      val factor = (value - min) / (max - min)
      val triangleColor = if (factor >= 0.5) {
        StockUtil.stockUpColor
      } else {
        StockUtil.stockDownColor
      }

      // A color of 0 just takes the new value, while a changed nonzero color is set and then
      // invalidated so that the triangle redraws.
      if (triangleIndicator.color == 0) {
        triangleIndicator.color = triangleColor
      } else if (triangleIndicator.color != triangleColor) {
        triangleIndicator.color = triangleColor
        triangleIndicator.invalidate()
      }

      // Position indicator
      if (rangeView.width == 0) {
        UiUtil.delay(100L) {
          positionTriangleIndicator(factor)
        }
      } else {
        positionTriangleIndicator(factor)
      }
    } else {
      triangleIndicator.hidden = true
    }
  }

  fun positionTriangleIndicator(factor: Double) {
    // The range is centered on the view's midpoint. Example: view width 200, bar width 180, factor
    // 0.75 gives 100 + 45 = 145, and subtracting 5 centers the 10-wide triangle.
    val triangleIndicatorX = width / 2 + rangeView.width * (factor - 0.5)
    triangleIndicator.left(UiUtil.toPoint(triangleIndicatorX) - 5)
    if (triangleIndicator.hidden) {
      triangleIndicator.hidden = false
    }
  }

}
