/*
 * StockAlert holds one user alert: the condition it watches, trailing-stop state, notification
 * settings and timestamps. Its computed text properties render the alert for lists and summaries.
 * targetValue checks price-based conditions against a quote and, as it does so, updates
 * trailingBase and updated. The companion handles the server side: it loads the list through a
 * ten-minute cached request, sends add and remove requests and changes the stock alert apistamp
 * after each one, and attaches quotes or options to loaded alerts by symbol. toDictionary and
 * fromDictionary handle serialization, which clone and toJson reuse; stockQuote and stockOption
 * are not included.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

const val NO_EMAIL_ALERT_TEXT   = "No Email Notification"
const val NO_SMS_ALERT_TEXT     = "No Sms Notification"
const val DEFAULT_SOUND_NAME    = "Default"

class StockAlert {

    /**
     * An empty id marks an alert that has not been saved yet (see isNewAlert). It is serialized
     * under the key "id".
     */
    var userStockAlertId = stringEmpty
    /**
     * Set only by mergeStockAlertList and mergeStockOptionAlertList. It is not serialized, so
     * fromDictionary and clone leave it null.
     */
    var stockQuote: StockQuote? = null
    var stockOption: StockOption? = null
    var deviceId = stringEmpty
    var symbol = stringEmpty
    /**
     * Chooses which branch of alertText and targetValue applies.
     */
    var fieldTypeId = StockAlertFieldType.Price
    /**
     * For StockIndicatorTrend alerts, alertText compares the int value of this field against
     * StockAlertTrendType values instead of treating it as a price direction.
     */
    var compareTypeId = StockAlertCompareType.Below
    /**
     * Holds a chart title in the form titleWithParams produces; it is looked up in
     * sharedParamChartMapping.
     */
    var indicatorParam = stringEmpty
    var compareValue = 0.0
    // trailing stop
    var trailingEntry = 0.0
    var trailingBase = 0.0
    /**
     * Only shown in alertText here; targetValue does not set it.
     */
    var trailingTarget = 0.0
    /**
     * Shown in the status and footer text when the status is NotificationQueued.
     */
    var triggeredValue = 0.0
    /**
     * repeat and extended are serialized as 1 or 0.
     */
    var repeat = false
    var extended = false
    var status = StockAlertStatus.Ready
    var sound = stringEmpty
    var email = stringEmpty
    var sms = stringEmpty
    var note = stringEmpty
    /**
     * Serialized as timestamps. An empty created date makes targetValue reset trailingBase to
     * trailingEntry on every call.
     */
    var created = dateEmpty
    var updated = dateEmpty

    // -------------------------------------------------------------------------
    // Computed Variables
    // -------------------------------------------------------------------------

    val isDailyValueAlert: Boolean
        get() = fieldTypeId == StockAlertFieldType.DailyPriceChange
                || fieldTypeId == StockAlertFieldType.DailyPriceChangePercent
                || fieldTypeId == StockAlertFieldType.DailyVolume

    /**
     * Relative alerts are measured from trailingBase. The PriceChange types keep the base fixed
     * once set; the trailing types move it as the price moves.
     */
    val isRelativeValueAlert: Boolean
        get() = fieldTypeId == StockAlertFieldType.PriceChange
                || fieldTypeId == StockAlertFieldType.PriceChangePercent
                || fieldTypeId == StockAlertFieldType.TrailingPriceChange
                || fieldTypeId == StockAlertFieldType.TrailingPriceChangePercent

    /**
     * StockIndicatorTrend has no entry in the mapping, so it yields an empty string.
     */
    val alertTypeText: String
        get() = sharedAlertTypeTextMapping[fieldTypeId] ?: ""

    val isNewAlert: Boolean
        get() = userStockAlertId.isEmpty()

    val indicatorTypeText: String
        get() {
            // An empty or unknown title finds no chart, and the text is empty.
            val taChart = sharedParamChartMapping[indicatorParam]
            return if (taChart != null) taChart.chartTypeText() else ""
        }

    val indicatorParamText: String
        get() {
            val taChart = sharedParamChartMapping[indicatorParam]
            return if (taChart != null) {
                // Candlestick pattern charts show their name instead of the raw parameter title.
                if (taChart.chartType == StockChartType.CandlestickPattern) {
                    taChart.name
                } else {
                    indicatorParam
                }
            } else {
                ""
            }
        }

    val alertStatusText: String
        get() {
            val dateFormatter = dateFormatterByFormat("yyyy-MM-dd hh:mm a")

            return if (isNewAlert) {
                "New Alert"
            }
            else {
                // Only NotificationQueued produces the triggered wording; every other status,
                // Triggered included, shows the created date.
                when (status) {
                    StockAlertStatus.NotificationQueued ->
                        String.format(
                            "Triggered, %s @ %s",
                            dateFormatter.format(updated),
                            Util.trimmedNumberFormat(triggeredValue)
                        )
                    else -> String.format(
                        "Not Triggered, created: %s",
                        dateFormatter.format(created)
                    )
                }
            }
        }

    val alertSummaryText: String
        get() {
            // Placeholders without data stay in the text as written: an empty symbol leaves
            // "Symbol", and a missing quote or empty name leaves "[Company Name]".
            var aText = "Notify me when stock Symbol ([Company Name])"

            if (symbol.isNotEmpty()) {
                // Crypto symbols are shown through CryptoUtil.cryptoGenericSymbol rather than as
                // stored.
                aText = if (StockUtil.isCryptoSymbol(symbol)) {
                    TextUtil.replaceText(aText, "Symbol", CryptoUtil.cryptoGenericSymbol(symbol))
                }
                else {
                    TextUtil.replaceText(aText, "Symbol", symbol)
                }
            }

            if (stockQuote != null) {
                if (stockQuote!!.isCrypto()) {
                    // Runs before the name is read, so the name used below reflects whatever this
                    // call does to the quote.
                    CryptoUtil.applyCryptoNameExchange(stockQuote!!)
                }
                if (stockQuote!!.name.isNotEmpty()) {
                    aText = TextUtil.replaceText(aText, "[Company Name]", stockQuote!!.name)
                }
            }

            aText += String.format(" %s", alertText)
            return aText
        }

    val alertOutlineText: String
        get() {
            // Shortens alertText by replacing the localized below/above labels with < and >; the
            // drops/raises wording is left as it is.
            var aText = alertText
            aText = TextUtil.replaceText(aText, Language.stockLabelIsBelow, "<")
            aText = TextUtil.replaceText(aText, Language.stockLabelIsAbove, ">")
            return aText
        }

    val alertFooterText: String
        get() {
            val dateFormatter = dateFormatterByFormat("yyyy-MM-dd hh:mm a")

            // Uses grouping number formatting, whereas alertStatusText uses trimmed formatting for
            // the same value.
            var aText = when (status) {
                StockAlertStatus.NotificationQueued ->
                    String.format(
                        "Triggered, %s @ %s",
                        dateFormatter.format(updated),
                        Util.groupingNumberFormat(triggeredValue)
                    )
                else -> String.format("Not Triggered, created: %s", dateFormatter.format(created))
            }

            if (extended) {
                aText += ", extended trading"
            }
            if (repeat) {
                aText += ", repeatable"
            }
            return aText
        }

    val alertText: String
        get() {
            var aText: String

            // There are three layouts: indicator trends, relative or trailing changes, and plain
            // price, daily change or volume thresholds.
            if (fieldTypeId == StockAlertFieldType.StockIndicatorTrend) {
                val indicatorTypeText = indicatorTypeText

                aText = "[indicatorType]: [indicatorParam] - [indicatorTrend]"
                if (indicatorTypeText.isNotEmpty()) {
                    aText = TextUtil.replaceText(aText, "[indicatorType]", indicatorTypeText)
                }

                val indicatorParam = indicatorParamText
                if (indicatorParam.isNotEmpty()) {
                    aText = TextUtil.replaceText(aText, "[indicatorParam]", indicatorParamText)
                }

                // If the value matches neither Bullish nor Bearish, "[indicatorTrend]" stays in
                // the text.
                if (compareTypeId.value == StockAlertTrendType.Bullish.value) {
                    aText = TextUtil.replaceText(aText, "[indicatorTrend]", Language.stockTrendBullish)
                }
                else if (compareTypeId.value == StockAlertTrendType.Bearish.value) {
                    aText = TextUtil.replaceText(aText, "[indicatorTrend]", Language.stockTrendBearish)
                }
            }
            else if (isRelativeValueAlert) {
                // Example: PriceChangePercent, Below, compareValue 5, trailingTarget 95 and
                // trailingBase 100 fill the template as Price, the is-below label, 95, then in
                // brackets 5%, the drops label, @ 100.
                aText = "[Alert Type] [Compare] [Trailing Stop Target] ([Compare Value] [Direction] @ [Trailing Stop Base])"

                if (fieldTypeId == StockAlertFieldType.PriceChange || fieldTypeId == StockAlertFieldType.PriceChangePercent) {
                    aText = TextUtil.replaceText(aText, "[Alert Type]", "Price")
                }
                else {
                    aText = TextUtil.replaceText(aText, "[Alert Type]", "Trailing Stop - Price")
                }

                if (compareTypeId == StockAlertCompareType.Below) {
                    aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelIsBelow)
                    aText = TextUtil.replaceText(aText, "[Direction]", Language.stockLabelDrops)
                }
                else {
                    aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelIsAbove)
                    aText = TextUtil.replaceText(aText, "[Direction]", Language.stockLabelRaises)
                }

                // A value that is not positive, or equals the unset marker, leaves "[Compare
                // Value]" in the text.
                if (compareValue > 0 && compareValue != -999_999_999_999.0) {
                    var aValueText = Util.trimmedNumberFormat(compareValue)
                    if (fieldTypeId == StockAlertFieldType.TrailingPriceChangePercent
                        || fieldTypeId == StockAlertFieldType.PriceChangePercent) {
                        aValueText += "%"
                    }
                    aText = TextUtil.replaceText(aText, "[Compare Value]", aValueText)
                }

                // Target and base are filled in for the fixed PriceChange types as well as the
                // trailing ones.
                aText = TextUtil.replaceText(aText, "[Trailing Stop Target]", Util.trimmedNumberFormat(trailingTarget))
                aText = TextUtil.replaceText(aText, "[Trailing Stop Base]", Util.trimmedNumberFormat(trailingBase))
            }
            else {
                aText = "[Field] [Compare] [Target Value]"

                if (fieldTypeId == StockAlertFieldType.DailyVolume) {
                    aText = TextUtil.replaceText(aText, "[Field]", "Daily Volume")
                }
                else {
                    aText = TextUtil.replaceText(aText, "[Field]", "Price")
                }

                // Price and DailyVolume use is-below and is-above wording; the daily change types
                // use drops and raises.
                if (fieldTypeId == StockAlertFieldType.Price || fieldTypeId == StockAlertFieldType.DailyVolume) {
                    if (compareTypeId == StockAlertCompareType.Below) {
                        aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelIsBelow)
                    }
                    else {
                        aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelIsAbove)
                    }
                }
                else {
                    if (compareTypeId == StockAlertCompareType.Below) {
                        aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelDrops)
                    }
                    else {
                        aText = TextUtil.replaceText(aText, "[Compare]", Language.stockLabelRaises)
                    }
                }

                // A compareValue of 0 or less leaves "[Target Value]" in the text.
                if (compareValue > 0.0) {
                    var aCompareValueText = Util.trimmedNumberFormat(compareValue)
                    if (fieldTypeId == StockAlertFieldType.DailyPriceChangePercent) {
                        aCompareValueText += "%"
                    }
                    aText = TextUtil.replaceText(aText, "[Target Value]", aCompareValueText)
                }
            }

            return aText
        }

    /**
     * Returns the price level the quote still has to cross. It returns 0 when the level has
     * already been crossed, when the field type is not price-based, or when lastTrade is not
     * positive. A crossing also sets updated to the quote's lastTradeTime. For relative alerts it
     * also writes trailingBase, so callers that keep the alert must persist that change.
     */
    fun targetValue(aStockQuote: StockQuote): Double {
        // -999_999_999_999.0 marks that no target applies; it becomes 0 at the end.
        var aTargetValue = -999_999_999_999.0

        when (fieldTypeId) {
            StockAlertFieldType.Price -> {
                aTargetValue = compareValue
                if (compareTypeId == StockAlertCompareType.Below) {
                    // Example: Below at 100 with lastTrade 95 has already been crossed, so the
                    // result is 0 and updated is set. With lastTrade 105 the result is 100.
                    if (aTargetValue > aStockQuote.lastTrade) {
                        aTargetValue = -999_999_999_999.0
                        updated = aStockQuote.lastTradeTime
                    }
                }
                else if (compareTypeId == StockAlertCompareType.Above) {
                    if (aTargetValue < aStockQuote.lastTrade) {
                        aTargetValue = -999_999_999_999.0
                        updated = aStockQuote.lastTradeTime
                    }
                }
            }

            StockAlertFieldType.PriceChange,
            StockAlertFieldType.PriceChangePercent -> {
                // A missing or zero last trade leaves the target unset, so the result is 0.
                if (aStockQuote.lastTrade > 0) {
                    if (Util.isDateEmpty(created)) {
                        // no creation date: start from the entry price
                        trailingBase = trailingEntry
                    }
                    else {
                        // The base is set from the entry only once, and only when the quote is not
                        // older than the alert.
                        if (trailingBase == -999_999_999_999.0 && created <= aStockQuote.lastTradeTime) {
                            trailingBase = trailingEntry
                        }
                    }
                    // Below requires a base that has been set. The Above branch has no such check.
                    if (compareTypeId == StockAlertCompareType.Below && trailingBase != -999_999_999_999.0) {
                        if (fieldTypeId == StockAlertFieldType.PriceChange) {
                            aTargetValue = trailingBase - compareValue
                        }
                        else if (fieldTypeId == StockAlertFieldType.PriceChangePercent) {
                            // Example: base 100 and 5% gives a target of 95. A lastTrade of 94 has
                            // crossed it, giving 0; a lastTrade of 97 returns 95.
                            aTargetValue = trailingBase * (1 - compareValue / 100)
                        }
                        if (aTargetValue > aStockQuote.lastTrade) {
                            updated = aStockQuote.lastTradeTime
                            aTargetValue = -999_999_999_999.0
                        }
                    }
                    else if (compareTypeId == StockAlertCompareType.Above) {
                        if (fieldTypeId == StockAlertFieldType.PriceChange) {
                            aTargetValue = trailingBase + compareValue
                        }
                        else if (fieldTypeId == StockAlertFieldType.PriceChangePercent) {
                            aTargetValue = trailingBase * (1 + compareValue / 100)
                        }
                        if (aTargetValue < aStockQuote.lastTrade) {
                            updated = aStockQuote.lastTradeTime
                            aTargetValue = -999_999_999_999.0
                        }
                    }
                }
            }

            StockAlertFieldType.TrailingPriceChange,
            StockAlertFieldType.TrailingPriceChangePercent -> {
                if (aStockQuote.lastTrade > 0) {
                    if (Util.isDateEmpty(created)) {
                        // no creation date: start from the entry price
                        trailingBase = trailingEntry
                    }
                    else {
                        if (trailingBase == -999_999_999_999.0 && created <= aStockQuote.lastTradeTime) {
                            trailingBase = trailingEntry
                        }
                    }
                    if (compareTypeId == StockAlertCompareType.Below) {
                        // Below trails the highest price seen. Example: entry 100 and 10% with
                        // lastTrade 120 lifts the base to 120 and the target to 108; a later
                        // lastTrade of 107 crosses it and returns 0.
                        if (aStockQuote.lastTrade > trailingBase) {
                            trailingBase = aStockQuote.lastTrade
                        }
                        if (fieldTypeId == StockAlertFieldType.TrailingPriceChange) {
                            aTargetValue = trailingBase - compareValue
                        }
                        else if (fieldTypeId == StockAlertFieldType.TrailingPriceChangePercent) {
                            aTargetValue = trailingBase * (1 - compareValue / 100)
                        }
                        if (aTargetValue > aStockQuote.lastTrade) {
                            updated = aStockQuote.lastTradeTime
                            aTargetValue = -999_999_999_999.0
                        }
                    }
                    else if (compareTypeId == StockAlertCompareType.Above) {
                        // Above trails the lowest price seen and places the target that far above
                        // it.
                        if (aStockQuote.lastTrade < trailingBase) {
                            trailingBase = aStockQuote.lastTrade
                        }
                        if (fieldTypeId == StockAlertFieldType.TrailingPriceChange) {
                            aTargetValue = trailingBase + compareValue
                        }
                        else if (fieldTypeId == StockAlertFieldType.TrailingPriceChangePercent) {
                            aTargetValue = trailingBase * (1 + compareValue / 100)
                        }
                        if (aTargetValue < aStockQuote.lastTrade) {
                            updated = aStockQuote.lastTradeTime
                            aTargetValue = -999_999_999_999.0
                        }
                    }
                }
            }

            else -> { }
        }

        // Any path that left the marker, including a crossed level, reports 0.
        if (aTargetValue == -999_999_999_999.0) {
            aTargetValue = 0.0
        }
        return aTargetValue
    }

    // -------------------------------------------------------------------------
    // Functions - Clone
    // -------------------------------------------------------------------------

    fun clone(): StockAlert {
        // Copies the alert by serializing and parsing it again, so the copy has no stockQuote or
        // stockOption. The cast works because Klaxon's JsonObject is a MutableMap.
        @Suppress("UNCHECKED_CAST")
        return fromDictionary(toDictionary() as MutableMap<String, Any>)
    }

    // -------------------------------------------------------------------------
    // Functions - JSON Serialization
    // -------------------------------------------------------------------------

    fun toDictionary(): JsonObject {
        // Key names here must match the ones fromDictionary reads.
        val dictionary = JsonObject()

        dictionary["id"] = userStockAlertId
        dictionary["deviceId"] = deviceId
        dictionary["symbol"] = symbol
        dictionary["indicatorParam"] = indicatorParam
        dictionary["fieldTypeId"] = fieldTypeId.value
        dictionary["compareTypeId"] = compareTypeId.value
        dictionary["compareValue"] = compareValue
        dictionary["trailingEntry"] = trailingEntry
        dictionary["trailingBase"] = trailingBase
        dictionary["trailingTarget"] = trailingTarget
        dictionary["triggeredValue"] = triggeredValue
        // Booleans are written as 1 or 0; fromDictionary reads them back with dictionaryBoolean.
        dictionary["repeat"] = if (repeat) 1 else 0
        dictionary["extended"] = if (extended) 1 else 0
        dictionary["status"] = status.value
        dictionary["sound"] = sound
        dictionary["email"] = email
        dictionary["sms"] = sms
        dictionary["note"] = note
        // Dates travel as timestamps and are restored with dateFromTimestamp.
        dictionary["created"] = Util.timestamp(created)
        dictionary["updated"] = Util.timestamp(updated)

        return dictionary
    }

    fun toJson(): String {
        val dictionary = toDictionary()
        return Util.dictionaryToJson(dictionary)
     }

    companion object {

        // -------------------------------------------------------------------------
        // Class Constants
        // -------------------------------------------------------------------------

        val sharedParamChartMapping = paramChartMapping()

        val sharedSoundNameMapping = soundNameMapping()

        val sharedAlertTypeTextMapping = alertTypeTextMapping()

        // -------------------------------------------------------------------------
        // Actions
        // -------------------------------------------------------------------------

        fun loadUserStockAlertList(completionBlock: (list: MutableList<StockAlert>) -> Unit) {
            // Responses are cached for ten minutes, both in memory and in SQLite.
            val toCacheDateComponent = CacheManager.getAppCacheTenMinute()
            val toSqliteCache = SqliteCacheManager.getAppCacheTenMinute()

            // The request includes apistampStockAlert. Every save or remove call below rewrites
            // that stamp through resetApiCache, so the next list request differs from the one made
            // before the change.
            val apiJsonRequest = mutableMapOf(
                "controller" to "stock",
                "action" to "alertList",
                "params" to mutableMapOf(
                    "deviceUuid" to AppUtil.deviceUuid,
                    "userId" to User.currentUser.userId,
                    "apistamp" to Setting.instance.apistampStockAlert
                )
            )

            CacheUtil.cachedApiResponseProcess(
                apiJsonRequest,
                toCacheDateComponent,
                toSqliteCache,
                { responseDictionary: Map<String, Any> ->
                    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                        // async inherits Dispatchers.Main from the enclosing launch, so parsing
                        // and completionBlock both run on the main thread.
                        val deferred = async {
                            // The response list is read from the "stockAlerList" key, spelled as
                            // the server data is read here.
                            val responseList = Util.dictionaryDictionaryList(responseDictionary, "stockAlerList")
                            val localList = mutableListOf<StockAlert>()
                            for (responseDictionary in responseList) {
                                localList.add(fromDictionary(responseDictionary))
                            }
                            localList
                        }
                        completionBlock(deferred.await())
                    }
                }
            )
        }

        /**
         * Sends the whole serialized alert. resetApiCache runs right after the request is issued,
         * not inside completionBlock.
         */
        fun saveStockAlert(stockAlert: StockAlert, completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertAdd",
                "params" to mutableMapOf(
                    "stockAlert" to stockAlert.toDictionary(),
                    "hasRestriction" to "0")
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun removeStockAlert(stockAlert: StockAlert, completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertRemove",
                "params" to mutableMapOf(
                    "stockAlertId" to stockAlert.userStockAlertId)
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun removeAllStockAlerts(completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertRemoveAll",
                "params" to mutableMapOf(
                    "deviceUuid" to AppUtil.deviceUuid,
                    "userId" to User.currentUser.userId)
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun removeTriggeredStockAlerts(completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertRemoveTriggered",
                "params" to mutableMapOf(
                    "deviceUuid" to AppUtil.deviceUuid,
                    "userId" to User.currentUser.userId)
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun removeStockQuoteAllStockAlerts(stockQuote: StockQuote, completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            // Uses the same action as removeAllStockAlerts, with the quote's symbol added to the
            // parameters.
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertRemoveAll",
                "params" to mutableMapOf(
                    "deviceUuid" to AppUtil.deviceUuid,
                    "userId" to User.currentUser.userId,
                    "symbol" to stockQuote.symbol)
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun removeStockQuoteTriggeredStockAlerts(stockQuote: StockQuote, completionBlock: (responseDictionary: Map<String, Any>) -> Unit) {
            val apiJsonRequest = mutableMapOf(
                "controller" to "user",
                "action" to "alertRemoveTriggered",
                "params" to mutableMapOf(
                    "deviceUuid" to AppUtil.deviceUuid,
                    "userId" to User.currentUser.userId,
                    "symbol" to stockQuote.symbol)
            )

            HttpStock.apiDictionaryRequest(apiJsonRequest, completionBlock)
            resetApiCache()
        }

        fun resetApiCache() {
            // A new timestamp string changes the stamp sent by loadUserStockAlertList.
            Setting.instance.apistampStockAlert = Util.timestampDoubleText()
        }

        fun mergeStockAlertList(stockAlertList: MutableList<StockAlert>, stockQuoteList: MutableList<StockQuote>) {
            // Each alert takes the first quote with an exactly equal symbol. Alerts with no match
            // keep their current stockQuote.
            for (stockAlert in stockAlertList) {
                val aStockQuote = stockQuoteList.find { it.symbol == stockAlert.symbol }
                if (aStockQuote != null) {
                    stockAlert.stockQuote = aStockQuote
                }
            }
        }

        fun mergeStockOptionAlertList(stockAlertList: MutableList<StockAlert>, optionQuoteList: MutableList<StockOption>) {
            for (stockAlert in stockAlertList) {
                // Options are matched on optionSymbol, not symbol.
                val aOptionQuote = optionQuoteList.find { it.optionSymbol == stockAlert.symbol }
                if (aOptionQuote != null) {
                    stockAlert.stockOption = aOptionQuote
                }
            }
        }

        /**
         * Builds bare quotes that have only the symbol set, one per distinct non-empty symbol, in
         * the order first seen. Example: alerts for AAA, BBB, AAA and "" give two quotes, AAA and
         * BBB.
         */
        fun stockQuoteListFromStockAlertList(stockAlertList: MutableList<StockAlert>): MutableList<StockQuote> {
            val quoteList = mutableListOf<StockQuote>()
            val symbolSet = mutableSetOf<String>()
            for (stockAlert in stockAlertList) {
                if (stockAlert.symbol.isNotEmpty() && !symbolSet.contains(stockAlert.symbol)) {
                    val stockQuote = StockQuote()
                    stockQuote.symbol = stockAlert.symbol

                    quoteList.add(stockQuote)
                    symbolSet.add(stockAlert.symbol)
                }
            }
            return quoteList
        }

        fun symbolListTextFromStockAlertList(stockAlertList: MutableList<StockAlert>): String {
            val quoteList = stockQuoteListFromStockAlertList(stockAlertList)
            val symbolList = StockUtil.stockQuoteListToSymbolList(quoteList)
            return StockUtil.symbolListText(symbolList, true)
        }

        /**
         * Maps each chart's titleWithParams string to the chart. Lists are added in order, so a
         * later chart with the same title replaces an earlier one.
         */
        fun paramChartMapping(): MutableMap<String, BaseChart> {
            val aParamChartMapping = mutableMapOf<String, BaseChart>()

            val allCharts = mutableListOf<BaseChart>()

            allCharts.addAll(TaUtil.paramChartList)

            val completeChartConfig = ChartConfig.completeChartConfig
            allCharts.addAll(completeChartConfig.indicatorChartList)
            allCharts.addAll(completeChartConfig.overlayChartList)
            allCharts.addAll(completeChartConfig.candlestickChartList)

            allCharts.forEach { taChart ->
                aParamChartMapping[taChart.titleWithParams()] = taChart
            }

            return aParamChartMapping
        }

        fun soundDisplayText(soundName: String): String {
            // Names not in the mapping, including an empty string, are shown as "Default".
            return sharedSoundNameMapping[soundName] ?: "Default"
        }

        fun soundNameList(): MutableList<String> {
            // This list has the same file names, in the same order, as the keys of
            // soundNameMapping; the two must be changed together.
            return mutableListOf(
                "Up.mp3",
                "Down.mp3",
                "Circuit.mp3",
                "Cool.mp3",
                "Gupt.mp3",
                "Hangover.mp3",
                "Magic.mp3",
                "Melody.mp3",
                "Night.mp3",
                "Radiate.mp3",
                "Sarba.mp3",
                "Silk.mp3",
                "Slow.mp3",
                "Stars.mp3",
                "Summit.mp3",
                "Twinkle.mp3",
                "Uplift.mp3",
                "Waves.mp3",
                "Whistle.mp3"
            )
        }

        fun soundNameMapping() = mutableMapOf(
            "Up.mp3" to "Up",
            "Down.mp3" to "Down",
            "Circuit.mp3" to "Circuit",
            "Cool.mp3" to "Cool",
            "Gupt.mp3" to "Gupt",
            "Hangover.mp3" to "Hangover",
            "Magic.mp3" to "Magic",
            "Melody.mp3" to "Melody",
            "Night.mp3" to "Night",
            "Radiate.mp3" to "Radiate",
            "Sarba.mp3" to "Sarba",
            "Silk.mp3" to "Silk",
            "Slow.mp3" to "Slow",
            "Stars.mp3" to "Stars",
            "Summit.mp3" to "Summit",
            "Twinkle.mp3" to "Twinkle",
            "Uplift.mp3" to "Uplift",
            "Waves.mp3" to "Waves",
            "Whistle.mp3" to "Whistle"
        )

        fun alertTypeTextMapping() = mutableMapOf(
            StockAlertFieldType.Price to Language.stockPrice,
            StockAlertFieldType.DailyPriceChange to Language.stockAlertDailyPriceChange,
            StockAlertFieldType.DailyPriceChangePercent to Language.stockAlertDailyPriceChangePercent,
            StockAlertFieldType.DailyVolume to Language.stockAlertDailyVolume,
            StockAlertFieldType.PriceChange to Language.stockAlertPriceChange,
            StockAlertFieldType.PriceChangePercent to Language.stockAlertPriceChangePercent,
            StockAlertFieldType.TrailingPriceChange to Language.stockAlertTrailingStopPriceChange,
            StockAlertFieldType.TrailingPriceChangePercent to Language.stockAlertTrailingStopPriceChangePercent
        )

        /**
         * Unknown enum codes fall back through fromInt to Price, Below and Ready.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): StockAlert {
            val instance = StockAlert()
            instance.userStockAlertId = Util.dictionaryString(dictionary, "id")
            instance.deviceId = Util.dictionaryString(dictionary, "deviceId")
            instance.symbol = Util.dictionaryString(dictionary, "symbol")
            instance.indicatorParam = Util.dictionaryString(dictionary, "indicatorParam")
            instance.fieldTypeId = StockAlertFieldType.fromInt(Util.dictionaryInt(dictionary, "fieldTypeId"))
            instance.compareTypeId = StockAlertCompareType.fromInt(Util.dictionaryInt(dictionary, "compareTypeId"))
            instance.compareValue = Util.dictionaryDouble(dictionary, "compareValue")
            instance.trailingEntry = Util.dictionaryDouble(dictionary, "trailingEntry")
            instance.trailingBase = Util.dictionaryDouble(dictionary, "trailingBase")
            instance.trailingTarget = Util.dictionaryDouble(dictionary, "trailingTarget")
            instance.triggeredValue = Util.dictionaryDouble(dictionary, "triggeredValue")
            instance.repeat = Util.dictionaryBoolean(dictionary,"repeat")
            instance.extended = Util.dictionaryBoolean(dictionary,"extended")
            instance.status = StockAlertStatus.fromInt(Util.dictionaryInt(dictionary, "status"))
            instance.sound = Util.dictionaryString(dictionary, "sound")
            instance.email = Util.dictionaryString(dictionary, "email")
            instance.sms = Util.dictionaryString(dictionary, "sms")
            instance.note = Util.dictionaryString(dictionary, "note")
            // Dates are read as long timestamps, the form toDictionary writes.
            instance.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            instance.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))

            return instance
        }

        fun fromJson(json: String): StockAlert {
            val jsonDictionary = Util.jsonDecode(json)
            return fromDictionary(jsonDictionary)
        }
    }
}
