package com.alvelia.crypto

/**
 * Each string here has two sources: an Android string resource and a dictionary entry looked up by
 * a text key. The property name, the R.string id and the dictionary key are the same identifier,
 * so renaming one means renaming all three, or one of the two paths stops finding its entry.
 */
class Language {

    /**
     * These getters live in the companion object so callers can read them as Language.name without
     * holding an instance.
     */
    companion object {
        /**
         * The getter is inline, so its body is copied into every call site. Anything it touches
         * (useSystemLanguage, resources, lookupInDictionary) must stay visible to those callers,
         * because a public inline body may not reach non-public members. Nothing is cached:
         * useSystemLanguage is read on every access, so changing it takes effect on the next read
         * without rebuilding anything here.
         */
        inline val stockOptionBidAsk: String
            get() {
                // When useSystemLanguage is true, the platform resource system picks the text for
                // the device locale. Otherwise the text comes from the in-app dictionary, which
                // can differ from the device language.
                return if (useSystemLanguage) {
                    // The compiler checks the resource id, so a missing resource fails the build.
                    resources.getString(R.string.stockOptionBidAsk)
                } else {
                    // The dictionary key is a plain string that the compiler does not check. A
                    // typo here fails only at run time, and only when the system-language path is
                    // off.
                    lookupInDictionary("stockOptionBidAsk")
                }
            }

        /**
         * Same two-source pattern as above. The key must match both the property name and the
         * resource name.
         */
        inline val stockOptionOpenInterestVolatility: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockOptionOpenInterestVolatility)
                } else {
                    lookupInDictionary("stockOptionOpenInterestVolatility")
                }
            }

        inline val stockScreenGeneral: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenGeneral)
                } else {
                    lookupInDictionary("stockScreenGeneral")
                }
            }

        inline val stockScreenCriteria: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenCriteria)
                } else {
                    lookupInDictionary("stockScreenCriteria")
                }
            }

        inline val stockScreenRun: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenRun)
                } else {
                    lookupInDictionary("stockScreenRun")
                }
            }

        inline val stockScreenSortBy: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenSortBy)
                } else {
                    lookupInDictionary("stockScreenSortBy")
                }
            }

        inline val stockScreenResultLimit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenResultLimit)
                } else {
                    lookupInDictionary("stockScreenResultLimit")
                }
            }

        inline val stockScreenLimit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockScreenLimit)
                } else {
                    lookupInDictionary("stockScreenLimit")
                }
            }

        /**
         * Trade-order labels and status messages follow the same pattern. The dictionary key must
         * match the property name and the R.string id exactly, including case.
         */
        inline val stockTradeOrder: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrder)
                } else {
                    lookupInDictionary("stockTradeOrder")
                }
            }

        inline val stockTradeOrderType: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderType)
                } else {
                    lookupInDictionary("stockTradeOrderType")
                }
            }

        inline val stockTradeOrderFillType: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderFillType)
                } else {
                    lookupInDictionary("stockTradeOrderFillType")
                }
            }

        inline val stockTradeOrderLimit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderLimit)
                } else {
                    lookupInDictionary("stockTradeOrderLimit")
                }
            }

        inline val stockTradeOrderStop: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderStop)
                } else {
                    lookupInDictionary("stockTradeOrderStop")
                }
            }

        inline val stockTradeOrderTrailingStop: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderTrailingStop)
                } else {
                    lookupInDictionary("stockTradeOrderTrailingStop")
                }
            }

        inline val stockTradeOrderTrailingStopPercent: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderTrailingStopPercent)
                } else {
                    lookupInDictionary("stockTradeOrderTrailingStopPercent")
                }
            }

        /**
         * These progress and confirmation texts are read each time they are shown, so they follow
         * the current language setting at that moment.
         */
        inline val stockTradeOrderSubmittingOrder: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderSubmittingOrder)
                } else {
                    lookupInDictionary("stockTradeOrderSubmittingOrder")
                }
            }

        inline val stockTradeOrderOrderSubmitted: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderOrderSubmitted)
                } else {
                    lookupInDictionary("stockTradeOrderOrderSubmitted")
                }
            }

        inline val stockTradeOrderUpdatingOrder: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderUpdatingOrder)
                } else {
                    lookupInDictionary("stockTradeOrderUpdatingOrder")
                }
            }

        inline val stockTradeOrderOrderUpdated: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderOrderUpdated)
                } else {
                    lookupInDictionary("stockTradeOrderOrderUpdated")
                }
            }

        inline val stockTradeOrderDeletingOrder: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderDeletingOrder)
                } else {
                    lookupInDictionary("stockTradeOrderDeletingOrder")
                }
            }

        inline val stockTradeOrderOrderDeleted: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderOrderDeleted)
                } else {
                    lookupInDictionary("stockTradeOrderOrderDeleted")
                }
            }

        /**
         * Error texts for rejected orders use the same lookup. Because the switch is re-read on
         * each access, one flow can show texts from different sources if useSystemLanguage changes
         * partway through.
         */
        inline val stockTradeOrderNotEnoughBuyingPower: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderNotEnoughBuyingPower)
                } else {
                    lookupInDictionary("stockTradeOrderNotEnoughBuyingPower")
                }
            }

        inline val stockTradeOrderNotEnoughSharesToSell: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderNotEnoughSharesToSell)
                } else {
                    lookupInDictionary("stockTradeOrderNotEnoughSharesToSell")
                }
            }

        inline val stockTradeOrderClosePosition: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeOrderClosePosition)
                } else {
                    lookupInDictionary("stockTradeOrderClosePosition")
                }
            }

        inline val stockTradeBuyingPower: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeBuyingPower)
                } else {
                    lookupInDictionary("stockTradeBuyingPower")
                }
            }

        inline val stockTradeCurrentPosition: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTradeCurrentPosition)
                } else {
                    lookupInDictionary("stockTradeCurrentPosition")
                }
            }

        /**
         * Sector and period labels share the same rule: the key string repeats the identifier used
         * for the resource.
         */
        inline val stockSectorSummary: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorSummary)
                } else {
                    lookupInDictionary("stockSectorSummary")
                }
            }

        inline val stockSectorPerformance: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorPerformance)
                } else {
                    lookupInDictionary("stockSectorPerformance")
                }
            }

        inline val stockSectorUpDown: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorUpDown)
                } else {
                    lookupInDictionary("stockSectorUpDown")
                }
            }

        inline val stockSectorOneDay: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorOneDay)
                } else {
                    lookupInDictionary("stockSectorOneDay")
                }
            }

        inline val stockSectorOneWeek: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorOneWeek)
                } else {
                    lookupInDictionary("stockSectorOneWeek")
                }
            }

        inline val stockSectorOneMonth: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorOneMonth)
                } else {
                    lookupInDictionary("stockSectorOneMonth")
                }
            }

        inline val stockSectorThreeMonth: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorThreeMonth)
                } else {
                    lookupInDictionary("stockSectorThreeMonth")
                }
            }

        inline val stockSectorSixMonth: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorSixMonth)
                } else {
                    lookupInDictionary("stockSectorSixMonth")
                }
            }

        inline val stockSectorOneYear: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorOneYear)
                } else {
                    lookupInDictionary("stockSectorOneYear")
                }
            }

        inline val stockSectorYearToDate: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectorYearToDate)
                } else {
                    lookupInDictionary("stockSectorYearToDate")
                }
            }

        inline val stockAnalystEstimatedOneYearTarget: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockAnalystEstimatedOneYearTarget)
                } else {
                    lookupInDictionary("stockAnalystEstimatedOneYearTarget")
                }
            }

        /**
         * Alert texts are resolved when they are read. A text stored in a variable earlier keeps
         * the language that was active when it was read.
         */
        inline val stockAlertEmailAddress: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockAlertEmailAddress)
                } else {
                    lookupInDictionary("stockAlertEmailAddress")
                }
            }

        inline val stockAlertTriggered: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockAlertTriggered)
                } else {
                    lookupInDictionary("stockAlertTriggered")
                }
            }

        inline val stockVirtualTradingTriggered: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockVirtualTradingTriggered)
                } else {
                    lookupInDictionary("stockVirtualTradingTriggered")
                }
            }

        inline val stockAlertNews: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockAlertNews)
                } else {
                    lookupInDictionary("stockAlertNews")
                }
            }

        inline val stockAlertViewDetails: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockAlertViewDetails)
                } else {
                    lookupInDictionary("stockAlertViewDetails")
                }
            }

        inline val stockQuickComparison: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockQuickComparison)
                } else {
                    lookupInDictionary("stockQuickComparison")
                }
            }

        /**
         * The crypto labels use the same two-source lookup. Add new entries by copying this shape,
         * and keep the key string, the resource name and the property name identical.
         */
        inline val cryptoExchange: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoExchange)
                } else {
                    lookupInDictionary("cryptoExchange")
                }
            }

        inline val cryptoStats: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoStats)
                } else {
                    lookupInDictionary("cryptoStats")
                }
            }

        inline val cryptoMarketCapStats: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoMarketCapStats)
                } else {
                    lookupInDictionary("cryptoMarketCapStats")
                }
            }

        inline val cryptoTotalMarketCap: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoTotalMarketCap)
                } else {
                    lookupInDictionary("cryptoTotalMarketCap")
                }
            }

        inline val cryptoTopCoinMarketCap: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoTopCoinMarketCap)
                } else {
                    lookupInDictionary("cryptoTopCoinMarketCap")
                }
            }

        inline val cryptoExchangeVolumeStats: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoExchangeVolumeStats)
                } else {
                    lookupInDictionary("cryptoExchangeVolumeStats")
                }
            }

        /**
         * The digits are part of the identifier in all three places: the property, the R.string id
         * and the dictionary key.
         */
        inline val cryptoStats24Hours: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoStats24Hours)
                } else {
                    lookupInDictionary("cryptoStats24Hours")
                }
            }

        inline val cryptoTopExchangeVolumeDistribution: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoTopExchangeVolumeDistribution)
                } else {
                    lookupInDictionary("cryptoTopExchangeVolumeDistribution")
                }
            }

        inline val cryptoTopCryptoVolumeDistribution: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoTopCryptoVolumeDistribution)
                } else {
                    lookupInDictionary("cryptoTopCryptoVolumeDistribution")
                }
            }

        inline val cryptoVolumeStats: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoVolumeStats)
                } else {
                    lookupInDictionary("cryptoVolumeStats")
                }
            }

        inline val cryptoTopExchanges: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.cryptoTopExchanges)
                } else {
                    lookupInDictionary("cryptoTopExchanges")
                }
            }

        /**
         * Trend labels follow the same pattern as the entries above.
         */
        inline val stockTrendGainers: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTrendGainers)
                } else {
                    lookupInDictionary("stockTrendGainers")
                }
            }

        inline val stockTrendLosers: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockTrendLosers)
                } else {
                    lookupInDictionary("stockTrendLosers")
                }
            }

        /**
         * The post-related labels use the same lookup. A new label needs a string resource and a
         * dictionary entry under the same name, so that both branches can resolve it.
         */
        inline val stockPostReplyingTo: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockPostReplyingTo)
                } else {
                    lookupInDictionary("stockPostReplyingTo")
                }
            }

        inline val stockPost: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockPost)
                } else {
                    lookupInDictionary("stockPost")
                }
            }

    }
}
