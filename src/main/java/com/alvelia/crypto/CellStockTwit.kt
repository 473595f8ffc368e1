/*
 * Binds one social-feed message to a list cell that shows the author's avatar, name, relative
 * time, a linkified message and up to two image rows: a linked picture and a chart. The init block
 * builds, lays out and styles the views once. Callers then assign stockTwit and call updateView
 * for each binding. Link taps in the message are split into ticker symbols, which start with a
 * dollar sign, and plain links. Image taps report the URL of the picture currently bound, and all
 * three kinds of tap go out through optional callback properties that stay null until a caller
 * sets them.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.ImageView
import yummypets.com.stevia.*

class CellStockTwit: BaseTableAdaptiveCell() {

    // Read by updateView and, at tap time, by the image click listeners, so it must be assigned
    // before updateView runs.
    var stockTwit = StockTwit()
    val labelUserDisplayName = UiUtil.labelView
    val labelDate = UiUtil.labelView
    val labelMessage = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView
    val imageViewResource = UiUtil.imageView
    val imageViewChart = UiUtil.imageView
    val sendEmailBlock: (()->Unit)? = null
    val sendMessageBlock: (()->Unit)? = null
    var linkClickedBlock: ((String)->Unit)? = null
    var imageClickedBlock: ((String)->Unit)? = null
    var symbolClickedBlock: ((String)->Unit)? = null
    // Height given to each image row that has a URL; rows without one are collapsed instead.
    val pictureHeight = 150

    fun updateView() {
        labelUserDisplayName.setText( stockTwit.userDisplayName )
        labelDate.setText(Util.timeAgoText(stockTwit.created) )

        // Symbol links are passed on without their leading dollar sign, so a tapped "$ABC" reaches
        // symbolClickedBlock as "ABC". Every other link goes to linkClickedBlock unchanged, and
        // nothing happens if the matching callback is null.
        AttributedLabelUtil.updateAttributedLabel(labelMessage, stockTwit.message, 15.8) { link ->
            if (link.startsWith('$')) {
                val symbolText = TextUtil.removeString(link,"^\\$")
                symbolClickedBlock?.invoke(symbolText)
            } else {
                linkClickedBlock?.invoke( link )
            }
        }
        User.updateAvatarImageView( imageViewAvatar,  stockTwit.userAvatarUrl )

        // image
        if (stockTwit.linkImageUrl.length > 0) {
            imageViewResource.height(pictureHeight)
            post {
                imageViewResource.loadImage(stockTwit.linkImageUrl)
            }
        } else {
            // An empty URL clears the image and collapses the row to height 1, so a rebound cell
            // does not keep the previous picture or its space.
            imageViewResource.setImage(0)
            imageViewResource.layoutParams.height = 1
        }
        // chart
        if (stockTwit.chartOriginalUrl.length > 0) {
            imageViewChart.height(pictureHeight)
            post {
                imageViewChart.loadImage(stockTwit.chartOriginalUrl)
            }
        } else {
            imageViewChart.setImage(0)
            imageViewChart.layoutParams.height = 1
        }

    }

    //CellStockTwit
    init {
        leftActionWidth = 1
        rightActionWidth = 1

        isClickable = false

        contentView.subviews(labelUserDisplayName, labelDate, labelMessage, imageViewAvatar, imageViewResource, imageViewChart)

        layout(8, contentView)
        layout(2, I - 2 - imageViewAvatar)
        layout(0,
                I - 50 - labelUserDisplayName.height(20) - I,
                I - 50 - labelDate.height(15) - I)
        layout(35, I - labelMessage - I)
        layout(labelMessage,
                0,
                I - imageViewResource - I,
                0,
                I - imageViewChart - I)

        val drawValue = GradientDrawable()
        drawValue.cornerRadius = UiUtil.toPixelFloat(15)
        drawValue.setColor( Color.cellHeader )
        drawValue.setStroke(1, Color.lightGray)
        imageViewAvatar.background = drawValue

        imageViewAvatar.width(30).height(30)
        labelMessage.setFontSize( 15.8 )
        labelMessage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        labelMessage.linksClickable = true
        labelMessage.isClickable = true
        // LinkMovementMethod lets taps reach the link spans; without it the callbacks passed in
        // updateView would not fire.
        labelMessage.movementMethod = LinkMovementMethod.getInstance()

        labelUserDisplayName.setFontSize( 16.0 )
        labelDate.setFontSize( 11.0 )
        labelDate.textColor = Color.gray

        imageViewResource.scaleType = ImageView.ScaleType.CENTER_CROP
        imageViewChart.scaleType = ImageView.ScaleType.CENTER_CROP

        imageViewResource.setOnClickListener {
            imageClickedBlock?.invoke( stockTwit.linkImageUrl )
        }
        imageViewChart.setOnClickListener {
            imageClickedBlock?.invoke( stockTwit.chartOriginalUrl )
        }

    }

}
