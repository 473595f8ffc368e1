package com.alvelia.crypto

import java.util.Date

// Property accessors that read and save the app's stored boolean, integer,
// text and date settings, each under its own fixed key.
class Setting : BaseSetting() {

	//region Portfolio Setting
	var portfolioHideCommission: Boolean
		get() = boolSettingValue("portfolioHideCommission")
		set(value) = saveSetting(boolSettingItem("portfolioHideCommission", value))

	/**
	 * The getter and setter spell the key separately, so both literals must change together.
	 * Renaming only one makes reads and writes use different stored entries. Renaming both leaves
	 * any value saved under the old key unread.
	 */
	var portfolioComparisonByPortfolioValue: Boolean
		get() = boolSettingValue("portfolioComparisonByPortfolioValue")
		set(value) = saveSetting(boolSettingItem("portfolioComparisonByPortfolioValue", value))

	var portfolioUpdateWithExtended: Boolean
		get() = boolSettingValue("portfolioUpdateWithExtended")
		set(value) = saveSetting(boolSettingItem("portfolioUpdateWithExtended", value))

	var portfolioShowCalculatedDividend: Boolean
		get() = boolSettingValue("portfolioShowCalculatedDividend")
		set(value) = saveSetting(boolSettingItem("portfolioShowCalculatedDividend", value))

	/**
	 * This is stored as a single text value. Any structure inside it is built and parsed by the
	 * callers, not here.
	 */
	var frequentlyUsedCategoryDictionary: String
		get() = textSettingValue("frequentlyUsedCategoryDictionary")
		set(value) = saveSetting(textSettingItem("frequentlyUsedCategoryDictionary", value))

	var portfolioTransactionWeekValueView: Boolean
		get() = boolSettingValue("portfolioTransactionWeekValueView")
		set(value) = saveSetting(boolSettingItem("portfolioTransactionWeekValueView", value))

	var portfolioTransactionAggregateType: Boolean
		get() = boolSettingValue("portfolioTransactionAggregateType")
		set(value) = saveSetting(boolSettingItem("portfolioTransactionAggregateType", value))

	/**
	 * This is saved and returned as a plain integer with no range check in this class. Callers
	 * must handle a stored value they do not recognize.
	 */
	var transactionDateAggregateType: Int
		get() = intSettingValue("transactionDateAggregateType")
		set(value) = saveSetting(intSettingItem("transactionDateAggregateType", value))

	var portfolioChartShowPortfolioValue: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioValue")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioValue", value))

	var portfolioChartShowPortfolioMarketValue: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioMarketValue")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioMarketValue", value))

	var portfolioChartShowPortfolioCost: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioCost")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioCost", value))

	var portfolioChartShowPortfolioCash: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioCash")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioCash", value))

	var portfolioPieChartShowCash: Boolean
		get() = boolSettingValue("portfolioPieChartShowCash")
		set(value) = saveSetting(boolSettingItem("portfolioPieChartShowCash", value))

	/**
	 * The index is not checked against any list length here. A stale index can survive after the
	 * list it pointed into shrinks.
	 */
	var bottomPopupPortfolioIndex: Int
		get() = intSettingValue("bottomPopupPortfolioIndex")
		set(value) = saveSetting(intSettingItem("bottomPopupPortfolioIndex", value))
	//endregion

	//region App Passcode Enabled Setting
	var appPasscodeEnabled: Boolean
		get() = boolSettingValue("appPasscodeEnabled")
		set(value) = saveSetting(boolSettingItem("appPasscodeEnabled", value))
	//endregion

	//region Technical Analysis Setting
	var technicalAnalysisHideNeutral: Boolean
		get() = boolSettingValue("technicalAnalysisHideNeutral")
		set(value) = saveSetting(boolSettingItem("technicalAnalysisHideNeutral", value))
	//endregion

	//region News Setting
	var googleNewsParseOption: String
		get() = textSettingValue("googleNewsParseOption")
		set(value) = saveSetting(textSettingItem("googleNewsParseOption", value))
	//endregion

	//region Data Storage Setting
	var draftAutoSave: Boolean
		get() = boolSettingValue("draftAutoSave")
		set(value) = saveSetting(boolSettingItem("draftAutoSave", value))

	var draftRemind: Boolean
		get() = boolSettingValue("draftRemind")
		set(value) = saveSetting(boolSettingItem("draftRemind", value))
	//endregion

	//region App Rating Setting
	var madeStoreRating: Boolean
		get() = boolSettingValue("madeStoreRating")
		set(value) = saveSetting(boolSettingItem("madeStoreRating", value))

	var madeRating: Boolean
		get() = boolSettingValue("madeRating")
		set(value) = saveSetting(boolSettingItem("madeRating", value))

	/**
	 * Each assignment saves straight away through saveSetting. Setting several properties in a row
	 * performs one save per property, not one combined write.
	 */
	var lastDailyRatingRemindDate: Date
		get() = dateSettingValue("lastDailyRatingRemindDate")
		set(value) = saveSetting(dateSettingItem("lastDailyRatingRemindDate", value))
	//endregion

	//region API Setting
	var apistampUser: String
		get() = textSettingValue("apistampUser")
		set(value) = saveSetting(textSettingItem("apistampUser", value))

	var apistampStockAlert: String
		get() = textSettingValue("apistampStockAlert")
		set(value) = saveSetting(textSettingItem("apistampStockAlert", value))

	var apistampStockSentiment: String
		get() = textSettingValue("apistampStockSentiment")
		set(value) = saveSetting(textSettingItem("apistampStockSentiment", value))

	var apistampNewsArticle: String
		get() = textSettingValue("apistampNewsArticle")
		set(value) = saveSetting(textSettingItem("apistampNewsArticle", value))
	//endregion

	//region UI Setting
	var darkModeType: Int
		get() = intSettingValue("darkModeType")
		set(value) = saveSetting(intSettingItem("darkModeType", value))

	/**
	 * This is an integer read back exactly as it was saved. This class gives the number no meaning
	 * of its own.
	 */
	var darkModeBackground: Int
		get() = intSettingValue("darkModeBackground")
		set(value) = saveSetting(intSettingItem("darkModeBackground", value))

	var hapticsEnabled: Boolean
		get() = boolSettingValue("hapticsEnabled")
		set(value) = saveSetting(boolSettingItem("hapticsEnabled", value))

	var homeSummaryHeatmap: Boolean
		get() = boolSettingValue("homeSummaryHeatmap")
		set(value) = saveSetting(boolSettingItem("homeSummaryHeatmap", value))

	var homeIndexFutureCompact: Boolean
		get() = boolSettingValue("homeIndexFutureCompact")
		set(value) = saveSetting(boolSettingItem("homeIndexFutureCompact", value))
	//endregion

	//region Background Task Setting
	var stockQuoteSymbolWatched: String
		get() = textSettingValue("stockQuoteSymbolWatched")
		set(value) = saveSetting(textSettingItem("stockQuoteSymbolWatched", value))

	/**
	 * These task dates are independent keys. Updating one never touches the others, so each
	 * schedule is tracked on its own.
	 */
	var lastMinutelyTaskDate: Date
		get() = dateSettingValue("lastMinutelyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastMinutelyTaskDate", value))

	var lastHourlyTaskDate: Date
		get() = dateSettingValue("lastHourlyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastHourlyTaskDate", value))

	var lastDailyTaskDate: Date
		get() = dateSettingValue("lastDailyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastDailyTaskDate", value))

	var lastWeeklyTaskDate: Date
		get() = dateSettingValue("lastWeeklyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastWeeklyTaskDate", value))

	var lastMonthlyTaskDate: Date
		get() = dateSettingValue("lastMonthlyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastMonthlyTaskDate", value))
	//endregion

	//region In App Purchase Setting
	var lastValidateInAppPurchaseDate: Date
		get() = dateSettingValue("lastValidateInAppPurchaseDate")
		set(value) = saveSetting(dateSettingItem("lastValidateInAppPurchaseDate", value))
	//endregion

	//region Server Registration Setting
	var serverRegistrationHash: String
		get() = textSettingValue("serverRegistrationHash")
		set(value) = saveSetting(textSettingItem("serverRegistrationHash", value))

	/**
	 * Registration values sit under separate keys and are saved one at a time. A reader between
	 * two assignments can see a partly updated set.
	 */
	var deviceToken: String
		get() = textSettingValue("deviceToken")
		set(value) = saveSetting(textSettingItem("deviceToken", value))

	var endpointArn: String
		get() = textSettingValue("endpointArn")
		set(value) = saveSetting(textSettingItem("endpointArn", value))

	var lastServerRegistrationDate: Date
		get() = dateSettingValue("lastServerRegistrationDate")
		set(value) = saveSetting(dateSettingItem("lastServerRegistrationDate", value))

	var deviceUserHash: String
		get() = textSettingValue("deviceUserHash")
		set(value) = saveSetting(textSettingItem("deviceUserHash", value))
	//endregion

	//region Version Setting
	var databaseMigrated: Boolean
		get() = boolSettingValue("databaseMigrated")
		set(value) = saveSetting(boolSettingItem("databaseMigrated", value))

	/**
	 * The text is returned exactly as stored. Nothing here checks its format.
	 */
	var userLanguageCode: String
		get() = textSettingValue("userLanguageCode")
		set(value) = saveSetting(textSettingItem("userLanguageCode", value))

	var currentBundleVersion: String
		get() = textSettingValue("currentBundleVersion")
		set(value) = saveSetting(textSettingItem("currentBundleVersion", value))

	var isUpdatedVersion: Boolean
		get() = boolSettingValue("isUpdatedVersion")
		set(value) = saveSetting(boolSettingItem("isUpdatedVersion", value))

	var presentedNewFeatureView: Boolean
		get() = boolSettingValue("presentedNewFeatureView")
		set(value) = saveSetting(boolSettingItem("presentedNewFeatureView", value))
	//endregion

	//region App Passcode Setting
	var touchIdEnabled: Boolean
		get() = boolSettingValue("touchIdEnabled")
		set(value) = saveSetting(boolSettingItem("touchIdEnabled", value))

	/**
	 * This goes through the same text setting path as every other string in this class.
	 */
	var appPasscode: String
		get() = textSettingValue("appPasscode")
		set(value) = saveSetting(textSettingItem("appPasscode", value))
	//endregion

	//region Layout Setting
	var menuBackgroundId: Int
		get() = intSettingValue("menuBackgroundId")
		set(value) = saveSetting(intSettingItem("menuBackgroundId", value))

	var idleTimerDisabled: Boolean
		get() = boolSettingValue("idleTimerDisabled")
		set(value) = saveSetting(boolSettingItem("idleTimerDisabled", value))

	var showSectionNavigation: Boolean
		get() = boolSettingValue("showSectionNavigation")
		set(value) = saveSetting(boolSettingItem("showSectionNavigation", value))

	var showBottomPopup: Boolean
		get() = boolSettingValue("showBottomPopup")
		set(value) = saveSetting(boolSettingItem("showBottomPopup", value))

	/**
	 * The list is kept as one text value. Adding or removing an entry means rewriting and saving
	 * the whole string.
	 */
	var bottomPopupList: String
		get() = textSettingValue("bottomPopupList")
		set(value) = saveSetting(textSettingItem("bottomPopupList", value))

	var favoriteActionList: String
		get() = textSettingValue("favoriteActionList")
		set(value) = saveSetting(textSettingItem("favoriteActionList", value))

	var homeWidgetList: String
		get() = textSettingValue("homeWidgetList")
		set(value) = saveSetting(textSettingItem("homeWidgetList", value))

	var appStartupView: String
		get() = textSettingValue("appStartupView")
		set(value) = saveSetting(textSettingItem("appStartupView", value))

	var stockDetailSectionCategoryList: String
		get() = textSettingValue("stockDetailSectionCategoryList")
		set(value) = saveSetting(textSettingItem("stockDetailSectionCategoryList", value))

	var stockViewSections: String
		get() = textSettingValue("stockViewSections")
		set(value) = saveSetting(textSettingItem("stockViewSections", value))

	var backtestingViewSections: String
		get() = textSettingValue("backtestingViewSections")
		set(value) = saveSetting(textSettingItem("backtestingViewSections", value))

	var marketOverviewViewSections: String
		get() = textSettingValue("marketOverviewViewSections")
		set(value) = saveSetting(textSettingItem("marketOverviewViewSections", value))
	//endregion

	//region Notification Setting
	var optInMarketNewsNotification: Boolean
		get() = boolSettingValue("optInMarketNewsNotification")
		set(value) = saveSetting(boolSettingItem("optInMarketNewsNotification", value))

	/**
	 * Each subscription value has its own key, separate from its opt-in flag. Changing the flag
	 * does not change the stored value.
	 */
	var snsStockAppTopicSubscriptionArn: String
		get() = textSettingValue("snsStockAppTopicSubscriptionArn")
		set(value) = saveSetting(textSettingItem("snsStockAppTopicSubscriptionArn", value))

	var optInTtgNotification: Boolean
		get() = boolSettingValue("optInTtgNotification")
		set(value) = saveSetting(boolSettingItem("optInTtgNotification", value))

	var snsStockTtgTopicSubscriptionArn: String
		get() = textSettingValue("snsStockTtgTopicSubscriptionArn")
		set(value) = saveSetting(textSettingItem("snsStockTtgTopicSubscriptionArn", value))
	//endregion

	//region API Encryption Setting
	var apiEncryptionSalt: String
		get() = textSettingValue("apiEncryptionSalt")
		set(value) = saveSetting(textSettingItem("apiEncryptionSalt", value))
	//endregion

	//region Comparison Setting
	var stockQuoteComparisonId: String
		get() = textSettingValue("stockQuoteComparisonId")
		set(value) = saveSetting(textSettingItem("stockQuoteComparisonId", value))

	var stockQuoteComparisonExpanded: Boolean
		get() = boolSettingValue("stockQuoteComparisonExpanded")
		set(value) = saveSetting(boolSettingItem("stockQuoteComparisonExpanded", value))

	/**
	 * The comparison id and its expanded flag are stored separately. Clearing one leaves the other
	 * as it was.
	 */
	var portfolioComparisonId: String
		get() = textSettingValue("portfolioComparisonId")
		set(value) = saveSetting(textSettingItem("portfolioComparisonId", value))

	var portfolioComparisonExpanded: Boolean
		get() = boolSettingValue("portfolioComparisonExpanded")
		set(value) = saveSetting(boolSettingItem("portfolioComparisonExpanded", value))
	//endregion
}
