/*
 * Builds a fixed-height table row for one in-app product, showing a title, a subtitle, a price,
 * and either a buy button or a purchased checkmark. The init block creates and lays out the
 * subviews once. Callers then set inappProduct and buttonPurchaseClickedBlock and call updateView,
 * which reads inappProduct to fill in the text and choose which controls are visible. Taps on the
 * buy button go to the block rather than being handled here.
 */
package com.alvelia.crypto

import kotlin.collections.firstOrNull
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.right
import yummypets.com.stevia.width
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellInAppPurchase: BaseTableViewCell() {

    /**
     * Must be assigned before updateView runs, since updateView reads all of its text from this
     * product.
     */
    var inappProduct = InappProduct()
    var labelTitle = UiUtil.labelView
    var labelSubtitle = UiUtil.labelView
    var labelPrice = UiUtil.labelView
    var buttonPurchase = BorderButton()
    var buttonPurchaseClickedBlock: (() -> Unit)? = null
    var imageViewPurchased = UiUtil.imageView

    init {
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)
        setCellHeight(56)

        contentView.subviews(
            labelTitle,
            labelSubtitle,
            labelPrice,
            buttonPurchase,
            imageViewPurchased
        )
        layout(I - labelTitle - 1 - labelPrice - 2 - buttonPurchase - I)
        layout(I - labelSubtitle - I)
        layout(labelSubtitle, 0)

        labelTitle.fillVertically()
        labelPrice.width(108)
        labelPrice.fillVertically()
        buttonPurchase.width(68).height(32).centerVertically()
        labelSubtitle.height(14)
        imageViewPurchased.width(18.0).height(18.0).right(20).centerVertically()

        labelTitle.setTextAlignment(2)
        labelTitle.setFontSize(17.0)
        labelTitle.setTextFit(true)

        labelSubtitle.setTextAlignment(2)
        labelSubtitle.setFontSize(13.0)
        labelSubtitle.setTextColor(Color.gray)
        labelSubtitle.setTextFit(true)

        labelPrice.setTextAlignment(3)
        labelPrice.setFontSize(15.8)
        labelPrice.setTextFit(true)

        buttonPurchase.setFontSize(14.6)
        buttonPurchase.setText(Language.buy)
        // The block is looked up at tap time, so it can be assigned after init; a null block makes
        // the tap do nothing.
        buttonPurchase.setOnClickListener { buttonPurchaseClickedBlock?.invoke() }

        imageViewPurchased.setImage(R.drawable.icon_gray_confirm)
    }

    fun updateView(purchased: Boolean, subtitle: String, isAnnual: Boolean = false) {
        // Falls back to the billing product's title when the local title is empty.
        labelTitle.text = if (inappProduct.title.isNotEmpty()) inappProduct.title else inappProduct.product?.title
        labelSubtitle.text = subtitle;

        if (inappProduct.productType == InAppPurchaseType.Subscription) {
            // The price comes from the first pricing phase of the first offer, so a price of 4.99
            // with isAnnual set shows as "4.99 / year".
            labelPrice.text = inappProduct.product?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice + " / " + (if (isAnnual) "year" else "month")
        } else {
            labelPrice.text = inappProduct.product?.oneTimePurchaseOfferDetails?.formattedPrice
        }

        // Consumables show the buy button whatever purchased says, and this branch leaves
        // labelPrice's visibility as it was.
        if (inappProduct.productType == InAppPurchaseType.Consumable) {
            buttonPurchase.setHidden(false)
            imageViewPurchased.setHidden(true)
        } else  if (purchased) {
            buttonPurchase.setHidden(true)
            labelPrice.setHidden(true)
            imageViewPurchased.setHidden(false)
        } else {
            buttonPurchase.setHidden(false)
            labelPrice.setHidden(false)
            imageViewPurchased.setHidden(true)
        }
    }
}
