package com.alvelia.crypto

import java.util.Date

// Typed setting properties for ad, rating, portfolio and sync options. Each property reads
// and saves its value through the helpers inherited from BaseSetting.
class Setting : BaseSetting() {
    /**
     * Each key string repeats its property name. Changing a key without migrating orphans the
     * stored value, and the getter then returns whatever BaseSetting gives for a missing key. Two
     * properties sharing one key would overwrite each other.
     */
    var forceMergeDataAfterSignIn: Boolean
        get() = boolSettingValue("forceMergeDataAfterSignIn")
        set(value) { saveSetting(boolSettingItem("forceMergeDataAfterSignIn", value)) }
    /**
     * Each setter writes immediately through saveSetting, so assigning several flags in a row
     * causes one save per assignment.
     */
    var serverStockChartEnabled: Boolean
        get() = boolSettingValue("serverStockChartEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockChartEnabled", value)) }
    /**
     * This is stored independently of serverStockChartEnabled. This class does not enforce any
     * relation between the two.
     */
    var serverStockChartStreamerOnly: Boolean
        get() = boolSettingValue("serverStockChartStreamerOnly")
        set(value) { saveSetting(boolSettingItem("serverStockChartStreamerOnly", value)) }
    /**
     * The key keeps this exact spelling. Correcting it in the string alone would read a different
     * key, so existing stored values would no longer be found.
     */
    var serverStockChartAdvencedOnly: Boolean
        get() = boolSettingValue("serverStockChartAdvencedOnly")
        set(value) { saveSetting(boolSettingItem("serverStockChartAdvencedOnly", value)) }
    var serverStockEarningList: Boolean
        get() = boolSettingValue("serverStockEarningList")
        set(value) { saveSetting(boolSettingItem("serverStockEarningList", value)) }
    var serverStockDetailEnabled: Boolean
        get() = boolSettingValue("serverStockDetailEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockDetailEnabled", value)) }
    var serverStockNewsEnabled: Boolean
        get() = boolSettingValue("serverStockNewsEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockNewsEnabled", value)) }
    var taskHttpEnabled: Boolean
        get() = boolSettingValue("taskHttpEnabled")
        set(value) { saveSetting(boolSettingItem("taskHttpEnabled", value)) }
    /**
     * Int values go through intSettingItem. Zero or negative values are stored as given, with no
     * range check here.
     */
    var taskHttpBatchSize: Int
        get() = intSettingValue("taskHttpBatchSize")
        set(value) { saveSetting(intSettingItem("taskHttpBatchSize", value)) }
    /**
     * This is stored independently of taskHttpDailyCount. This class compares neither value
     * against the other.
     */
    var taskHttpDailyLimit: Int
        get() = intSettingValue("taskHttpDailyLimit")
        set(value) { saveSetting(intSettingItem("taskHttpDailyLimit", value)) }
    /**
     * This counter and taskHttpLastDate are separate keys, each saved by its own setter call.
     * Nothing here updates them together, so a caller that resets the count for a new day must
     * also write the date itself.
     */
    var taskHttpDailyCount: Int
        get() = intSettingValue("taskHttpDailyCount")
        set(value) { saveSetting(intSettingItem("taskHttpDailyCount", value)) }
    /**
     * Every Date setter saves through dateSettingItem. What the getter returns before any save is
     * decided by BaseSetting, not here.
     */
    var taskHttpLastDate: Date
        get() = dateSettingValue("taskHttpLastDate")
        set(value) { saveSetting(dateSettingItem("taskHttpLastDate", value)) }
    /**
     * This is stored as one plain string. Any splitting into several servers, and pairing with
     * httpProxyPort, is left to the reader of the value.
     */
    var httpProxyServers: String
        get() = textSettingValue("httpProxyServers")
        set(value) { saveSetting(textSettingItem("httpProxyServers", value)) }
    /**
     * No range check is made here, so any Int is saved.
     */
    var httpProxyPort: Int
        get() = intSettingValue("httpProxyPort")
        set(value) { saveSetting(intSettingItem("httpProxyPort", value)) }
    var chartSqliteCacheEnabled: Boolean
        get() = boolSettingValue("chartSqliteCacheEnabled")
        set(value) { saveSetting(boolSettingItem("chartSqliteCacheEnabled", value)) }
    var serverSyncEnabled: Boolean
        get() = boolSettingValue("serverSyncEnabled")
        set(value) { saveSetting(boolSettingItem("serverSyncEnabled", value)) }
    var serverSyncLastDate: Date
        get() = dateSettingValue("serverSyncLastDate")
        set(value) { saveSetting(dateSettingItem("serverSyncLastDate", value)) }
    /**
     * This date and lastForceResetCacheDate are stored under separate keys. Any comparison between
     * them happens outside this class.
     */
    var forceResetCacheBeforeDate: Date
        get() = dateSettingValue("forceResetCacheBeforeDate")
        set(value) { saveSetting(dateSettingItem("forceResetCacheBeforeDate", value)) }
    var lastForceResetCacheDate: Date
        get() = dateSettingValue("lastForceResetCacheDate")
        set(value) { saveSetting(dateSettingItem("lastForceResetCacheDate", value)) }
    var yahooFinanceApiServerIp: String
        get() = textSettingValue("yahooFinanceApiServerIp")
        set(value) { saveSetting(textSettingItem("yahooFinanceApiServerIp", value)) }
    var yahooFinanceApiServerDomain: String
        get() = textSettingValue("yahooFinanceApiServerDomain")
        set(value) { saveSetting(textSettingItem("yahooFinanceApiServerDomain", value)) }
    var yahooFinanceApiUseDns: Boolean
        get() = boolSettingValue("yahooFinanceApiUseDns")
        set(value) { saveSetting(boolSettingItem("yahooFinanceApiUseDns", value)) }
    /**
     * The day lists are kept as raw text. This class does no parsing or validation, so the format
     * is whatever the writer saved.
     */
    var nonTradingFullDays: String
        get() = textSettingValue("nonTradingFullDays")
        set(value) { saveSetting(textSettingItem("nonTradingFullDays", value)) }
    /**
     * This is stored the same way as nonTradingFullDays and is independent of it.
     */
    var nonTradingHalfDays: String
        get() = textSettingValue("nonTradingHalfDays")
        set(value) { saveSetting(textSettingItem("nonTradingHalfDays", value)) }
    var deltaValueViewPercentageTop: Boolean
        get() = boolSettingValue("deltaValueViewPercentageTop")
        set(value) { saveSetting(boolSettingItem("deltaValueViewPercentageTop", value)) }
    // Ad Options
    var adRequestIDFA: Boolean
        get() = boolSettingValue("adRequestIDFA")
        set(value) { saveSetting(boolSettingItem("adRequestIDFA", value)) }
    var admobBannerHighInterval: Int
        get() = intSettingValue("admobBannerHighInterval")
        set(value) { saveSetting(intSettingItem("admobBannerHighInterval", value)) }
    var admobBannerHighLastDate: Date
        get() = dateSettingValue("admobBannerHighLastDate")
        set(value) { saveSetting(dateSettingItem("admobBannerHighLastDate", value)) }

    var adRectangleTableFooter: Boolean
        get() = boolSettingValue("adRectangleTableFooter")
        set(value) { saveSetting(boolSettingItem("adRectangleTableFooter", value)) }
    /**
     * This Double is read and written through the float helpers, so the helper name does not set
     * the Kotlin type. Keep the getter and setter on the same helper pair so the stored type
     * matches on both sides.
     */
    var adRectangleTableFooterAmazonRatio: Double
        get() = floatSettingValue("adRectangleTableFooterAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adRectangleTableFooterAmazonRatio", value)) }
    var adBannerTableFooter: Boolean
        get() = boolSettingValue("adBannerTableFooter")
        set(value) { saveSetting(boolSettingItem("adBannerTableFooter", value)) }
    /**
     * This value is independent of adRectangleTableFooterAmazonRatio and
     * adBannerTableCellAmazonRatio. Each ad placement keeps its own key.
     */
    var adBannerTableFooterAmazonRatio: Double
        get() = floatSettingValue("adBannerTableFooterAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adBannerTableFooterAmazonRatio", value)) }
    var adNativeTableFooter: Boolean
        get() = boolSettingValue("adNativeTableFooter")
        set(value) { saveSetting(boolSettingItem("adNativeTableFooter", value)) }
    var adNativeTableFooterSmall: Boolean
        get() = boolSettingValue("adNativeTableFooterSmall")
        set(value) { saveSetting(boolSettingItem("adNativeTableFooterSmall", value)) }
    var adBannerTableCell: Boolean
        get() = boolSettingValue("adBannerTableCell")
        set(value) { saveSetting(boolSettingItem("adBannerTableCell", value)) }
    var adBannerTableCellLarge: Boolean
        get() = boolSettingValue("adBannerTableCellLarge")
        set(value) { saveSetting(boolSettingItem("adBannerTableCellLarge", value)) }
    var adBannerTableCellAmazonRatio: Double
        get() = floatSettingValue("adBannerTableCellAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adBannerTableCellAmazonRatio", value)) }
    var admobInterstitial: Boolean
        get() = boolSettingValue("admobInterstitial")
        set(value) { saveSetting(boolSettingItem("admobInterstitial", value)) }
    /**
     * The unit is only implied by the key name. The value is saved as a plain Int.
     */
    var admobInterstitialPageDelaySecond: Int
        get() = intSettingValue("admobInterstitialPageDelaySecond")
        set(value) { saveSetting(intSettingItem("admobInterstitialPageDelaySecond", value)) }
    /**
     * This is stored separately from admobInterstitialInitialDelayHour. Both are plain Ints with
     * no bounds applied here.
     */
    var admobInterstitialLimitHour: Int
        get() = intSettingValue("admobInterstitialLimitHour")
        set(value) { saveSetting(intSettingItem("admobInterstitialLimitHour", value)) }
    var admobInterstitialInitialDelayHour: Int
        get() = intSettingValue("admobInterstitialInitialDelayHour")
        set(value) { saveSetting(intSettingItem("admobInterstitialInitialDelayHour", value)) }
    var admobInterstitialAppActiveInterval: Int
        get() = intSettingValue("admobInterstitialAppActiveInterval")
        set(value) { saveSetting(intSettingItem("admobInterstitialAppActiveInterval", value)) }
    var admobInterstitialLastDate: Date
        get() = dateSettingValue("admobInterstitialLastDate")
        set(value) { saveSetting(dateSettingItem("admobInterstitialLastDate", value)) }
    /**
     * This is a separate key from admobInterstitialLastDate. Copying the last date here before
     * overwriting it has to be done by the caller, in that order, or the earlier value is lost.
     */
    var admobInterstitialPreviousDate: Date
        get() = dateSettingValue("admobInterstitialPreviousDate")
        set(value) { saveSetting(dateSettingItem("admobInterstitialPreviousDate", value)) }

    var admobAppOpenAd: Boolean
        get() = boolSettingValue("admobAppOpenAd")
        set(value) { saveSetting(boolSettingItem("admobAppOpenAd", value)) }
    /**
     * This mirrors the interstitial hour settings but uses its own keys, so changing one group
     * does not affect the other.
     */
    var admobAppOpenAdLimitHour: Int
        get() = intSettingValue("admobAppOpenAdLimitHour")
        set(value) { saveSetting(intSettingItem("admobAppOpenAdLimitHour", value)) }
    var admobAppOpenAdInitialDelayHour: Int
        get() = intSettingValue("admobAppOpenAdInitialDelayHour")
        set(value) { saveSetting(intSettingItem("admobAppOpenAdInitialDelayHour", value)) }
    var admobAppOpenAdLastDate: Date
        get() = dateSettingValue("admobAppOpenAdLastDate")
        set(value) { saveSetting(dateSettingItem("admobAppOpenAdLastDate", value)) }
    var applovinBannerAdFailOver: Boolean
        get() = boolSettingValue("applovinBannerAdFailOver")
        set(value) { saveSetting(boolSettingItem("applovinBannerAdFailOver", value)) }
    /**
     * The ad ratios are stored as given. Nothing here keeps them within any range or makes them
     * add up across networks.
     */
    var applovinBannerAdRatio: Double
        get() = floatSettingValue("applovinBannerAdRatio")
        set(value) { saveSetting(floatSettingItem("applovinBannerAdRatio", value)) }
    var applovinInterstitialAdRatio: Double
        get() = floatSettingValue("applovinInterstitialAdRatio")
        set(value) { saveSetting(floatSettingItem("applovinInterstitialAdRatio", value)) }
    var facebookBannerAdRatio: Double
        get() = floatSettingValue("facebookBannerAdRatio")
        set(value) { saveSetting(floatSettingItem("facebookBannerAdRatio", value)) }
    var facebookInterstitialAdRatio: Double
        get() = floatSettingValue("facebookInterstitialAdRatio")
        set(value) { saveSetting(floatSettingItem("facebookInterstitialAdRatio", value)) }
    var facebookInterstitial: Boolean
        get() = boolSettingValue("facebookInterstitial")
        set(value) { saveSetting(boolSettingItem("facebookInterstitial", value)) }
    var facebookInterstitialLimitHour: Int
        get() = intSettingValue("facebookInterstitialLimitHour")
        set(value) { saveSetting(intSettingItem("facebookInterstitialLimitHour", value)) }
    var facebookInterstitialInitialDelayHour: Int
        get() = intSettingValue("facebookInterstitialInitialDelayHour")
        set(value) { saveSetting(intSettingItem("facebookInterstitialInitialDelayHour", value)) }
    var facebookInterstitialLastDate: Date
        get() = dateSettingValue("facebookInterstitialLastDate")
        set(value) { saveSetting(dateSettingItem("facebookInterstitialLastDate", value)) }
    /**
     * This follows the same pairing as the admob interstitial dates. The caller must copy
     * facebookInterstitialLastDate here before replacing it.
     */
    var facebookInterstitialPreviousDate: Date
        get() = dateSettingValue("facebookInterstitialPreviousDate")
        set(value) { saveSetting(dateSettingItem("facebookInterstitialPreviousDate", value)) }
    var admobAdAutoRefresh: Boolean
        get() = boolSettingValue("admobAdAutoRefresh")
        set(value) { saveSetting(boolSettingItem("admobAdAutoRefresh", value)) }
    /**
     * This is saved independently of admobAdAutoRefresh. Clearing that flag leaves this value
     * untouched.
     */
    var admobAdAutoRefreshInterval: Int
        get() = intSettingValue("admobAdAutoRefreshInterval")
        set(value) { saveSetting(intSettingItem("admobAdAutoRefreshInterval", value)) }
    var forceShowAds: Boolean
        get() = boolSettingValue("forceShowAds")
        set(value) { saveSetting(boolSettingItem("forceShowAds", value)) }
    var showRealtimeInterval: Boolean
        get() = boolSettingValue("showRealtimeInterval")
        set(value) { saveSetting(boolSettingItem("showRealtimeInterval", value)) }
    // Rewarded Ad Options
    var rewardedAdFundPerClick: Int
        get() = intSettingValue("rewardedAdFundPerClick")
        set(value) { saveSetting(intSettingItem("rewardedAdFundPerClick", value)) }
    // Rating Options
    var allowRating: Boolean
        get() = boolSettingValue("allowRating")
        set(value) { saveSetting(boolSettingItem("allowRating", value)) }
    var ratingAppActiveInterval: Int
        get() = intSettingValue("ratingAppActiveInterval")
        set(value) { saveSetting(intSettingItem("ratingAppActiveInterval", value)) }
    var isInAppStore: Boolean
        get() = boolSettingValue("isInAppStore")
        set(value) { saveSetting(boolSettingItem("isInAppStore", value)) }
    /**
     * This is stored as given. Zero or negative values are not rejected here.
     */
    var dailyRatingRemindDays: Int
        get() = intSettingValue("dailyRatingRemindDays")
        set(value) { saveSetting(intSettingItem("dailyRatingRemindDays", value)) }
    var ratingRemindOnce: Boolean
        get() = boolSettingValue("ratingRemindOnce")
        set(value) { saveSetting(boolSettingItem("ratingRemindOnce", value)) }
    /**
     * This is a separate key from ratingRemindOnce. Setting one leaves the other as it was.
     */
    var ratingRemindOnceForPremium: Boolean
        get() = boolSettingValue("ratingRemindOnceForPremium")
        set(value) { saveSetting(boolSettingItem("ratingRemindOnceForPremium", value)) }
    // Portfolio
    var portfolioCalculateSplit: Boolean
        get() = boolSettingValue("portfolioCalculateSplit")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateSplit", value)) }
    var portfolioCalculateProfit: Boolean
        get() = boolSettingValue("portfolioCalculateProfit")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateProfit", value)) }
    var portfolioCalculateDividend: Boolean
        get() = boolSettingValue("portfolioCalculateDividend")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateDividend", value)) }

}
