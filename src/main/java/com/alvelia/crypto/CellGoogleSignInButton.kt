/*
 * Builds a non-clickable cell, 56 high, that is drawn as a sign-in button. The button is a rounded
 * container, 40 high and inset 30 points from each side. It holds a small rounded square with the
 * Google logo near its leading edge and a centred label with the localised sign-in text. All views
 * and constraints are set up once in init, and the class itself installs no tap handler.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellGoogleSignInButton: BaseTableViewCell() {

    val containerView: LayoutView = UiUtil.view
    val imageContainerView: LayoutView = UiUtil.view
    val imageView: ImageView = UiUtil.imageView
    val label: LabelView = UiUtil.labelView

    init {
        setCellHeight(56)

        setClickable(false)

        separatorBottom.setHidden(true)

        contentView.subviews(
            containerView.subviews(
                imageContainerView.subviews(
                    imageView
                ),
                label
            )
        )
        layout(
            I - 30 - containerView - 30 - I,
            0
        )
        layout(
            0,
            I - 8 - imageContainerView,
            0
        )
        // The label spans the whole container width, so its centred text sits in the middle of the
        // button rather than in the space to the right of the logo.
        layout(
            0,
            I - label - I,
            0
        )


        containerView.height(40)
        containerView.background = DrawableUtil.roundBackground(0xE04285F4.toInt(), 4)

        imageContainerView.width(23)
        imageContainerView.height(23)
        imageContainerView.centerVertically()
        imageContainerView.background = DrawableUtil.roundBackground(-1, 2)

        imageView.width(20)
        imageView.height(20)
        imageView.centre()
        imageView.setImage(R.drawable.misc_google)

        label.setFontSize(13.0)
        label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        label.gravity = Gravity.CENTER_VERTICAL
        label.textColor = Color.white
        label.text = Language.authLoginWithGoogle
    }
}
