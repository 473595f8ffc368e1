/*
 * Draws two bars side by side: the down bar on the left and the up bar on the right, with a 1-unit
 * separator between them. Each bar's container is 15 units tall, and each bar grows outward from
 * the separator. updateView sets each bar's width as its value's share of its maximum. It also
 * splits the panel between the two containers in proportion to the two maximums.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class UpDownBarView : LayoutView() {

    val viewIndicatorPanel = UiUtil.view
    val viewIndicatorContainerUp = UiUtil.view
    val viewIndicatorUp = UiUtil.view
    val viewIndicatorContainerDown = UiUtil.view
    val viewIndicatorDown = UiUtil.view
    val viewSeparator = UiUtil.view

    init {
        subviews(
                viewIndicatorPanel.subviews(
                        viewIndicatorContainerDown.subviews(
                                viewIndicatorDown),
                        viewSeparator,
                        viewIndicatorContainerUp.subviews(
                                viewIndicatorUp
                        )
                )
        )

        // The panel fills the view, inset 2 units left and right and 0 top and bottom.
        layout(
                0,
                I - 2 - viewIndicatorPanel - 2 - I,
                0)

        // Chains the down container, separator and up container with no gaps, so the up container
        // takes whatever width remains.
        layout(
                I - viewIndicatorContainerDown - 0 - viewSeparator - 0 - viewIndicatorContainerUp - I
        )
        // The down bar is pinned to its container's right edge, so it grows leftward from the
        // separator.
        layout(viewIndicatorDown - I)
        // The up bar is pinned to the left edge, so it grows rightward from the separator.
        layout(I - viewIndicatorUp)

        viewSeparator.run {
            fillVertically()
            width(1)
        }

        viewIndicatorContainerDown.run {
            height(15)
            centerVertically()
        }

        viewIndicatorContainerUp.run {
            height(15)
            centerVertically()
        }

        viewIndicatorDown.run {
            fillVertically()
            backgroundColor = StockUtil.stockDownColor

        }
        viewIndicatorUp.run {
            fillVertically()
            backgroundColor = StockUtil.stockUpColor
        }
    }

    fun updateView(down: Double, up: Double, maxUpValue: Double, maxDownValue: Double) {

        // Substitute a tiny value for zero so the ratios below never divide by zero
        var numDown = down
        if (numDown == 0.0) {
            numDown = 0.0001
        }
        var numUp = up
        if (numUp == 0.0) {
            numUp = 0.0001
        }
        var numMaxUp = maxUpValue
        if (numMaxUp == 0.0) {
            numMaxUp = 0.0001
        }
        var numMaxDown = maxDownValue
        if (numMaxDown == 0.0) {
            numMaxDown = 0.0001
        }

        // An equal value fills the container instead of using a ratio. For example, down 0 with
        // max 0 both become 0.0001, so the bar draws full.
        if (numDown == numMaxDown) {
            viewIndicatorDown.fillHorizontally()
        } else {
            viewIndicatorDown.percentWidth(numDown / numMaxDown)
        }
        if (numUp == numMaxUp) {
            viewIndicatorUp.fillHorizontally()
        } else {
            viewIndicatorUp.percentWidth(numUp / numMaxUp)
        }
        // With maxDown 6 and maxUp 2, the down container gets 6/8 = 75% of the panel. A down value
        // of 3 then fills half of that container.
        viewIndicatorContainerDown.percentWidth(numMaxDown / (numMaxUp + numMaxDown))
    }
}
