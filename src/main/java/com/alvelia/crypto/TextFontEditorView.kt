/*
 * Builds a modal text-editing overlay: a half-transparent gray backdrop behind a rounded, centered
 * panel that holds a title, a close icon and a white area with a text field. Owners react through
 * optional callbacks. Tapping the backdrop only reports a close, while the close icon first
 * reports the field's current text and then the close. All subviews are added and laid out in
 * viewDidLoad.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.top
import yummypets.com.stevia.right

class TextFontEditorView: LayoutView() {
    val backgroundView          = UiUtil.getView()
    val borderView              = UiUtil.getView()
    val labelTitle              = UiUtil.getLabelView()
    val imageViewClose          = UiUtil.getImageView()
    val contentView             = UiUtil.getView()
    val textView                = UiUtil.getTextField()

    /**
     * Each callback stays null until an owner sets it, and a null callback turns its event into a
     * no-op.
     */
    var buttonCloseClicked: (() -> Unit)? = null
    var textChanged: ((String) -> Unit)? = null
    var textFontChanged: ((String, Int) -> Unit)? = null
    var textColorChanged: ((Int) -> Unit)? = null


    override fun viewDidLoad() {
        super.viewDidLoad()

        subviews(
            backgroundView,
            borderView.subviews(
                labelTitle,
                imageViewClose,
                contentView.subviews(textView)
            )
        )

        backgroundView.alpha = 0.5f
        backgroundView.backgroundColor = Color.gray
        backgroundView.fillVertically()
        backgroundView.fillHorizontally()
        // A tap outside the panel closes without calling textChanged, so edits made in the field
        // are not reported.
        backgroundView.setOnClickListener {
            buttonCloseClicked?.invoke()
        }

        val drawable = GradientDrawable()
        drawable.cornerRadius = UiUtil.toPixelFloat(4)
        drawable.setColor(0xFF83A0BC.toInt())
        borderView.background = drawable
        // The panel has a fixed size of 300 by 180.
        borderView width 300
        (borderView.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.6f
        borderView.height(180).centerVertically().centerHorizontally()

        // The title sits flush at the top at 30 tall, and the content area below it is inset 4 at
        // each side and 4 from the bottom.
        layout(
            0,
            I - labelTitle.height(30) - I,
            I - 4 - contentView - 4 - I,
            4
        )

        // The text field starts 2 from the top of the content area and is inset 4 at each side.
        layout(
            2,
            I - 4 - textView - 4 - I
        )
        textView.height(100)

        labelTitle.maxLines = 1
        labelTitle.setFontSize(15.0)
        labelTitle.textColor = Color.darkGray
        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.gravity = Gravity.CENTER_VERTICAL
        labelTitle.text = Language.textEditor


        imageViewClose.width(23).height(23).top(3).right(3).setImage(R.drawable.misc_dismiss)
        imageViewClose.setOnClickListener {

            // The text is reported before the close, so the owner has the final text when it
            // handles the dismissal.
            textChanged?.invoke(textView.txt)
            buttonCloseClicked?.invoke()


        }

        contentView.backgroundColor = Color.white
    }
}
