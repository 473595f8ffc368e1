/*
 * Shows a row of layout previews, one tile per LayoutRender, and reports taps through
 * layoutRenderClicked. updateView rebuilds the tiles and tiles them horizontally.
 * layoutLayoutRenderSelectionViewList then fills each tile and sets its height from the page's
 * aspect ratio. Both steps retry every 100 ms until widths are measured, because tile sizes depend
 * on the row's width and on each tile's width.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height

class LayoutRenderLineView : LayoutView() {
    var layoutRenderClicked: ((LayoutRender) -> Unit)? = null
    var layoutRenderList = mutableListOf<LayoutRender>()
    var selectedLayoutRender = LayoutRender()
    var countPerLine = 1
    var gap = 10
    var layoutRenderSelectionViewList = mutableListOf<LayoutRenderSelectionView>()

    override fun viewDidLoad() {
        UiUtil.adaptiveHeight(this)
    }

    fun updateView() {
        // Not measured yet, retry shortly
        if (this.width == 0) {
            UiUtil.delay(100) {
                this.updateView()
            }
            return
        }
        if (layoutRenderSelectionViewList.size > 0) {
            for (layoutRenderSelectionView in layoutRenderSelectionViewList) {
                layoutRenderSelectionView.removeFromParent()
            }
            layoutRenderSelectionViewList = mutableListOf()
        }
        // Pads the list itself with blank renders so there are at least countPerLine tiles. For
        // example, countPerLine 3 with one render appends two, and those two are hidden later
        // because their json is empty.
        if (layoutRenderList.size < countPerLine) {
            val appendCount = countPerLine - layoutRenderList.size
            for (i in 0 until appendCount) {
                layoutRenderList.add(LayoutRender())
            }
        }
        for (layoutRender in layoutRenderList) {
            val layoutRenderSelectionView = LayoutRenderSelectionView()
            layoutRenderSelectionViewList.add(layoutRenderSelectionView)
        }
        @Suppress("UNCHECKED_CAST")
        UiUtil.tileHorizontalTopViewList(layoutRenderSelectionViewList as MutableList<View>, this, gap, gap)
        this.layoutLayoutRenderSelectionViewList()
    }
    fun layoutLayoutRenderSelectionViewList() {
        for (view in layoutRenderSelectionViewList) {
            // The height set below is derived from each tile's width, so this waits until every
            // tile has been measured.
            if (view.width == 0) {
                UiUtil.delay(100) {
                    this.layoutLayoutRenderSelectionViewList()
                }
                return
            }
        }
        // The lists can differ if layoutRenderList was replaced after updateView, so this retries
        // until the counts match.
        if (layoutRenderList.size != layoutRenderSelectionViewList.size) {
            UiUtil.delay(100) {
                this.layoutLayoutRenderSelectionViewList()
            }
            return
        }
        for (index in layoutRenderList.indices) {
            val layoutRender = layoutRenderList[index] ?: continue
            val view = layoutRenderSelectionViewList[index]
            if (layoutRender.json.isEmpty()) {
                view.hidden = true
                view.enabled = false
                continue
            }
            view.hidden = false
            view.enabled = true
            layoutRender.prepareLocalImages {
                view.labelTitle.text = layoutRender.title
                view.labelSubtitle.text = layoutRender.subtitle
                view.labelIconSelected.text = if (layoutRender == selectedLayoutRender) "\uED72" else ""
                view.layoutRenderView.layoutRender = layoutRender
                view.layoutRenderView.backgroundColor = android.graphics.Color.WHITE
                view.setOnClickListener {
                    layoutRenderClicked?.invoke(layoutRender)
                }
                val pageSize = layoutRender.pageSize
                // The preview keeps the page ratio across the tile width minus its 3 + 3 side
                // margins. The 49 is for the fixed parts above and below it (1 + 20 + 18 + 10 in
                // LayoutRenderSelectionView). For example, a 200-point-wide preview of a 100×150
                // page gives 300 + 49 = 349.
                val h = if (pageSize.width > 0.0) UiUtil.toPoint((view.width - UiUtil.toPixelInt(6)) * pageSize.height / pageSize.width) + 49 else 0
                view.height(h)
            }
        }
    }
}
