/*
 * Shows the premium upgrade screen: it loads store product details, pairs them with the app's
 * configured product list and builds table sections from the result. viewDidLoad starts the load,
 * and its callback runs showProductList, which sorts the matched products into three lists by type
 * and then rebuilds the table. buildSectionList reads those lists to decide which purchase
 * sections appear, and cellViewBindItem binds each product row and wires its buy button. A
 * finished purchase calls inAppPurchaseChangedBlock and then reloads the table, so the purchased
 * states are read again.
 */
package com.alvelia.crypto

import android.view.View
import com.android.billingclient.api.ProductDetails
import yummypets.com.stevia.setTextColor

class InAppPurchaseViewController: TableViewController() {
    /**
     * Each value is the typeId given to a section in buildSectionList, and the two view callbacks
     * map it back to choose a cell and its binding.
     */
    enum class SectionType(val value: Int) {
        PremiumApp(1),
        PremiumData(2),
        Consumable(3),
        PremiumAppFeature(4),
        Explanation(5),
        ExchangeRequirement(6),
        Links(7);

        companion object {
            /**
             * Any int outside 1 to 7, for example 0, resolves to PremiumApp, so such a section
             * would get a CellInAppPurchase and product binding.
             */
            fun fromInt(int: Int): SectionType {
                return values().find { it.value == int } ?: PremiumApp
            }
        }
    }

    /**
     * Invoked from every buy callback, before reloadTable, so the caller hears about a purchase
     * before this screen redraws.
     */
    var inAppPurchaseChangedBlock: (()->Unit)? = null
    /**
     * One instance reused across rebuilds; buildSectionList resets its data and view each time
     * instead of creating a new cell.
     */
    val cellPremiumAppFeature = CellPremiumAppFeature()
    /**
     * These three lists are replaced with fresh empty lists on every showProductList call and are
     * read by index in buildSectionList.
     */
    var nonConsumableInappProductList = mutableListOf<InappProduct>()
    var consumableInappProductList = mutableListOf<InappProduct>()
    var subscriptionInappProductList = mutableListOf<InappProduct>()

    fun initialize() {
        disableRating = true
    }

    /**
     * The loading footer stays visible until the product details callback runs showProductList,
     * which hides it after rebuilding.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.upgradeToPremium, Language.stockInAppPurchase)
        showLoadingInTableFooter()
        InAppPurchaseUtil.startLoadProductDetailsList { productDetailsList ->
            showProductList(productDetailsList)
        }
    }

    /**
     * Entries keep the order of InApp.inappProductList, so the first two subscriptions there
     * become the PremiumApp rows and the third becomes PremiumData. This writes product onto the
     * shared InApp entries, so that data stays attached after the screen closes.
     */
    fun showProductList(productDetailsList: List<ProductDetails>) {
        nonConsumableInappProductList = mutableListOf()
        consumableInappProductList = mutableListOf()
        subscriptionInappProductList = mutableListOf()

        val productIdProductMapping = productIdProductMapping(productDetailsList)
        InApp.inappProductList.forEach {
            // apply returns the non-null details, so the elvis only fires when the store returned
            // no details for this id; that entry is skipped and joins no list. For example, three
            // configured subscriptions with details for only two leave a list of size 2, and
            // PremiumData is not shown.
            productIdProductMapping[it.productId]?.apply {
                it.product = this
            } ?: return@forEach

            when(it.productType) {
                InAppPurchaseType.Consumable -> consumableInappProductList.add(it)
                InAppPurchaseType.NonConsumable -> nonConsumableInappProductList.add(it)
                InAppPurchaseType.Subscription -> subscriptionInappProductList.add(it)
            }
        }

        // The table is rebuilt from the new lists before the footer is hidden, so the spinner
        // never disappears over an empty table.
        buildReloadTable()
        hideLoadingInTableFooter()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Size above 1 is required because indexes 0 and 1 are both read; one subscription alone
        // shows no PremiumApp section.
        if (nonConsumableInappProductList.isNotEmpty() && subscriptionInappProductList.size > 1) {
            addListSection(SectionType.PremiumApp.value, Language.inappPremiumApp,
                (if (Setting.instance.showAllInOneInAppPurchase) {
                    mutableListOf(nonConsumableInappProductList[0],
                        subscriptionInappProductList[0], subscriptionInappProductList[1])
                } else if (InApp.isAllInOnePremiumApp()) {
                    mutableListOf(nonConsumableInappProductList[0],
                        subscriptionInappProductList[0], subscriptionInappProductList[1])
                } else {
                    mutableListOf(subscriptionInappProductList[0], subscriptionInappProductList[1])
                }) as MutableList<Any>
            )
        }

        // Only the third subscription, at index 2, is shown here; any beyond it are never
        // displayed.
        if (subscriptionInappProductList.size > 2) {
            addListSection(SectionType.PremiumData.value, Language.inappPremiumData,
                mutableListOf(subscriptionInappProductList[2]) as MutableList<Any>)
        }
        if (consumableInappProductList.isNotEmpty()) {
            // The list itself is passed by cast, so the section shares the controller's list
            // instance until the next showProductList replaces it.
            addListSection(SectionType.Consumable.value, String.format("%s - %s", Language.stockVirtualTradingFund, Language.inappConsumable), consumableInappProductList as MutableList<Any>)
        }
        // The feature table is always added, even when no products loaded, and its data is rebuilt
        // on every pass.
        cellPremiumAppFeature.isClickable = false
        cellPremiumAppFeature.accessoryViewType = AccessoryViewType.None
        cellPremiumAppFeature.featureData = buildFeatureData()
        cellPremiumAppFeature.updateView()
        addSingleCellSection(SectionType.PremiumAppFeature.value, cellPremiumAppFeature)

        // The auto-renew explanation appears only when at least one subscription matched store
        // details.
        if (subscriptionInappProductList.isNotEmpty()) {
            val cellLabel = CellLabel()
            cellLabel.preferredHeight = 180
            cellLabel.isClickable = false
            cellLabel.accessoryViewType = AccessoryViewType.None
            cellLabel.label.text = "Auto-renewable subscription:\n" +
                "• Payment will be charged to Account at confirmation of purchase\n" +
                "• Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period\n" +
                "• Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase\n" +
                "• Subscriptions are not required to use the app\n" +
                "• To avoid being charged the recurring subscription fee, cancel before the free-trial period ends"
            cellLabel.label.setFontSize(11.0)
            cellLabel.label.setTextColor(Color.gray)
            addSingleCellSection(SectionType.Explanation.value, cellLabel)
        }

        // Terms and privacy links are always the last section, whatever products loaded.
        val cellLinks = CellLeftRightAction()
        cellLinks.leftRightActionView.labelLeft.setFontSize(12.0)
        cellLinks.leftRightActionView.labelLeft.text = Language.inappTermsOfUse
        cellLinks.leftRightActionView.labelLeft.setTextColor(Color.gray)
        cellLinks.leftRightActionView.actionLeftClickedBlock = {
            showTermsOfUseViewController()
        }
        cellLinks.leftRightActionView.labelRight.setFontSize(12.0)
        cellLinks.leftRightActionView.labelRight.text = Language.inappPrivacyPolicy
        cellLinks.leftRightActionView.labelRight.setTextColor(Color.gray)
        cellLinks.leftRightActionView.actionRightClickedBlock = {
            showPrivacyPolicyViewController()
        }
        addSingleCellSection(SectionType.Links.value, cellLinks)
    }

    /**
     * Purchase sections get a new CellInAppPurchase each time; every other section returns the
     * cell object stored as its first list item, which only works for sections built with
     * addSingleCellSection.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val sectionType = SectionType.fromInt(section.typeId)
        return when (sectionType) {
            SectionType.PremiumApp -> CellInAppPurchase()
            SectionType.PremiumData -> CellInAppPurchase()
            SectionType.Consumable -> CellInAppPurchase()
            else -> section.list.first() as BaseTableViewCell
        }
    }

    /**
     * Items that are not InappProduct are skipped with no binding. The three purchase branches
     * differ only in how PremiumApp spells out its Consumable and NonConsumable cases.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)
        when (sectionType) {
            SectionType.PremiumApp -> {
                item as? InappProduct ?: return
                val cell = (viewHolder.view as CellInAppPurchase)
                cell.inappProduct = item
                // If item.product is null, apply never runs and tapping the button does nothing.
                // The purchase result passed to the callback is ignored; any completion notifies
                // and reloads.
                cell.buttonPurchaseClickedBlock = {
                    item.product?.apply {
                        InAppPurchaseUtil.buyInAppPurchase(this) { _->
                            this@InAppPurchaseViewController.inAppPurchaseChangedBlock?.invoke()
                            reloadTable()
                        }
                    }
                }
                when(item.productType) {
                    InAppPurchaseType.Consumable -> {
                        cell.updateView(InAppPurchaseUtil.isProductIdPurchased(item.productId), item.subtitle)
                    }
                    InAppPurchaseType.NonConsumable -> {
                        cell.updateView(InAppPurchaseUtil.isProductIdPurchased(item.productId), item.subtitle)
                    }
                    InAppPurchaseType.Subscription -> {
                        // Example: the store reports no valid subscription, but the stored plan is
                        // Premium with a Month interval. The row whose id is compared against
                        // Month shows purchased, the row compared against Year stays unpurchased,
                        // and any other id keeps the store result.
                        var hasPurchased = InAppPurchaseUtil.isSubscriptionValid(item.productId)
                        // Fall back to the stored premium subscription when the store reports none
                        if (!hasPurchased) {
                            val subscription = Subscription.subscription
                            if (subscription.subscriptionPlanType == SubscriptionPlanType.Premium) {
                                if (item.productId == "com.alvelia.crypto.subscription.premium.month") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Month
                                } else if (item.productId == "com.alvelia.crypto.subscription.annual") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Year
                                }
                            }
                        }
                        // isAnnual is passed only for subscriptions; the other product types use
                        // the two-argument updateView.
                        cell.updateView(hasPurchased, item.subtitle, item.isAnnual)
                    }
                }
            }
            SectionType.PremiumData -> {
                item as? InappProduct ?: return
                val cell = (viewHolder.view as CellInAppPurchase)
                cell.inappProduct = item
                cell.buttonPurchaseClickedBlock = {
                    item.product?.apply {
                        InAppPurchaseUtil.buyInAppPurchase(this) { _->
                            this@InAppPurchaseViewController.inAppPurchaseChangedBlock?.invoke()
                            reloadTable()
                        }
                    }
                }
                when(item.productType) {
                    // Same binding as the PremiumApp branch, with both one-time types sharing the
                    // purchased-id check.
                    InAppPurchaseType.Consumable, InAppPurchaseType.NonConsumable -> cell.updateView(InAppPurchaseUtil.isProductIdPurchased(item.productId), item.subtitle)
                    InAppPurchaseType.Subscription -> {
                        var hasPurchased = InAppPurchaseUtil.isSubscriptionValid(item.productId)
                        if (!hasPurchased) {
                            val subscription = Subscription.subscription
                            if (subscription.subscriptionPlanType == SubscriptionPlanType.Premium) {
                                if (item.productId == "com.alvelia.crypto.subscription.premium.month") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Month
                                } else if (item.productId == "com.alvelia.crypto.subscription.annual") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Year
                                }
                            }
                        }
                        cell.updateView(hasPurchased, item.subtitle, item.isAnnual)
                    }
                }
            }
            SectionType.Consumable -> {
                item as? InappProduct ?: return
                val cell = (viewHolder.view as CellInAppPurchase)
                cell.inappProduct = item
                cell.buttonPurchaseClickedBlock = {
                    item.product?.apply {
                        InAppPurchaseUtil.buyInAppPurchase(this) { _->
                            this@InAppPurchaseViewController.inAppPurchaseChangedBlock?.invoke()
                            reloadTable()
                        }
                    }
                }
                when(item.productType) {
                    // Consumable rows also ask isProductIdPurchased, so their shown state depends
                    // on what that utility records for consumed purchases.
                    InAppPurchaseType.Consumable, InAppPurchaseType.NonConsumable -> cell.updateView(InAppPurchaseUtil.isProductIdPurchased(item.productId), item.subtitle)
                    InAppPurchaseType.Subscription -> {
                        var hasPurchased = InAppPurchaseUtil.isSubscriptionValid(item.productId)
                        if (!hasPurchased) {
                            val subscription = Subscription.subscription
                            if (subscription.subscriptionPlanType == SubscriptionPlanType.Premium) {
                                if (item.productId == "com.alvelia.crypto.subscription.premium.month") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Month
                                } else if (item.productId == "com.alvelia.crypto.subscription.annual") {
                                    hasPurchased = subscription.subscriptionIntervalType == SubscriptionIntervalType.Year
                                }
                            }
                        }
                        cell.updateView(hasPurchased, item.subtitle, item.isAnnual)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * If two details share a productId, toMap keeps the later one, so each id maps to exactly one
     * ProductDetails.
     */
    fun productIdProductMapping(products: List<ProductDetails>): Map<String, ProductDetails> {
        return products.map { it.productId to it }.toMap()
    }

    /**
     * Pushes a web view with a fixed page and the localized terms title; the privacy method below
     * follows the same pattern.
     */
    fun showTermsOfUseViewController() {
        val vc = WebViewController()
        vc.url = "https://docs.example/terms.html"
        vc.title = Language.inappTermsOfUse
        pushViewController(vc)
    }

    fun showPrivacyPolicyViewController() {
        val vc = WebViewController()
        vc.url = "https://docs.example/privacy.html"
        vc.title = Language.inappPrivacyPolicy
        pushViewController(vc)
    }

    /**
     * Each row holds three strings: feature name, free value, premium value. The first row is the
     * column header, and rows appear in the order added.
     */
    fun buildFeatureData(): List<List<String>> {
        val list = mutableListOf<List<String>>()
        list.add(arrayListOf("App Comparison", "Free", "Premium"))
        list.add(arrayListOf("Ads", "Yes", "No"))
        list.add(arrayListOf("Trading Strategy", "No", "Yes"))
        list.add(arrayListOf("Max # of Watchlist", "3", "Unlimited"))
        list.add(arrayListOf("Max # of Portfolio", "3", "Unlimited"))
        list.add(arrayListOf("Max # each Watchlist", "80", "Unlimited"))
        list.add(arrayListOf("Max # each Portfolio", "50", "Unlimited"))
        list.add(arrayListOf("Max # of PDF Report", "80", "Unlimited"))
        list.add(arrayListOf("Max # of Symbol Tag", "80", "Unlimited"))
        list.add(arrayListOf("Max # of Email Alert", "80", "Unlimited"))
        list.add(arrayListOf("Max # of Chart Setting", "80", "Unlimited"))
        list.add(arrayListOf("Max # of Backtesting", "3", "Unlimited"))
        list.add(arrayListOf("Max # of Backtesting Strategy", "3", "Unlimited"))
        list.add(arrayListOf("Advanced Alerts", "No", "Yes"))
        list.add(arrayListOf("Advanced Chart", "No", "Yes"))
        list.add(arrayListOf("Portfolio Chart", "No", "Yes"))
        list.add(arrayListOf("Expand All Charts", "No", "Yes"))
        list.add(arrayListOf("Reset Virtual Trading", "No", "Yes"))
        list.add(arrayListOf("Alert SMS delay", "Yes", "No"))

        return list
    }

    /**
     * This screen never shows an ad, whatever the base controller would choose.
     */
    override fun shouldShowAd(): Boolean {
        return false
    }
}
