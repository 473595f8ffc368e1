/*
 * Shows a subscription screen: it loads subscription products from the billing layer, merges their
 * store prices into plan rows read from a bundled JSON asset, injects the result into a bundled
 * HTML page and renders that page in a WebView. viewDidLoad sets up the WebView and then calls
 * reloadWebContent, whose product-loading callback stores the products in subscriptionProductList
 * and renders the HTML. Link taps on the page go through handleNavigation, which either starts a
 * purchase for a plan and interval path or opens the legacy purchase screen for "/restore".
 * subscribeProduct only finds a product after loading has filled subscriptionProductList. The menu
 * and toolbar refresh items re-run the same reload.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.billingclient.api.ProductDetails
import com.beust.klaxon.JsonObject

@Suppress("unused")
class SubscriptionViewController : BaseViewController() {

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle("Subscription", "Unleash the full power")
    }

    val webView: WebView = WebView(ctx)

    var subscriptionProductList: MutableList<ProductDetails> = mutableListOf()

    override fun viewDidLoad() {
        super.viewDidLoad()
        setupWebView()
        reloadWebContent()
    }

    fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = WebChromeClient()
        // The boolean returned by handleNavigation decides the navigation: true means the WebView
        // does not load the URL itself, and false lets it load.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                return handleNavigation(url)
            }
        }
        contentView.addView(webView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    fun reloadWebContent() {
        if (canMakePurchases()) {
            loadProductData()
        } else {
            showEnablePurchasesDialog()
        }
    }

    fun canMakePurchases(): Boolean {
        return true
    }

    fun showEnablePurchasesDialog() {
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle("In-App Purchases Not Enabled")
        builder.setMessage("Please enable In-App Purchase in Settings")
        builder.setNegativeButton("Cancel", null)
        builder.setPositiveButton("Settings") { _, _ ->
            openAppSettings()
        }
        builder.show()
    }

    fun openAppSettings() {
    }

    fun handleNavigation(url: String): Boolean {
        // Every "link:" in the URL is removed, so "link:/pro/year" becomes "/pro/year".
        val actionUrl = url.replace("link:", "")
        if (actionUrl.isEmpty()) return true

        // For "/pro/year", this pattern captures "pro" and the next one captures "year". Neither
        // pattern can match "/restore", because both need a second slash.
        val planTypeId = TextUtil.extractString(actionUrl, "^/(.+)/")
        val intervalTypeId = TextUtil.extractString(actionUrl, "^/.*/(.+)")

        if (planTypeId.isNotEmpty() && intervalTypeId.isNotEmpty()) {
            // Picking the plan and interval the user already holds counts as handled and starts no
            // purchase.
            if (planTypeId != Subscription.subscription.subscriptionPlanTypeId || intervalTypeId != Subscription.subscription.subscriptionIntervalTypeId) {
                val productId = Subscription.productIdByPlanInterval(planTypeId, intervalTypeId)
                subscribeProduct(productId)
            }
            // Plan links always report handled, so the WebView never loads them as pages.
            return true
        }

        if (actionUrl == "/restore") {
            showLegacyInAppPurchaseViewController()
            return true
        }

        // Any other URL is left for the WebView to load normally.
        return false
    }

    fun subscribeProduct(productId: String) {
        // A signed-out user only gets a prompt that leads to sign-in, and no purchase starts.
        if (!User.isLogedIn()) {
            showConfirmAlertMessage(
                Language.authSigninToMyAccount,
                Language.inAppPurchaseSigninRequired
            ) {
                showUserSigninViewController()
            }
            return
        }

        // If products have not loaded yet, or the id is not among them, the tap silently does
        // nothing.
        val productDetails = subscriptionProductList.find { it.productId == productId } ?: return

        // After the purchase callback, the page is rebuilt so it reflects the new subscription
        // state.
        InAppPurchaseUtil.buyInAppPurchase(productDetails) { _ ->
            reloadWebContent()
            Toast.makeText(getContext(), "Thank you for your purchase!", Toast.LENGTH_SHORT).show()
        }
    }

    fun showLegacyInAppPurchaseViewController() {
        pushViewController(InAppPurchaseViewController())
    }

    fun loadProductData() {
        InAppPurchaseUtil.startLoadSubscriptionProductDetailsList { productList ->
            subscriptionProductList = productList.toMutableList()
            showSubscriptionHtml()
        }
    }

    fun showSubscriptionHtml() {
        val htmlContent = loadSubscriptionHtml()
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
    }

    fun loadSubscriptionHtml(): String {
        val htmlContent = AppUtil.loadJsonFromAsset("subscription.html")
        val subscription = Subscription.subscription
        val data = Util.jsonListDecode(AppUtil.loadJsonFromAsset("subscription.json")).toMutableList()

        // Fill in the store prices for the plans listed in subscription.json
        subscriptionProductList.forEach { productDetails ->
            val priceString = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: return@forEach
            data.forEach { row ->
                val products = row["products"] as? MutableMap<String, Any?> ?: return@forEach
                val monthly = products["monthly"] as MutableMap<String, Any?>?
                val yearly = products["yearly"] as MutableMap<String, Any?>?
                if (monthly?.get("identifier") == productDetails.productId) {
                    monthly?.put("price", priceString)
                } else if (yearly?.get("identifier") == productDetails.productId) {
                    yearly?.put("price", priceString)
                }
            }
        }

        // Filtering runs after the price fill, so a plan stays only if the store replaced every
        // ".xx" placeholder. For example, a row whose yearly price is still "$.xx" is dropped.
        filterSubscriptionPlans(data)
        val plan = subscription.subscriptionPlanTypeId
        val currentPlan = subscription.subscriptionPlanTypeText
        val interval = subscription.subscriptionIntervalTypeId
        // Any interval other than "month", including an empty one, marks the yearly option as
        // selected.
        val monthSelected = interval == "month"
        val isLogedIn = User.isLogedIn()
        val isForCurrent = subscription.isSubscribed
        val jsonData = JsonObject()
        jsonData["isLogedIn"] = isLogedIn
        jsonData["isForCurrent"] = isForCurrent
        jsonData["monthSelected"] = monthSelected
        jsonData["plan"] = plan
        jsonData["interval"] = interval
        jsonData["provider"] = "android"
        jsonData["currentPlan"] = currentPlan
        jsonData["displayUserId"] = User.currentUser.displayUserId
        jsonData["userEmail"] = User.currentUser.email
        jsonData["plans"] = data
        val jsonString = Util.jsonEncode(jsonData)
        // Only the exact empty script tag is replaced. If the page lacks that tag, the page gets
        // no window.appData.
        return htmlContent.replace("<script id=\"injected-data\"></script>", "<script>window.appData = $jsonString;</script>")
    }

    // Drops plans whose monthly or yearly price is still a ".xx" placeholder
    fun filterSubscriptionPlans(subscriptionData: MutableList<MutableMap<String, Any?>>) {
        subscriptionData.removeAll { row ->
            val products = row["products"] as? MutableMap<String, Any?> ?: return@removeAll false
            val monthly = products["monthly"] as MutableMap<String, Any?>?
            val yearly = products["yearly"] as MutableMap<String, Any?>?
            val priceMonthly = monthly?.get("price") as String? ?: ""
            // A missing price becomes "", which does not end with ".xx", so that plan is kept.
            val priceYearly = yearly?.get("price") as String? ?: ""
            priceMonthly.endsWith(".xx") || priceYearly.endsWith(".xx")
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create("Legacy InApp Purchases", R.drawable.icon_gray_refresh) {
                // Opens the same legacy purchase screen as the page's "/restore" link.
                showLegacyInAppPurchaseViewController()
            },
            ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh) {
                reloadWebContent()
            }
        )
    }

    override fun initBottomToolbar() {
        val itemList: MutableList<ToolbarItem> = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_refresh) {
                // Triggers the same reload as the refresh action: products are fetched again and
                // the page is rebuilt.
                reloadWebContent()
            }
        )
        buildBottomToolbar(itemList)
    }
}
