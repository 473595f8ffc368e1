package com.alvelia.crypto

/**
 * The companion object holds no state of its own. Every label is a computed getter, so callers
 * read them as static properties and no instance of Language is ever needed.
 */
class Language{
    companion object {
        // Each label returns the system resource string when system language is in use,
        // and otherwise the dictionary lookup for its key.
        val stockLabelInterestPaid:String get(){
            // The branch is evaluated on every read and nothing is cached. Flipping
            // useSystemLanguage therefore changes what the next read returns, with no reload step.
            // A caller that stored an earlier result keeps the old text.
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelInterestPaid)
            }else{
                // The dictionary key is the property name spelled exactly, and the R.string entry
                // uses the same name. A new label needs the same identifier in three places: the
                // property, the resource entry and the dictionary. Renaming only one of them
                // splits the two branches apart.
                lookupInDictionary("stockLabelInterestPaid")
            }
        }
        val stockLabelPrincipalPaid:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelPrincipalPaid)
            }else{
                lookupInDictionary("stockLabelPrincipalPaid")
            }
        }
        val stockLabelSplit:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelSplit)
            }else{
                lookupInDictionary("stockLabelSplit")
            }
        }
        val stockLabelDate:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelDate)
            }else{
                lookupInDictionary("stockLabelDate")
            }
        }
        val stockLabelPeriod:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelPeriod)
            }else{
                lookupInDictionary("stockLabelPeriod")
            }
        }
        val stockLabelEstimate:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelEstimate)
            }else{
                lookupInDictionary("stockLabelEstimate")
            }
        }
        val stockLabelReported:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelReported)
            }else{
                lookupInDictionary("stockLabelReported")
            }
        }
        val stockLabelSurprise:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelSurprise)
            }else{
                lookupInDictionary("stockLabelSurprise")
            }
        }
        val stockLabelSurprisePercentage:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelSurprisePercentage)
            }else{
                lookupInDictionary("stockLabelSurprisePercentage")
            }
        }
        val stockLabelOpen:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelOpen)
            }else{
                lookupInDictionary("stockLabelOpen")
            }
        }
        val stockLabelClose:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelClose)
            }else{
                lookupInDictionary("stockLabelClose")
            }
        }
        val stockLabelPrevClose:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelPrevClose)
            }else{
                lookupInDictionary("stockLabelPrevClose")
            }
        }
        val stockLabelLastTrade:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelLastTrade)
            }else{
                lookupInDictionary("stockLabelLastTrade")
            }
        }
        val stockLabelHigh:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelHigh)
            }else{
                lookupInDictionary("stockLabelHigh")
            }
        }
        val stockLabelLow:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelLow)
            }else{
                lookupInDictionary("stockLabelLow")
            }
        }
        val stockLabelVolume:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelVolume)
            }else{
                lookupInDictionary("stockLabelVolume")
            }
        }
        /**
         * This key is separate from stockLabelVolume above. Both have to be present in each
         * source, and the two texts can differ.
         */
        val stockLabelVol:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelVol)
            }else{
                lookupInDictionary("stockLabelVol")
            }
        }
        val stockLabelAvgVol:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelAvgVol)
            }else{
                lookupInDictionary("stockLabelAvgVol")
            }
        }
        val stockLabelExtendedHours:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelExtendedHours)
            }else{
                lookupInDictionary("stockLabelExtendedHours")
            }
        }
        /**
         * This key is separate from stockLabelExtendedHours, so each of the two needs its own
         * entry in the resources and in the dictionary.
         */
        val stockLabelExtendedHoursAbbr:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelExtendedHoursAbbr)
            }else{
                lookupInDictionary("stockLabelExtendedHoursAbbr")
            }
        }
        val stockLabelEPS:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelEPS)
            }else{
                lookupInDictionary("stockLabelEPS")
            }
        }
        val stockLabelMktCap:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelMktCap)
            }else{
                lookupInDictionary("stockLabelMktCap")
            }
        }
        /**
         * This key is separate from stockLabelMktCap, so both are looked up independently in each
         * source.
         */
        val stockLabelCap:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelCap)
            }else{
                lookupInDictionary("stockLabelCap")
            }
        }
        val stockLabelBeta:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelBeta)
            }else{
                lookupInDictionary("stockLabelBeta")
            }
        }
        val stockLabelShortRate:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelShortRate)
            }else{
                lookupInDictionary("stockLabelShortRate")
            }
        }
        /**
         * This key is separate from stockLabelShortRate, which sits just above it with a
         * near-identical name. Swapping the two would show the wrong caption without any error.
         */
        val stockLabelShortRatio:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelShortRatio)
            }else{
                lookupInDictionary("stockLabelShortRatio")
            }
        }
        val stockLabelInstOwn:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelInstOwn)
            }else{
                lookupInDictionary("stockLabelInstOwn")
            }
        }
        val stockLabelDivYield:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelDivYield)
            }else{
                lookupInDictionary("stockLabelDivYield")
            }
        }
        val stockLabelPE:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelPE)
            }else{
                lookupInDictionary("stockLabelPE")
            }
        }
        /**
         * This key differs from stockLabelPE only by its suffix. Keys are compared as whole
         * strings, so the suffix must be reproduced exactly on both sides.
         */
        val stockLabelPeForward:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelPeForward)
            }else{
                lookupInDictionary("stockLabelPeForward")
            }
        }
        val stockLabelExDividendDate:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelExDividendDate)
            }else{
                lookupInDictionary("stockLabelExDividendDate")
            }
        }
        val stockLabelEarningDate:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelEarningDate)
            }else{
                lookupInDictionary("stockLabelEarningDate")
            }
        }
        val stockLabel1yrTarget:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabel1yrTarget)
            }else{
                lookupInDictionary("stockLabel1yrTarget")
            }
        }
        val stockLabelYtdReturn:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelYtdReturn)
            }else{
                lookupInDictionary("stockLabelYtdReturn")
            }
        }
        val stockLabel1yrReturn:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabel1yrReturn)
            }else{
                lookupInDictionary("stockLabel1yrReturn")
            }
        }
        val stockLabel6MonthReturn:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabel6MonthReturn)
            }else{
                lookupInDictionary("stockLabel6MonthReturn")
            }
        }
        val stockLabel3MonthReturn:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabel3MonthReturn)
            }else{
                lookupInDictionary("stockLabel3MonthReturn")
            }
        }
        val stockLabelFiftyDayMovingAverage:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelFiftyDayMovingAverage)
            }else{
                lookupInDictionary("stockLabelFiftyDayMovingAverage")
            }
        }
        /**
         * The key is spelled with "Tow", and the resource name uses the same spelling. Correcting
         * the spelling in one place only makes the two branches look up different keys.
         */
        val stockLabelTowHundredDayMovingAverage:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelTowHundredDayMovingAverage)
            }else{
                lookupInDictionary("stockLabelTowHundredDayMovingAverage")
            }
        }
        /**
         * This key is separate from stockLabelFiftyDayMovingAverage, so each of the two must be
         * defined on both sides.
         */
        val stockLabelFiftyDayAverage:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelFiftyDayAverage)
            }else{
                lookupInDictionary("stockLabelFiftyDayAverage")
            }
        }
        /**
         * This key also uses the "Tow" spelling and is separate from
         * stockLabelTowHundredDayMovingAverage. Both spellings have to match in the resources and
         * in the dictionary.
         */
        val stockLabelTowHundredDayAverage:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelTowHundredDayAverage)
            }else{
                lookupInDictionary("stockLabelTowHundredDayAverage")
            }
        }
        val stockLabelOpenInt:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelOpenInt)
            }else{
                lookupInDictionary("stockLabelOpenInt")
            }
        }
        val stockLabelExpire:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelExpire)
            }else{
                lookupInDictionary("stockLabelExpire")
            }
        }
        val stockLabelStrike:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelStrike)
            }else{
                lookupInDictionary("stockLabelStrike")
            }
        }
        val stockLabelLoadingCharts:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelLoadingCharts)
            }else{
                lookupInDictionary("stockLabelLoadingCharts")
            }
        }
        val stockLabelSourceCurrency:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelSourceCurrency)
            }else{
                lookupInDictionary("stockLabelSourceCurrency")
            }
        }
        val stockLabelTargetCurrency:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockLabelTargetCurrency)
            }else{
                lookupInDictionary("stockLabelTargetCurrency")
            }
        }
        /**
         * This label and the next one drop the "Label" part of the prefix. The dictionary key
         * still has to match the property name exactly as written.
         */
        val stockPriceDayRange:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockPriceDayRange)
            }else{
                lookupInDictionary("stockPriceDayRange")
            }
        }
        val stockPrice52WeekRange:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockPrice52WeekRange)
            }else{
                lookupInDictionary("stockPrice52WeekRange")
            }
        }
        /**
         * The chart keys start with "chart" rather than "stock". Lookup uses only the literal key,
         * so the prefix matters only in that both sides must agree on it.
         */
        val chartTechnicalAnalysis:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.chartTechnicalAnalysis)
            }else{
                lookupInDictionary("chartTechnicalAnalysis")
            }
        }
        val chartSystemChartSettings:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.chartSystemChartSettings)
            }else{
                lookupInDictionary("chartSystemChartSettings")
            }
        }
        val chartUserChartSettings:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.chartUserChartSettings)
            }else{
                lookupInDictionary("chartUserChartSettings")
            }
        }
        /**
         * This is the heading key. The rating keys below each extend it with a suffix, but each
         * one is still looked up as a whole, separate key.
         */
        val stockAnalysis:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysis)
            }else{
                lookupInDictionary("stockAnalysis")
            }
        }
        /**
         * The rating keys run from StrongSell to StrongBuy. Each one is looked up on its own, and
         * none of them is derived from another.
         */
        val stockAnalysisStrongSell:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisStrongSell)
            }else{
                lookupInDictionary("stockAnalysisStrongSell")
            }
        }
        val stockAnalysisSell:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisSell)
            }else{
                lookupInDictionary("stockAnalysisSell")
            }
        }
        val stockAnalysisNeutral:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisNeutral)
            }else{
                lookupInDictionary("stockAnalysisNeutral")
            }
        }
        val stockAnalysisHold:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisHold)
            }else{
                lookupInDictionary("stockAnalysisHold")
            }
        }
        val stockAnalysisBuy:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisBuy)
            }else{
                lookupInDictionary("stockAnalysisBuy")
            }
        }
        val stockAnalysisStrongBuy:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisStrongBuy)
            }else{
                lookupInDictionary("stockAnalysisStrongBuy")
            }
        }
        /**
         * This key follows the same rule as every label in this file. The property name, the
         * resource name and the dictionary key all have to stay identical.
         */
        val stockAnalysisMeanRecommendation:String get(){
            return if(useSystemLanguage){
                resources.getString(R.string.stockAnalysisMeanRecommendation)
            }else{
                lookupInDictionary("stockAnalysisMeanRecommendation")
            }
        }
    }
}
