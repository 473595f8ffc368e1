/*
 * Base ConstraintLayout for the app's views, adding one-time lifecycle hooks and small helpers for
 * child views. layoutSubviews runs on the first attach to a window. viewDidLoad is posted after
 * the first layout with a non-zero width, and viewDidDetach runs on every detach. The
 * attachedToWindow and layoutDone flags are never reset, so a view that is reattached does not
 * repeat the first two hooks. Subclasses override these hooks and build their content with the
 * stevia layout helpers.
 */
package com.alvelia.crypto

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentHeight
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class LayoutView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    var attachedToWindow = false
    var layoutDone = false
    var frameRect = CGRectZero

    /**
     * Lets subclasses be created without arguments, using the shared context from UiUtil.
     */
    constructor() : this(UiUtil.ctx, null)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (parent != null && !attachedToWindow) {
            attachedToWindow = true
            layoutSubviews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewDidDetach()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (parent != null && !layoutDone && width > 0) {
            layoutDone = true
            // Posting makes viewDidLoad run after the current layout pass instead of inside it.
            post {
                this.viewDidLoad()
            }
        }
    }

    open fun layoutSubviews() {
    }

    open fun viewDidLoad() {
    }

    open fun viewDidDetach() {
    }

    fun removeSubviews() {
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (i in this.childCount - 1 downTo 0) {
            val view = this.getChildAt(i) ?: continue
            view.removeFromParent()
        }
    }

    /**
     * Searches direct children only and returns the first one whose tag is an Int equal to tag, or
     * null if none matches.
     */
    fun viewWithTag(tag: Int): View? {
        for (i in 0 until this.childCount) {
            val view = this.getChildAt(i)
            if (view.tag is Int && view.tag as Int == tag) {
                return view
            }
        }
        return null
    }

    /**
     * Adds a 1-unit-wide line at the leading edge, spanning ratio of the view's height and shifted
     * by UiUtil.singleLineWidth. The other three helpers do the same on their own edges, taking
     * the length from the height or the width.
     */
    fun addLeftSeparator(
        color: Int = Color.lightGray,
        ratio: Double = 0.6
    ) {
        val separator = UiUtil.view
        this.subviews(separator)
        layout(
            0,
            I.minus(separator),
            0,
        )
        separator.width(1)
        separator.percentHeight(ratio.toFloat())
        separator.backgroundColor = color
        separator.translationX = -UiUtil.singleLineWidth
    }
    fun addRightSeparator(
        color: Int = Color.lightGray,
        ratio: Double = 0.6
    ) {
        val separator = UiUtil.view
        this.subviews(separator)
        layout(
            0,
            separator.minus(I),
            0,
        )
        separator.width(1)
        separator.percentHeight(ratio.toFloat())
        separator.backgroundColor = color
        separator.translationX = -UiUtil.singleLineWidth
    }
    fun addTopSeparator(
        color: Int = Color.lightGray,
        ratio: Double = 1.0
    ) {
        val separator = UiUtil.view
        this.subviews(separator)
        layout(
            0,
            I.minus(separator).minus(I),
        )
        separator.height(1)
        separator.percentWidth(ratio.toFloat())
        separator.backgroundColor = color
        separator.translationY = UiUtil.singleLineWidth
    }
    fun addBottomSeparator(
        color: Int = Color.lightGray,
        ratio: Double = 1.0
    ) {
        val separator = UiUtil.view
        this.subviews(separator)
        layout(
            I.minus(separator).minus(I),
            0,
        )
        separator.height(1)
        separator.percentWidth(ratio.toFloat())
        separator.backgroundColor = color
        separator.translationY = UiUtil.singleLineWidth
    }
}
