package com.alvelia.crypto

// Localized stock-related labels. Each label comes from system resources when the system language
// is in use, otherwise from the dictionary.
class Language {

    /**
     * Every label here is a computed getter with no backing field, so each read checks
     * useSystemLanguage again. Changing that flag affects the very next read, and no earlier
     * result is cached in this class.
     */
    companion object {

        /**
         * Each getter follows one pattern: the resource id and the dictionary key are both spelled
         * exactly like the property name. A new label needs a matching R.string entry and a
         * matching dictionary key. If either is missing, only that branch fails.
         */
        val stockHolidays : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockHolidays)
                } else {
                    // The key is a plain string literal, so renaming the property does not rename
                    // the key. Keep the property name, the R.string name and this literal in step
                    // by hand.
                    lookupInDictionary("stockHolidays")
                }
            }

        val stockFinancials : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFinancials)
                } else {
                    lookupInDictionary("stockFinancials")
                }
            }

        val stockDowJones : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockDowJones)
                } else {
                    lookupInDictionary("stockDowJones")
                }
            }

        val stockStock : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockStock)
                } else {
                    lookupInDictionary("stockStock")
                }
            }

        val stockStocks : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockStocks)
                } else {
                    lookupInDictionary("stockStocks")
                }
            }

        val stockIndex : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockIndex)
                } else {
                    lookupInDictionary("stockIndex")
                }
            }

        val stockIndices : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockIndices)
                } else {
                    lookupInDictionary("stockIndices")
                }
            }

        val stockFuture : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFuture)
                } else {
                    lookupInDictionary("stockFuture")
                }
            }

        val stockFutures : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFutures)
                } else {
                    lookupInDictionary("stockFutures")
                }
            }

        val stockCurrency : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockCurrency)
                } else {
                    lookupInDictionary("stockCurrency")
                }
            }

        val stockSector : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSector)
                } else {
                    lookupInDictionary("stockSector")
                }
            }

        val stockSectors : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockSectors)
                } else {
                    lookupInDictionary("stockSectors")
                }
            }

        val stockIndexGroup : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockIndexGroup)
                } else {
                    lookupInDictionary("stockIndexGroup")
                }
            }

        /**
         * The key spelling "stockMarjorCurrency" is shared by the property, the resource id and
         * the dictionary key. Changing the spelling in one place alone breaks the lookup for that
         * branch.
         */
        val stockMarjorCurrency : String
            get() {
                return if (useSystemLanguage) {
                    // Whichever branch is not in use can go untested. A missing resource only
                    // shows up when useSystemLanguage is true, and a missing key only when it is
                    // false.
                    resources.getString(R.string.stockMarjorCurrency)
                } else {
                    lookupInDictionary("stockMarjorCurrency")
                }
            }

        val stockOptions : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockOptions)
                } else {
                    lookupInDictionary("stockOptions")
                }
            }

        /**
         * Labels are fetched one at a time, and nothing here groups them. Callers that build a
         * whole screen read the flag once per label. A switch made partway through can mix the two
         * sources on one screen.
         */
        val stockExtendedTrading : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockExtendedTrading)
                } else {
                    lookupInDictionary("stockExtendedTrading")
                }
            }

        /**
         * The RSS name, URL and news labels are resolved like any other label. The branch chosen
         * for the URL therefore depends on the same language flag as the visible text.
         */
        val stockRSSName : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockRSSName)
                } else {
                    lookupInDictionary("stockRSSName")
                }
            }

        val stockEventFor : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockEventFor)
                } else {
                    lookupInDictionary("stockEventFor")
                }
            }

        val stockEventForecast : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockEventForecast)
                } else {
                    lookupInDictionary("stockEventForecast")
                }
            }

        val stockEventActual : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockEventActual)
                } else {
                    lookupInDictionary("stockEventActual")
                }
            }

        val stockEventPrevious : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockEventPrevious)
                } else {
                    lookupInDictionary("stockEventPrevious")
                }
            }

        val stockRSSUrl : String
            get() {
                // The URL string goes through the same language switch as the labels, so system
                // resources and the dictionary each need their own entry for it.
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockRSSUrl)
                } else {
                    lookupInDictionary("stockRSSUrl")
                }
            }

        val stockRSSNews : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockRSSNews)
                } else {
                    lookupInDictionary("stockRSSNews")
                }
            }

        val stockExpireDate : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockExpireDate)
                } else {
                    lookupInDictionary("stockExpireDate")
                }
            }

        val stockChartSettings : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartSettings)
                } else {
                    lookupInDictionary("stockChartSettings")
                }
            }

        val stockChartIndicator : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartIndicator)
                } else {
                    lookupInDictionary("stockChartIndicator")
                }
            }

        val stockChartIndicators : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartIndicators)
                } else {
                    lookupInDictionary("stockChartIndicators")
                }
            }

        val stockChartOverlay : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartOverlay)
                } else {
                    lookupInDictionary("stockChartOverlay")
                }
            }

        val stockChartOverlays : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartOverlays)
                } else {
                    lookupInDictionary("stockChartOverlays")
                }
            }

        val stockChartCrossover : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCrossover)
                } else {
                    lookupInDictionary("stockChartCrossover")
                }
            }

        val stockChartCrossovers : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCrossovers)
                } else {
                    lookupInDictionary("stockChartCrossovers")
                }
            }

        val stockChartCandlestickPattern : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCandlestickPattern)
                } else {
                    lookupInDictionary("stockChartCandlestickPattern")
                }
            }

        val stockChartCandlestickPatterns : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCandlestickPatterns)
                } else {
                    lookupInDictionary("stockChartCandlestickPatterns")
                }
            }

        val stockChartCandlestick : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCandlestick)
                } else {
                    lookupInDictionary("stockChartCandlestick")
                }
            }

        val stockChartCandlesticks : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartCandlesticks)
                } else {
                    lookupInDictionary("stockChartCandlesticks")
                }
            }

        val stockChartPatterns : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartPatterns)
                } else {
                    lookupInDictionary("stockChartPatterns")
                }
            }

        val stockChartPattern : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockChartPattern)
                } else {
                    lookupInDictionary("stockChartPattern")
                }
            }

        /**
         * The stockFormat group follows the same lookup as the plain labels. Any placeholders in
         * the returned text come from the resource or dictionary entry, not from this class, so
         * callers must pass arguments matching the entry actually chosen.
         */
        val stockFormatDot : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatDot)
                } else {
                    lookupInDictionary("stockFormatDot")
                }
            }

        val stockFormatDots : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatDots)
                } else {
                    lookupInDictionary("stockFormatDots")
                }
            }

        /**
         * "stockFormatEarngingReportEvent" is the shared spelling for the resource id and the
         * dictionary key alike. Correcting only the property name would leave both lookups
         * pointing at the old name.
         */
        val stockFormatEarngingReportEvent : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatEarngingReportEvent)
                } else {
                    lookupInDictionary("stockFormatEarngingReportEvent")
                }
            }

        /**
         * The returned text is passed back unchanged in both branches, with no trimming or
         * fallback. An empty entry in either source yields an empty label.
         */
        val stockFormatChartShareMessage : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatChartShareMessage)
                } else {
                    lookupInDictionary("stockFormatChartShareMessage")
                }
            }

        val stockFormatChartSettings : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatChartSettings)
                } else {
                    lookupInDictionary("stockFormatChartSettings")
                }
            }

        /**
         * The range-title and config-title labels are separate keys from stockFormatChartSettings
         * and stockChartSettings. Each must be present in both sources on its own.
         */
        val stockFormatChartConfigRangeTitle : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatChartConfigRangeTitle)
                } else {
                    lookupInDictionary("stockFormatChartConfigRangeTitle")
                }
            }

        val stockFormatChartConfigTitle : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatChartConfigTitle)
                } else {
                    lookupInDictionary("stockFormatChartConfigTitle")
                }
            }

        val stockFormatVolumeValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatVolumeValue)
                } else {
                    lookupInDictionary("stockFormatVolumeValue")
                }
            }

        val stockFormatOpenValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatOpenValue)
                } else {
                    lookupInDictionary("stockFormatOpenValue")
                }
            }

        val stockFormatCloseValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatCloseValue)
                } else {
                    lookupInDictionary("stockFormatCloseValue")
                }
            }

        val stockFormatHighValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatHighValue)
                } else {
                    lookupInDictionary("stockFormatHighValue")
                }
            }

        val stockFormatLowValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatLowValue)
                } else {
                    lookupInDictionary("stockFormatLowValue")
                }
            }

        /**
         * Keys that begin with digits inside the name, such as 52w and 1y, are still ordinary
         * identifiers here. The dictionary key must keep the same characters and case.
         */
        val stockFormat52wRangeValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormat52wRangeValue)
                } else {
                    lookupInDictionary("stockFormat52wRangeValue")
                }
            }

        val stockFormatMktCapValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatMktCapValue)
                } else {
                    lookupInDictionary("stockFormatMktCapValue")
                }
            }

        val stockFormatPEValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatPEValue)
                } else {
                    lookupInDictionary("stockFormatPEValue")
                }
            }

        val stockFormat1yTargetValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormat1yTargetValue)
                } else {
                    lookupInDictionary("stockFormat1yTargetValue")
                }
            }

        val stockFormatEPSValue : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatEPSValue)
                } else {
                    lookupInDictionary("stockFormatEPSValue")
                }
            }

        val stockFormatLastupdate : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatLastupdate)
                } else {
                    lookupInDictionary("stockFormatLastupdate")
                }
            }

        /**
         * The NumberOf month, year, five-year and ten-year labels are independent keys. Adding
         * another period means adding another getter with its own resource and key.
         */
        val stockFormatNumberOfStocks : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatNumberOfStocks)
                } else {
                    lookupInDictionary("stockFormatNumberOfStocks")
                }
            }

        val stockFormatNumberOfMonth : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatNumberOfMonth)
                } else {
                    lookupInDictionary("stockFormatNumberOfMonth")
                }
            }

        val stockFormatNumberOfYear : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatNumberOfYear)
                } else {
                    lookupInDictionary("stockFormatNumberOfYear")
                }
            }

        val stockFormatNumberOfFiveYear : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatNumberOfFiveYear)
                } else {
                    lookupInDictionary("stockFormatNumberOfFiveYear")
                }
            }

        val stockFormatNumberOfTenYear : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFormatNumberOfTenYear)
                } else {
                    lookupInDictionary("stockFormatNumberOfTenYear")
                }
            }

        val stockColorSettings : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockColorSettings)
                } else {
                    lookupInDictionary("stockColorSettings")
                }
            }

        /**
         * This is the last label in the companion object, and none of the getters falls back to
         * the other source. Each one reads either resources or the dictionary, never both.
         */
        val stockOptionOpenIntVolume : String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockOptionOpenIntVolume)
                } else {
                    lookupInDictionary("stockOptionOpenIntVolume")
                }
            }
    }
}
