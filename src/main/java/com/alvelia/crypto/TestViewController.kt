/*
 * Shows one donut chart demo: reloadData builds a 300 by 300 DonutView, centers it in contentView
 * with the stevia layout helpers, and sets its colors, labels and values. The refresh toolbar item
 * calls reloadData again, and each call creates and adds another DonutView.
 */
package com.alvelia.crypto

import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class TestViewController : BaseViewController() {

    override fun viewDidLoad() {
        super.viewDidLoad()

        reloadData()
    }

    fun reloadData() {
        testDonutView()
    }

    fun testDonutView() {
        val donutViewGeneric = DonutView()
        contentView.subviews(donutViewGeneric)
        donutViewGeneric.width(300)
        donutViewGeneric.height(300)
        donutViewGeneric.centerVertically()
        donutViewGeneric.centerHorizontally()

        // Up and down colors are the stock colors at 0.6 alpha.
        donutViewGeneric.donutDrawingView.colorUp = UiUtil.colorWithAlpha(StockUtil.stockUpColor, 0.6)
        donutViewGeneric.donutDrawingView.colorDown = UiUtil.colorWithAlpha(StockUtil.stockDownColor, 0.6)
        donutViewGeneric.labelValue.setTextColor(StockUtil.stockUpColor)
        donutViewGeneric.labelValue.text = "89.99%"
        donutViewGeneric.labelTitle.text = "Trade"
        // Both segment values are 0.0 while the label shows a fixed 89.99%.
        donutViewGeneric.donutDrawingView.valueUp = 0.0
        donutViewGeneric.donutDrawingView.valueDown = 0.0
    }

    override fun initBottomToolbar() {
        val refreshItem = ToolbarItem(R.drawable.icon_gray_refresh) {
            reloadData()
        }

        val itemAry = arrayListOf(refreshItem)
        buildBottomToolbar(itemAry)
    }
}
