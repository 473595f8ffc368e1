/*
 * Describes one purchasable item: its store product id, purchase type and display text, plus the
 * ProductDetails attached once the store returns matching details.
 */
package com.alvelia.crypto

import com.android.billingclient.api.ProductDetails

class InappProduct {
    companion object {
        fun create(productId: String, productType: InAppPurchaseType): InappProduct {
            return InappProduct().apply {
                this.productId = productId
                this.productType = productType
            }
        }

        /**
         * isAnnual defaults to false, so only callers that pass it mark a product annual.
         */
        fun create(
            productId: String,
            title: String,
            subtitle: String,
            productType: InAppPurchaseType,
            isAnnual: Boolean = false
        ): InappProduct {
            return InappProduct().apply {
                this.productId = productId
                this.productType = productType
                this.title = title
                this.subtitle = subtitle
                this.isAnnual = isAnnual
            }
        }
    }

    var productId: String = stringEmpty
    var productType: InAppPurchaseType = InAppPurchaseType.Consumable
    /**
     * Stays null when the store returned no details for productId.
     */
    var product: ProductDetails? = null
    var title: String = stringEmpty
    var subtitle: String = stringEmpty
    var isAnnual = false
}
