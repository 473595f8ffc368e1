/*
 * Builds a bottom popup panel that stacks a title row, a grid of popup item rows, a portfolio gain
 * row, a user profile row and a horizontal strip of icon items, all laid out once in the
 * initializer. Taps in the panel are reported as PopupItem values through popupItemClickedBlock,
 * and the edit label and grid rows also fire closeClickedBlock afterwards. The initializer
 * computes calculatedHeight, and viewDidLoad later applies it to the panel itself, so the grid
 * size is fixed before the view loads.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class BottomPopupView : LayoutView() {
    val labelTitle = UiUtil.getLabelView()
    val labelEdit = UiUtil.getLabelView()
    val popupItemContainerView = UiUtil.getView()

    val portfolioGainView = PortfolioGainView()
    val userProfileView = UserProfileView()
    val horizontalCircleImageView = HorizontalCircleImageView()

    /**
     * Total panel height in the units passed to height(); it is set at the end of the initializer
     * and read by viewDidLoad.
     */
    var calculatedHeight = 0

    /**
     * Both callbacks are optional; while a block is null, the matching tap does nothing.
     */
    var closeClickedBlock: (() -> Unit)? = null
    var popupItemClickedBlock: ((PopupItem) -> Unit)? = null

    init {
        subviews(labelEdit, labelTitle, popupItemContainerView, portfolioGainView, userProfileView, horizontalCircleImageView)
        // Stacks the title, grid, portfolio, user and icon-strip views from the top, each
        // stretched edge to edge.
        layout(0, I-labelTitle-I,
                I-popupItemContainerView-I,
                I-portfolioGainView-I,
                I-userProfileView-I,
                I-horizontalCircleImageView-I)
        // Pins the edit label to the top as well, so it overlaps the title row; its end alignment
        // puts its text at the right while the title stays centred.
        layout(0, I-labelEdit-I)
        alpha = 0.98f

        background = DrawableUtil.topBottomSeparator(Color.lightGray, Color.ultraLightGray)

        labelTitle.height(20)
        labelTitle.background = DrawableUtil.bottomSeparator(Color.lightGray)
        labelTitle.maxLines = 1
        setFontSize(labelTitle, 10.0)
        labelTitle.textBold = true
        labelTitle.textColor = Color.darkGray
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.gravity = Gravity.CENTER_VERTICAL
        labelTitle.text = Language.quickActions

        labelEdit.height(20)
        setFontSize(labelEdit, 10.0)
        labelEdit.textBold = true
        labelEdit.textColor = colorAction
        labelEdit.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelEdit.gravity = Gravity.CENTER_VERTICAL
        // The two trailing spaces keep the text off the right edge.
        labelEdit.text = Language.edit + "  "
        // Reports a custom item first and then asks the popup to close, in that order.
        labelEdit.setOnClickListener {
            popupItemClickedBlock?.invoke(
                    PopupItem.create("custom", R.drawable.icon_gray_expand))
            closeClickedBlock?.invoke()
        }

        val popupItems = PopupItem.instanceAll
        popupItemContainerView.background = DrawableUtil.bottomSeparator(Color.lightGray)
        val bottomPopupRowViewList = mutableListOf<BottomPopupRowView>()
        // Two popup items per row, rounded up
        var height = popupItems.count()
        // Example: 5 items give 5 / 2 + 1 = 3 rows, 4 items give 2 rows and 0 items give 0 rows.
        height = if (height % 2 != 0) height / 2 + 1 else height / 2
        for (i in 0..height - 1) {
            val view = BottomPopupRowView()
            // Each row receives the whole item list plus its index, not a slice of the list.
            view.popupItemList = popupItems
            view.row = i
            // Grid taps forward the item and then close the popup.
            view.popupItemClickedBlock = {
                popupItemClickedBlock?.invoke(it)
                closeClickedBlock?.invoke()
            }
            bottomPopupRowViewList.add(view)
        }
        popupItemContainerView.subviews(*bottomPopupRowViewList.toTypedArray())
        // The first row is pinned to the top of the container, and each later row is chained below
        // the previous one.
        var lastView: LayoutView = bottomPopupRowViewList.firstOrNull() ?: UiUtil.getView()
        lastView.top(0)
        lastView.height(42)
        lastView.fillHorizontally()
        if (bottomPopupRowViewList.count() > 1) {
            for (i in 1..bottomPopupRowViewList.count() - 1) {
                // Constraints are set in both directions between neighbours, forming a vertical
                // chain with no gaps.
                bottomPopupRowViewList[i].constrainTopToBottomOf(lastView, 0)
                lastView.constrainBottomToTopOf(bottomPopupRowViewList[i], 0)
                lastView = bottomPopupRowViewList[i]
                lastView.height(42)
                lastView.fillHorizontally()
            }
        }
        // The container height follows the row count; for example, 3 rows give 126.
        popupItemContainerView.height(height * 42)

        portfolioGainView.height(52)
        portfolioGainView.background = DrawableUtil.bottomSeparator(Color.lightGray)
        // Shows the portfolio selected by the stored setting.
        portfolioGainView.portfolioIndex = Setting.instance.bottomPopupPortfolioIndex
        // Unlike the grid, this tap does not call closeClickedBlock.
        portfolioGainView.setOnClickListener {
            popupItemClickedBlock?.invoke(PopupItem.create("stockPortfolio"))
        }
        userProfileView.height(50)
        userProfileView.background = DrawableUtil.bottomSeparator(Color.lightGray)
        userProfileView.setOnClickListener {
            popupItemClickedBlock?.invoke(PopupItem.create("profile"))
        }
        userProfileView.updateView()

        // A fixed set of nine icon items is shown in the horizontal strip, in this order.
        val otherIconsList = mutableListOf(PopupItem.create("settings", R.drawable.icon_gray_settings),
                PopupItem.create("inapp", R.drawable.icon_gray_notes),
                PopupItem.create("featureRequest", R.drawable.icon_gray_email),
                PopupItem.create("rateApp", R.drawable.icon_gray_favorite),
                PopupItem.create("home", R.drawable.icon_gray_home),
                PopupItem.create("mainNote", R.drawable.icon_gray_news),
                PopupItem.create("comparison", R.drawable.icon_gray_chart),
                PopupItem.create("menu", R.drawable.icon_gray_column),
                PopupItem.create("hide", R.drawable.icon_gray_arrow_down))
        horizontalCircleImageView.height(32)
        horizontalCircleImageView.popupItemList = otherIconsList
        horizontalCircleImageView.background = DrawableUtil.bottomSeparator(Color.lightGray)
        // Strip taps are forwarded without closing the popup.
        horizontalCircleImageView.popupItemClicked = {
            popupItemClickedBlock?.invoke(it)
        }
        horizontalCircleImageView.background = DrawableUtil.bottomSeparator(Color.lightGray)

        // The 112 + 42 equals the fixed rows 20 + 52 + 50 + 32 = 154; with 3 grid rows the panel
        // is 126 + 154 = 280.
        calculatedHeight = 42 * height + 112 + 42
    }

    /**
     * Only the portfolio gain view is freed here.
     */
    fun free() {
        portfolioGainView.free()
    }

    override fun viewDidLoad() {
        // Applies the height computed in the initializer.
        this.height(calculatedHeight)
    }

    fun clearSubviews() {
        // Detaches every child, including the views held in the fields above; those fields still
        // reference them, but they are no longer shown.
        this.removeAllViews()
    }
}
