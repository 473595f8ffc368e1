/*
 * Builds a navigation bar in which transparent buttons sit over the left and right icons and the
 * centered title and subtitle. Taps go to optional callbacks that the owner assigns: left taps
 * call navLeftClicked, center taps call navCenterClicked, right taps call showPopupMenuView, and a
 * release near the top of the center button also calls navigationTopClicked. The handlers read the
 * callbacks on each tap, so the callbacks can be set at any time after construction.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class NavigationBar : LayoutView() {

    val iconLabelLeft: IconLabelView = UiUtil.iconLabelView
    val iconLabelRight: IconLabelView = UiUtil.iconLabelView
    val labelTitle: LabelView = UiUtil.labelView
    val labelSubtitle: LabelView = UiUtil.labelView
    val buttonLeft: Button = UiUtil.button
    val buttonCenter: Button = UiUtil.button
    val buttonRight: Button = UiUtil.button
    val separator: LayoutView = UiUtil.view
    /**
     * Each callback stays null until it is assigned, and a tap with no callback set does nothing.
     */
    var showPopupMenuView: (() -> Unit)? = null
    var navLeftClicked: (() -> Unit)? = null
    var navCenterClicked: (() -> Unit)? = null
    var navigationTopClicked: (() -> Unit)? = null

    init {
        // The buttons are added after the icons and labels, so they are drawn above them and get
        // the first chance at touches.
        this.subviews(
            iconLabelLeft,
            labelTitle,
            iconLabelRight,
            labelSubtitle,
            buttonLeft,
            buttonCenter,
            buttonRight,
            separator
        )

        iconLabelLeft.fillVertically()
        iconLabelRight.fillVertically()
        buttonLeft.fillVertically()
        buttonCenter.fillVertically()
        buttonRight.fillVertically()
        buttonRight.fillVertically()
        separator.fillHorizontally()

        layout(5, I - 8 - iconLabelLeft)
        layout(5, iconLabelRight - 8 - I)
        // The title and subtitle are inset 50 on each side, which keeps them clear of the 50-wide
        // side buttons.
        layout(I - 50 - labelTitle - 50 - I)
        layout(I - 50 - labelSubtitle - 50 - I)
        layout(4, labelTitle, 16)
        layout(26, labelSubtitle, 2)
        // The left and right buttons are 50 wide at their edges and the center button spans the
        // gap between them, so the three tap areas do not overlap.
        layout(I - buttonLeft.width(50))
        layout(buttonRight.width(50) - I)
        layout(I - 50 - buttonCenter - 50 - I)
        layout(separator.height(1), 0)
        iconLabelLeft.width(20)
        iconLabelRight.width(20)
        iconLabelLeft.height(20)
        iconLabelRight.height(20)
        separator.translationY = UiUtil.singleLineWidth

        iconLabelLeft.updateByImageId(R.drawable.icon_gray_back)
        iconLabelRight.updateByImageId(R.drawable.icon_gray_menu_right)

        labelTitle.apply {
            maxLines = 1
            setFontSize(18.0)
            typeface = UiUtil.typefaceHelveticaBold
            setTextColor(this, Color.navTitle)
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        labelSubtitle.apply {
            maxLines = 1
            setFontSize(13.0)
            typeface = UiUtil.typefaceHelveticaRegular
            setTextColor(this, Color.navTitle)
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        setBackgroundColor(buttonLeft, colorTransparent)

        buttonLeft.setOnClickListener {
            buttonLeftClickedHandler()
        }

        setBackgroundColor(buttonCenter, colorTransparent)

        buttonCenter.setOnClickListener {
            buttonCenterClickedHandler()
        }

        setBackgroundColor(buttonRight, colorTransparent)

        buttonRight.setOnClickListener {
            buttonRightClickedHandler()
        }

        setBackgroundColor(separator, Color.lightGray)

        setupNavigationTopClicked()
    }

    fun buttonLeftClickedHandler() {
        navLeftClicked?.invoke()
    }

    fun buttonCenterClickedHandler() {
        navCenterClicked?.invoke()
    }

    /**
     * The right button opens the popup menu rather than calling a navigation callback.
     */
    fun buttonRightClickedHandler() {
        showPopupMenuView?.invoke()
    }

    fun setupNavigationTopClicked() {
        // A touch released near the top of the center button counts as a tap on the title
        buttonCenter.setOnTouchListener { v, event ->
            val y = event.y.toInt()

            when {
                event.action == MotionEvent.ACTION_UP -> {
                    // y is measured in pixels from the button's top edge, and 40 is compared as
                    // raw pixels.
                    if (y < 40) {
                        navigationTopClicked?.invoke()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the button's normal click still
            // fires. A release at y = 30 calls navigationTopClicked and then navCenterClicked,
            // while a release at y = 45 calls only navCenterClicked.
            false
        }
    }
}
