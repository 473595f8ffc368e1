package com.alvelia.crypto

// The companion's localized text getters. Each one returns a system resource string when the
// system language is used, and otherwise a dictionary entry.
class Language {
    /**
     * Every getter below is computed on each read and has no backing field, so a change to
     * useSystemLanguage or to the dictionary shows up on the next access without rebuilding
     * anything. Callers that cache a returned string keep the old text until they read the
     * property again.
     */
    companion object {

        /**
         * Each getter keeps one rule: the R.string resource name, the dictionary key and the
         * property name are the same identifier. When adding or renaming an entry, change all
         * three together. A key that differs only from the resource name still compiles, but then
         * the two language modes show different entries.
         */
        val showMore: String get() = if (useSystemLanguage) resources.getString(R.string.showMore) else lookupInDictionary("showMore")
        val showTags: String get() = if (useSystemLanguage) resources.getString(R.string.showTags) else lookupInDictionary("showTags")

        /**
         * The dictionary key is a plain string literal, so the compiler does not check it against
         * R.string. A typo here only shows up when the dictionary path is taken at runtime.
         */
        val addPhoto: String get() = if (useSystemLanguage) resources.getString(R.string.addPhoto) else lookupInDictionary("addPhoto")
        val newsStream: String get() = if (useSystemLanguage) resources.getString(R.string.newsStream) else lookupInDictionary("newsStream")
        val menuBackground: String get() = if (useSystemLanguage) resources.getString(R.string.menuBackground) else lookupInDictionary("menuBackground")
        val menuBackgroundGray: String get() = if (useSystemLanguage) resources.getString(R.string.menuBackgroundGray) else lookupInDictionary("menuBackgroundGray")
        val menuBackgroundColor: String get() = if (useSystemLanguage) resources.getString(R.string.menuBackgroundColor) else lookupInDictionary("menuBackgroundColor")
        val settingOption: String get() = if (useSystemLanguage) resources.getString(R.string.settingOption) else lookupInDictionary("settingOption")
        /**
         * settingOptions is a separate key from settingOption on the line above. Both must exist
         * in the resources and in the dictionary, because neither falls back to the other.
         */
        val settingOptions: String get() = if (useSystemLanguage) resources.getString(R.string.settingOptions) else lookupInDictionary("settingOptions")
        val settingFAQsDisclaimer: String get() = if (useSystemLanguage) resources.getString(R.string.settingFAQsDisclaimer) else lookupInDictionary("settingFAQsDisclaimer")
        val settingPrivacyTerms: String get() = if (useSystemLanguage) resources.getString(R.string.settingPrivacyTerms) else lookupInDictionary("settingPrivacyTerms")
        val settingAccessibility: String get() = if (useSystemLanguage) resources.getString(R.string.settingAccessibility) else lookupInDictionary("settingAccessibility")
        val settingAppStartupView: String get() = if (useSystemLanguage) resources.getString(R.string.settingAppStartupView) else lookupInDictionary("settingAppStartupView")
        val settingShareWithFriends: String get() = if (useSystemLanguage) resources.getString(R.string.settingShareWithFriends) else lookupInDictionary("settingShareWithFriends")
        val settingShareAppMessage: String get() = if (useSystemLanguage) resources.getString(R.string.settingShareAppMessage) else lookupInDictionary("settingShareAppMessage")
        val settingHapticsEnabled: String get() = if (useSystemLanguage) resources.getString(R.string.settingHapticsEnabled) else lookupInDictionary("settingHapticsEnabled")
        val settingAppIsUpToDate: String get() = if (useSystemLanguage) resources.getString(R.string.settingAppIsUpToDate) else lookupInDictionary("settingAppIsUpToDate")
        val settingLatestVersionReadyToUpdate: String get() = if (useSystemLanguage) resources.getString(R.string.settingLatestVersionReadyToUpdate) else lookupInDictionary("settingLatestVersionReadyToUpdate")
        val settingRateTheApp: String get() = if (useSystemLanguage) resources.getString(R.string.settingRateTheApp) else lookupInDictionary("settingRateTheApp")

        val settingAppSection: String get() = if (useSystemLanguage) resources.getString(R.string.settingAppSection) else lookupInDictionary("settingAppSection")
        val settingDefaultCurrency: String get() = if (useSystemLanguage) resources.getString(R.string.settingDefaultCurrency) else lookupInDictionary("settingDefaultCurrency")
        val settingReportCurrency: String get() = if (useSystemLanguage) resources.getString(R.string.settingReportCurrency) else lookupInDictionary("settingReportCurrency")
        val upgradeToPremium: String get() = if (useSystemLanguage) resources.getString(R.string.upgradeToPremium) else lookupInDictionary("upgradeToPremium")
        val stockGoPro: String get() = if (useSystemLanguage) resources.getString(R.string.stockGoPro) else lookupInDictionary("stockGoPro")
        val stockInAppPurchase: String get() = if (useSystemLanguage) resources.getString(R.string.stockInAppPurchase) else lookupInDictionary("stockInAppPurchase")

        /**
         * This plural getter has its own key, separate from stockInAppPurchase. The two modes
         * resolve them independently, so each form needs its own translation.
         */
        val stockInAppPurchases: String get() = if (useSystemLanguage) resources.getString(R.string.stockInAppPurchases) else lookupInDictionary("stockInAppPurchases")
        val inAppPurchaseRestoreIfPurchased: String get() = if (useSystemLanguage) resources.getString(R.string.inAppPurchaseRestoreIfPurchased) else lookupInDictionary("inAppPurchaseRestoreIfPurchased")
        val inAppPurchaseSigninRequired: String get() = if (useSystemLanguage) resources.getString(R.string.inAppPurchaseSigninRequired) else lookupInDictionary("inAppPurchaseSigninRequired")
        val inappPremiumApp: String get() = if (useSystemLanguage) resources.getString(R.string.inappPremiumApp) else lookupInDictionary("inappPremiumApp")
        val inappPremiumData: String get() = if (useSystemLanguage) resources.getString(R.string.inappPremiumData) else lookupInDictionary("inappPremiumData")
        val inappPaymentOptions: String get() = if (useSystemLanguage) resources.getString(R.string.inappPaymentOptions) else lookupInDictionary("inappPaymentOptions")
        val inappGoUnlimited: String get() = if (useSystemLanguage) resources.getString(R.string.inappGoUnlimited) else lookupInDictionary("inappGoUnlimited")
        val inappConsumable: String get() = if (useSystemLanguage) resources.getString(R.string.inappConsumable) else lookupInDictionary("inappConsumable")
        val inappNonconsumable: String get() = if (useSystemLanguage) resources.getString(R.string.inappNonconsumable) else lookupInDictionary("inappNonconsumable")
        val inappSubscription: String get() = if (useSystemLanguage) resources.getString(R.string.inappSubscription) else lookupInDictionary("inappSubscription")
        val inappTermsOfUse: String get() = if (useSystemLanguage) resources.getString(R.string.inappTermsOfUse) else lookupInDictionary("inappTermsOfUse")
        val inappPrivacyPolicy: String get() = if (useSystemLanguage) resources.getString(R.string.inappPrivacyPolicy) else lookupInDictionary("inappPrivacyPolicy")
        val watchRewardedVideo: String get() = if (useSystemLanguage) resources.getString(R.string.watchRewardedVideo) else lookupInDictionary("watchRewardedVideo")
        val inappAutoRenewableSubscription: String get() = if (useSystemLanguage) resources.getString(R.string.inappAutoRenewableSubscription) else lookupInDictionary("inappAutoRenewableSubscription")
        val inappNonProfessional: String get() = if (useSystemLanguage) resources.getString(R.string.inappNonProfessional) else lookupInDictionary("inappNonProfessional")

        /**
         * budget and budgets are looked up separately, in the same way as the other singular and
         * plural pairs here. Choosing between them is left to the caller; nothing here picks a
         * form by count.
         */
        val budget: String get() = if (useSystemLanguage) resources.getString(R.string.budget) else lookupInDictionary("budget")
        val budgets: String get() = if (useSystemLanguage) resources.getString(R.string.budgets) else lookupInDictionary("budgets")
        val budgetTarget: String get() = if (useSystemLanguage) resources.getString(R.string.budgetTarget) else lookupInDictionary("budgetTarget")
        val budgetReach: String get() = if (useSystemLanguage) resources.getString(R.string.budgetReach) else lookupInDictionary("budgetReach")
        val budgetOverspent: String get() = if (useSystemLanguage) resources.getString(R.string.budgetOverspent) else lookupInDictionary("budgetOverspent")
        val budgetStateGood: String get() = if (useSystemLanguage) resources.getString(R.string.budgetStateGood) else lookupInDictionary("budgetStateGood")
        val budgetStateOverspent: String get() = if (useSystemLanguage) resources.getString(R.string.budgetStateOverspent) else lookupInDictionary("budgetStateOverspent")
        val budgetSpent: String get() = if (useSystemLanguage) resources.getString(R.string.budgetSpent) else lookupInDictionary("budgetSpent")
        val budgetAvailable: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAvailable) else lookupInDictionary("budgetAvailable")

        val budgetPeriod: String get() = if (useSystemLanguage) resources.getString(R.string.budgetPeriod) else lookupInDictionary("budgetPeriod")
        val budgetDateStart: String get() = if (useSystemLanguage) resources.getString(R.string.budgetDateStart) else lookupInDictionary("budgetDateStart")
        val budgetDateEnd: String get() = if (useSystemLanguage) resources.getString(R.string.budgetDateEnd) else lookupInDictionary("budgetDateEnd")
        val budgetAlertOverspent: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlertOverspent) else lookupInDictionary("budgetAlertOverspent")
        /**
         * The digits are part of the identifier, so the key must match R.string.budgetAlert90
         * character for character. The same holds for budgetAlert75 on the next line.
         */
        val budgetAlert90: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlert90) else lookupInDictionary("budgetAlert90")
        val budgetAlert75: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlert75) else lookupInDictionary("budgetAlert75")
        val budgetAlertCustom: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlertCustom) else lookupInDictionary("budgetAlertCustom")

        val budgetAlert: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlert) else lookupInDictionary("budgetAlert")
        /**
         * This getter returns the raw text. Any placeholder it contains is not filled in here,
         * because both paths return the entry as stored.
         */
        val budgetAlertMessage: String get() = if (useSystemLanguage) resources.getString(R.string.budgetAlertMessage) else lookupInDictionary("budgetAlertMessage")

        /**
         * The underscore in categoryName_ names is part of both the resource name and the
         * dictionary key. Keep it when adding categories, or the dictionary lookup will use a
         * different key from the resource.
         */
        val categoryName_general: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_general) else lookupInDictionary("categoryName_general")
        val categoryName_income: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_income) else lookupInDictionary("categoryName_income")
        val categoryName_housing: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_housing) else lookupInDictionary("categoryName_housing")
        val categoryName_corrections: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_corrections) else lookupInDictionary("categoryName_corrections")
        val categoryName_missing: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_missing) else lookupInDictionary("categoryName_missing")
        /**
         * The key keeps both underscores exactly as in R.string.categoryName_food_drinks.
         */
        val categoryName_food_drinks: String get() = if (useSystemLanguage) resources.getString(R.string.categoryName_food_drinks) else lookupInDictionary("categoryName_food_drinks")
    }
}
