package com.alvelia.crypto

/**
 * Settings whose first value is written by a fixed SQL statement for each setting name. It builds
 * on BaseSetting, which is not shown here, so this file only fixes the starting rows. Each row has
 * a stored key, a stored value and a cloud marker. Neither the key nor the value is kept as the
 * plain setting name or as plain text. So a row cannot be found by searching the table for a name
 * like "noteList". A new setting needs its key and value in the same stored form as its
 * neighbours. A plain-text entry would not line up with the rows that the rest of the code reads.
 */
class Setting : BaseSetting() {

	companion object {
		// Each setting key mapped to the SQL that writes its initial value
		private val initialSettingKeySqlDictionary = mapOf(
			// stockWatchlists
			"stockWatchlists" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kx2/2vuloMHshv7', '', '00000000');",
			// portfolioList
			"portfolioList" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Kot7QB00', '', '00000000');",
			// homeStockList
			"homeStockList" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW963Uk6ZKot7QB00', '', '00000000');",
			// stockNoteList
			"stockNoteList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxzUhvtKot7QB00', '', '00000000');",
			// stockOptionList
			"stockOptionList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxEs4vHUk=ml263', '', '00000000');",
			// stockScreenList
			"stockScreenList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/hntWf=ml263', '', '00000000');",
			// backtestingList
			"backtestingList" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQml263', '', '00000000');",
			// marketStockList
			"marketStockList" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93rhv8/kxml263', '', '00000000');",
			// stockComparisonList
			"stockComparisonList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqUkeY/2nHskb+Kot7QB00', '', '00000000');",
			// alertEmailList
			"alertEmailList" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvaUfaHUgMHshS0', '', '00000000');",
			// alertSmsList
			"alertSmsList" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKU26ml263', '', '00000000');",
			// symbolNameMappingList
			"symbolNameMappingList" to "REPLACE INTO settings(key, value, cloud) VALUES('shtx/LbpKLaxWreds4GHULQml263', '', '00000000');",
			// exchangeCommissionList
			"exchangeCommissionList" to "REPLACE INTO settings(key, value, cloud) VALUES('W2duloa+Wk9qUkexl267lfb+Kot7QB00', '', '00000000');",
			// rssFeedList
			"rssFeedList" to "REPLACE INTO settings(key, value, cloud) VALUES('sN67vL9tWgMHshS0', '', '00000000');",
			// tagList
			"tagList" to "REPLACE INTO settings(key, value, cloud) VALUES('QoaNKot7QB00', '', '00000000');",
			// tagDictionary
			"tagDictionary" to "REPLACE INTO settings(key, value, cloud) VALUES('QoaNvotuQot8ULaFJS00', '', '00000000');",
			// unlistedSymboldList
			"unlistedSymboldList" to "REPLACE INTO settings(key, value, cloud) VALUES('Qf=pl263WfvKJfejUkMCKot7QB00', '', '00000000');",

			// stockChartConfigList
			"stockChartConfigList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqloaFQg68ULWHW3MHshS0', '', '00000000');",
			// backtestingStockChartConfig
			"backtestingStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// technicalAnalysisStockChartConfig
			"technicalAnalysisStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qo9ulo=H/kapSf=dU4t7l26KQobul36P/2n3Skb+WLtN', '', '00000000');",

			// generalStockChartConfig
			"generalStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Wk9+W2ndUa63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// oneDayStockChartConfig
			"oneDayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tvoa=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// fiveDayStockChartConfig
			"fiveDayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WLtkWrvdJ963Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// oneMonthStockChartConfig
			"oneMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tKfb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// threeMonthStockChartConfig
			"threeMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('QodFWf96Uk=3la63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// sixMonthStockChartConfig
			"sixMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('sktiKfb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// oneYearStockChartConfig
			"oneYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tff9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// twoYearStockChartConfig
			"twoYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Q4Q8ff9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// fiveYearStockChartConfig
			"fiveYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WLtkW9tt/2nKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// maxStockChartConfig
			"maxStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Ufairhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyOneStockChartConfig
			"minutelyOneStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tEUL9KQobul36P/2n3Skb+WLtN', '', '00000000');",
			// minutelyFiveStockChartConfig
			"minutelyFiveStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tol2Wtrhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyFifteenStockChartConfig
			"minutelyFifteenStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tolfW3Wf9+rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyThirtyStockChartConfig
			"minutelyThirtyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4trlotFQ4tKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// hourlyStockChartConfig
			"hourlyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('lobesLM=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// dailyStockChartConfig
			"dailyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaHU4tKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// weeklyStockChartConfig
			"weeklyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qk9tlkM=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// dayStockChartConfig
			"dayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// weekStockChartConfig
			"weekStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qk9tle63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// monthStockChartConfig
			"monthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Ufb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// quarterStockChartConfig
			"quarterStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('s29dsNvtst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// yearStockChartConfig
			"yearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Jf9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",

			// cryptoConversions
			"cryptoConversions" to "REPLACE INTO settings(key, value, cloud) VALUES('/hn=s4v8Skb+QL9Fskt8UNm0', '', '00000000');",
			// currencyConversions
			"currencyConversions" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htqUk=kW2n7lfb+sY00', '', '00000000');",
			// mortgageAmortizations
			"mortgageAmortizations" to "REPLACE INTO settings(key, value, cloud) VALUES('UfbFQoQdWk9GUfbFQotX/2vHUk=7', '', '00000000');",

			// draftArticleList
			"draftArticleList" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvGsNvH/kMtKot7QB00', '', '00000000');",
			// noteList
			"noteList" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb3WrMHshS0', '', '00000000');",
			// reminderList
			"reminderList" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9xlf=CW2nml263', '', '00000000');",

			// gateAdRefreshVisibleOnly
			"gateAdRefreshVisibleOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3WraCrL9LsL97laWHsktjUo9EULM=', 'WLapskr0', '');",
			// gateUniversalSubscriptionPlan
			"gateUniversalSubscriptionPlan" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W99+l2WtsN6dUa6e/N6usLtYQot8UtGp/fi0', 'Q4neWS00', '');",
			// gateServerSideStockOption
			"gateServerSideStockOption" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W96tsNWtst6HWo9KQobul3bYQot8UT00', 'Q4neWS00', '');",
			// showAllInOneInAppPurchase
			"showAllInOneInAppPurchase" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Q3apUgt+Kk=tDf=Gs4GSQ2nuloa7WS00', 'WLapskr0', '');",
			// defaultCurrency
			"defaultCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9L/29pQg6esNntUL6=', '', '');",
			// reportCurrency
			"reportCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9YUhn3Sh9FsL9+/hC0', '', '');",
			// currencyRateMapping
			"currencyRateMapping" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htD/2vtKfaYsot+WY00', '', '');",
			// emailLoginUser
			"emailLoginUser" to "REPLACE INTO settings(key, value, cloud) VALUES('WfedlfMmUkQHUt97W2A0', '', '');",
			// currentUserToken
			"currentUserToken" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+Qa97W2nrUkxtUT00', '', '');",
			// demoUserAllowed
			"demoUserAllowed" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2nGUoM8Qk9C', 'WLapskr0', '');",
			// demoUserEdit
			"demoUserEdit" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2naWot3', 'WLapskr0', '');",
			// demoUserId
			"demoUserId" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2nnWB00', '', '');",
			// ydataparam
			"ydataparam" to "REPLACE INTO settings(key, value, cloud) VALUES('JfvdQoaY/2ndUS00', '', '');",
			// lastDownSyncVersionPrefix
			"lastDownSyncVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qgv8Qk=KJf=u9L9Fskt8UtGFWfWHJB00', 'Uoa7Qgv8Qk=KJf=u9ug0', '');",
			// lastUpSyncVersionPrefix
			"lastUpSyncVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa9Yrht+/eWtsN6HUk=SsL9Ll2T0', 'Uoa7Qa9Yrht+/e/M', '');",
			// lastLocalUpdateVersionPrefix
			"lastLocalUpdateVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgM8/kap92GC/2vt9L9Fskt8UtGFWfWHJB00', 'Uoa7QgM8/kap92GC/2vt9ug0', '');",
			// forceMergeDataAfterSignIn
			"forceMergeDataAfterSignIn" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k96W2nNWrvdQoaGWNvtst6HWk=nUT00', 'Q4neWS00', '');",
			// serverStockChartEnabled
			"serverStockChartEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQg9+/fnpWfS0', 'Q4neWS00', '');",
			// serverStockChartStreamerOnly
			"serverStockChartStreamerOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQa63sL9dUf9FKk=pJS00', 'Q4neWS00', '');",
			// serverStockChartAdvencedOnly
			"serverStockChartAdvencedOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQgaCQL9+/k9CKk=pJS00', 'WLapskr0', '');",
			// serverStockEarningList
			"serverStockEarningList" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxa/2n+lf=NKot7QB00', 'Q4neWS00', '');",
			// serverStockDetailEnabled
			"serverStockDetailEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxgW2vdlfMaULajUo9C', 'Q4neWS00', '');",
			// serverStockNewsEnabled
			"serverStockNewsEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxzW2Q7vf=d/LMtWB00', 'Q4neWS00', '');",
			// taskHttpEnabled
			"taskHttpEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4GaULajUo9C', 'Q4neWS00', '');",
			// taskHttpBatchSize
			"taskHttpBatchSize" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gw/2vula6HJLr0', 'mKB0', '');",
			// taskHttpDailyLimit
			"taskHttpDailyLimit" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gg/ftpJrMHUft3', 'mKB0', '');",
			// taskHttpDailyCount
			"taskHttpDailyCount" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gg/ftpJr68Qf=3', 'mB00', '');",
			// taskHttpLastDate
			"taskHttpLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gm/263voa3WS00', 'mB00', '');",
			// httpProxyServers
			"httpProxyServers" to "REPLACE INTO settings(key, value, cloud) VALUES('l4v3saGFUhd=rk9FQL9FsY00', 'mK/hIugM6wiMmuC+6Km0', '');",
			// httpProxyPort
			"httpProxyPort" to "REPLACE INTO settings(key, value, cloud) VALUES('l4v3saGFUhd=robFQB00', '6KghzB00', '');",
			// chartSqliteCacheEnabled
			"chartSqliteCacheEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvKsfMHQo9q/f6PWr9+/fnpWfS0', 'Q4neWS00', '');",
			// serverSyncEnabled
			"serverSyncEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frht+/39+/fnpWfS0', 'Q4neWS00', '');",
			// serverSyncLastDate
			"serverSyncLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frht+/3Mdshvg/2vt', 'mB00', '');",
			// forceResetCacheBeforeDate
			"forceResetCacheBeforeDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k9DW26tQg6d/kdtSL9LUhntvoa3WS00', 'mB00', '');",
			// lastForceResetCacheDate
			"lastForceResetCacheDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgW8sL6trL97W2vq/f6PWrvdQor0', 'mB00', '');",
			// yahooFinanceApiServerIp
			"yahooFinanceApiServerIp" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GHrk9FQL9FD2B0', 'zKT+mKm=IuS3IuSh', '');",
			// yahooFinanceApiServerDomain
			"yahooFinanceApiServerDomain" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GHrk9FQL9Fvobx/ft+', 'shvFWfaxW2ndsoC+WLt+/f=uWD==/fd8UF=uUk30', '');",
			// yahooFinanceApiUseDns
			"yahooFinanceApiUseDns" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GH926tvo=7', 'WLapskr0', '');",
			// nonTradingFullDays
			"nonTradingFullDays" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb+94ndWot+W3WeUoMg/2t7', 'muBF6w3MmD3Fz4YFmqA3IKgFIKAe1qAYmurxmqgxmqa5muBF6D3YmD3Fm4YFmqAeIKBFIKgh1qAYmurxmqSxmKd5muBF6D3Y6D3F6NYFmqAeIKBkIKg=1qAYmurxmqsxmqv5muBF6D3YzD3Ym2YFmqAeIKgMIKAh1qAYmurxmKAxmu95muBF6j3YmD3Ym2YFmqAkIKBMIKg=1qAYmu/xmqAxmKW5muBF6j3Y6w3YmhYFmqAkIKBeIKAe1qAYmu/xmq/xmKt5muBF6j3Y6F3YmhYFmqAkIKB=IKBh1qAYmu/xmKgxmuW5muBF6j3Mmj3F6S00', '');",
			// nonTradingHalfDays
			"nonTradingHalfDays" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb+94ndWot+W3ddUoWg/2t7', 'muBF6w3MmD3Fz2YFmqA3IKgFIKA31qAYmurxmqsxmq65muBF6D3MmD3Fz4YFmqAeIKgFIKA31qAYmu/xmKgxmuQ5muBF6j3Mmj3F6B00', '');",
			// deltaValueViewPercentageTop
			"deltaValueViewPercentageTop" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9pQoaf/fMeW9WHW2QSW2nuWf=3/fQt9obY', 'WLapskr0', '');",
			// adRequestIDFA
			"adRequestIDFA" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDW2aeW263DrvoSS00', 'Q4neWS00', '');",
			// admobBannerHighInterval
			"admobBannerHighInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknw/f=+W2nAlfQPDf=3W2nk/fY0', 'mKr0', '');",
			// admobBannerHighLastDate
			"admobBannerHighLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknw/f=+W2nAlfQPKoa7QgvdQor0', 'mB00', '');",
			// adRectangleTableFooter
			"adRectangleTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDWf63/f=NUo9r/fnpWrW8UhvtsT00', 'Q4neWS00', '');",
			// adRectangleTableFooterAmazonRatio
			"adRectangleTableFooterAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDWf63/f=NUo9r/fnpWrW8UhvtsCax/2H8UtndQot8', 'mB00', '');",
			// adBannerTableFooter
			"adBannerTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWrW8UhvtsT00', 'WLapskr0', '');",
			// adBannerTableFooterAmazonRatio
			"adBannerTableFooterAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWrW8UhvtsCax/2H8UtndQot8', 'mB00', '');",
			// adNativeTableFooter
			"adNativeTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvz/2vHQL9r/fnpWrW8UhvtsT00', 'WLapskr0', '');",
			// adNativeTableFooterSmall
			"adNativeTableFooterSmall" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvz/2vHQL9r/fnpWrW8Uhvtst6x/fMp', 'WLapskr0', '');",
			// adBannerTableCell
			"adBannerTableCell" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoY0', 'Q4neWS00', '');",
			// adBannerTableCellLarge
			"adBannerTableCellLarge" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoMm/2nNWS00', 'WLapskr0', '');",
			// adBannerTableCellAmazonRatio
			"adBannerTableCellAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoMGUfaXUk=D/2vHUY00', 'mB00', '');",
			// admobInterstitial
			"admobInterstitial" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fY0', 'Q4neWS00', '');",
			// admobInterstitialPageDelaySecond
			"admobInterstitialPageDelaySecond" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMS/fQtvo9p/2tKWf68ULS0', '6T00', '');",
			// admobInterstitialLimitHour
			"admobInterstitialLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMmlfeHQgd8Q2A0', 'mS00', '');",
			// admobInterstitialInitialDelayHour
			"admobInterstitialInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMnULt3lfapvo9p/2tAUh9F', 'zB00', '');",
			// admobInterstitialAppActiveInterval
			"admobInterstitialAppActiveInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMGs4GG/hvHQL9nUNvtsNWdUB00', 'zB00', '');",
			// admobInterstitialLastDate
			"admobInterstitialLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMm/263voa3WS00', 'mB00', '');",
			// admobInterstitialPreviousDate
			"admobInterstitialPreviousDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMSsL9klfbes3vdQor0', 'mB00', '');",
			// admobAppOpenAd
			"admobAppOpenAd" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfS0', 'WLapskr0', '');",
			// admobAppOpenAdLimitHour
			"admobAppOpenAdLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfvmlfeHQgd8Q2A0', 'zB00', '');",
			// admobAppOpenAdInitialDelayHour
			"admobAppOpenAdInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfvnULt3lfapvo9p/2tAUh9F', 'muS0', '');",
			// admobAppOpenAdLastDate
			"admobAppOpenAdLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+Sfvm/263voa3WS00', 'mB00', '');",
			// applovinBannerAdFailOver
			"applovinBannerAdFailOver" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=w/f=+W2nGWgWdlfMEQL9F', 'Q4neWS00', '');",
			// applovinBannerAdRatio
			"applovinBannerAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=w/f=+W2nGWandQot8', 'mDiY', '');",
			// applovinInterstitialAdRatio
			"applovinInterstitialAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=nUNvtsN63l2vH/fMGWandQot8', 'mDiY', '');",
			// facebookBannerAdRatio
			"facebookBannerAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8Ukxw/f=+W2nGWandQot8', 'mwie', '');",
			// facebookInterstitialAdRatio
			"facebookInterstitialAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMGWandQot8', 'mwie', '');",
			// facebookInterstitial
			"facebookInterstitial" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fY0', 'Q4neWS00', '');",
			// facebookInterstitialLimitHour
			"facebookInterstitialLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMmlfeHQgd8Q2A0', '6T00', '');",
			// facebookInterstitialInitialDelayHour
			"facebookInterstitialInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMnULt3lfapvo9p/2tAUh9F', 'muS0', '');",
			// facebookInterstitialLastDate
			"facebookInterstitialLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMm/263voa3WS00', 'mB00', '');",
			// facebookInterstitialPreviousDate
			"facebookInterstitialPreviousDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMSsL9klfbes3vdQor0', 'mB00', '');",
			// admobAdAutoRefresh
			"admobAdAutoRefresh" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGWgaeQobDWfWFW26P', 'WLapskr0', '');",
			// admobAdAutoRefreshInterval
			"admobAdAutoRefreshInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGWgaeQobDWfWFW26PDf=3W2nk/fY0', '6KB0', '');",
			// forceShowAds
			"forceShowAds" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k9KlobhSfv7', 'WLapskr0', '');",
			// showRealtimeInterval
			"showRealtimeInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Qent/fM3lfetDf=3W2nk/fY0', 'WLapskr0', '');",
			// rewardedAdFundPerClick
			"rewardedAdFundPerClick" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9h/2nCWfvGWgWeULvSW2nqUotulY00', '6KBY', '');",
			// allowRating
			"allowRating" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMpUhQD/2vHULs0', 'Q4neWS00', '');",
			// ratingAppActiveInterval
			"ratingAppActiveInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NS2GYSf63l2WtDf=3W2nk/fY0', 'm7T0', '');",
			// isInAppStore
			"isInAppStore" to "REPLACE INTO settings(key, value, cloud) VALUES('l26nUCaYsa63Uhnt', 'WLapskr0', '');",
			// dailyRatingRemindDays
			"dailyRatingRemindDays" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaHU4tD/2vHULQDWfeHULvg/2t7', '6S00', '');",
			// ratingRemindOnce
			"ratingRemindOnce" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NrL9xlf=CKk=uWS00', 'WLapskr0', '');",
			// ratingRemindOnceForPremium
			"ratingRemindOnceForPremium" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NrL9xlf=CKk=uWrW8stGFWfeHQf30', 'Q4neWS00', '');",
			// portfolioCalculateSplit
			"portfolioCalculateSplit" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtrhGpl2S0', 'Q4neWS00', '');",
			// portfolioCalculateProfit
			"portfolioCalculateProfit" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtr4n8WLt3', 'Q4neWS00', '');",
			// portfolioCalculateDividend
			"portfolioCalculateDividend" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtvotklfvtULS0', 'Q4neWS00', '');",
			// portfolioHideCommission
			"portfolioHideCommission" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8DotCWr68UfeHsh6HUki0', 'WLapskr0', '');",
			// portfolioComparisonByPortfolioValue
			"portfolioComparisonByPortfolioValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UCn=robFQoW8Uot89LapQfr0', 'Q4neWS00', '');",
			// portfolioUpdateWithExtended
			"portfolioUpdateWithExtended" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot892GC/2vt9kt3lg9iQo9+Wo9C', 'WLapskr0', '');",
			// portfolioShowCalculatedDividend
			"portfolioShowCalculatedDividend" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Q36dUo6eUoa3Wfvgl2WHWo9+WB00', 'WLapskr0', '');",
			// frequentlyUsedCategoryDictionary
			"frequentlyUsedCategoryDictionary" to "REPLACE INTO settings(key, value, cloud) VALUES('WNnts29tUNvpJ997Wfvq/2vtWkbFJrvH/hvHUk=dsNC0', '', '');",
			// portfolioTransactionWeekValueView
			"portfolioTransactionWeekValueView" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=2Wf9Z9LapQf9flf9h', 'Q4neWS00', '');",
			// portfolioTransactionAggregateType
			"portfolioTransactionAggregateType" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=GWkQFWfQdQo9rJ2Gt', 'Q4neWS00', '');",
			// transactionDateAggregateType
			"transactionDateAggregateType" to "REPLACE INTO settings(key, value, cloud) VALUES('Q4ndUN6d/hvHUk=g/2vtSfQNsL9N/2vt94tYWS00', '6S00', '');",
			// portfolioChartShowPortfolioValue
			"portfolioChartShowPortfolioValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot89LapQfr0', 'Q4neWS00', '');",
			// portfolioChartShowPortfolioMarketValue
			"portfolioChartShowPortfolioMarketValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8KfaFlk939LapQfr0', 'WLapskr0', '');",
			// portfolioChartShowPortfolioCost
			"portfolioChartShowPortfolioCost" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8Skb7QB00', 'WLapskr0', '');",
			// portfolioChartShowPortfolioCash
			"portfolioChartShowPortfolioCash" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8Ska7lB00', 'WLapskr0', '');",
			// portfolioPieChartShowCash
			"portfolioPieChartShowCash" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rottSkddsNvKlobhSka7lB00', 'Q4neWS00', '');",
			// bottomPopupPortfolioIndex
			"bottomPopupPortfolioIndex" to "REPLACE INTO settings(key, value, cloud) VALUES('/Lb3QobxrobYQ2GSUhn3WLbplfbnULvtJB00', 'mB00', '');",
			// appPasscodeEnabled
			"appPasscodeEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYroa7sk68Wo9aULajUo9C', 'WLapskr0', '');",
			// technicalAnalysisHideNeutral
			"technicalAnalysisHideNeutral" to "REPLACE INTO settings(key, value, cloud) VALUES('Qo9ulo=H/kapSf=dU4t7l26AlfvtKL9eQ4ndUB00', 'WLapskr0', '');",
			// googleNewsParseOption
			"googleNewsParseOption" to "REPLACE INTO settings(key, value, cloud) VALUES('Wkb8WkMtKL9hseGdsN6tKhG3lfb+', 'JFn7WfaF/kd9sLMS/2v3W2n+AuPTALd3Q4G7zj58QhQhILQ8UkQpWD=uUk38sk9dsL6PEkdpEf9+nLQpE297nNvjUKe+QhmLsKeUr29tsNtrW2d32DApAwnC/2vtvLbFUfa3AuPTACe6KDGCIwG=J2t=AjYTAL9pWfetUNv/soa3lwAXAwA8IkvHQtxuUk=3/ft+sFdB/kMdshmpAwQNAwsH2DApAwn+W2Q7rh9jf4GdQoTjzjBjIFbCl2/8WotkIkvHQjApAwnplf=Zf4GdQoTjzjBjIFbdAjYTAN68Q2nuW9dY/2vPAuPTAj58shGdUtpM2DApAwnC/2vtf4GdQoTjzjBjIFb7soa+f76QAjYTALvdQorMf4GdQoTjzjBjIFb7soa+f7WQAN30', '');",
			// draftAutoSave
			"draftAutoSave" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvGQ2v8rkakWS00', 'Q4neWS00', '');",
			// draftRemind
			"draftRemind" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvDWfeHULS0', 'Q4neWS00', '');",
			// madeStoreRating
			"madeStoreRating" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaCW963UhntrLa3lf=N', 'WLapskr0', '');",
			// madeRating
			"madeRating" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaCW9ndQot+WY00', 'WLapskr0', '');",
			// lastDailyRatingRemindDate
			"lastDailyRatingRemindDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdlfM=rLa3lf=NrL9xlf=Cvoa3WS00', 'mB00', '');",
			// apistampUser
			"apistampUser" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2G9sk9F', '', '');",
			// apistampStockAlert
			"apistampStockAlert" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GKQobul3apW2n3', '', '');",
			// apistampStockSentiment
			"apistampStockSentiment" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GKQobule6tUNvHUf9+QB00', '', '');",
			// apistampNewsArticle
			"apistampNewsArticle" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GzW2Q7S2n3lf6pWS00', '', '');",
			// darkModeType
			"darkModeType" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo9rJ2Gt', 'mS00', '');",
			// darkModeBackground
			"darkModeBackground" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo9w/f6ZWhn8Qf=C', 'mT00', '');",
			// hapticsEnabled
			"hapticsEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('loaYQotus39+/fnpWfS0', 'Q4neWS00', '');",
			// homeSummaryHeatmap
			"homeSummaryHeatmap" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW96eUfedsNtAWfa3UfaY', 'Q4neWS00', '');",
			// homeIndexFutureCompact
			"homeIndexFutureCompact" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxWrt+Wo9ivN93Q2ntSkbxsoauQB00', 'Q4neWS00', '');",
			// stockQuoteSymbolWatched
			"stockQuoteSymbolWatched" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W96=Ufn8UaQdQo6PWfS0', 'SraSKB00', '');",
			// lastMinutelyTaskDate
			"lastMinutelyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgeHUN93WfM=9oa7l3vdQor0', 'mB00', '');",
			// lastHourlyTaskDate
			"lastHourlyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qgd8Q2npJ9vdskxg/2vt', 'mB00', '');",
			// lastDailyTaskDate
			"lastDailyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdlfM=9oa7l3vdQor0', 'mB00', '');",
			// lastWeeklyTaskDate
			"lastWeeklyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaQtWfxpJ9vdskxg/2vt', 'mB00', '');",
			// lastMonthlyTaskDate
			"lastMonthlyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qge8UNvPU4tr/26Zvoa3WS00', 'mB00', '');",
			// lastValidateInAppPurchaseDate
			"lastValidateInAppPurchaseDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaWdUotC/2vtDf=Gs4GSQ2nuloa7WrvdQor0', 'mB00', '');",
			// serverRegistrationHash
			"serverRegistrationHash" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9FrL9Nl263sLa3lfb+Doa7lB00', '', '');",
			// deviceToken
			"deviceToken" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9klf6t9obZWfi0', '', '');",
			// endpointArn
			"endpointArn" to "REPLACE INTO settings(key, value, cloud) VALUES('Wf=CsobHUNvGsLi0', '', '');",
			// lastServerRegistrationDate
			"lastServerRegistrationDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa6tsNWtstntWkt7Q4ndQot8UCvdQor0', 'mB00', '');",
			// deviceUserHash
			"deviceUserHash" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9klf6t926tsCddskT0', '', '');",
			// databaseMigrated
			"databaseMigrated" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa3/fndsk96lfQF/2vtWB00', 'WLapskr0', '');",
			// userLanguageCode
			"userLanguageCode" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26tsCMdULQe/fQtSkbCWS00', 'sht7Qo9x', '');",
			// currentBundleVersion
			"currentBundleVersion" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+QgneULvpW9WtsN6HUki0', '', '');",
			// isUpdatedVersion
			"isUpdatedVersion" to "REPLACE INTO settings(key, value, cloud) VALUES('l269sovdQo9C9L9Fskt8UT00', 'WLapskr0', '');",
			// presentedNewFeatureView
			"presentedNewFeatureView" to "REPLACE INTO settings(key, value, cloud) VALUES('s4ntsk9+Qo9CKL9hvL9dQ49FW9WHW2s0', 'WLapskr0', '');",

			// touchIdEnabled
			"touchIdEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('Qobe/kdnWg9+/fnpWfS0', 'WLapskr0', '');",
			// appPasscode
			"appPasscode" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYroa7sk68Wor0', '', '');",
			// menuBackgroundId
			"menuBackgroundId" to "REPLACE INTO settings(key, value, cloud) VALUES('Uf9+Qrnd/kxNsLbeULvnWB00', 'mS00', '');",
			// idleTimerDisabled
			"idleTimerDisabled" to "REPLACE INTO settings(key, value, cloud) VALUES('lfvpW9vHUf9Fvot7/fnpWfS0', 'Q4neWS00', '');",
			// showSectionNavigation
			"showSectionNavigation" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Qe6t/hvHUk=z/2WHWka3lfb+', 'WLapskr0', '');",
			// showBottomPopup
			"showBottomPopup" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Q3n8Q4v8U9G8s49Y', 'Q4neWS00', '');",
			// bottomPopupList
			"bottomPopupList" to "REPLACE INTO settings(key, value, cloud) VALUES('/Lb3QobxrobYQ2Gml263', '', '');",
			// favoriteActionList
			"favoriteActionList" to "REPLACE INTO settings(key, value, cloud) VALUES('WLakUhnHQo9G/hvHUk=ml263', '', '');",
			// homeWidgetList
			"homeWidgetList" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW9QHWoQtQgMHshS0', '', '');",
			// appStartupView
			"appStartupView" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYrhvdsNvesaWHW2s0', 'WLakUhnHQo9G/hvHUk=7', '');",
			// stockDetailSectionCategoryList
			"stockDetailSectionCategoryList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxgW2vdlfMKWf63lfb+Ska3WfQ8sNtml263', '', '');",
			// stockViewSections
			"stockViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxflf9hrk9uQot8UNm0', '', '');",
			// backtestingViewSections
			"backtestingViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQflf9hrk9uQot8UNm0', '', '');",
			// marketOverviewViewSections
			"marketOverviewViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93KhWtsNWHW2Qflf9hrk9uQot8UNm0', '', '');",
			// optInMarketNewsNotification
			"optInMarketNewsNotification" to "REPLACE INTO settings(key, value, cloud) VALUES('UhG3Df=6/2nZW2vzW2Q7KLb3lfWH/ka3lfb+', 'Q4neWS00', '');",
			// snsStockAppTopicSubscriptionArn
			"snsStockAppTopicSubscriptionArn" to "REPLACE INTO settings(key, value, cloud) VALUES('sk=7rhv8/kxGs4GrUhGH/e6e/N6usLtYQot8UCaFUT00', '', '');",
			// optInTtgNotification
			"optInTtgNotification" to "REPLACE INTO settings(key, value, cloud) VALUES('UhG3Df=rQoQzUhvHWLtu/2vHUki0', 'Q4neWS00', '');",
			// snsStockTtgTopicSubscriptionArn
			"snsStockTtgTopicSubscriptionArn" to "REPLACE INTO settings(key, value, cloud) VALUES('sk=7rhv8/kxrQoQrUhGH/e6e/N6usLtYQot8UCaFUT00', '', '');",
			// apiEncryptionSalt
			"apiEncryptionSalt" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHvf=usNtYQot8Ut6dU4S0', 'Kfa7Qo9FrkapQB00', '');",
			// stockQuoteComparisonId
			"stockQuoteComparisonId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wr68U2GdsLt7Uk=nWB00', 'UKPY', '');",
			// stockQuoteComparisonExpanded
			"stockQuoteComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wr68U2GdsLt7Uk=aJ4GdULvtWB00', 'WLapskr0', '');",
			// portfolioComparisonId
			"portfolioComparisonId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UCtC', 'UKPY', '');",
			// portfolioComparisonExpanded
			"portfolioComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UC9isoa+Wo9C', 'WLapskr0', '');",
			// portfolioVisualMapView
			"portfolioVisualMapView" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7QfapKfaY9LttQY00', 'Q4neWS00', '');",
			// strategyComparisonExpanded
			"strategyComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('shvF/2vtWhtqUkeY/2nHskb+v2dY/f=CWfS0', 'WLapskr0', '');",
			// stockCalendarWatchlistName
			"stockCalendarWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxq/fMtULvdstQdQo6PUot7Qg=dUfr0', '', '');",
			// stockScanWatchlistName
			"stockScanWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+9ka3/kdpl263KLaxWS00', '', '');",
			// stockScanChartConfigName
			"stockScanChartConfigName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+SkddsNvqUk=LlfQz/fet', '', '');",
			// stockScanLocalIntraday
			"stockScanLocalIntraday" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+Kobu/fMnUNvF/fvdJS00', 'WLapskr0', '');",
			// stockScanPeriodLimit
			"stockScanPeriodLimit" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+ro9FlfbCKotxl2S0', '6T00', '');",
			// stockScanExchange
			"stockScanExchange" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+v2duloa+Wkr0', 'KCaKvgav', '');",
			// stockEarningsExchange
			"stockEarningsExchange" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxa/2n+lf=Ns39i/kddULQt', 'KCaKvgav', '');",


			// stockQuoteVisualWatchlistIndex
			"stockQuoteVisualWatchlistIndex" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUaQdQo6PUot7Qgt+Wo9i', 'mB00', '');",
			// stockQuoteVisualSymbolGroupId
			"stockQuoteVisualSymbolGroupId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUa6=Ufn8UgQFUh9YDfS0', 'mS00', '');",
			// stockQuoteVisualTypeId
			"stockQuoteVisualTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUav=so9nWB00', 'mS00', '');",
			// stockQuoteVisualSizeId
			"stockQuoteVisualSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUa6HJL9nWB00', '6S00', '');",
			// portfolioVisualTypeId
			"portfolioVisualTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7Qfap94tYWrtC', 'mS00', '');",
			// portfolioVisualSizeId
			"portfolioVisualSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7QfaprktXWrtC', '6S00', '');",
			// watchlistSortFieldId
			"watchlistSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQgWHWfMCDfS0', 'mB00', '');",
			// watchlistSortAscending
			"watchlistSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQga7/k9+Wot+WY00', 'Q4neWS00', '');",
			// sp500SortFieldId
			"sp500SortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('shBemqGKUhn3vLttUovnWB00', 'zB00', '');",
			// sp500SortAscending
			"sp500SortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('shBemqGKUhn3S26uWf=Clf=N', 'WLapskr0', '');",
			// alertSortFieldId
			"alertSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKUhn3vLttUovnWB00', 'mB00', '');",
			// alertSortAscending
			"alertSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKUhn3S26uWf=Clf=N', 'Q4neWS00', '');",
			// portfolioShowPerformance
			"portfolioShowPerformance" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8QeGtsLW8sLedUL6t', 'Q4neWS00', '');",
			// portfolioShowCashMissing
			"portfolioShowCashMissing" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Q36dskd6l267lf=N', 'Q4neWS00', '');",
			// portfolioShowSoldStocks
			"portfolioShowSoldStocks" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Qe68UovKQobulhm0', 'Q4neWS00', '');",
			// gateUsePortfolioDisplayField
			"gateUsePortfolioDisplayField" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W997W9G8sNvLUkMHU3vHshGp/2tolf9pWB00', 'Q4neWS00', '');",
			// portfolioDisplayField
			"portfolioDisplayField" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8vot7soMdJrWHWfMC', 'WkaHUT00', '');",
			// portfolioShowTotalGain
			"portfolioShowTotalGain" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Qev8QoapvkaHUT00', 'Q4neWS00', '');",
			// portfolioSortFieldId
			"portfolioSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkbFQgWHWfMCDfS0', 'mB00', '');",
			// portfolioSortAscending
			"portfolioSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkbFQga7/k9+Wot+WY00', 'Q4neWS00', '');",
			// portfolioStockSortFieldId
			"portfolioStockSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxKUhn3vLttUovnWB00', 'mB00', '');",
			// portfolioStockSortAscending
			"portfolioStockSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxKUhn3S26uWf=Clf=N', 'Q4neWS00', '');",
			// realizedStockSortFieldId
			"realizedStockSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dUotXWfvKQobule68sNvolf9pWgtC', 'mB00', '');",
			// realizedStockSortAscending
			"realizedStockSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dUotXWfvKQobule68sNvGsk6tULvHULs0', 'Q4neWS00', '');",
			// portfolioStockTransactionAscending
			"portfolioStockTransactionAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxrsLa+skauQot8UCa7/k9+Wot+WY00', 'WLapskr0', '');",
			// portfolioSummaryCurrency
			"portfolioSummaryCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rh9xUfaFJr6esNntUL6=', '996g', '');",
			// portfolioSummaryEnabled
			"portfolioSummaryEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rh9xUfaFJr9+/fnpWfS0', 'Q4neWS00', '');",


			// darkModeUpDownColor
			"darkModeUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo99sgv8Qk=qUkM8sT00', 'Q4neWS00', '');",
			// useCustomUpDownColor
			"useCustomUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26tSh97Qobx92GgUhQ+SkbpUhA0', 'WLapskr0', '');",
			// stockUpColor
			"stockUpColor" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kx9sg68UobF', 'm4YM1qG5mS00', '');",
			// stockDownColor
			"stockDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxgUhQ+SkbpUhA0', 'm2YY1qG5mS00', '');",
			// stockViewModeList
			"stockViewModeList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxflf9hKfbCWrMHshS0', '', '');",
			// stockListViewMode
			"stockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxml2639LttQ3e8Wor0', 'mS00', '');",
			// overviewMarketChartExpand
			"overviewMarketChartExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2Q6/2nZW2vqloaFQg9isoa+WB00', 'Q4neWS00', '');",
			// overviewWatchlistStockListViewMode
			"overviewWatchlistStockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2Q2/2vuloMHshvKQobul3MHshvflf9hKfbCWS00', '6T00', '');",
			// overviewFutureStockListViewMode
			"overviewFutureStockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2QoQ2vesL9KQobul3MHshvflf9hKfbCWS00', '6T00', '');",
			// chartPortrait
			"chartPortrait" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvSUhn3sLaHQB00', 'Q4neWS00', '');",
			// chartShowBidAsk
			"chartShowBidAsk" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvKlobhSLtCS26Z', 'Q4neWS00', '');",
			// chartExtraEmptyCount
			"chartExtraEmptyCount" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvaJ4vF/r9xs4v=SkbeUNS0', 'zqB0', '');",
			// priceChartShowCrossovers
			"priceChartShowCrossovers" to "REPLACE INTO settings(key, value, cloud) VALUES('s4nH/k9qloaFQa6PUhQqsLb7skbkW2n7', 'Q4neWS00', '');",
			// hidePortfolioChart
			"hidePortfolioChart" to "REPLACE INTO settings(key, value, cloud) VALUES('lotCW9G8sNvLUkMHU36P/2n3', 'Q4neWS00', '');",




			// revertOrientationLandscape
			"revertOrientationLandscape" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9kW2n3KhnHWf=3/2vHUk=m/f=Csk6dsor0', 'WLapskr0', '');",
			// revertStockUpDownColor
			"revertStockUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9kW2n3rhv8/kx9sgv8Qk=qUkM8sT00', 'WLapskr0', '');",
			// colorizedPriceChange
			"colorizedPriceChange" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbpUhnHJL9Cr4nH/k9qloa+Wkr0', 'Q4neWS00', '');",

			// expandWatchList
			"expandWatchList" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=C9ka3/kdml263', 'WLapskr0', '');",
			// stockComparisonExpand
			"stockComparisonExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqUkeY/2nHskb+v2dY/f=C', 'Q4neWS00', '');",
			// marketOverviewExpand
			"marketOverviewExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93KhWtsNWHW2QaJ4GdULS0', 'WLapskr0', '');",
			// expandPortfolios
			"expandPortfolios" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=CrobFQoW8Uot8sY00', 'WLapskr0', '');",
			// expandChartEvents
			"expandChartEvents" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=CSkddsNvaQL9+Q4m0', 'WLapskr0', '');",
			// autoShowChartEvents
			"autoShowChartEvents" to "REPLACE INTO settings(key, value, cloud) VALUES('/293Ue6PUhQqloaFQg9kWf=3sY00', 'Q4neWS00', '');",
			// alwaysAutoScrollBadges
			"alwaysAutoScrollBadges" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMh/2t7S293Ue6usLbpUgndWoQtsY00', 'Q4neWS00', '');",
			// autoGbxToGbp
			"autoGbxToGbp" to "REPLACE INTO settings(key, value, cloud) VALUES('/293U3QjJav8vknY', 'Q4neWS00', '');",
			// lastViewedSymbol
			"lastViewedSymbol" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaWHW2QtWa6=Ufn8UB00', 'SraSKB00', '');",
			// portfolioTransactionAlertRate
			"portfolioTransactionAlertRate" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=GUo9FQandQor0', 'mwiY6S00', '');",
			// leaderboardTypeId
			"leaderboardTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Uo9dWo9F/LbdsLvrJ2GtDfS0', 'mS00', '');",

			// backtestingStocksBacktestingName
			"backtestingStocksBacktestingName" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobulh6w/f6ZQo97Qot+W3=dUfr0', '', '');",
			// backtestingStocksWatchlistName
			"backtestingStocksWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobulh62/2vuloMHshvz/fet', '', '');",
			// backtestingStrategySymbol
			"backtestingStrategySymbol" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJ96=Ufn8UB00', 'SraSKB00', '');",
			// backtestingStrategyChartRangeId
			"backtestingStrategyChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJr6P/2n3rLa+Wk9nWB00', '6T00', '');",
			// backtestingStrategyActionId
			"backtestingStrategyActionId" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJrauQot8UCtC', 'mT00', '');",

			// watchlistChartRangePersistent
			"watchlistChartRangePersistent" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263SkddsNvD/f=NW9GtsN6HshvtUNS0', 'Q4neWS00', '');",
			// watchlistListChartRangeId
			"watchlistListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263Kot7Qg6P/2n3rLa+Wk9nWB00', 'mS00', '');",
			// portfolioStockChartRangeId
			"portfolioStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxqloaFQandULQtDfS0', '6T00', '');",
			// overviewStockChartRangeId
			"overviewStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2QKQobul36P/2n3rLa+Wk9nWB00', 'mS00', '');",
			// comparisonStockChartRangeId
			"comparisonStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxsoaFl268Ut63Uk6ZSkddsNvD/f=NWrtC', 'mS00', '');",
			// portfolioChartRangeId
			"portfolioChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvD/f=NWrtC', '6T00', '');",
			// comparisonPortfolioRangeId
			"comparisonPortfolioRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxsoaFl268UtG8sNvLUkMHUendULQtDfS0', '6T00', '');",
			// watchlistDetailChartRangeId
			"watchlistDetailChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263vo93/ftpSkddsNvD/f=NWrtC', 'mS00', '');",
			// stockScreenResultChartRangeId
			"stockScreenResultChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/hntWf=DW26eU4vqloaFQandULQtDfS0', 'mT00', '');",
			// stockScanResultChartRangeId
			"stockScanResultChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+rL97QfM3SkddsNvD/f=NWrtC', 'mT00', '');",
			// commodityListChartRangeId
			"commodityListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxUfbCl2v=Kot7Qg6P/2n3rLa+Wk9nWB00', 'mT00', '');",
			// currencyListChartRangeId
			"currencyListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/html263SkddsNvD/f=NWrtC', 'mT00', '');",

			// chartOverviewLocationId
			"chartOverviewLocationId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvEQL9FQLttQ3M8/ka3lfb+DfS0', 'mY00', '');",
			// realtimeChartUpdate
			"realtimeChartUpdate" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dU4vHUf9qloaFQa9YWoa3WS00', 'Q4neWS00', '');",
			// realtimeChartBidAsk
			"realtimeChartBidAsk" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dU4vHUf9qloaFQgnHWga7lY00', 'Q4neWS00', '');",
			// autoZoomChart
			"autoZoomChart" to "REPLACE INTO settings(key, value, cloud) VALUES('/293UeH8UkeqloaFQB00', 'Q4neWS00', '');",
			// useSimplifiedMediumChart
			"useSimplifiedMediumChart" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26trktxsoMHWLttWgetWoteUr6P/2n3', 'WLapskr0', '');",
			// clickToShowLargeChart
			"clickToShowLargeChart" to "REPLACE INTO settings(key, value, cloud) VALUES('/kMH/kxrUe6PUhQm/2nNWr6P/2n3', 'Q4neWS00', '');",
			// rotateToShowLargeChart
			"rotateToShowLargeChart" to "REPLACE INTO settings(key, value, cloud) VALUES('sLb3/2vt9obKlobhKoaFWk9qloaFQB00', 'Q4neWS00', '');",
			// useSeperateStockChartConfig
			"useSeperateStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26trk9YW2ndQo9KQobul36P/2n3Skb+WLtN', 'Q4neWS00', '');",
			// chartImageWidth
			"chartImageWidth" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvnUfaNW9QHW4vP', 'mK/YmB00', '');",
			// chartImageFixedRatio
			"chartImageFixedRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvnUfaNWrWHJo9CrLa3lf50', 'Q4neWS00', '');",

			// stockQuoteBadgeType
			"stockQuoteBadgeType" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3WrndWoQt94tYWS00', 'mS00', '');",
			// stockQuoteDecimalCount
			"stockQuoteDecimalCount" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wrvt/ktx/fMqUh9+QB00', 'mT00', '');",
			// currencyQuoteDecimalCount
			"currencyQuoteDecimalCount" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htvQfb3Wrvt/ktx/fMqUh9+QB00', '6S00', '');",

			// watchlistSortingPersistent
			"watchlistSortingPersistent" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQot+WeGtsN6HshvtUNS0', 'Q4neWS00', '');",

			// rewardedAdPremiumTillDate
			"rewardedAdPremiumTillDate" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9h/2nCWfvGWaGFWfeHQferlfMpvoa3WS00', '', '');",
			// allowFreeTryout
			"allowFreeTryout" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMpUhQosL9t94n=Uh93', 'Q4neWS00', '');",
			// daysOfFreeTryout
			"daysOfFreeTryout" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa=s3bLvNntW9vFJfbeQB00', 'mS00', '');",
			// lastFreeTryoutDate
			"lastFreeTryoutDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgWFWf9rsNt8Q2vg/2vt', 'mB00', '');",
			// appInstallDate
			"appInstallDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYDf=7QoapUgvdQor0', '', '');",
			// verifiedInstallDateOnServer
			"verifiedInstallDateOnServer" to "REPLACE INTO settings(key, value, cloud) VALUES('QL9FlfWHWfvnUN63/fMpvoa3Wrb+rk9FQL9F', 'WLapskr0', '');",
			// lastUpdateCheckDate
			"lastUpdateCheckDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa9YWoa3Wr6PWf6Zvoa3WS00', '', '');",
			// countOfAdvancedFeatureTried
			"countOfAdvancedFeatureTried" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbeUNvEWCaCQLa+/k9CvL9dQ49FW9vFlf9C', 'mB00', '');",
			// lastDateAdvancedFeatureTried
			"lastDateAdvancedFeatureTried" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdQo9GW4WdUL6tWgWt/2vesL9rsLttWB00', 'mB00', '');",

			// chartReferenceLink
			"chartReferenceLink" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvDWfWtsL9+/k9mlf=Z', '', '');",
			// viewLastArticle
			"viewLastArticle" to "REPLACE INTO settings(key, value, cloud) VALUES('QLttQ3MdshvGsNvH/kMt', 'Q4neWS00', '');",
			// fontSizeId
			"fontSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('WLb+Qa6HJL9nWB00', 'mS00', '');",
		)
	}
}
