/*
 * Wraps the Play Billing client in a companion-object singleton that loads product details,
 * launches purchases, restores owned purchases and records ownership as boolean preferences keyed
 * "inapp-<productId>". The client is built and connected when the companion is first used. Calls
 * that need it go through ensureBillingClientConnected, which reconnects and waits a second if
 * needed. Purchases arrive either through the update listener after a billing flow or from
 * checkPurchasedProductList. Both paths run processPurchasedList, which saves ownership, fires the
 * stored purchase callback and then acknowledges or consumes. Load and purchase callbacks live in
 * single shared fields, so a newer request replaces an older pending one.
 */
package com.alvelia.crypto

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InAppPurchaseUtil {
    companion object {
        /**
         * Has no initializer; it is assigned in the companion's init block, which every later
         * member relies on.
         */
        var billingClient: BillingClient
        /**
         * Written only from the connection listener callbacks, so it lags behind startConnection
         * until setup reports back.
         */
        var isConnected = false

        /**
         * Declared above the init block on purpose: companion initializers run in textual order,
         * so it must already hold a value when the builder's setListener receives it.
         */
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchaseList ->
            purchasesUpdated(billingResult = billingResult, purchaseList = purchaseList)
        }

        init {
            // Built from UiUtil.ctx, so that context must be set before anything first touches
            // this companion.
            billingClient = BillingClient
                .newBuilder(UiUtil.ctx)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()

            startConnection()
        }

        fun hasSubscription(productId: String): Boolean {
            return isProductIdPurchased(productId = productId)
        }

        fun hasExpiredSubscription(productId: String): Boolean {
            return hasSubscription(productId = productId) &&
                    !isSubscriptionValid(productId = productId)
        }

        /**
         * Reads the same "inapp-<productId>" key that saveProductIdPurchased writes; for productId
         * "gold" the key is "inapp-gold".
         */
        fun isProductIdPurchased(productId: String): Boolean {
            val key = "inapp-$productId"
            return AppUtil.readPreferenceBool(key)
        }

        fun isSubscriptionValid(productId: String): Boolean {
            return isProductIdPurchased(productId = productId)

        }

        fun validateSubscriptionIfNeeded() {
            val setting = Setting.instance
            // Records today's date only when no date is stored yet, so an existing value is never
            // overwritten here.
            if (Util.isDateEmpty(setting.lastValidateInAppPurchaseDate)) {
                setting.lastValidateInAppPurchaseDate = Util.dateToday()
            }
        }

        fun validateSubscription(purchase: Purchase, completionBlock: (() -> Unit)) {
            for (productId in purchase.products) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    saveProductIdPurchased(productId = productId)
                }

                // Falls back to stringEmpty when the purchase has no account identifiers or no
                // order id, so the saved record always gets a non-null string.
                val purchaseOrderId = purchase.accountIdentifiers?.obfuscatedAccountId ?: stringEmpty
                val originalTransactionId = purchase.orderId ?: stringEmpty
                // purchaseTime is in milliseconds, and the division converts it to seconds before
                // Util.dateFromTimestamp, e.g. 5_000 ms becomes 5.
                val datePurchase = Util.dateFromTimestamp(purchase.purchaseTime / 1000L)
                // The expiry is derived only from the purchase time: a Year interval adds one
                // year, and every other interval type adds one month.
                val dateExpire = when (Subscription.subscriptionIntervalTypeByProductId(productId = productId)) {
                    SubscriptionIntervalType.Year -> Util.datetimeAddYear(date = datePurchase, count = 1)
                    else -> Util.datetimeAddMonth(date = datePurchase, count = 1)
                }
                Subscription.saveVerifiedSubscription(productId = productId, orderId = originalTransactionId, accountId = purchaseOrderId, receipt = purchase.purchaseToken, subscriptionDate = datePurchase, expireDate = dateExpire)

            }

            // Runs once, after all products in the purchase have been saved.
            completionBlock()
        }

        fun saveProductIdPurchased(productId: String, purchased: Boolean = true) {
            val key = "inapp-$productId"
            val isPurchased = AppUtil.readPreferenceBool(key)

            // Writes and posts "InappPurchaseUpdated" only when the stored flag actually changes,
            // so repeated saves of the same value send no notification.
            if (isPurchased != purchased) {
                AppUtil.writePreferenceBool(key, purchased)
                NotificationCenter.postNotification("InappPurchaseUpdated")
            }
        }

        fun ensureBillingClientConnected(completionBlock: (() -> Unit)) {
            // When not connected, it starts a new connection and runs the block after a fixed 1000
            // ms whether or not setup has finished by then. Queries in the block can therefore
            // still reach a client that is not ready.
            if (!isConnected) {
                startConnection()
                UiUtil.delay(interval = 1000L, delayBlock = { completionBlock() })
            } else {
                completionBlock()
            }
        }

        var productDetailsListLoadedBlock: ((List<ProductDetails>) -> Unit)? = null
        /**
         * The callback is stored only inside the connected block, and it shares
         * productDetailsListLoadedBlock with startLoadSubscriptionProductDetailsList, so the later
         * caller's block wins.
         */
        fun startLoadProductDetailsList(productDetailsListLoaded: ((List<ProductDetails>) -> Unit)) {
            ensureBillingClientConnected(completionBlock = {
                productDetailsListLoadedBlock = productDetailsListLoaded
                loadProductDetailsList()
            })
        }

        fun loadProductDetailsList() {
            val productList = InApp.inappProductList
            // Every product type other than Subscription, consumables included, is queried as
            // INAPP. Subscriptions are queried separately as SUBS, because one query takes a
            // single product type here.
            val nonConsumablePurchaseList =
                    productList
                        .filter { it.productType != InAppPurchaseType.Subscription }
                        .map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it.productId)
                                .setProductType(ProductType.INAPP).build()
                        }
            val subscriptionPurchaseList =
                    productList
                        .filter { it.productType == InAppPurchaseType.Subscription }
                        .map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it.productId)
                                .setProductType(ProductType.SUBS).build()
                        }

            var nonConsumableProductDetailsList: List<ProductDetails>? = null
            var subscriptionProductDetailsList: List<ProductDetails>? = null

            // Each enter is paired with a leave in the matching query callback, and the notify
            // block merges whatever lists those callbacks stored.
            val group = DispatchGroup()

            if (nonConsumablePurchaseList.isNotEmpty()) {
                group.enter()

                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(nonConsumablePurchaseList)
                        .build()

                // The billingResult is ignored; a failed query simply leaves the list null, and
                // that list is skipped when merging.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                    nonConsumableProductDetailsList = productDetailsList
                    group.leave()
                }
            }

            if (subscriptionPurchaseList.isNotEmpty()) {
                group.enter()

                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(subscriptionPurchaseList)
                        .build()

                billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                    subscriptionProductDetailsList = productDetailsList
                    group.leave()
                }
            }

            group.notify {
                val productDetailsList = ArrayList<ProductDetails>()

                nonConsumableProductDetailsList?.let {
                    productDetailsList += it
                }
                subscriptionProductDetailsList?.let {
                    productDetailsList += it
                }
                // When both lists are null or empty, the callback is neither invoked nor cleared,
                // so it stays pending for a later load.
                if (productDetailsList.isNotEmpty()) {
                    productDetailsListLoadedBlock?.invoke(productDetailsList)
                    // Cleared after use so a later load without a new start call does not fire the
                    // same callback again.
                    productDetailsListLoadedBlock = null
                }
            }

        }

        fun startLoadSubscriptionProductDetailsList(productDetailsListLoaded: ((List<ProductDetails>) -> Unit)) {
            ensureBillingClientConnected(completionBlock = {
                productDetailsListLoadedBlock = productDetailsListLoaded
                loadSubscriptionProductDetailsList()
            })
        }

        fun loadSubscriptionProductDetailsList() {
            // Queries only the ids in InApp.subscriptionIdList, all as SUBS, and does not use the
            // product list that loadProductDetailsList filters.
            val subscriptionList = InApp.subscriptionIdList
            val purchaseList =
                subscriptionList
                    .map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it)
                            .setProductType(ProductType.SUBS).build()
                    }

            var subscriptionProductDetailsList: List<ProductDetails>? = null

            val group = DispatchGroup()

            if (purchaseList.isNotEmpty()) {
                group.enter()

                val queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(purchaseList)
                                .build()

                billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                    subscriptionProductDetailsList = productDetailsList
                    group.leave()
                }
            }

            group.notify {
                // Unlike the combined loader, this invokes the callback even with an empty list,
                // as long as the query returned a non-null list.
                subscriptionProductDetailsList?.let {
                    productDetailsListLoadedBlock?.invoke(it)
                    productDetailsListLoadedBlock = null
                }
            }
        }

        fun startConnection(): Boolean {
            // The outcome arrives asynchronously: setup sets isConnected to true only on an OK
            // response code, and a disconnect sets it to false.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    isConnected = billingResult.responseCode == BillingResponseCode.OK
                }

                override fun onBillingServiceDisconnected() {
                    isConnected = false
                }
            })
            return false
        }

        var inAppPurchasePurchasedBlock: ((Purchase) -> Unit)? = null
        fun buyInAppPurchase(productDetails: ProductDetails, completionBlock: ((Purchase) -> Unit)) {
            // Overwrites any earlier pending purchase callback; it is later invoked from
            // processPurchasedList for every purchased item processed, including restored ones.
            inAppPurchasePurchasedBlock = completionBlock

            // Only the first subscription offer is used. One-time products carry no subscription
            // offers, so they take the null branch with no offer token.
            val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken

            val productDetailsParamsList =
                when (offerToken) {
                    null -> {
                            BillingFlowParams
                                .ProductDetailsParams
                                .newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                            .let {
                                listOf(it)
                            }
                    }
                    else -> {
                        BillingFlowParams
                            .ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                            .let {
                                listOf(it)
                            }
                    }
                }

            val billingFlowParams =
                BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

            // Requires UiUtil.ctx to be a MainActivity, otherwise the cast throws. The result is
            // delivered to purchasesUpdatedListener, not returned here.
            billingClient.launchBillingFlow(
                UiUtil.ctx as MainActivity,
                billingFlowParams
            )

        }

        /**
         * Only an OK response processes purchases; a cancel or any other code is logged and
         * nothing is saved.
         */
        fun purchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> processPurchasedList(
                    purchaseList
                )
                BillingResponseCode.USER_CANCELED -> Log.i(" ---------------- ","onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                else -> Log.i(" ---------------- ","onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}")
            }
        }

        fun checkPurchasedProductList() {
            ensureBillingClientConnected {
                // Both queries run one after the other on the IO dispatcher through the suspending
                // queryPurchasesAsync extension. The results are processed back on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    var purchasesResultInApp: PurchasesResult? = null
                    var purchasesResultSubscription: PurchasesResult? = null
                    withContext(Dispatchers.IO) {
                        purchasesResultInApp = billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build())
                        purchasesResultSubscription = billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build())
                    }
                    purchasesResultInApp?.let { processPurchasedList(purchaseList = it.purchasesList) }
                    // Subscriptions go through the variant that also clears flags for
                    // subscriptions no longer returned. One-time purchases only ever get set here,
                    // never cleared.
                    purchasesResultSubscription?.let { processSubscriptionPurchasedList(purchaseList = it.purchasesList) }
                }
            }
        }

        fun processSubscriptionPurchasedList(purchaseList: List<Purchase>) {
            val subscriptionList = InApp.subscriptionIdList
            // Every returned purchase counts as active here, whatever its purchase state.
            val activeSubscriptionList = purchaseList.map { it.products }.toList().flatMap { it }
            // For subscriptionIdList [a, b] and returned products [b], the inactive list is [a].
            // The flag for a is cleared only if it is currently true.
            val inActiveSubscriptionList = subscriptionList.toSet().minus(activeSubscriptionList.toSet()).toList()

            for (productId in inActiveSubscriptionList) {
                if (isProductIdPurchased(productId = productId)) {
                    saveProductIdPurchased(productId = productId, purchased = false)
                }
            }

            processPurchasedList(purchaseList = purchaseList)
        }
        fun processPurchasedList(purchaseList: List<Purchase>?) {
            if (purchaseList == null) { return }

            for (purchase in purchaseList) {

                // process only PURCHASED status
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }

                validateAndSaveProductPurchased(purchase = purchase, completionBlock = {
                    inAppPurchasePurchasedBlock?.invoke(purchase)
                })

                // A purchase whose product is not found in InApp goes down the acknowledge path,
                // because only a known Consumable is consumed.
                val product = InApp.inappProductByPurchase(purchase)
                if (product?.productType == InAppPurchaseType.Consumable) {
                    // Consuming lets the product be bought again. Its result is ignored, and the
                    // ownership flag saved just before stays set.
                    acknowledgeConsumablePurchase(purchase = purchase)
                } else {
                    acknowledgeNonConsumablePurchase(purchase = purchase)
                }
            }
        }

        fun validateAndSaveProductPurchased(purchase: Purchase, completionBlock: (() -> Unit)) {
            val product = InApp.inappProductByPurchase(purchase = purchase)
            // Unknown products are not saved, but the completion block still runs, so the purchase
            // callback fires anyway.
            if (product == null) {
                completionBlock()
                return
            }

            when (product.productType) {
                InAppPurchaseType.Consumable, InAppPurchaseType.NonConsumable -> {
                    for (productId in purchase.products) {
                        saveProductIdPurchased(productId = productId, purchased = (purchase.purchaseState == Purchase.PurchaseState.PURCHASED))
                    }
                    completionBlock()
                }
                InAppPurchaseType.Subscription -> validateSubscription(purchase = purchase, completionBlock = completionBlock)
                else -> {}
            }
        }

        fun acknowledgeNonConsumablePurchase(purchase: Purchase) {
            // Already acknowledged purchases are skipped. Play refunds purchases left
            // unacknowledged for too long, so each newly purchased item must reach this call.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // The result is only logged; a failed acknowledgement is not retried here, only
                // when the purchase is seen again on a later restore or update.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    Log.i(" ---------------- ",
                        "acknowledgePurchase(), billingResult=${billingResult.toString()}"
                    )
                }
            }
        }

        fun acknowledgeConsumablePurchase(purchase: Purchase) {
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient.consumeAsync(consumeParams) { _, _ ->

            }
        }

    }
}
