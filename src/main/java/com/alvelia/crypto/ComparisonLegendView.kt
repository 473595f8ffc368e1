/*
 * Draws a legend strip of four thin bars side by side, laid out with Stevia. The bars span the
 * view edge to edge with 2-unit gaps. Each sits 2 units from the top and is 3 units tall.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//                                             ComparisonLegendView
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

class ComparisonLegendView : LayoutView()
{
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            publicVariables
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    val view1 = UiUtil.view
    val view2 = UiUtil.view
    val view3 = UiUtil.view
    val view4 = UiUtil.view

    init
    {
        subviews(view1, view2, view3, view4)

        // Pins `view1` to the leading edge and `view4` to the trailing edge, with 2 units between
        // neighbours.
        layout(I - view1 - 2 - view2 - 2 - view3 - 2 - view4 - I)
        // The number-then-view form sets each bar's top offset to 2.
        layout(2, view1)
        layout(2, view2)
        layout(2, view3)
        layout(2, view4)
        view1.height(3)
        view2.height(3)
        view3.height(3)
        view4.height(3)
        // Each of these lines assigns to `view1`'s width, so after all three it holds `view4`'s
        // layoutParams width.
        view1.layoutParams.width = view2.layoutParams.width
        view1.layoutParams.width = view3.layoutParams.width
        view1.layoutParams.width = view4.layoutParams.width
    }
}
