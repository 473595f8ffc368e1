package com.alvelia.crypto

/**
 * Typed properties over the key-value store in BaseSetting. Text properties go through
 * textSettingValue and textSettingItem, and flag properties go through boolSettingValue and
 * boolSettingItem. Each property's key is the same as its own name.
 */
class Setting : BaseSetting() {
    /**
     * settingKeysInCloud must list each key exactly as its property passes it to textSettingValue
     * and textSettingItem; a property whose key is missing from this list is not among the keys
     * named as kept in the cloud.
     */
    companion object {
        // Setting keys whose values are kept in the cloud
        private val settingKeysInCloud = listOf(
            "stockWatchlists", "portfolioList", "homeStockList", "stockNoteList", "stockOptionList",
            "stockScreenList", "backtestingList", "marketStockList", "stockComparisonList", "alertEmailList",
            "alertSmsList", "symbolNameMappingList", "exchangeCommissionList", "rssFeedList", "tagList",
            "tagDictionary", "unlistedSymboldList", "stockChartConfigList", "backtestingStockChartConfig",
            "technicalAnalysisStockChartConfig", "generalStockChartConfig", "oneDayStockChartConfig",
            "fiveDayStockChartConfig", "oneMonthStockChartConfig", "threeMonthStockChartConfig",
            "sixMonthStockChartConfig", "oneYearStockChartConfig", "twoYearStockChartConfig",
            "fiveYearStockChartConfig", "maxStockChartConfig", "minutelyOneStockChartConfig",
            "minutelyFiveStockChartConfig", "minutelyFifteenStockChartConfig", "minutelyThirtyStockChartConfig",
            "hourlyStockChartConfig", "dailyStockChartConfig", "weeklyStockChartConfig", "dayStockChartConfig",
            "weekStockChartConfig", "monthStockChartConfig", "quarterStockChartConfig", "yearStockChartConfig",
            "cryptoConversions", "currencyConversions", "mortgageAmortizations", "draftArticleList", "noteList",
            "reminderList"
        )
    }

    /**
     * Every property follows this pattern: the getter calls the base lookup each time it is read,
     * and each assignment builds a new item and calls BaseSetting.saveSetting at once. Assigning
     * several properties in a row therefore makes one save call per assignment.
     */
    var stockWatchlists: String
        get() = textSettingValue("stockWatchlists")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockWatchlists", newValue)) }
    var portfolioList: String
        get() = textSettingValue("portfolioList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("portfolioList", newValue)) }
    var homeStockList: String
        get() = textSettingValue("homeStockList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("homeStockList", newValue)) }
    var stockNoteList: String
        get() = textSettingValue("stockNoteList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockNoteList", newValue)) }
    var stockOptionList: String
        get() = textSettingValue("stockOptionList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockOptionList", newValue)) }
    var stockScreenList: String
        get() = textSettingValue("stockScreenList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockScreenList", newValue)) }
    var backtestingList: String
        get() = textSettingValue("backtestingList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("backtestingList", newValue)) }
    var marketStockList: String
        get() = textSettingValue("marketStockList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("marketStockList", newValue)) }
    var stockComparisonList: String
        get() = textSettingValue("stockComparisonList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockComparisonList", newValue)) }
    var alertEmailList: String
        get() = textSettingValue("alertEmailList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("alertEmailList", newValue)) }
    var alertSmsList: String
        get() = textSettingValue("alertSmsList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("alertSmsList", newValue)) }
    var symbolNameMappingList: String
        get() = textSettingValue("symbolNameMappingList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("symbolNameMappingList", newValue)) }
    var exchangeCommissionList: String
        get() = textSettingValue("exchangeCommissionList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("exchangeCommissionList", newValue)) }
    var rssFeedList: String
        get() = textSettingValue("rssFeedList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("rssFeedList", newValue)) }
    var tagList: String
        get() = textSettingValue("tagList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("tagList", newValue)) }
    var tagDictionary: String
        get() = textSettingValue("tagDictionary")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("tagDictionary", newValue)) }
    /**
     * The key string is the storage identity and must stay spelled exactly as it is here and in
     * settingKeysInCloud; changing it in either place would stop this property from reading values
     * already saved under the current key.
     */
    var unlistedSymboldList: String
        get() = textSettingValue("unlistedSymboldList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("unlistedSymboldList", newValue)) }
    /**
     * This property stores chart configuration as one text value under its own key. The same holds
     * for each StockChartConfig property that follows, and all of them are in settingKeysInCloud.
     */
    var stockChartConfigList: String
        get() = textSettingValue("stockChartConfigList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockChartConfigList", newValue)) }
    var backtestingStockChartConfig: String
        get() = textSettingValue("backtestingStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("backtestingStockChartConfig", newValue)) }
    var technicalAnalysisStockChartConfig: String
        get() = textSettingValue("technicalAnalysisStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("technicalAnalysisStockChartConfig", newValue)) }
    var generalStockChartConfig: String
        get() = textSettingValue("generalStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("generalStockChartConfig", newValue)) }
    var oneDayStockChartConfig: String
        get() = textSettingValue("oneDayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneDayStockChartConfig", newValue)) }
    var fiveDayStockChartConfig: String
        get() = textSettingValue("fiveDayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("fiveDayStockChartConfig", newValue)) }
    var oneMonthStockChartConfig: String
        get() = textSettingValue("oneMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneMonthStockChartConfig", newValue)) }
    var threeMonthStockChartConfig: String
        get() = textSettingValue("threeMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("threeMonthStockChartConfig", newValue)) }
    var sixMonthStockChartConfig: String
        get() = textSettingValue("sixMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("sixMonthStockChartConfig", newValue)) }
    var oneYearStockChartConfig: String
        get() = textSettingValue("oneYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneYearStockChartConfig", newValue)) }
    var twoYearStockChartConfig: String
        get() = textSettingValue("twoYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("twoYearStockChartConfig", newValue)) }
    var fiveYearStockChartConfig: String
        get() = textSettingValue("fiveYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("fiveYearStockChartConfig", newValue)) }
    var maxStockChartConfig: String
        get() = textSettingValue("maxStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("maxStockChartConfig", newValue)) }
    var minutelyOneStockChartConfig: String
        get() = textSettingValue("minutelyOneStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyOneStockChartConfig", newValue)) }
    var minutelyFiveStockChartConfig: String
        get() = textSettingValue("minutelyFiveStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyFiveStockChartConfig", newValue)) }
    var minutelyFifteenStockChartConfig: String
        get() = textSettingValue("minutelyFifteenStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyFifteenStockChartConfig", newValue)) }
    var minutelyThirtyStockChartConfig: String
        get() = textSettingValue("minutelyThirtyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyThirtyStockChartConfig", newValue)) }
    var hourlyStockChartConfig: String
        get() = textSettingValue("hourlyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("hourlyStockChartConfig", newValue)) }
    var dailyStockChartConfig: String
        get() = textSettingValue("dailyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("dailyStockChartConfig", newValue)) }
    var weeklyStockChartConfig: String
        get() = textSettingValue("weeklyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("weeklyStockChartConfig", newValue)) }
    var dayStockChartConfig: String
        get() = textSettingValue("dayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("dayStockChartConfig", newValue)) }
    var weekStockChartConfig: String
        get() = textSettingValue("weekStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("weekStockChartConfig", newValue)) }
    var monthStockChartConfig: String
        get() = textSettingValue("monthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("monthStockChartConfig", newValue)) }
    var quarterStockChartConfig: String
        get() = textSettingValue("quarterStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("quarterStockChartConfig", newValue)) }
    var yearStockChartConfig: String
        get() = textSettingValue("yearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("yearStockChartConfig", newValue)) }
    /**
     * cryptoConversions through reminderList are the last entries of settingKeysInCloud, listed in
     * the same order as these properties.
     */
    var cryptoConversions: String
        get() = textSettingValue("cryptoConversions")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("cryptoConversions", newValue)) }
    var currencyConversions: String
        get() = textSettingValue("currencyConversions")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currencyConversions", newValue)) }
    var mortgageAmortizations: String
        get() = textSettingValue("mortgageAmortizations")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("mortgageAmortizations", newValue)) }
    var draftArticleList: String
        get() = textSettingValue("draftArticleList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("draftArticleList", newValue)) }
    var noteList: String
        get() = textSettingValue("noteList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("noteList", newValue)) }
    var reminderList: String
        get() = textSettingValue("reminderList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("reminderList", newValue)) }
    /**
     * The gate and show flags are boolean settings that are not in settingKeysInCloud.
     */
    var gateAdRefreshVisibleOnly: Boolean
        get() = boolSettingValue("gateAdRefreshVisibleOnly")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateAdRefreshVisibleOnly", newValue)) }
    var gateUniversalSubscriptionPlan: Boolean
        get() = boolSettingValue("gateUniversalSubscriptionPlan")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateUniversalSubscriptionPlan", newValue)) }
    var gateServerSideStockOption: Boolean
        get() = boolSettingValue("gateServerSideStockOption")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateServerSideStockOption", newValue)) }
    var showAllInOneInAppPurchase: Boolean
        get() = boolSettingValue("showAllInOneInAppPurchase")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("showAllInOneInAppPurchase", newValue)) }
    /**
     * The currency settings and currencyRateMapping are text settings that are not in
     * settingKeysInCloud.
     */
    var defaultCurrency: String
        get() = textSettingValue("defaultCurrency")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("defaultCurrency", newValue)) }
    var reportCurrency: String
        get() = textSettingValue("reportCurrency")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("reportCurrency", newValue)) }
    var currencyRateMapping: String
        get() = textSettingValue("currencyRateMapping")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currencyRateMapping", newValue)) }
    var emailLoginUser: String
        get() = textSettingValue("emailLoginUser")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("emailLoginUser", newValue)) }
    /**
     * The token is held as an ordinary text setting, read and written through the same store as
     * every other entry here, and it is not in settingKeysInCloud.
     */
    var currentUserToken: String
        get() = textSettingValue("currentUserToken")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currentUserToken", newValue)) }
    /**
     * The demo-user settings are not in settingKeysInCloud.
     */
    var demoUserAllowed: Boolean
        get() = boolSettingValue("demoUserAllowed")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("demoUserAllowed", newValue)) }
    var demoUserEdit: Boolean
        get() = boolSettingValue("demoUserEdit")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("demoUserEdit", newValue)) }
    var demoUserId: String
        get() = textSettingValue("demoUserId")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("demoUserId", newValue)) }
    var ydataparam: String
        get() = textSettingValue("ydataparam")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("ydataparam", newValue)) }
    /**
     * The three version-prefix properties are plain text settings, and none of them appears in
     * settingKeysInCloud.
     */
    var lastDownSyncVersionPrefix: String
        get() = textSettingValue("lastDownSyncVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastDownSyncVersionPrefix", newValue)) }
    var lastUpSyncVersionPrefix: String
        get() = textSettingValue("lastUpSyncVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastUpSyncVersionPrefix", newValue)) }
    var lastLocalUpdateVersionPrefix: String
        get() = textSettingValue("lastLocalUpdateVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastLocalUpdateVersionPrefix", newValue)) }
    /**
     * This flag has a getter only, so it can be read here but never assigned through this class.
     */
    val forceMergeDataAfterSignIn: Boolean
        get() = boolSettingValue("forceMergeDataAfterSignIn")
}
