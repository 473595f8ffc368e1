/*
 * Shows a horizontally scrolling strip of image tiles, one per URL in imageUrlList, with one tile
 * selected at a time. layoutSubviews rebuilds every tile from the list, so callers set
 * imageUrlList and then call reloadView. Tapping a tile runs selectableImageViewClicked, which
 * calls changeTabToIndex and then reports to tabSelectedBlock. changeTabToIndex updates
 * selectedIndex and previousIndex, restyles both tiles, slides the thin selection bar under the
 * new tile and scrolls to center it.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ImageHorizontalView: LayoutView() {

    //// メンバー
    val selectableImageViews: MutableList<SelectableImageView> = mutableListOf()
    val scrollView: HorizontalScrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView: LayoutView = LayoutView()

    /**
     * Bar 2 high, placed 30 from the top by init; changeTabToIndex and viewDidLoad move and resize
     * it under the selected tile.
     */
    val selectedBackgroundView: LayoutView = UiUtil.view
    var imageUrlList: List<String> = mutableListOf()

    /**
     * Starts at 0, so the first tile gets the selected border when the tiles are built.
     */
    var selectedIndex: Int = 0
    /**
     * Stays -1 until the first change; updateLabelViewStyleAtIndex ignores -1 because it is out of
     * range.
     */
    var previousIndex: Int = -1

    var fontSize: Double = 15.0
    var itemWidth = 0
    var itemHeight = 0
    var itemPadding = 0
    var selectedBorderColor: Int = -1210057
    var unselectedBorderColor: Int = Color.white

    //// 初期化
    init {
        subviews(
            scrollView.subviews(
                scrollContentView.subviews(
                    selectedBackgroundView
                )
            )
        )
        layout(0, I-scrollView-I, 0)
        layout(30, selectedBackgroundView.height(2))

        scrollView.isFillViewport = true
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false

        // Full height so tiles fill the strip; wrap width so the content can grow past the
        // viewport and scroll.
        scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    //// Override
    override fun layoutSubviews() {
        // リセット
        if (selectableImageViews.isNotEmpty()) {
            // Old tiles are detached before clearing, so repeated reloads do not stack duplicate
            // tiles in scrollContentView.
            selectableImageViews.forEach { it.removeFromParent() }
            selectableImageViews.clear()
        }

        for (i in imageUrlList.indices) {
            val imageUrl = imageUrlList[i]

            val labelView = SelectableImageView()
            // The tile's position in imageUrlList, passed as the third argument of
            // tabSelectedBlock.
            labelView.tag = i
            labelView.imageView.loadImage(imageUrl)
            labelView.setOnClickListener { selectableImageViewClicked(labelView) }
            selectableImageViews.add(labelView)

            // Runs after add, so index i is already in range; the border depends on the current
            // selectedIndex.
            updateLabelViewStyleAtIndex(i)
        }
        UiUtil.tileHorizontalViewList(selectableImageViews as MutableList<View>, scrollContentView, 5, 5)
        selectableImageViews.forEach { it.width(itemWidth) }

        // Provisional width as a share of the strip, for example 4 tiles give 0.25; later moves
        // replace it with the tile's measured width.
        selectedBackgroundView.percentWidth(1f / selectableImageViews.size.toFloat())
    }

    override fun viewDidLoad() {
        if (selectedIndex < selectableImageViews.size) {
            val itemView = selectableImageViews[selectedIndex]
            // The tile's pixel width and left are converted with UiUtil.toPoint before sizing the
            // bar.
            selectedBackgroundView.width(UiUtil.toPoint(itemView.width)).left(UiUtil.toPoint(itemView.left))
        }
    }

    //// イベントハンドラ
    var tabSelectedBlock: ((Int, Int, Int) -> Unit)?  = null

    fun reloadView() {
        layoutSubviews()
    }

    fun selectableImageViewClicked(selectableImageView: LayoutView) {
        val index = selectableImageViews.indexOf(selectableImageView)
        // Tapping the tile that is already selected does nothing and fires no callback.
        if (index != selectedIndex) {
            changeTabToIndex(index)

            // handler
            val handler = tabSelectedBlock
            if (handler != null) {
                // Called after the change, so selectedIndex is already the new index and
                // previousIndex is the old one.
                handler(selectedIndex, previousIndex, selectableImageView.tag as Int)
            }
        }
    }

    //// Public Method
    fun changeTabToIndex(index: Int) {
        if (index < selectableImageViews.size) {
            previousIndex = selectedIndex
            val previousIndex = previousIndex
            selectedIndex = index

            // update tab
            updateLabelViewStyleAtIndex(previousIndex)
            updateLabelViewStyleAtIndex(selectedIndex)

            invalidate()

            // update selection view
            val selectedView = selectableImageViews[index]
            // The transition starts before width and left change, so the bar's move is animated
            // over 280.
            UiUtil.beginTransitionAccelerateDecelerate(selectedBackgroundView, 280)
            selectedBackgroundView.width(UiUtil.toPoint(selectedView.width)).left(UiUtil.toPoint(selectedView.left))

            // scroll
            var scrollX = selectedView.left - scrollView.width / 2 + selectedView.width / 2
            scrollView.smoothScrollTo(scrollX, 0)
        }
    }

    fun updateLabelViewStyleAtIndex(index: Int) {
        if (index < 0 || index >= selectableImageViews.size) {
            return
        }

        val imageView = selectableImageViews[index]

        if (index == selectedIndex) {
            // update Selected

            imageView.background = DrawableUtil.roundBorder(selectedBorderColor, 3, 3)
        } else {
            imageView.background = DrawableUtil.roundBorder(unselectedBorderColor, 3, 3)
        }
    }
}
