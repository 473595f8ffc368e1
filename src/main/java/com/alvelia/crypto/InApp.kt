/*
 * Decides whether the user has premium rights and whether ads show, based on purchase state from
 * InAppPurchaseUtil and flags in Setting. Premium means the lifetime product is bought or one of
 * the two premium-app subscriptions is valid, and shouldShowAd mostly inverts that. The product
 * catalogue is rebuilt on every read, and the id map and purchase lookup are built from it.
 * Identifiers shaped like "fund.<key>" resolve through that key to an amount or a product.
 */
package com.alvelia.crypto

import com.android.billingclient.api.Purchase

class InApp {
    companion object {
        val hasValidPremiumAppSubscription: Boolean get() {
            // Only the monthly and annual app subscriptions count here; the data subscription does
            // not.
            return InAppPurchaseUtil.isSubscriptionValid("com.alvelia.crypto.subscription.premium.month")
                    || InAppPurchaseUtil.isSubscriptionValid("com.alvelia.crypto.subscription.annual")
        }

        val hasValidPremiumDataSubscription: Boolean get() {
            return InAppPurchaseUtil.isSubscriptionValid("com.alvelia.crypto.subscription.data.month")
        }

        fun isPremiumApp(): Boolean {
            // A lifetime purchase short-circuits, so the subscriptions are only checked when it is
            // absent.
            return InAppPurchaseUtil.isProductIdPurchased("com.alvelia.crypto.premium") || hasValidPremiumAppSubscription
        }

        // Property form of isPremiumApp that callers use
        val isPremiumApp: Boolean
            /**
             * The JVM name avoids a clash with the isPremiumApp() function, since both would
             * otherwise compile to the same getter.
             */
            @JvmName("isPremiumAppValue") get() = isPremiumApp()

        fun isAllInOnePremiumApp(): Boolean {
            // Only the lifetime purchase counts here; subscriptions are ignored.
            val isPurchase = InAppPurchaseUtil.isProductIdPurchased("com.alvelia.crypto.premium")

            return isPurchase
        }


        val shouldShowAd: Boolean
            get() {
                // This flag forces ads on even for paying users.
                if (Setting.instance.forceShowAds) {
                    return true
                }

                return !isPremiumApp()
            }

        val subscriptionIdList: List<String>
            get() {
                val list: MutableList<String> = ArrayList()
                list.add("com.alvelia.crypto.subscription.premium.month")
                list.add("com.alvelia.crypto.subscription.annual")
                // Unlike inappProductList, this list includes the data subscription.
                list.add("com.alvelia.crypto.subscription.data.month")

                return list
            }

        /**
         * Returns the first product, in list order, whose id is among the purchase's products; a
         * data-subscription purchase therefore yields null.
         */
        fun inappProductByPurchase(purchase: Purchase): InappProduct? {
            for (product in inappProductList) {
                if (purchase.products.contains(product.productId)) {
                    return product
                }
            }

            return null
        }

        val productIdInappProductMapping: Map<String, InappProduct>
            get() {
                val map: MutableMap<String, InappProduct> = LinkedHashMap()
                for (product in inappProductList) {
                    // Empty ids are skipped. A duplicate id would overwrite the earlier product
                    // but keep its position in the LinkedHashMap.
                    if (product.productId.isNotEmpty()) {
                        map[product.productId] = product
                    }
                }
                return map
            }

        val inappProductList: List<com.alvelia.crypto.InappProduct>
            get() {
                val list: MutableList<InappProduct> = ArrayList()

                list.add(InappProduct.create("com.alvelia.crypto.premium", "Lifetime payment", "no ads, no restrictions, advanced charts / indicators / alerts", InAppPurchaseType.NonConsumable))

                list.add(InappProduct.create("com.alvelia.crypto.subscription.premium.month", "Billed Monthly", "no ads, no restrictions, advanced charts / indicators / alerts", InAppPurchaseType.Subscription))
                list.add(InappProduct.create("com.alvelia.crypto.subscription.annual", "Billed Annually", "save 16% compare to monthly payment", InAppPurchaseType.Subscription, true))

                return list
            }

        fun fundAmnoutByIdentifier(identifier: String): Int {
            // For example, "fund.medium" gives key "medium" and returns 200000; an unknown key or
            // an empty extraction returns 0.
            val key = TextUtil.extractString(identifier, "fund\\.(.+)")
            if (key.isNotEmpty()) {
                return fundMapping[key] ?: 0
            }
            return 0
        }

        val fundMapping: Map<String, Int>
            get() {
                return mutableMapOf(
                    "small" to 10000,
                    "medium" to 200000,
                    "large" to 3000000
                )
            }

        fun fundInappProductByPartialIdentifier(identifier: String): InappProduct? {
            val key = TextUtil.extractString(identifier, "fund\\.(.+)")
            if (key.isNotEmpty()) {
                for (entry in productIdInappProductMapping.entries) {
                    val identifierKey = entry.key
                    val product = entry.value

                    // Suffix match in map order, so "fund.small" returns the first product whose
                    // id ends in "small".
                    if (identifierKey.endsWith(key)) {
                        return product
                    }
                }
            }
            return null
        }


        // MARK: - user limit and usage

        val canUsePremiumOrRewardedAd: Boolean
            get() =
                isPremiumApp() || canUsePremiumOrRewardedAd("com.alvelia.crypto.premium")


        /**
         * Checks run in order: an active rewarded-ad window, then a free tryout, then the
         * purchase. For example, a 7-day tryout with install 3 days ago passes, since 3 < 7.
         */
        fun canUsePremiumOrRewardedAd(identifier: String): Boolean {
            // if used rewarded ad
            if (Util.time() < Setting.instance.rewardedAdPremiumTillDate) {
                return true
            }

            // if allow tryout, and not exceed tryout days
            if (Setting.instance.allowFreeTryout
                && Util.intervalDay(dateFrom = Setting.instance.appInstallDate, dateTo = Util.now) < Setting.instance.daysOfFreeTryout) {
                return true
            }

            // last, check iap purchase
            return InAppPurchaseUtil.isProductIdPurchased(identifier)
        }

        fun loadUserUsageCurrentMonth(userId: String): SubscriptionUsage {
            return SubscriptionUsage()
        }

        fun buildSubscriptionOperation(limits: SubscriptionLimit, usage: SubscriptionUsage): SubscriptionOperation {
            return SubscriptionOperation()
        }
    }
}
