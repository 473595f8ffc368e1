/*
 * A 42-high cell with no accessory that places a small gray caption label over a tab strip set to
 * fill its width; both are laid out once in the initializer.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellAutoScrollTabView : BaseTableViewCell() {

    val label = UiUtil.labelView
    val autoScrollTabView = AutoScrollTabView()

    init {
        accessoryViewType = AccessoryViewType.None

        setCellHeight(42)

        contentView.subviews(label, autoScrollTabView)

        // Both views span the full width, but only the tab view is pinned top and bottom, while
        // the 13-high label is pinned only at the top, so the two share the top edge.
        layout(0, I - autoScrollTabView - I, 0)
        layout(0, I - label - I)

        label.height(13)
        label.textAlignment = 2
        label.fontSize = 10.0
        label.textColor = Color.gray
        autoScrollTabView.fillWidth = true
    }
}
