/*
 * Builds a modal menu: a half-transparent gray backdrop and a rounded card that holds a title, a
 * close icon and one 42-high row per ActionItem. viewDidLoad reads actionItemList and labelTitle's
 * text, so both must be set before it runs. Tapping the backdrop, the close icon or any row calls
 * buttonCloseClicked. A row first runs its item's itemSelectedBlock with the actionId, or
 * buttonClicked when no block is set.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class PopupMenuView : LayoutView() {
    // parameter
    var buttonCloseClicked: (() -> Unit)? = null
    var actionItemList: List<ActionItem> = arrayListOf()
    // sub views
    val backgroundView = UiUtil.view
    val borderView = UiUtil.view
    val labelTitle = UiUtil.labelView
    val iconLabelClose = UiUtil.iconLabelView
    val contentView = UiUtil.view
    // view life cycle
    override fun viewDidLoad() {
        super.viewDidLoad()
        // The backdrop is added first, so it sits behind the card. The title, close icon and
        // content are children of borderView.
        subviews(backgroundView, borderView.subviews(labelTitle, iconLabelClose, contentView))
        backgroundView.alpha = 0.5F
        backgroundView.backgroundColor = Color.gray
        backgroundView.fillVertically()
        backgroundView.fillHorizontally()
        backgroundView.setOnClickListener { buttonCloseClicked?.invoke() }
        // 使用 GradientDrawable 给控件设置shape样式
        val gd = GradientDrawable()
        gd.cornerRadius = UiUtil.toPixelFloat(4) // 设置圆角的半径
        gd.setColor(colorMenu)
        borderView.background = gd
        borderView.width(296)
        (borderView.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.6F
        // The height is 42 per row plus 32 for the title and margins; three items give 3 * 42 + 32
        // = 158.
        borderView.height((actionItemList.size * 42) + 32)
        borderView.centerVertically()
        borderView.centerHorizontally()
        // Vertical stack in the card: the title, 30 high, at the top, then contentView with 4 on
        // each side, ending 4 above the bottom.
        layout(0, I - labelTitle.height(30) - I, I - 4 - contentView - 4 - I, 4)
        labelTitle.maxLines = 1
        labelTitle.setFontSize(15.0)
        labelTitle.textColor = Color.darkGray
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.gravity = Gravity.CENTER_VERTICAL
        // The default title is used only when the caller left the text empty.
        if (labelTitle.text.isEmpty()) labelTitle.text = Language.menu
        iconLabelClose.width(14)
        iconLabelClose.height(14)
        iconLabelClose.top(8)
        iconLabelClose.right(8)
        iconLabelClose.updateByImageId(R.drawable.icon_gray_delete)
        iconLabelClose.textColor = Color.white
        iconLabelClose.setOnClickListener { buttonCloseClicked?.invoke() }
        contentView.backgroundColor = Color.background
        val menuItemViewList = arrayListOf<PopupMenuItemView>()
        for (actionItem in actionItemList) {
            val v = PopupMenuItemView()
            v.circleIconView.circleView.color = colorAction
            v.circleIconView.iconLabel.textColor = colorAction
            v.circleIconView.iconLabel.updateByImageId(actionItem.imageId)
            v.label.text = actionItem.text
            // The block takes precedence over buttonClicked, and the menu closes after either one.
            v.setOnClickListener {
                if (null != actionItem.itemSelectedBlock) {
                    actionItem.itemSelectedBlock?.invoke(actionItem.actionId)
                } else actionItem.buttonClicked()
                buttonCloseClicked?.invoke()
            }
            menuItemViewList += v
        }
        contentView.subviews(*menuItemViewList.toTypedArray())
        // An empty list returns here, so no row constraints are set.
        var viewAbove = menuItemViewList.firstOrNull() ?: return
        viewAbove.top(0)
        viewAbove.height(42)
        viewAbove.fillHorizontally()
        // Each row is chained both ways to the one above it with no gap, so the rows stack from
        // the top of contentView.
        if (menuItemViewList.size > 1) for (index in 1 until menuItemViewList.size) {
            val viewBelow = menuItemViewList[index]
            viewBelow.constrainTopToBottomOf(viewAbove, 0)
            viewAbove.constrainBottomToTopOf(viewBelow, 0)
            viewBelow.height(42)
            viewBelow.fillHorizontally()
            viewAbove = viewBelow
        }
    }
    /**
     * Removes every child, including the backdrop and the card.
     */
    fun clearSubviews() {
        removeAllViews()
    }
}
