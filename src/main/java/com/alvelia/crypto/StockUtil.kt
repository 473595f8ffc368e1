/*
 * Gathers the stock-domain helpers as companion members; the only mutable state they hold is the
 * cached sector-symbol dictionary. The colour getters read Setting.instance on every access, so a
 * settings change shows on the next read without any reset. The chart helpers work on lists of
 * StockQuote bars in which a lastTrade at or below -999999999999.0 marks a placeholder slot, which
 * they skip, pass through or keep in place. The loaders build a {controller, action, params}
 * dictionary with request() and hand it, with one or two caches and a processing block, to
 * CacheUtil.cachedApiResponseProcess; several of them wrap their completion so it runs in a
 * coroutine on Dispatchers.Main.
 */
package com.alvelia.crypto

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stock-domain helpers: up/down colours and refresh intervals, symbol and quote list conversion,
 * display texts, symbol classification and trading windows, chart ranges, builders of server
 * replies and the loaders that call the backend (action API, see HttpStock / CacheUtil).
 */
class StockUtil {
    /**
     * All helpers are called as StockUtil members with no instance; besides the constants, only
     * dataSectorSymbolDictionary further down holds a value that callers share.
     */
    companion object {

        //MARK: - colours and refresh intervals

        /**
         * Rising values: the custom colour text when useCustomUpDownColor is on, otherwise the
         * built-in green (lighter in dark mode when darkModeUpDownColor is on). revertStockUpDownColor
         * swaps up and down, as ChartDrawing does with revertUpDownClip.
         */
        @get:JvmName("stockUpColorValue")
        val stockUpColor: Int
            get() = if (Setting.instance.revertStockUpDownColor) baseDownColor else baseUpColor

        /**
         * The JvmName renames the JVM getter of this property; without it, the property's getter
         * and the getStockDownColor() function below would both compile to getStockDownColor() and
         * clash. The same holds for stockUpColor.
         */
        @get:JvmName("stockDownColorValue")
        val stockDownColor: Int
            get() = if (Setting.instance.revertStockUpDownColor) baseUpColor else baseDownColor

        // Accessor forms of the two colours that callers use
        fun getStockUpColor(): Int = stockUpColor

        /**
         * Plain function forms that return the same value as the properties, with the revert swap
         * already applied.
         */
        fun getStockDownColor(): Int = stockDownColor

        /** Candle and bar colours of the price chart follow the same settings. */
        val stockChartUpColor: Int get() = stockUpColor

        /**
         * No chart-specific settings: the chart colours are exactly the list colours, including
         * the swap.
         */
        val stockChartDownColor: Int get() = stockDownColor

        /**
         * Order of choice: a custom colour from the settings that parses, then the fixed lighter
         * colour when lightUpDownColor holds, then colorUp. The revert swap happens later in
         * stockUpColor, so with revertStockUpDownColor on, a custom up colour is shown for falling
         * values.
         */
        private val baseUpColor: Int
            get() = settingColor(Setting.instance.stockUpColor) ?: if (lightUpDownColor) 0xFF4CD964.toInt() else colorUp

        /**
         * Same order as baseUpColor, using the down setting, the lighter down colour and
         * colorDown.
         */
        private val baseDownColor: Int
            get() = settingColor(Setting.instance.stockDownColor) ?: if (lightUpDownColor) 0xFFFF3B30.toInt() else colorDown

        /**
         * Both conditions are needed: darkModeUpDownColor has no effect while the app is not in
         * dark mode.
         */
        private val lightUpDownColor: Boolean
            get() = Color.isDarkMode && Setting.instance.darkModeUpDownColor

        /**
         * Returning null sends the caller on to the built-in colour. That happens when custom
         * colours are off, when the stored text is empty, or when parsing throws
         * IllegalArgumentException, so a bad stored text does not raise that exception out of the
         * colour getters.
         */
        private fun settingColor(colorText: String): Int? {
            if (!Setting.instance.useCustomUpDownColor || colorText.isEmpty()) {
                return null
            }
            return try {
                Color.parseColor(colorText)
            } catch (exception: IllegalArgumentException) {
                null
            }
        }

        /** Seconds between reloads of quote views that follow the market. */
        const val highPriorityRefreshInterval = 10

        /** Seconds between reloads of lists that change slowly (news, earnings, sectors). */
        const val lowPriorityRefreshInterval = 60

        //MARK: - symbol / quote list conversion

        fun symbolListToStockQuoteList(symbolList: List<String>): MutableList<StockQuote> {
            // Every symbol gets a fresh StockQuote from StockQuote.create; the order, the
            // duplicates and any empty symbols are all kept.
            return symbolList.map { StockQuote.create(it) }.toMutableList()
        }

        /**
         * The inverse of symbolListToStockQuoteList; it keeps duplicates and empty symbols as
         * well.
         */
        fun stockQuoteListToSymbolList(stockQuoteList: List<StockQuote>): MutableList<String> {
            return stockQuoteList.map { it.symbol }.toMutableList()
        }

        /**
         * Reads optionSymbol, not stockSymbol, so two options on one underlying stay two different
         * entries.
         */
        fun stockOptionListToSymbolList(stockOptionList: List<StockOption>): MutableList<String> {
            return stockOptionList.map { it.optionSymbol }.toMutableList()
        }

        /**
         * Quotes that the delayed quote source knows: real symbols, no portfolio pseudo quotes and
         * no crypto pairs (those come from the backend), each symbol once.
         */
        fun getMainStockQuoteList(stockQuoteList: List<StockQuote>): List<StockQuote> {
            // symbolSet.add returns false for a symbol already seen, so it doubles as the distinct
            // filter. It runs last in the condition, so only quotes that pass every other check
            // are recorded. Example: [ABC, ABC, XYZ.X] with XYZ.X crypto keeps only the first ABC.
            val symbolSet = mutableSetOf<String>()
            return stockQuoteList.filter {
                it.symbol.isNotEmpty() && !it.symbol.startsWith(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX) && !it.isCrypto && symbolSet.add(it.symbol)
            }
        }

        /** The "symbols" parameter of stock/snapshotList: distinct real symbols joined by commas. */
        fun getRealtimeStockQuoteListSymbolText(stockQuoteList: List<StockQuote>): String {
            // Unlike getMainStockQuoteList, this keeps crypto symbols; distinct keeps the
            // first-seen order. Example: [ABC, "", DEF, ABC] gives "ABC,DEF".
            return stockQuoteList.map { it.symbol }
                .filter { it.isNotEmpty() && !it.startsWith(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX) }
                .distinct()
                .joinToString(",")
        }

        /** Comma-joined symbols; URL-encoded each when the text goes into a URL. */
        fun symbolListText(symbolList: List<String>, urlEncoded: Boolean = true): String {
            // Empty symbols are dropped before joining, so no ",," appears. With urlEncoded, each
            // symbol is encoded on its own and the commas stay literal: ["^ABC", "DE-F"] gives
            // "%5EABC,DE-F". cachedStockListDividendSplit passes false and puts the plain text
            // into the request params.
            return symbolList.filter { it.isNotEmpty() }.joinToString(",") {
                if (urlEncoded) URLEncoder.encode(it, "UTF-8") else it
            }
        }

        /**
         * The new groups copy only groupName and position; stockQuoteLabel, sub-groups and item
         * are not carried over. A group with no quote left is dropped entirely.
         * symbolList.contains is a linear search, so the cost grows as quotes times symbols.
         */
        fun filteredStockQuoteGroupListBySymbolList(stockQuoteGroupList: List<StockQuoteGroup>, symbolList: List<String>): MutableList<StockQuoteGroup> {
            val filteredStockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            for (stockQuoteGroup in stockQuoteGroupList) {
                val stockQuoteList = stockQuoteGroup.stockQuoteList.filter { symbolList.contains(it.symbol) }
                if (stockQuoteList.isNotEmpty()) {
                    val filteredStockQuoteGroup = StockQuoteGroup()
                    filteredStockQuoteGroup.groupName = stockQuoteGroup.groupName
                    filteredStockQuoteGroup.position = stockQuoteGroup.position
                    filteredStockQuoteGroup.stockQuoteList = stockQuoteList.toMutableList()
                    filteredStockQuoteGroupList.add(filteredStockQuoteGroup)
                }
            }
            return filteredStockQuoteGroupList
        }

        /** US listings have no exchange suffix and are neither crypto, currency, future nor index. */
        fun hasUnitedStatesStockQuote(stockQuoteList: List<StockQuote>): Boolean {
            // A dot anywhere counts as an exchange suffix, so "ABC.L" is not a US listing while
            // "AB-C" is. Portfolio pseudo quotes are excluded, as they are in the other list
            // helpers.
            return stockQuoteList.any {
                it.symbol.isNotEmpty() && !it.symbol.contains(".") && !it.isCrypto && !it.isCurrency && !it.isFuture && !it.isIndex &&
                    !it.symbol.startsWith(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX)
            }
        }

        /**
         * Puts the typed text itself first in the lookup result when it is a valid symbol the
         * reply does not hold, so exactly what the user typed can be picked.
         */
        fun addSymbolLookupTextIfNeeded(stockQuoteList: List<StockQuote>, text: String) {
            // Locale.ROOT keeps the upper-casing independent of the device language, for example
            // of Turkish dotted and dotless i rules.
            val symbol = text.trim().uppercase(Locale.ROOT)
            // When the list does not cast to MutableList, the method returns without adding
            // anything, since it has no other way to hand back a result.
            val mutableStockQuoteList = stockQuoteList as? MutableList<StockQuote> ?: return
            // The comparison ignores case, so a reply already holding "abc" stops "ABC" from being
            // added. Index 0 puts the typed symbol above every reply row.
            if (isValidStockSymbol(symbol) && mutableStockQuoteList.none { it.symbol.equals(symbol, ignoreCase = true) }) {
                mutableStockQuoteList.add(0, StockQuote.create(symbol))
            }
        }

        //MARK: - display names and text

        fun stockQuoteDisplayName(stockQuote: StockQuote): String {
            // A pseudo quote's symbol carries the portfolio prefix, so its name is shown in place
            // of the symbol.
            if (stockQuote.symbol.startsWith(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX)) {
                return stockQuote.name
            }
            return symbolDisplayText(stockQuote.symbol)
        }

        fun stockNameDisplayName(stockQuote: StockQuote): String {
            // The name when there is one, otherwise the same display text as stockQuoteDisplayName
            // gives.
            return if (stockQuote.name.isNotEmpty()) stockQuote.name else symbolDisplayText(stockQuote.symbol)
        }

        /** The line under the symbol: the name, and for crypto pairs on one exchange the exchange after it. */
        fun stockSymbolSubDisplayName(stockQuote: StockQuote): String {
            if (stockQuote.isCrypto) {
                // Only components 0 and 2 are used here: component 0 keys cryptoCoinNameMapping
                // and component 2 keys cryptoExchangeNameMapping, with "CCCAGG" meaning that no
                // exchange is shown.
                val components = CryptoUtil.symbolComponents(stockQuote.symbol)
                // Name order: the quote's own name, then the coin-name mapping of component 0,
                // then the raw component itself.
                val name = stockQuote.name.ifEmpty { CryptoUtil.cryptoCoinNameMapping[components[0]] ?: components[0] }
                // A pair on a named exchange shows "<name> - <exchange>", using the raw exchange
                // code when the mapping lacks it; a pair on "CCCAGG" shows the name alone.
                if (components[2] != "CCCAGG") {
                    return String.format("%s - %s", name, CryptoUtil.cryptoExchangeNameMapping[components[2]] ?: components[2])
                }
                return name
            }
            return stockQuote.name
        }

        /**
         * "BTC.X" -> "BTC", "ETH-EUR@Kraken.X" -> "ETH-EUR@Kraken", "EURUSD=X" -> "EUR/USD",
         * "ES=F" -> "ES"; other symbols unchanged.
         */
        fun symbolDisplayText(symbol: String): String {
            return when {
                isCryptoSymbol(symbol) -> {
                    val components = CryptoUtil.symbolComponents(symbol)
                    var text = components[0]
                    // The currency is shown when it is not USD, or whenever an exchange is shown.
                    // Components (ABC, USD, CCCAGG) give "ABC", (ABC, EUR, CCCAGG) give "ABC-EUR",
                    // and (ABC, USD, EX1) give "ABC-USD@EX1".
                    if (components[1] != "USD" || components[2] != "CCCAGG") text += "-" + components[1]
                    if (components[2] != "CCCAGG") text += "@" + components[2]
                    text
                }
                // Only 8-character currency symbols, six letters plus "=X", are split at 3 and 6.
                // A shorter "=X" symbol such as "JPY=X" falls through every branch and shows
                // unchanged.
                isCurrencySymbol(symbol) && symbol.length == 8 -> symbol.substring(0, 3) + "/" + symbol.substring(3, 6)
                // Cuts the two-character "=F" suffix, whatever the length of the root.
                isFutureSymbol(symbol) -> symbol.substring(0, symbol.length - 2)
                else -> symbol
            }
        }

        /** The symbol as the online quote and chart URLs take it (path segment, URL-encoded). */
        fun getSymbolText(symbol: String): String {
            // Encodes the whole symbol as one segment: "^ABC" becomes "%5EABC" and "=" becomes
            // "%3D". URLEncoder uses form encoding, so a space would become "+".
            return URLEncoder.encode(symbol, "UTF-8")
        }

        /** Trims and folds white space; drops HTML entities the quote source leaves in names. */
        fun sanitizeStockName(name: String): String {
            // The entity replacements run in the order written, "&amp;" first, so "&amp;quot;"
            // ends up as a double quote. After that, any run of spaces, tabs or newlines folds
            // into one space and both ends are trimmed.
            return name.replace("&amp;", "&").replace("&#39;", "'").replace("&quot;", "\"")
                .replace(Regex("\\s+"), " ").trim()
        }

        fun percentageText(value: Double): String = Util.percentageText(value)

        /** Two decimals with grouping; zero (no data) shows as "-". */
        fun floatValueText(value: Double): String {
            // A value that fails Util.isValidFloat also shows as "-", so callers never get a text
            // such as "NaN" from here.
            return if (value == 0.0 || !Util.isValidFloat(value)) "-" else Util.groupingNumberFormat(value, 2)
        }

        /**
         * Sets the price text; the characters from the first one that changed are coloured with
         * the up or down colour, so a ticking price shows what moved.
         */
        fun updateAttributedLabel(label: LabelView, text: String) {
            val oldText = label.text?.toString() ?: stringEmpty
            var index = 0
            // index stops at the first position where the texts differ. "101.25" followed by
            // "101.31" gives index 4, so only "31" is coloured.
            while (index < oldText.length && index < text.length && oldText[index] == text[index]) {
                index++
            }
            // There is nothing to colour when there is no old text, or when the new text equals
            // the old one or is a prefix of it. Setting plain text here also clears any span left
            // by the previous tick.
            if (oldText.isEmpty() || index >= text.length) {
                label.text = text
                return
            }
            val newValue = TextUtil.doubleValue(text)
            val oldValue = TextUtil.doubleValue(oldText)
            // The direction comes from the parsed numbers, not from the characters, and an equal
            // value counts as up. Example: 101.31 against 101.25 gives the up colour.
            val color = if (newValue >= oldValue) stockUpColor else stockDownColor
            val attributedText = SpannableString(text)
            attributedText.setSpan(ForegroundColorSpan(color), index, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            label.text = attributedText
        }

        /** "AAPL 12/20/2024 150.00 Call" */
        fun getStockOptionSummary(stockOption: StockOption): String {
            val typeText = if (stockOption.stockOptionType == StockOptionType.Put) "Put" else "Call"
            // The strike has two grouped decimals and the date is formatted MM/dd/yyyy; any option
            // type other than Put prints as "Call".
            return String.format("%s %s %s %s", stockOption.stockSymbol, Util.dateFormat(stockOption.expireDate, "MM/dd/yyyy"),
                Util.groupingNumberFormat(stockOption.strikePrice, 2), typeText)
        }

        /** The news search keyword of a feed language (stock/newsSearch "search"). */
        fun searchKeyword(language: String): String {
            // The keys are feed language codes; any other code, an empty one included, gets the
            // English keyword.
            return when (language) {
                "zh-Hans" -> "加密货币"
                "zh-Hant" -> "加密貨幣"
                else -> "crypto"
            }
        }

        /** Currency picker options: code as key, "code - name" as value, in Currency order. */
        fun currencyKeyValueOptionList(): List<KeyValuePair> = CurrencyUtil.currencyKeyValueOptionList

        /** The full name of symbol in a symbol lookup reply (list "quotes" or "ResultSet.Result"). */
        fun parseSymbolFullnameByYahooLookup(response: String, symbol: String): String {
            val dictionary = Util.jsonDecode(response)
            var itemList = Util.dictionaryDictionaryList(dictionary, "quotes")
            // Two reply shapes are accepted: a top-level "quotes" list, and otherwise "ResultSet"
            // then "Result". An empty first list moves the search on to the second shape.
            if (itemList.isEmpty()) {
                itemList = Util.dictionaryDictionaryList(Util.dictionaryDictionary(dictionary, "ResultSet"), "Result")
            }
            // The first item whose symbol matches, ignoring case, and that has a non-empty name
            // wins. Within it the five keys are tried in the order listed, so "longname" comes
            // before "shortName".
            for (item in itemList) {
                if (Util.dictionaryString(item, "symbol").equals(symbol, ignoreCase = true)) {
                    for (key in listOf("longname", "longName", "name", "shortname", "shortName")) {
                        val name = Util.dictionaryString(item, key)
                        if (name.isNotEmpty()) return sanitizeStockName(name)
                    }
                }
            }
            // The result is empty when no item matches or when no matching item carries any of the
            // name keys.
            return stringEmpty
        }

        //MARK: - symbol classification and trading windows

        fun isCryptoSymbol(symbol: String): Boolean = symbol.endsWith(".X")

        /**
         * These are suffix and prefix tests only: "ABC.X" is crypto and "EURUSD=X" is a currency,
         * so the character in front of the X decides between the two.
         */
        fun isCurrencySymbol(symbol: String): Boolean = symbol.endsWith("=X")

        fun isFutureSymbol(symbol: String): Boolean = symbol.endsWith("=F")

        fun isIndexSymbol(symbol: String): Boolean = symbol.startsWith("^")

        /** Treasury yield indices (13-week, 5, 10 and 30 years). */
        fun isTreasurySymbol(symbol: String): Boolean = symbol in listOf("^IRX", "^FVX", "^TNX", "^TYX")

        /** Letters, digits and . - ^ = @ only, 1 to 30 characters. */
        fun isValidStockSymbol(symbol: String): Boolean {
            // The text is trimmed before matching, so " ABC " passes. Inside the character class
            // the '-' is escaped and '^' is literal, since it is not the first character.
            return symbol.trim().matches(Regex("[A-Za-z0-9.\\-^=@]{1,30}"))
        }

        /**
         * Crypto trades around the clock. Other quotes use their own latest trading window, then
         * the window the backend gave for the symbol's exchange suffix (stock/tradingWindow), then
         * the New York session, 9:30 to 16:00 on weekdays.
         */
        fun isInDailyTradingWindow(stockQuote: StockQuote): Boolean {
            // Order matters: crypto first, then the quote's own window, then the backend window
            // for the suffix, then the fixed session. The first source that applies decides, and
            // the later ones are not consulted.
            if (isCryptoSymbol(stockQuote.symbol)) {
                return true
            }
            val now = Util.getNow()
            // The quote's window counts only when both ends are set and its start falls on the
            // same day as now, so a window left over from an earlier day is not read as a closed
            // market.
            if (Util.isDateNotEmpty(stockQuote.latestTradingWindowStart) && Util.isDateNotEmpty(stockQuote.latestTradingWindowEnd) &&
                Util.isInSameDay(stockQuote.latestTradingWindowStart, now)) {
                // Both ends are inclusive here, while the premarket check below leaves its end
                // out.
                return now >= stockQuote.latestTradingWindowStart && now <= stockQuote.latestTradingWindowEnd
            }
            val tradingPeriod = tradingPeriodOfSymbol(stockQuote.symbol)
            // A backend window also applies only on the day of its start; if it is for another
            // day, the New York fallback decides.
            if (tradingPeriod != null && Util.isInSameDay(tradingPeriod.start, now)) {
                return now >= tradingPeriod.start && now <= tradingPeriod.end
            }
            // 9*60+30 = 570 and 16*60 = 960 minutes after New York midnight. The end is exclusive,
            // so 15:59 is inside and 16:00 is outside.
            return isInNewYorkSession(now, 9 * 60 + 30, 16 * 60)
        }

        /** Before the regular session: the quote's premarket window, else 4:00 to 9:30 New York time. */
        fun isInDailyPremarketWindow(stockQuote: StockQuote): Boolean {
            // Crypto has no premarket here, so this is false for it even though
            // isInDailyTradingWindow is always true for crypto.
            if (isCryptoSymbol(stockQuote.symbol)) {
                return false
            }
            val now = Util.getNow()
            if (Util.isDateNotEmpty(stockQuote.latestPremarketTradingStart) && Util.isDateNotEmpty(stockQuote.latestPremarketTradingEnd) &&
                Util.isInSameDay(stockQuote.latestPremarketTradingStart, now)) {
                // The end is exclusive, so at the moment the premarket ends the two windows do not
                // overlap.
                return now >= stockQuote.latestPremarketTradingStart && now < stockQuote.latestPremarketTradingEnd
            }
            // Minutes 240 to 570 on weekdays; the fallback excludes only Saturday and Sunday.
            return isInNewYorkSession(now, 4 * 60, 9 * 60 + 30)
        }

        /** Delayed snapshot values replace the shown ones unless the live stream covers the quote now. */
        fun shouldOverwriteDelayedData(stockQuote: StockQuote): Boolean {
            // Delayed data is used when the quote is not streaming, or when it streams outside its
            // trading window. Example: a streaming non-crypto quote at 20:00 New York time, with
            // no own or backend window, takes the delayed values.
            return !stockQuote.streaming || !isInDailyTradingWindow(stockQuote)
        }

        /** True when no two real points share a day (daily or longer bars). */
        fun isEndOfDayStockQuoteList(stockQuoteList: MutableList<StockQuote>): Boolean {
            // Holds the day of the last real point seen, null until the first one.
            var previousDate: Date? = null
            for (stockQuote in stockQuoteList) {
                // Placeholders and points with an empty trade time are skipped, so they neither
                // end the scan nor count as a day.
                if (isPlaceholderStockQuote(stockQuote) || Util.isDateEmpty(stockQuote.lastTradeTime)) continue
                val date = previousDate
                // Only neighbouring real points are compared, so the result relies on the list
                // being in time order. Two intraday bars on one day return false at once.
                if (date != null && Util.isInSameDay(date, stockQuote.lastTradeTime)) {
                    return false
                }
                previousDate = stockQuote.lastTradeTime
            }
            // An empty list, or a list with one real point, counts as end of day.
            return true
        }

        @Suppress("UNCHECKED_CAST")
        private fun tradingPeriodOfSymbol(symbol: String): TradingPeriod? {
            // The dictionary is read only from the three-minute cache. When it has expired or was
            // never stored, null sends the caller on to the New York session.
            val tradingWindowDictionary = CacheManager.appCacheThreeMinute.objectForKey("tradingWindowDictionary") as? Map<String, TradingPeriod>
                ?: return null
            // The suffix keeps its dot: "ABC.L" gives ".L", and the lookup tries ".L" then "L". A
            // symbol with no dot tries "" and then "US"; a dotted symbol with no entry gets null.
            val suffix = if (symbol.contains(".")) symbol.substring(symbol.lastIndexOf(".")) else stringEmpty
            return tradingWindowDictionary[suffix] ?: tradingWindowDictionary[suffix.removePrefix(".")]
                ?: if (suffix.isEmpty()) tradingWindowDictionary["US"] else null
        }

        private fun isInNewYorkSession(date: Date, startMinute: Int, endMinute: Int): Boolean {
            // The calendar uses the shared New York zone, so the weekday and the minute are New
            // York local time whatever the device's zone.
            val calendar = Calendar.getInstance(sharedTimeZoneNewYork)
            calendar.time = date
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                return false
            }
            val minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
            // Half-open range: startMinute is included and endMinute is not.
            return minute in startMinute until endMinute
        }

        //MARK: - chart ranges

        fun chartRangeText(chartRange: StockChartRangeType): String {
            // The when has no else branch, so adding a range type makes this function and
            // chartRangeShortText fail to compile until they get a text for it.
            return when (chartRange) {
                StockChartRangeType.OneDay -> "1 Day"
                StockChartRangeType.FiveDay -> "5 Days"
                StockChartRangeType.OneMonth -> "1 Month"
                StockChartRangeType.ThreeMonth -> "3 Months"
                StockChartRangeType.SixMonth -> "6 Months"
                StockChartRangeType.YearToDate -> "Year to Date"
                StockChartRangeType.OneYear -> "1 Year"
                StockChartRangeType.TwoYear -> "2 Years"
                StockChartRangeType.FiveYear -> "5 Years"
                StockChartRangeType.Max -> "Max"
                StockChartRangeType.MinutelyOne -> "1 Minute"
                StockChartRangeType.MinutelyFive -> "5 Minutes"
                StockChartRangeType.MinutelyFifteen -> "15 Minutes"
                StockChartRangeType.MinutelyThirty -> "30 Minutes"
                StockChartRangeType.Hourly -> "Hourly"
                StockChartRangeType.Daily -> "Daily"
                StockChartRangeType.Weekly -> "Weekly"
            }
        }

        fun chartRangeShortText(chartRange: StockChartRangeType): String {
            return when (chartRange) {
                StockChartRangeType.OneDay -> "1D"
                StockChartRangeType.FiveDay -> "5D"
                StockChartRangeType.OneMonth -> "1M"
                StockChartRangeType.ThreeMonth -> "3M"
                StockChartRangeType.SixMonth -> "6M"
                StockChartRangeType.YearToDate -> "YTD"
                StockChartRangeType.OneYear -> "1Y"
                StockChartRangeType.TwoYear -> "2Y"
                StockChartRangeType.FiveYear -> "5Y"
                StockChartRangeType.Max -> "Max"
                // Minute ranges use a lower-case "m", so "1m" stays apart from the month range
                // "1M".
                StockChartRangeType.MinutelyOne -> "1m"
                StockChartRangeType.MinutelyFive -> "5m"
                StockChartRangeType.MinutelyFifteen -> "15m"
                StockChartRangeType.MinutelyThirty -> "30m"
                StockChartRangeType.Hourly -> "1h"
                StockChartRangeType.Daily -> "1d"
                StockChartRangeType.Weekly -> "1w"
            }
        }

        fun chartRangeListShortTextList(chartRangeList: List<StockChartRangeType>): MutableList<String> {
            // One short text per range, in the input order.
            return chartRangeList.map { chartRangeShortText(it) }.toMutableList()
        }

        /**
         * Ranges whose chart data spans more than the range (the backend and the online source
         * send two years of daily bars for 1M to 2Y), so the shown part is cut from the end.
         */
        fun isExtractableChartRange(chartRange: StockChartRangeType): Boolean {
            // OneDay, FiveDay, Max and the bar-size ranges (minute, hourly, daily, weekly) are
            // shown whole and are never cut.
            return when (chartRange) {
                StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth,
                StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear,
                StockChartRangeType.FiveYear -> true
                else -> false
            }
        }

        /** [start, length] of the part of the list that the range shows (ChartConfig.calculateStockQuoteList). */
        fun calculateStockQuoteList(stockQuoteList: MutableList<StockQuote>, chartRange: StockChartRangeType): List<Int> {
            // ChartConfig returns a map; a missing key reads as 0, and a length of 0 makes
            // extractStockQuoteList keep the full list.
            val info = ChartConfig.calculateStockQuoteList(stockQuoteList, chartRange)
            return listOf(info["start"] ?: 0, info["length"] ?: 0)
        }

        fun extractStockQuoteList(stockQuoteList: MutableList<StockQuote>, chartRange: StockChartRangeType): MutableList<StockQuote> {
            // A range that is not extractable returns the very same list object, not a copy, so
            // changes to the result also change the input.
            if (!isExtractableChartRange(chartRange)) {
                return stockQuoteList
            }
            val (start, length) = calculateStockQuoteList(stockQuoteList, chartRange)
            // A length of 0 or less, whether from no fit or from missing keys, also returns the
            // input object unchanged.
            if (length <= 0) {
                return stockQuoteList
            }
            // subList is a view, so toMutableList copies it and the result can change without
            // touching the full list. Example: start 480 and length 21 give bars 480 to 500.
            return stockQuoteList.subList(start, start + length).toMutableList()
        }

        /**
         * Any lastTrade at or below the sentinel marks a placeholder, and not only an exact match,
         * so values further below it are placeholders too.
         */
        private fun isPlaceholderStockQuote(stockQuote: StockQuote): Boolean = stockQuote.lastTrade <= -999999999999.0

        fun lastNonPlaceholderChartStockQuoteIndexInList(stockQuoteList: MutableList<StockQuote>): Int {
            // Returns -1 when the list is empty or holds only placeholders.
            return stockQuoteList.indexOfLast { !isPlaceholderStockQuote(it) }
        }

        fun lastValidChartStockQuoteInList(stockQuoteList: MutableList<StockQuote>): StockQuote? {
            // Real bars with a zero or negative close are also skipped, so this can be an earlier
            // bar than the one at lastNonPlaceholderChartStockQuoteIndexInList.
            return stockQuoteList.lastOrNull { !isPlaceholderStockQuote(it) && it.lastTrade > 0.0 }
        }

        /** The bar start a time falls in, for the bar length of the range. */
        private fun chartBarDate(date: Date, chartRange: StockChartRangeType): Date {
            // 10080 minutes (a week) or more snaps to the week start and 1440 (a day) or more to
            // the day start. Shorter intervals floor the Unix timestamp to a multiple of the
            // interval: with 5-minute bars, 10:07:42 maps to 10:05:00. These buckets line up with
            // multiples of epoch seconds, so hourly bars match local clock hours only in zones
            // with a whole-hour offset.
            val minutes = ChartConfig.defaultChartTimeInterval(chartRange)
            return when {
                minutes >= 10080 -> Util.dateWeek(date)
                minutes >= 1440 -> Util.dateDay(date)
                else -> Util.dateFromTimestamp(Util.timestamp(date) / (minutes * 60L) * (minutes * 60L))
            }
        }

        /**
         * Public name for the bucket start, so callers use the same bucketing as
         * appendStockQuoteList.
         */
        fun normalizedDate(lastTradeTime: Date, chartRange: StockChartRangeType): Date = chartBarDate(lastTradeTime, chartRange)

        /**
         * Puts the latest quote into the chart: it updates the bar of its period (or the
         * placeholder slot of that time), or starts a new bar after the last one.
         */
        fun appendStockQuoteList(stockQuoteList: MutableList<StockQuote>, stockQuote: StockQuote, chartRange: StockChartRangeType) {
            // A quote without a positive price is ignored, so a missing snapshot never draws a
            // zero bar.
            if (stockQuote.lastTrade <= 0.0) {
                return
            }
            // An unset trade time is taken as now.
            val tradeTime = if (Util.isDateEmpty(stockQuote.lastTradeTime)) Util.getNow() else stockQuote.lastTradeTime
            val barDate = chartBarDate(tradeTime, chartRange)
            val isDailyBar = ChartConfig.defaultChartTimeInterval(chartRange) >= 1440
            // Searches from the end for a bar, real or placeholder, in the same bucket;
            // placeholder times go through chartBarDate too, so a placeholder slot can match.
            val index = stockQuoteList.indexOfLast { chartBarDate(it.lastTradeTime, chartRange) == barDate }
            // An existing real bar is updated in place. Intraday bars take only the price; daily
            // bars also take the quote's day high, day low and volume, each only when positive.
            if (index >= 0 && !isPlaceholderStockQuote(stockQuoteList[index])) {
                val bar = stockQuoteList[index]
                bar.lastTrade = stockQuote.lastTrade
                if (isDailyBar) {
                    if (stockQuote.dayHigh > 0.0) bar.dayHigh = stockQuote.dayHigh
                    if (stockQuote.dayLow > 0.0) bar.dayLow = stockQuote.dayLow
                    if (stockQuote.volume > 0.0) bar.volume = stockQuote.volume
                }
                // The close then widens the range. With high 10.2 and low 9.8, a trade at 10.5
                // sets the high to 10.5; a zero or negative low is replaced by the close.
                if (bar.lastTrade > bar.dayHigh) bar.dayHigh = bar.lastTrade
                if (bar.dayLow <= 0.0 || bar.lastTrade < bar.dayLow) bar.dayLow = bar.lastTrade
                // change is recomputed only against a positive previousClose, so there is no
                // division by zero.
                if (bar.previousClose > 0.0) {
                    bar.change = bar.lastTrade - bar.previousClose
                    bar.changeInPercent = bar.change / bar.previousClose * 100
                }
                return
            }
            val lastBar = lastValidChartStockQuoteInList(stockQuoteList)
            // A quote older than the last real bar, with no bucket of its own, is dropped, so a
            // late tick never appends a bar out of time order.
            if (index < 0 && lastBar != null && lastBar.lastTradeTime > tradeTime) {
                return
            }
            val bar = StockQuote.create(stockQuote.symbol)
            // Daily bars are dated at the bucket start and intraday bars at the actual trade time.
            bar.lastTradeTime = if (isDailyBar) barDate else tradeTime
            bar.lastTrade = stockQuote.lastTrade
            // A new intraday bar starts flat, with open, high and low equal to the trade and no
            // volume. Daily bars take the quote's positive day values.
            bar.open = if (isDailyBar && stockQuote.open > 0.0) stockQuote.open else stockQuote.lastTrade
            bar.dayHigh = if (isDailyBar && stockQuote.dayHigh > 0.0) stockQuote.dayHigh else stockQuote.lastTrade
            bar.dayLow = if (isDailyBar && stockQuote.dayLow > 0.0) stockQuote.dayLow else stockQuote.lastTrade
            bar.volume = if (isDailyBar) stockQuote.volume else 0.0
            // The new bar's previousClose links it to the last real bar's close: a last close of
            // 100 and a trade at 102 give a change of 2 and 2%.
            if (lastBar != null && lastBar.lastTrade > 0.0) {
                bar.previousClose = lastBar.lastTrade
                bar.change = bar.lastTrade - bar.previousClose
                bar.changeInPercent = bar.change / bar.previousClose * 100
            }
            // A matching placeholder slot is replaced in place, keeping the list length; otherwise
            // the bar goes at the end.
            if (index >= 0) {
                stockQuoteList[index] = bar
            } else {
                stockQuoteList.add(bar)
            }
        }

        fun combineStockQuoteList(stockQuoteList: MutableList<StockQuote>, chartConfig: ChartConfig): MutableList<StockQuote> {
            // The interval in minutes comes from the chart config.
            return combineStockQuoteList(stockQuoteList, chartConfig.chartTimeInterval())
        }

        /**
         * Merges bars into bars of chartTimeInterval minutes: minute multiples by clock time, day
         * multiples by counting trading days, week multiples by calendar week.
         */
        fun combineStockQuoteList(stockQuoteList: MutableList<StockQuote>, chartTimeInterval: Int): MutableList<StockQuote> {
            // Intervals of one minute or less, and lists with fewer than two bars, come back as
            // the same object.
            if (chartTimeInterval <= 1 || stockQuoteList.size < 2) {
                return stockQuoteList
            }
            // The key lambda captures dayIndex and previousDay and moves them forward as bars are
            // visited in order, so it only works for this one pass. Placeholders never reach the
            // lambda, so they do not advance the day count.
            var dayIndex = -1
            var previousDay: Date? = null
            val combinedList = combineStockQuoteListByKey(stockQuoteList) { stockQuote ->
                val date = stockQuote.lastTradeTime
                // The week test runs first because 10080 is also a multiple of 1440; in the
                // reverse order, weekly intervals would be grouped by day count. Other intervals
                // floor the epoch timestamp: with 15 minutes, 10:07 and 10:14 share one key.
                when {
                    // The week start's timestamp divided by the interval in seconds; with 10080,
                    // each calendar week is one key.
                    chartTimeInterval % 10080 == 0 -> Util.timestamp(Util.dateWeek(date)) / (chartTimeInterval * 60L)
                    // Day multiples count the days that have bars, not calendar days, so a weekend
                    // gap does not split a group. With 2880 (two days), bars on Mon, Tue, Wed and
                    // Thu get keys 0, 0, 1 and 1.
                    chartTimeInterval % 1440 == 0 -> {
                        val day = Util.dateDay(date)
                        if (day != previousDay) {
                            previousDay = day
                            dayIndex++
                        }
                        (dayIndex / (chartTimeInterval / 1440)).toLong()
                    }
                    else -> Util.timestamp(date) / (chartTimeInterval * 60L)
                }
            }
            // bars already as long as the interval stay as they are
            return if (combinedList.size == stockQuoteList.size) stockQuoteList else combinedList
        }

        /** Bars of one period per DateType (day, week, month ...), each dated by its last source bar. */
        fun combineStockQuoteList(stockQuoteList: MutableList<StockQuote>, dateType: DateType): MutableList<StockQuote> {
            // Only neighbouring bars merge: a period that comes back after another one starts a
            // new bar, since combineStockQuoteListByKey compares each bar only with the current
            // key.
            return combineStockQuoteListByKey(stockQuoteList) { Util.timestamp(Util.dateByDateType(it.lastTradeTime, dateType)) }
        }

        /**
         * Merges neighbouring bars that share a key into one bar and works out each merged bar's
         * change from the close of the bar before it. It builds new StockQuote objects and leaves
         * the input bars unchanged, except for the placeholders, which it passes on as the same
         * objects.
         */
        private fun combineStockQuoteListByKey(stockQuoteList: List<StockQuote>, keyOf: (StockQuote) -> Long): MutableList<StockQuote> {
            val combinedList = mutableListOf<StockQuote>()
            var currentKey: Long? = null
            var current: StockQuote? = null
            var previousClose = 0.0
            for (stockQuote in stockQuoteList) {
                // A placeholder is passed on at its position and does not end the current bar, so
                // a real bar after it with the same key still merges into the bar before the
                // placeholder.
                if (isPlaceholderStockQuote(stockQuote)) {
                    combinedList.add(stockQuote)
                    continue
                }
                val key = keyOf(stockQuote)
                val bar = current
                // Same key: the close and time come from the newer bar, the high and low widen and
                // the volumes add, while the open stays from the first bar. Bars (o 10, h 11, l 9,
                // c 10.5, v 100) and (o 10.5, h 12, l 10, c 11, v 50) merge to (10, 12, 9, 11,
                // 150).
                if (bar != null && key == currentKey) {
                    bar.lastTrade = stockQuote.lastTrade
                    bar.lastTradeTime = stockQuote.lastTradeTime
                    bar.dayHigh = maxOf(bar.dayHigh, stockQuote.dayHigh)
                    bar.dayLow = minOf(bar.dayLow, stockQuote.dayLow)
                    bar.volume += stockQuote.volume
                } else {
                    // On a new key, the previous bar's close becomes this bar's previousClose. The
                    // first bar has none, so previousClose stays 0 and no change is set.
                    bar?.let { previousClose = it.lastTrade }
                    val newBar = StockQuote.create(stockQuote.symbol)
                    newBar.open = stockQuote.open
                    newBar.lastTrade = stockQuote.lastTrade
                    newBar.lastTradeTime = stockQuote.lastTradeTime
                    newBar.dayHigh = stockQuote.dayHigh
                    newBar.dayLow = stockQuote.dayLow
                    newBar.volume = stockQuote.volume
                    // The dividend and split lists are the first source bar's list objects,
                    // assigned without a copy.
                    newBar.dividendList = stockQuote.dividendList
                    newBar.splitList = stockQuote.splitList
                    combinedList.add(newBar)
                    current = newBar
                    currentKey = key
                }
                // After either branch, current is the bar just touched, so change is recomputed
                // after every merge against the previousClose fixed when the bar started.
                val combined = current!!
                if (previousClose > 0.0) {
                    combined.previousClose = previousClose
                    combined.change = combined.lastTrade - previousClose
                    combined.changeInPercent = combined.change / previousClose * 100
                }
            }
            return combinedList
        }

        /** The pivot period: daily pivots on intraday charts, weekly to yearly on longer ones. */
        fun pivotPointDateTypeOfChartRangeType(chartRange: StockChartRangeType): DateType {
            // Daily bars get monthly pivots and Weekly bars yearly ones, the same as SixMonth and
            // FiveYear. The else branch covers OneDay, FiveDay and the minute and hourly ranges.
            return when (chartRange) {
                StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth -> DateType.Week
                StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.Daily -> DateType.Month
                StockChartRangeType.TwoYear -> DateType.Quarter
                StockChartRangeType.FiveYear, StockChartRangeType.Max, StockChartRangeType.Weekly -> DateType.Year
                else -> DateType.Day
            }
        }

        /** The shortest range whose chart still shows the date. */
        fun bestFitStockChartRangeOf(date: Date): StockChartRangeType {
            val now = Util.getNow()
            return when {
                // The tests run from shortest to longest and the first that holds wins: a date 10
                // days back fails the 7-day test and gets OneMonth. The first test uses the start
                // of today, the others count back from now. YearToDate is never returned.
                date >= Util.dateToday() -> StockChartRangeType.OneDay
                date >= Util.datetimeAddDay(now, -7) -> StockChartRangeType.FiveDay
                date >= Util.datetimeAddMonth(now, -1) -> StockChartRangeType.OneMonth
                date >= Util.datetimeAddMonth(now, -3) -> StockChartRangeType.ThreeMonth
                date >= Util.datetimeAddMonth(now, -6) -> StockChartRangeType.SixMonth
                date >= Util.datetimeAddYear(now, -1) -> StockChartRangeType.OneYear
                date >= Util.datetimeAddYear(now, -2) -> StockChartRangeType.TwoYear
                date >= Util.datetimeAddYear(now, -5) -> StockChartRangeType.FiveYear
                else -> StockChartRangeType.Max
            }
        }

        /** Close of the last real bar at or before the date, 0 when the chart starts later. */
        private fun closeAtOrBefore(stockQuoteList: List<StockQuote>, date: Date): Double {
            // Takes the last matching bar in list order, so with bars in time order this is the
            // latest close at or before the date.
            val stockQuote = stockQuoteList.lastOrNull { !isPlaceholderStockQuote(it) && it.lastTrade > 0.0 && it.lastTradeTime <= date }
            return stockQuote?.lastTrade ?: 0.0
        }

        /** Reference closes (week, 1/3/6 months, year start, 1 and 2 years back) and the returns, from daily bars. */
        fun calculateStockQuoteReturns(stockQuote: StockQuote, stockQuoteList: MutableList<StockQuote>) {
            // With no real positive bar nothing is set. The reference dates count back from the
            // last bar's time, not from the clock, so returns of old data stay relative to that
            // data.
            val lastStockQuote = lastValidChartStockQuoteInList(stockQuoteList) ?: return
            val endDate = lastStockQuote.lastTradeTime
            // The live price is used when it is positive, otherwise the last bar's close.
            val lastTrade = if (stockQuote.lastTrade > 0.0) stockQuote.lastTrade else lastStockQuote.lastTrade
            // The year-to-date reference is the close at or before one second before
            // Util.dateYear(endDate). A reference found as 0 leaves the stored value unchanged
            // rather than overwriting it with zero; the same holds on the next six lines.
            closeAtOrBefore(stockQuoteList, Util.datetimeAddSecond(Util.dateYear(endDate), -1)).let { if (it > 0.0) stockQuote.closeOfYearToDate = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddYear(endDate, -1)).let { if (it > 0.0) stockQuote.closeOfYearOne = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddYear(endDate, -2)).let { if (it > 0.0) stockQuote.closeOfYearTwo = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddMonth(endDate, -6)).let { if (it > 0.0) stockQuote.closeOfMonthSix = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddMonth(endDate, -3)).let { if (it > 0.0) stockQuote.closeOfMonthThree = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddMonth(endDate, -1)).let { if (it > 0.0) stockQuote.closeOfMonthOne = it }
            closeAtOrBefore(stockQuoteList, Util.datetimeAddWeek(endDate, -1)).let { if (it > 0.0) stockQuote.closeOfWeekOne = it }
            // Only three returns are derived here; the month and week closes are only stored.
            // Example: a last price of 110 against a reference of 100 gives 10%.
            if (stockQuote.closeOfYearToDate > 0.0) stockQuote.yearToDateReturn = (lastTrade / stockQuote.closeOfYearToDate - 1) * 100
            if (stockQuote.closeOfYearOne > 0.0) stockQuote.oneYearReturn = (lastTrade / stockQuote.closeOfYearOne - 1) * 100
            if (stockQuote.closeOfYearTwo > 0.0) stockQuote.twoYearReturn = (lastTrade / stockQuote.closeOfYearTwo - 1) * 100
        }

        /** High and low of the bars of the last 52 weeks. */
        fun extractStockQuoteFiftyTwoWeekRange(stockQuote: StockQuote, stockQuoteList: MutableList<StockQuote>) {
            val lastStockQuote = lastValidChartStockQuoteInList(stockQuoteList) ?: return
            val startDate = Util.datetimeAddYear(lastStockQuote.lastTradeTime, -1)
            // The window is the year before the last bar's time, with its start left out.
            val yearList = stockQuoteList.filter { !isPlaceholderStockQuote(it) && it.lastTrade > 0.0 && it.lastTradeTime > startDate }
            if (yearList.isEmpty()) {
                return
            }
            // The high takes the larger of day high and close, so a bar without a day high still
            // counts; the low ignores non-positive day lows and then uses the close.
            stockQuote.fiftyTwoWeekHigh = yearList.maxOf { maxOf(it.dayHigh, it.lastTrade) }
            stockQuote.fiftyTwoWeekLow = yearList.minOf { if (it.dayLow > 0.0) minOf(it.dayLow, it.lastTrade) else it.lastTrade }
        }

        /**
         * Gives every list one quote per day of the union of their days; a day a list lacks
         * repeats its previous close (no volume), days before its first quote are left out.
         */
        fun dateAlignStockQuoteListList(stockQuoteListList: MutableList<List<StockQuote>>): MutableList<List<StockQuote>> {
            // dayList is the sorted union of the days of every list's real bars.
            val dayList = stockQuoteListList.flatMap { list -> list.filter { !isPlaceholderStockQuote(it) }.map { Util.dateDay(it.lastTradeTime) } }
                .distinct().sorted()
            val alignedListList = mutableListOf<List<StockQuote>>()
            for (stockQuoteList in stockQuoteListList) {
                val dayStockQuoteMapping = mutableMapOf<Date, StockQuote>()
                // When a list has two bars on one day, the later one in the list replaces the
                // earlier one in the mapping.
                stockQuoteList.filter { !isPlaceholderStockQuote(it) }.forEach { dayStockQuoteMapping[Util.dateDay(it.lastTradeTime)] = it }
                val alignedList = mutableListOf<StockQuote>()
                var previous: StockQuote? = null
                for (day in dayList) {
                    val stockQuote = dayStockQuoteMapping[day]
                    if (stockQuote != null) {
                        alignedList.add(stockQuote)
                        previous = stockQuote
                    } else {
                        // Before a list's first real day there is nothing to repeat, so that list
                        // comes out shorter than dayList and its index 0 can fall on a later day
                        // than another list's.
                        val previousStockQuote = previous ?: continue
                        // The filler is a clone of the previous real bar, dated at the missing day
                        // and drawn as a flat candle at its close. A close of 50 on Friday and no
                        // bar on Monday give a Monday filler with open, high, low and close 50,
                        // previousClose 50 and no change.
                        val filler = previousStockQuote.clone()
                        filler.lastTradeTime = day
                        filler.open = previousStockQuote.lastTrade
                        filler.dayHigh = previousStockQuote.lastTrade
                        filler.dayLow = previousStockQuote.lastTrade
                        filler.previousClose = previousStockQuote.lastTrade
                        filler.change = 0.0
                        filler.changeInPercent = 0.0
                        filler.volume = 0.0
                        alignedList.add(filler)
                    }
                }
                alignedListList.add(alignedList)
            }
            return alignedListList
        }

        /** The quote's chart in percent change from the first bar at or after startDate. */
        internal fun toPercentageChartData(stockQuote: StockQuote, chartRange: StockChartRangeType, startDate: Date): ChartData {
            // Placeholders are removed first, so the chart item indexes count only real bars.
            val stockQuoteList = stockQuote.chartStockQuoteList.filter { !isPlaceholderStockQuote(it) }
            // The base is the first real positive bar at or after startDate; without one, every
            // value is 0. A base of 200 and a later close of 210 give 5.0.
            val baseStockQuote = stockQuoteList.firstOrNull { it.lastTradeTime >= startDate && it.lastTrade > 0.0 }
            // Only extractable ranges are cut at startDate. Other ranges show every bar, with
            // values still relative to the base found at or after startDate, so bars before it
            // show negative or positive offsets from it.
            val shownList = if (isExtractableChartRange(chartRange)) stockQuoteList.filter { it.lastTradeTime >= startDate } else stockQuoteList
            val chartItemList = mutableListOf<ChartItem>()
            shownList.forEachIndexed { index, item ->
                val chartItem = ChartItem()
                chartItem.index = index
                chartItem.date = item.lastTradeTime
                chartItem.value = if (baseStockQuote != null) (item.lastTrade / baseStockQuote.lastTrade - 1) * 100 else 0.0
                chartItemList.add(chartItem)
            }
            return ChartData.create(stockQuoteDisplayName(stockQuote), stockUpColor, chartItemList, ChartDrawingType.Line)
        }

        /**
         * A comparison line on the price chart: the other quote's closes at the dates of the
         * shown quotes, rebased so both lines meet at refBaseDate.
         */
        internal fun toStockComparisonChartData(aStockQuoteList: MutableList<StockQuote>, stockQuoteList: MutableList<StockQuote>, refBaseDate: Date): ChartData {
            // End of day is decided from the shown list. In that case comparison bars are matched
            // by calendar day, so different close times on the same day still line up.
            val isEndOfDay = isEndOfDayStockQuoteList(stockQuoteList)
            val comparisonList = aStockQuoteList.filter { !isPlaceholderStockQuote(it) && it.lastTrade > 0.0 }
            fun comparisonQuoteAt(date: Date): StockQuote? {
                // Takes the last comparison bar at or before the date, so its close carries
                // forward over dates where it has no bar of its own.
                return if (isEndOfDay) comparisonList.lastOrNull { Util.dateDay(it.lastTradeTime) <= Util.dateDay(date) }
                else comparisonList.lastOrNull { it.lastTradeTime <= date }
            }
            // baseStockQuote is the first shown real bar at or after refBaseDate; the comparison
            // base is the comparison's close at that bar's time, otherwise the comparison's first
            // bar.
            val baseStockQuote = stockQuoteList.firstOrNull { !isPlaceholderStockQuote(it) && it.lastTrade > 0.0 && it.lastTradeTime >= refBaseDate }
            val aBaseStockQuote = baseStockQuote?.let { comparisonQuoteAt(it.lastTradeTime) } ?: comparisonList.firstOrNull()
            val chartItemList = mutableListOf<ChartItem>()
            stockQuoteList.forEachIndexed { index, stockQuote ->
                val chartItem = ChartItem()
                chartItem.index = index
                chartItem.date = stockQuote.lastTradeTime
                val aStockQuote = if (isPlaceholderStockQuote(stockQuote)) null else comparisonQuoteAt(stockQuote.lastTradeTime)
                // Rebased value: comparison close divided by comparison base, times the shown
                // base. With a comparison base of 40, a comparison close of 44 and a shown base of
                // 100, the point is at 110, so both lines start at one price and move by percent.
                // A point with no match gets the placeholder sentinel, keeping the shown list's
                // indexes.
                chartItem.value = if (aStockQuote != null && aBaseStockQuote != null && baseStockQuote != null) {
                    aStockQuote.lastTrade / aBaseStockQuote.lastTrade * baseStockQuote.lastTrade
                } else {
                    -999999999999.0
                }
                chartItemList.add(chartItem)
            }
            // The name comes from the first comparison bar's symbol, and is empty when the
            // comparison list is empty.
            val name = aStockQuoteList.firstOrNull()?.let { symbolDisplayText(it.symbol) } ?: stringEmpty
            return ChartData.create(name, stockDownColor, chartItemList, ChartDrawingType.Line)
        }

        /** Earning markers on the closes of the shown quotes (like StockChartView.toStockEarningChartData). */
        internal fun toStockEarningChartData(aChartItemList: List<ChartItem>, stockQuoteList: MutableList<StockQuote>): ChartData {
            // Each shown bar takes the first earning item that matches it by day (daily lists) or
            // by exact time (intraday). A zero earning value keeps the bar's close as the marker's
            // height.
            val isEndOfDay = isEndOfDayStockQuoteList(stockQuoteList)
            val chartItemList = mutableListOf<ChartItem>()
            stockQuoteList.forEachIndexed { index, stockQuote ->
                val chartItem = ChartItem()
                chartItem.index = index
                chartItem.value = stockQuote.lastTrade
                chartItem.date = stockQuote.lastTradeTime
                for (aChartItem in aChartItemList) {
                    val matched = if (isEndOfDay) Util.isInSameDay(chartItem.date, aChartItem.date) else chartItem.date == aChartItem.date
                    if (!matched) continue
                    if (aChartItem.value != 0.0) chartItem.value = aChartItem.value
                    chartItem.image = aChartItem.image
                    chartItem.text = aChartItem.text
                    chartItem.trend = aChartItem.trend
                    break
                }
                chartItemList.add(chartItem)
            }
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.Chevron
            chartData.chartItemList = chartItemList
            return chartData
        }

        /**
         * Reading links of a chart or pattern, from the mapping the backend sends
         * (stock/chartReferenceLink, kept in Setting.chartReferenceLink as {title: [{title, url}]}).
         */
        fun chartReferenceLinks(title: String): MutableList<WebLink> {
            val webLinkList = mutableListOf<WebLink>()
            // When jsonOptionalDecode returns null for the stored setting, the result is an empty
            // list.
            val mapping = Util.jsonOptionalDecode(Setting.instance.chartReferenceLink) ?: return webLinkList
            for (item in Util.dictionaryDictionaryList(mapping, title)) {
                val webLink = WebLink()
                webLink.title = Util.dictionaryString(item, "title")
                webLink.url = Util.dictionaryString(item, "url")
                // Entries without a url are dropped; an entry with an empty title is kept.
                if (webLink.url.isNotEmpty()) {
                    webLinkList.add(webLink)
                }
            }
            return webLinkList
        }

        //MARK: - builders and parsers of server replies

        /**
         * {groupName: {position, list: [symbol]}} (or {groupName: [symbol]}); the key "position"
         * is not a group. Groups come ordered by position.
         */
        fun buildStockQuoteGroupList(dictionary: Map<String, Any?>): MutableList<StockQuoteGroup> {
            val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            for ((groupName, value) in dictionary) {
                // A top-level "position" key sits beside the groups and is skipped.
                if (groupName == "position") {
                    continue
                }
                val stockQuoteGroup = StockQuoteGroup()
                stockQuoteGroup.groupName = groupName
                // Two value shapes are accepted; a value of any other type drops that group.
                if (value is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    val groupDictionary = value as Map<String, Any?>
                    stockQuoteGroup.position = Util.dictionaryInt(groupDictionary, "position")
                    stockQuoteGroup.stockQuoteList = symbolListToStockQuoteList(Util.dictionaryStringList(groupDictionary, "list"))
                } else if (value is List<*>) {
                    // The list shape carries no position, so such groups keep 0 for sorting;
                    // non-string entries in the list are dropped.
                    stockQuoteGroup.stockQuoteList = symbolListToStockQuoteList(value.filterIsInstance<String>())
                } else {
                    continue
                }
                stockQuoteGroupList.add(stockQuoteGroup)
            }
            // sortBy is stable, so groups with equal positions keep the dictionary's iteration
            // order.
            stockQuoteGroupList.sortBy { it.position }
            return stockQuoteGroupList
        }

        /** [{name, position, list: [symbol]}], in the order given. */
        fun buildStockGroupList(dictionaryList: List<Map<String, Any?>>): MutableList<StockQuoteGroup> {
            // The input order is kept; unlike buildStockQuoteGroupList, nothing is sorted by
            // position.
            return dictionaryList.map { dictionary ->
                StockQuoteGroup().also {
                    it.groupName = Util.dictionaryString(dictionary, "name")
                    it.position = Util.dictionaryInt(dictionary, "position")
                    it.stockQuoteList = symbolListToStockQuoteList(Util.dictionaryStringList(dictionary, "list"))
                }
            }.toMutableList()
        }

        /**
         * Market mover tables: {key: {position, title, list: [{title, leftFooter, rightFooter,
         * groupList: <stock quote group dictionary>}]}}; each row carries its quote groups.
         */
        fun builddMarketMoverTableGroupList(dictionary: Map<String, Any?>): MutableList<TableGroup> {
            val tableGroupList = mutableListOf<TableGroup>()
            // The outer keys are ignored and values that are not dictionaries are skipped.
            for ((_, value) in dictionary) {
                @Suppress("UNCHECKED_CAST")
                val groupDictionary = value as? Map<String, Any?> ?: continue
                val tableGroup = TableGroup()
                tableGroup.position = Util.dictionaryInt(groupDictionary, "position")
                tableGroup.title = Util.dictionaryString(groupDictionary, "title")
                for (itemDictionary in Util.dictionaryDictionaryList(groupDictionary, "list")) {
                    val tableItem = TableItem()
                    tableItem.title = Util.dictionaryString(itemDictionary, "title")
                    tableItem.leftFooter = Util.dictionaryString(itemDictionary, "leftFooter")
                    tableItem.rightFooter = Util.dictionaryString(itemDictionary, "rightFooter")
                    // Each row's item is the list of groups built from its nested "groupList"
                    // dictionary by buildStockQuoteGroupList.
                    tableItem.item = buildStockQuoteGroupList(Util.dictionaryDictionary(itemDictionary, "groupList"))
                    tableGroup.itemList.add(tableItem)
                }
                tableGroupList.add(tableGroup)
            }
            // The final order comes from TableGroupPositionComparator, not from the dictionary's
            // order.
            tableGroupList.sortWith(TableGroupPositionComparator())
            return tableGroupList
        }

        /** Earnings calendar {timestamp: [symbol]}: one group per day, oldest first, symbols sorted. */
        fun buildEarningDateStockQuoteGroupList(dictionary: Map<String, Any?>): MutableList<StockQuoteGroup> {
            // The sorted map keys the groups by day, so the values come out oldest first and
            // several timestamps on one day merge into one group.
            val dayGroupMapping = sortedMapOf<Date, StockQuoteGroup>()
            for ((key, value) in dictionary) {
                // Keys that are not whole-number text are skipped, as are values that are not
                // lists.
                val timestamp = key.toLongOrNull() ?: continue
                val symbolList = (value as? List<*>)?.filterIsInstance<String>() ?: continue
                val day = Util.dateDay(Util.dateFromTimestamp(timestamp))
                val stockQuoteGroup = dayGroupMapping.getOrPut(day) {
                    // The group is named by its day as yyyy-MM-dd; its position is the day's
                    // timestamp converted to Int.
                    StockQuoteGroup.create(Util.dateFormat(day, "yyyy-MM-dd")).also { it.position = Util.timestamp(day).toInt() }
                }
                stockQuoteGroup.stockQuoteList.addAll(symbolListToStockQuoteList(symbolList))
            }
            for (stockQuoteGroup in dayGroupMapping.values) {
                // Each day's quotes are ordered with StockQuoteSymbolComparator; a symbol listed
                // under two timestamps of one day appears twice.
                stockQuoteGroup.stockQuoteList.sortWith(StockQuoteSymbolComparator())
            }
            return dayGroupMapping.values.toMutableList()
        }

        /**
         * Earnings history of a quote summary reply (quoteSummary.result[0].earningsHistory.history[]
         * with {raw} numbers), or an {earningList: [...]} reply.
         */
        fun parseStockEarningEvents(response: String, symbol: String): MutableList<StockEarning> {
            val dictionary = Util.jsonOptionalDecode(response) ?: return mutableListOf()
            val earningList = Util.dictionaryDictionaryList(dictionary, "earningList")
            // A non-empty "earningList" wins; the quote summary shape is read only when that list
            // is empty or missing.
            if (earningList.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                return StockEarning.fromDictionaryList(earningList as List<Map<String, Any>>).toMutableList()
            }
            val result = Util.dictionaryDictionaryList(Util.dictionaryDictionary(dictionary, "quoteSummary"), "result").firstOrNull()
                ?: return mutableListOf()
            val historyList = Util.dictionaryDictionaryList(Util.dictionaryDictionary(result, "earningsHistory"), "history")
            // Each number sits under a "raw" key: {"epsActual": {"raw": 1.52}} gives 1.52.
            fun raw(item: Map<String, Any?>, key: String): Double = Util.dictionaryDouble(Util.dictionaryDictionary(item, key), "raw")
            return historyList.map { item ->
                StockEarning().also {
                    it.symbol = symbol
                    it.reported = raw(item, "epsActual")
                    it.estimate = raw(item, "epsEstimate")
                    it.surprise = raw(item, "epsDifference")
                    // The raw surprise percent is multiplied by 100: 0.035 becomes 3.5.
                    it.surprisePercent = raw(item, "surprisePercent") * 100
                    // The quarter's raw value is read as a Double timestamp and truncated to Long;
                    // date gets the same value.
                    it.periodEnding = Util.dateFromTimestamp(raw(item, "quarter").toLong())
                    it.date = it.periodEnding
                }
            }.toMutableList()
        }

        /** Option chain rows of the backend (StockOption dictionaries with quote fields). */
        fun convertDataToStockOptionList(optionData: List<Map<String, Any?>>, stockItemId: String): MutableList<StockOption> {
            // An empty stockSymbol is filled with stockItemId, and the quote fields are then read
            // from the same dictionary by applyStockOptionQuote, whose values are the ones that
            // remain.
            return optionData.map { dictionary ->
                @Suppress("UNCHECKED_CAST")
                StockOption.fromDictionary(dictionary as Map<String, Any>).also {
                    if (it.stockSymbol.isEmpty()) it.stockSymbol = stockItemId
                    applyStockOptionQuote(it, dictionary)
                }
            }.toMutableList()
        }

        /** Calls or puts of an online option chain reply (contractSymbol, strike, expiration ...). */
        fun convertToStockOptionList(dataList: List<Map<String, Any?>>, stockOptionType: StockOptionType, symbol: String): MutableList<StockOption> {
            // The reply's names differ from the properties (lastPrice to lastTrade, percentChange
            // to changeInPercent); expiration and lastTradeDate are timestamps read as Long.
            return dataList.map { dictionary ->
                StockOption.create(symbol, Util.dictionaryString(dictionary, "contractSymbol")).also {
                    it.stockOptionType = stockOptionType
                    it.strikePrice = Util.dictionaryDouble(dictionary, "strike")
                    it.expireDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "expiration"))
                    it.lastTrade = Util.dictionaryDouble(dictionary, "lastPrice")
                    it.change = Util.dictionaryDouble(dictionary, "change")
                    it.changeInPercent = Util.dictionaryDouble(dictionary, "percentChange")
                    it.volume = Util.dictionaryDouble(dictionary, "volume")
                    it.openInterest = Util.dictionaryInt(dictionary, "openInterest")
                    it.bid = Util.dictionaryDouble(dictionary, "bid")
                    it.ask = Util.dictionaryDouble(dictionary, "ask")
                    it.impliedVolatility = Util.dictionaryDouble(dictionary, "impliedVolatility")
                    it.lastTradeTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "lastTradeDate"))
                }
            }.toMutableList()
        }

        /**
         * Every key is assigned unconditionally, so a key missing from the reply sets whatever the
         * Util readers return for it instead of keeping the earlier value.
         */
        private fun applyStockOptionQuote(stockOption: StockOption, dictionary: Map<String, Any?>) {
            stockOption.lastTrade = Util.dictionaryDouble(dictionary, "lastTrade")
            stockOption.previousClose = Util.dictionaryDouble(dictionary, "previousClose")
            stockOption.open = Util.dictionaryDouble(dictionary, "open")
            stockOption.bid = Util.dictionaryDouble(dictionary, "bid")
            stockOption.ask = Util.dictionaryDouble(dictionary, "ask")
            stockOption.dayLow = Util.dictionaryDouble(dictionary, "dayLow")
            stockOption.dayHigh = Util.dictionaryDouble(dictionary, "dayHigh")
            stockOption.change = Util.dictionaryDouble(dictionary, "change")
            stockOption.changeInPercent = Util.dictionaryDouble(dictionary, "changeInPercent")
            stockOption.volume = Util.dictionaryDouble(dictionary, "volume")
            stockOption.impliedVolatility = Util.dictionaryDouble(dictionary, "impliedVolatility")
            stockOption.openInterest = Util.dictionaryInt(dictionary, "openInterest")
            stockOption.lastTradeTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "lastTradeTime"))
        }

        /**
         * Order matters: stockFinancialFromFinancials reads entries 0 to 3 of the mapped lists as
         * income, balance sheet, cash flow and metrics.
         */
        private val financialStatementKeyList = listOf("incomeStatement", "balanceSheetStatement", "cashflowStatement", "metricStatement")

        /**
         * financials[]: {period: "quarterly" | "annual", date, incomeStatement: {key: value},
         * balanceSheetStatement, cashflowStatement, metricStatement}. Each statement becomes one
         * item per key (newest value as text) with the values by date as its items.
         */
        fun stockFinancialFromFinancials(financials: List<Map<String, Any?>>): StockFinancial {
            val stockFinancial = StockFinancial()
            @Suppress("UNCHECKED_CAST")
            val sortedFinancials = financials.sortedByDescending { Util.dictionaryLong(it, "date") } as List<Map<String, Any>>
            stockFinancial.quarterlyList = sortedFinancials.filter { Util.dictionaryString(it, "period") == "quarterly" }
            stockFinancial.annualList = sortedFinancials.filter { Util.dictionaryString(it, "period") != "quarterly" }
            // One financialItemList call per statement key, in the order of
            // financialStatementKeyList.
            val quarterly = financialStatementKeyList.map { financialItemList(stockFinancial.quarterlyList, it) }
            val annual = financialStatementKeyList.map { financialItemList(stockFinancial.annualList, it) }
            stockFinancial.incomeStatementQuarterlyList = quarterly[0]
            stockFinancial.balanceSheetStatementQuarterlyList = quarterly[1]
            stockFinancial.cashflowStatementQuarterlyList = quarterly[2]
            stockFinancial.metricStatementQuarterlyList = quarterly[3]
            stockFinancial.incomeStatementAnnualList = annual[0]
            stockFinancial.balanceSheetStatementAnnualList = annual[1]
            stockFinancial.cashflowStatementAnnualList = annual[2]
            stockFinancial.metricStatementAnnualList = annual[3]
            return stockFinancial
        }

        /**
         * Builds one item per statement key in first-seen order (linkedMapOf). Because periodList
         * runs newest first, the item's own value and text come from the newest period that has
         * the key.
         */
        private fun financialItemList(periodList: List<Map<String, Any?>>, statementKey: String): List<StockFinancialItem> {
            val itemMapping = linkedMapOf<String, StockFinancialItem>()
            for (period in periodList) {
                val date = Util.dateFromTimestamp(Util.dictionaryLong(period, "date"))
                for ((key, value) in Util.dictionaryDictionary(period, statementKey)) {
                    // Numbers are kept as their toString text and parsed back in
                    // financialValueText; values of other types, such as null or nested maps, are
                    // skipped.
                    val valueText = when (value) {
                        is Number -> value.toString()
                        is String -> value
                        else -> continue
                    }
                    val item = itemMapping.getOrPut(key) {
                        StockFinancialItem().also {
                            it.key = key
                            it.title = financialItemTitle(key)
                            it.value = valueText
                            it.text = financialValueText(valueText)
                            it.date = date
                        }
                    }
                    val dateItem = StockFinancialItem()
                    dateItem.key = key
                    dateItem.title = item.title
                    dateItem.value = valueText
                    dateItem.text = financialValueText(valueText)
                    dateItem.date = date
                    // itemList is rebuilt with + for every period, giving one entry for each
                    // period that has the key.
                    item.itemList = item.itemList + dateItem
                }
            }
            // itemList runs oldest first, like a chart
            itemMapping.values.forEach { it.itemList = it.itemList.reversed() }
            return itemMapping.values.toMutableList()
        }

        /** "totalRevenue" -> "Total Revenue" */
        private fun financialItemTitle(key: String): String {
            // A space goes before each capital that follows a lower-case letter or a digit, so
            // "dilutedEPS" becomes "Diluted EPS": a run of capitals stays together.
            return key.replace(Regex("([a-z0-9])([A-Z])"), "$1 $2").replaceFirstChar { it.uppercase(Locale.ROOT) }
        }

        private fun financialValueText(valueText: String): String {
            // Non-numeric text is shown as it is. A magnitude of 1000 or more is abbreviated by
            // Util.abbrTextOfFloat and smaller values go through trimmedNumberFormat, so 2500000
            // and 12.5 take different paths.
            val value = valueText.toDoubleOrNull() ?: return valueText
            return if (Math.abs(value) >= 1000.0) Util.abbrTextOfFloat(value) else Util.trimmedNumberFormat(value)
        }

        /**
         * Rows of a statement table: a header row (title and the dates), then one row per item
         * with its values in date order (newest first), at most columnCount columns.
         */
        fun stockFinancialLayoutTableData(itemList: List<StockFinancialItem>, title: String, columnCount: Int): List<List<String>> {
            // Dates from all items, distinct and newest first, are limited to columnCount - 1 (at
            // least 1), so the title column plus the dates fit columnCount. With columnCount 8 and
            // 12 quarters, the 7 newest are shown.
            val dateList = itemList.flatMap { item -> item.itemList.map { it.date } }.distinct().sortedDescending().take(maxOf(columnCount - 1, 1))
            val tableData = mutableListOf<List<String>>()
            tableData.add(listOf(title) + dateList.map { Util.dateFormat(it, "MM/yyyy") })
            for (item in itemList) {
                val row = mutableListOf(item.title)
                for (date in dateList) {
                    // A date the item lacks gives an empty cell, keeping every row aligned with
                    // the header.
                    row.add(item.itemList.firstOrNull { it.date == date }?.text ?: stringEmpty)
                }
                tableData.add(row)
            }
            return tableData
        }

        /** All four statements of the quarterly or annual report in one table (CSV export). */
        fun stockFinancialLayoutTableData(stockFinancial: StockFinancial, quarterly: Boolean, limited: Boolean): List<List<String>> {
            // Int.MAX_VALUE leaves the number of dates unlimited.
            val columnCount = if (limited) 8 else Int.MAX_VALUE
            val statementList = if (quarterly) {
                listOf("Income Statement" to stockFinancial.incomeStatementQuarterlyList, "Balance Sheet" to stockFinancial.balanceSheetStatementQuarterlyList,
                    "Cash Flow" to stockFinancial.cashflowStatementQuarterlyList, "Metrics" to stockFinancial.metricStatementQuarterlyList)
            } else {
                listOf("Income Statement" to stockFinancial.incomeStatementAnnualList, "Balance Sheet" to stockFinancial.balanceSheetStatementAnnualList,
                    "Cash Flow" to stockFinancial.cashflowStatementAnnualList, "Metrics" to stockFinancial.metricStatementAnnualList)
            }
            // The four tables are stacked, each with its own header row of dates, so rows from
            // different statements can differ in length.
            return statementList.flatMap { (title, itemList) -> stockFinancialLayoutTableData(itemList, title, columnCount) }
        }

        /** The title column takes a third of the width, the value columns share the rest. */
        fun stockFinancialLayoutTableColumnRatioListByTableData(tableData: List<List<String>>): List<Double> {
            // Column widths follow the widest row. Five columns give 1/3 and then four of 1/6
            // each, summing to 1.
            val columnCount = tableData.maxOfOrNull { it.size } ?: 0
            // A single column takes the full width, and no rows give an empty list.
            if (columnCount <= 1) {
                return List(columnCount) { 1.0 }
            }
            return listOf(1.0 / 3.0) + List(columnCount - 1) { 2.0 / 3.0 / (columnCount - 1) }
        }

        /** Titles left aligned, values right aligned (View text alignment constants). */
        fun stockFinancialLayoutTableColumnAlignListByTableData(tableData: List<List<String>>): List<Int> {
            val columnCount = tableData.maxOfOrNull { it.size } ?: 0
            // One alignment per column of the widest row: the title column is start-aligned and
            // every value column end-aligned.
            return List(columnCount) { if (it == 0) android.view.View.TEXT_ALIGNMENT_TEXT_START else android.view.View.TEXT_ALIGNMENT_TEXT_END }
        }

        /** splitDividendList entry of a symbol: {dividendList: [...], splitList: [...], exDividendDate}. */
        fun applyStockDividendSplitDictionaryToStockQuote(stockQuote: StockQuote, details: MutableMap<String, Any?>) {
            @Suppress("UNCHECKED_CAST")
            stockQuote.dividendList = StockDividend.fromDictionaryList(Util.dictionaryDictionaryList(details, "dividendList") as List<Map<String, Any>>).toMutableList()
            stockQuote.splitList = StockSplit.fromDictionaryList(Util.dictionaryDictionaryList(details, "splitList")).toMutableList()
            val exDividendDate = Util.dictionaryLong(details, "exDividendDate")
            if (exDividendDate > 0) {
                stockQuote.exDividendDate = Util.dateFromTimestamp(exDividendDate)
            }
        }

        /** Detail reply "stockQuote": the detail sections keyed by their StockQuote property names. */
        @Suppress("UNCHECKED_CAST")
        fun loadSymbolDetailToStockQuote(stockQuote: StockQuote, dictionary: Map<String, Any?>) {
            if (dictionary.isEmpty()) {
                return
            }
            // The helpers cast the section lookups. Only keys present in the reply overwrite a
            // property, so a partial reply keeps the earlier sections.
            fun section(key: String) = Util.dictionaryDictionary(dictionary, key) as Map<String, Any>
            fun sectionList(key: String) = Util.dictionaryDictionaryList(dictionary, key) as List<Map<String, Any>>
            if (dictionary.containsKey("summaryDetail")) stockQuote.summaryDetail = SummaryDetail.fromDictionary(section("summaryDetail").toMutableMap())
            if (dictionary.containsKey("quotePrice")) stockQuote.quotePrice = QuotePrice.fromDictionary(section("quotePrice").toMutableMap())
            if (dictionary.containsKey("quoteType")) stockQuote.quoteType = QuoteType.fromDictionary(section("quoteType"))
            if (dictionary.containsKey("calendarEvents")) stockQuote.calendarEvents = CalendarEvents.fromDictionary(section("calendarEvents"))
            if (dictionary.containsKey("assetProfile")) stockQuote.assetProfile = AssetProfile.fromDictionary(section("assetProfile"))
            // summaryProfile is parsed by the same AssetProfile.fromDictionary as assetProfile.
            if (dictionary.containsKey("summaryProfile")) stockQuote.summaryProfile = AssetProfile.fromDictionary(section("summaryProfile"))
            if (dictionary.containsKey("financialData")) stockQuote.financialData = FinancialData.fromDictionary(section("financialData").toMutableMap())
            if (dictionary.containsKey("keyStatistics")) stockQuote.keyStatistics = KeyStatistics.fromDictionary(section("keyStatistics"))
            if (dictionary.containsKey("majorHoldersBreakdown")) stockQuote.majorHoldersBreakdown = MajorHoldersBreakdown.fromDictionary(section("majorHoldersBreakdown"))
            if (dictionary.containsKey("netSharePurchaseActivity")) stockQuote.netSharePurchaseActivity = NetSharePurchaseActivity.fromDictionary(section("netSharePurchaseActivity"))
            if (dictionary.containsKey("cryptoInfo")) stockQuote.cryptoInfo = CryptoInfo.fromDictionary(section("cryptoInfo"))
            if (dictionary.containsKey("earningsTrendList")) stockQuote.earningsTrendList = EarningsTrend.fromDictionaryList(sectionList("earningsTrendList")).toMutableList()
            if (dictionary.containsKey("earningHistoryList")) stockQuote.earningHistoryList = EarningHistory.fromDictionaryList(sectionList("earningHistoryList")).toMutableList()
            if (dictionary.containsKey("upgradeDowngradeList")) stockQuote.upgradeDowngradeList = UpgradeDowngrade.fromDictionaryList(sectionList("upgradeDowngradeList")).toMutableList()
            if (dictionary.containsKey("recommendationTrendList")) stockQuote.recommendationTrendList = RecommendationTrend.fromDictionaryList(sectionList("recommendationTrendList"))
            if (dictionary.containsKey("secFilingList")) stockQuote.secFilingList = SecFiling.fromDictionaryList(sectionList("secFilingList")).toMutableList()
            if (dictionary.containsKey("fundOwnershipList")) stockQuote.fundOwnershipList = FundOwnership.fromDictionaryList(sectionList("fundOwnershipList")).toMutableList()
            if (dictionary.containsKey("institutionOwnershipList")) stockQuote.institutionOwnershipList = InstitutionOwnership.fromDictionaryList(sectionList("institutionOwnershipList")).toMutableList()
            if (dictionary.containsKey("majorDirectHolderList")) stockQuote.majorDirectHolderList = MajorDirectHolder.fromDictionaryList(sectionList("majorDirectHolderList")).toMutableList()
            // The two insider lists are mapped item by item through fromDictionary rather than
            // through a fromDictionaryList.
            if (dictionary.containsKey("insiderHolderList")) stockQuote.insiderHolderList = sectionList("insiderHolderList").map { InsiderHolder.fromDictionary(it) }.toMutableList()
            if (dictionary.containsKey("insiderTransactionList")) stockQuote.insiderTransactionList = InsiderTransaction.fromDictionaryList(sectionList("insiderTransactionList")).toMutableList()
            if (dictionary.containsKey("insiderTradingList")) stockQuote.insiderTradingList = sectionList("insiderTradingList").map { InsiderTrading.fromDictionary(it) }.toMutableList()
            if (dictionary.containsKey("stockEarningEventList")) stockQuote.stockEarningEventList = StockEarning.fromDictionaryList(sectionList("stockEarningEventList")).toMutableList()
            if (dictionary.containsKey("dividendList")) stockQuote.dividendList = StockDividend.fromDictionaryList(sectionList("dividendList")).toMutableList()
            if (dictionary.containsKey("splitList")) stockQuote.splitList = StockSplit.fromDictionaryList(sectionList("splitList")).toMutableList()
        }

        /** Fills the quote's own empty fields from the loaded detail sections. */
        fun applyStockQuoteDetailToStockQuoteIfNeeded(stockQuote: StockQuote) {
            val quotePrice = stockQuote.quotePrice
            // Name fallback order: the quote price's long and short names, then the quote type's
            // long and short names; the first non-empty one wins.
            if (stockQuote.name.isEmpty()) {
                stockQuote.name = listOf(quotePrice.longName, quotePrice.shortName, stockQuote.quoteType.longName, stockQuote.quoteType.shortName)
                    .firstOrNull { it.isNotEmpty() } ?: stringEmpty
            }
            if (stockQuote.currency.isEmpty()) stockQuote.currency = quotePrice.currency
            if (stockQuote.exchange.isEmpty()) stockQuote.exchange = quotePrice.exchangeName
            // The business summary comes from assetProfile, otherwise from summaryProfile.
            if (stockQuote.summary.isEmpty()) stockQuote.summary = stockQuote.assetProfile.longBusinessSummary.ifEmpty { stockQuote.summaryProfile.longBusinessSummary }
            val summaryDetail = stockQuote.summaryDetail
            // The market cap is a Long here and a Double in summaryDetail; it is truncated, and
            // its abbreviated text is recomputed with it.
            if (stockQuote.marketCap == 0L && summaryDetail.marketCap > 0.0) {
                stockQuote.marketCap = summaryDetail.marketCap.toLong()
                stockQuote.marketCapitalization = Util.abbrTextOfLong(stockQuote.marketCap)
            }
            if (stockQuote.peRatio == 0.0) stockQuote.peRatio = summaryDetail.trailingPE
            if (stockQuote.peForward == 0.0) stockQuote.peForward = summaryDetail.forwardPE
            if (stockQuote.beta == 0.0) stockQuote.beta = summaryDetail.beta
            // Each field is filled only while it is still 0. dividendYield is multiplied by 100
            // (0.0125 becomes 1.25), while the other fields are copied as they are.
            if (stockQuote.dividendYield == 0.0) stockQuote.dividendYield = summaryDetail.dividendYield * 100
            if (stockQuote.dividendPerShare == 0.0) stockQuote.dividendPerShare = summaryDetail.dividendRate
            if (stockQuote.averageDailyVolume == 0.0) stockQuote.averageDailyVolume = summaryDetail.averageVolume
            if (stockQuote.fiftyTwoWeekHigh == 0.0) stockQuote.fiftyTwoWeekHigh = summaryDetail.fiftyTwoWeekHigh
            if (stockQuote.fiftyTwoWeekLow == 0.0) stockQuote.fiftyTwoWeekLow = summaryDetail.fiftyTwoWeekLow
            // Earning events are derived from earningHistoryList only when none are loaded yet;
            // surprisePercent is copied without the factor of 100 that parseStockEarningEvents
            // applies.
            if (stockQuote.stockEarningEventList.isEmpty() && stockQuote.earningHistoryList.isNotEmpty()) {
                stockQuote.stockEarningEventList = stockQuote.earningHistoryList.map { earningHistory ->
                    StockEarning().also {
                        it.symbol = stockQuote.symbol
                        it.reported = earningHistory.epsActual
                        it.estimate = earningHistory.epsEstimate
                        it.surprise = earningHistory.epsDifference
                        it.surprisePercent = earningHistory.surprisePercent
                        it.periodEnding = earningHistory.quarter
                        it.date = earningHistory.quarter
                    }
                }.toMutableList()
            }
        }

        //MARK: - sector symbols

        private var dataSectorSymbolDictionary: Map<String, StockSector> = mapOf()

        /**
         * The processing block of the sector request stores its result here; the dictionary is
         * shared by every caller of sectorSymbolDictionary.
         */
        fun setDataSectorSymbolDictionary(sectorSymbolDictionary: Map<String, StockSector>) {
            dataSectorSymbolDictionary = sectorSymbolDictionary
        }

        /** The symbols of each sector (by sector symbol); the first call starts loading them. */
        fun sectorSymbolDictionary(): Map<String, StockSector> {
            // While the dictionary is empty, each call returns the empty map and starts another
            // request; callers see the symbols only on a later call.
            if (dataSectorSymbolDictionary.isEmpty()) {
                CacheUtil.cachedApiResponseProcess(request("sectorSymbolList"), CacheManager.appCacheOneDay, SqliteCacheManager.appCacheOneDay,
                    StockSectorSymbolDictionaryProcessingBlock(SectorSymbolDictionaryBlock))
            }
            return dataSectorSymbolDictionary
        }

        //MARK: - loaders (backend action API; results reach the completion blocks on the main thread)

        private fun request(action: String, params: Map<String, Any>? = null): MutableMap<String, Any> {
            // Every request has the shape {controller: "stock", action, params}. params is copied
            // into a MutableMap, and left out when it is null.
            val dictionary = mutableMapOf<String, Any>("controller" to "stock", "action" to action)
            if (params != null) {
                dictionary["params"] = params.toMutableMap()
            }
            return dictionary
        }

        /**
         * Wraps a callback so that each result is delivered in a new coroutine on
         * Dispatchers.Main. The thread that reports the result does not wait, and the callback
         * runs after the current main-thread work.
         */
        private fun <T> onMain(completionBlock: (T) -> Unit): (T) -> Unit = { result ->
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) { completionBlock(result) }
        }

        fun loadTrendingSymbolList(block: (List<String>) -> Unit) {
            // Only the five-minute memory cache is used. The block is passed without onMain, so
            // the thread it runs on is up to TrendingSymbolListProcessingBlock.
            CacheUtil.cachedApiResponseProcess(request("trendingSymbolList"), CacheManager.appCacheFiveMinute, TrendingSymbolListProcessingBlock(block))
        }

        fun loadPremarketTrendingSymbolList(completionBlock: (List<String>) -> Unit) {
            CacheUtil.cachedApiResponseProcess(request("premarketTrendingSymbolList"), CacheManager.appCacheFiveMinute, PremarketTrendingSymbolListBlock(completionBlock))
        }

        fun loadAfterHourTrendingSymbolList(completionBlock: (List<String>) -> Unit) {
            CacheUtil.cachedApiResponseProcess(request("afterHourTrendingSymbolList"), CacheManager.appCacheFiveMinute,
                AfterHourTrendingSymbolListProcessingBlock(completionBlock))
        }

        /** Stores the chart reading links (reply "data") into Setting.chartReferenceLink. */
        fun loadChartReferenceLinkFromServer(completionBlock: () -> Unit) {
            // Setting is written by the processing chain, and completionBlock is handed to
            // CacheUtil as a separate argument after it.
            CacheUtil.cachedApiResponseProcess(request("chartReferenceLink"), CacheManager.appCacheOneDay,
                ChartReferenceLinkResponseHandler(ChartReferenceLinkProcessingBlock(ChartReferenceLinkNoOp)),
                completionBlock)
        }

        fun loadCommodityFutureStockQuoteGroupList(completionBlock: (MutableList<StockQuoteGroup>) -> Unit) {
            // One-hour caches in memory and in SQLite; the list handed back by the processing
            // block is copied into a MutableList.
            CacheUtil.cachedApiResponseProcess(request("commodityFutureQuoteGroupList"), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                CommodityFutureStockQuoteGroupListProcessingBlock { completionBlock(it.toMutableList()) })
        }

        fun loadFutureStockQuoteGroupList(completionBlock: (MutableList<StockQuoteGroup>) -> Unit) {
            CacheUtil.cachedApiResponseProcess(request("futureQuoteGroupList"), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                FutureQuoteGroupProcessingBlock { completionBlock(it.toMutableList()) })
        }

        fun loadNoteworthyStockQuoteGroupList(completionBlock: (MutableList<StockQuoteGroup>) -> Unit) {
            CacheUtil.cachedApiResponseProcess(request("noteworthyStockQuoteGroupList"), CacheManager.appCacheTenMinute, SqliteCacheManager.appCacheTenMinute,
                NoteworthyStockQuoteGroupListBlock { completionBlock(it.toMutableList()) })
        }

        fun loadEarningCalendarData(completionBlock: (MutableList<StockQuoteGroup>) -> Unit) {
            CacheUtil.cachedApiResponseProcess(request("earningCalendar"), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                EarningCalendarProcessingBlock { completionBlock(it.toMutableList()) })
        }

        /** Reply "data": {category: {timestamp: [symbol]}}. */
        fun loadRecentEarnings(completionBlock: (MutableMap<String, Any>) -> Unit) {
            // recentEarningsDoInBackground is called inside the Main coroutine, so its work runs
            // on the main thread before completionBlock.
            CacheUtil.cachedApiResponseProcess(request("recentEarnings"), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour, { responseDictionary ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    completionBlock(recentEarningsDoInBackground(responseDictionary).toMutableMap())
                }
            })
        }

        fun loadMarketMovers(completionBlock: (List<TableGroup>) -> Unit) {
            // Five-minute memory cache only; the table groups reach the completion as
            // MarketMoversProcessingBlock hands them over.
            CacheUtil.cachedApiResponseProcess(request("marketMovers"), CacheManager.appCacheFiveMinute, MarketMoversProcessingBlock(completionBlock))
        }

        fun loadUpcomingIpos(completionBlock: (MutableList<MutableMap<String, Any?>>) -> Unit) {
            // Each IPO dictionary is copied into a MutableMap before it reaches the completion.
            CacheUtil.cachedApiResponseProcess(request("upcomingIpos"), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                UpcomingIposProcessingBlock { ipoList -> completionBlock(ipoList.map { it.toMutableMap() }.toMutableList()) })
        }

        fun loadCpiChartItems(completion: (List<StockQuote>) -> Unit) {
            // The completion is wrapped with onMain, so the bars arrive on the main thread.
            CacheUtil.cachedApiResponseProcess(request("cpiChartItems"), CacheManager.appCacheOneDay, SqliteCacheManager.appCacheOneDay,
                CpiChartItemsProcessor(onMain(completion)))
        }

        fun loadMortgageRateHistoricData(completionBlock: (List<StockQuote>) -> Unit) {
            // Like loadCpiChartItems: a one-day cache and an onMain-wrapped completion.
            CacheUtil.cachedApiResponseProcess(request("mortgageRateData"), CacheManager.appCacheOneDay, SqliteCacheManager.appCacheOneDay,
                MortgageRateProcessingBlock(onMain(completionBlock)))
        }

        fun loadStockSectorSummaryList(completionBlock: (MutableList<StockSector>) -> Unit) {
            // Five-minute memory cache with no SQLite cache; the sectors are copied into a
            // MutableList.
            CacheUtil.cachedApiResponseProcess(request("sectorSummaryList"), CacheManager.appCacheFiveMinute,
                StockSectorSummaryListProcessingBlock { completionBlock(it.toMutableList()) })
        }

        /** Fills stockQuote.stockFinancial (reply financials[]). */
        fun loadStockFinancial(stockQuote: StockQuote, completionBlock: () -> Unit) {
            // The symbol goes in params. StockFinancialCallback writes the parsed result into
            // stockQuote before calling completionBlock.
            CacheUtil.cachedApiResponseProcess(request("financials", mapOf("symbol" to stockQuote.symbol)), CacheManager.appCacheOneDay, SqliteCacheManager.appCacheOneDay,
                ServerFinancialsProcessingBlock(StockFinancialCallback(stockQuote, completionBlock)))
        }

        /** Fills the detail sections of the quote (reply stockQuote{...}). */
        fun loadSymbolDetail(stockQuote: StockQuote, completionBlock: () -> Unit) {
            // SymbolDetailProcessingBlock fills the passed quote, and completionBlock is handed to
            // CacheUtil separately.
            CacheUtil.cachedApiResponseProcess(request("symbolDetail", mapOf("symbol" to stockQuote.symbol)), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                SymbolDetailProcessingBlock(stockQuote), completionBlock)
        }

        /** Fills stockQuote.stockEarningEventList (reply earningList[]). */
        fun loadStockEarningEventList(stockQuote: StockQuote, completionBlock: () -> Unit) {
            // The same pattern as loadSymbolDetail, for the earning event list.
            CacheUtil.cachedApiResponseProcess(request("earningList", mapOf("symbol" to stockQuote.symbol)), CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneHour,
                ServerStockEarningEventListProcessingBlock(stockQuote), completionBlock)
        }

        /** Options of one expiry around the money (deltaCount strikes each side), with all expiries. */
        fun loadStockOptionChain(stockQuote: StockQuote, expireDate: Date, deltaCount: Int, completionBlock: (List<StockOption>, List<Date>) -> Unit) {
            // expireDate is sent as a timestamp; the reply is cached for one minute in memory
            // only.
            val params = mapOf("symbol" to stockQuote.symbol, "expireDate" to Util.timestamp(expireDate), "deltaCount" to deltaCount)
            val mainCompletionBlock: (List<StockOption>, List<Date>) -> Unit = { stockOptionList, expireDateList ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) { completionBlock(stockOptionList, expireDateList) }
            }
            CacheUtil.cachedApiResponseProcess(request("stockOptionChain", params), CacheManager.appCacheOneMinute,
                StockOptionChainCallback(stockQuote, mainCompletionBlock))
        }

        /** The online option chain of one expiry (all expiries when the date is empty). */
        @Suppress("UNCHECKED_CAST")
        fun loadStockOptionList(stockQuote: StockQuote, expireDate: Date, completionBlock: (List<StockOption>, List<Date>) -> Unit) {
            // The symbol is URL-encoded into the path; an empty expireDate leaves out the date
            // parameter.
            var url = "https://query2.finance.yahoo.com/v7/finance/options/" + getSymbolText(stockQuote.symbol) + "?crumb=[crumb]"
            if (Util.isDateNotEmpty(expireDate)) {
                url += "&date=" + Util.timestamp(expireDate)
            }
            val cacheManager = CacheManager.appCacheOneMinute
            // The URL itself is the cache key. A hit holds the parsed lists and calls
            // completionBlock at once on the caller's thread, while the network path delivers on
            // the main thread.
            val cacheItem = cacheManager.objectForKey(url) as? Map<String, Any>
            if (cacheItem != null) {
                completionBlock(cacheItem["stockOptionList"] as List<StockOption>, cacheItem["expireDateList"] as List<Date>)
                return
            }
            val mainCompletionBlock: (List<StockOption>, List<Date>) -> Unit = { stockOptionList, expireDateList ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) { completionBlock(stockOptionList, expireDateList) }
            }
            // StockOptionListCallback gets the cache and the URL, so it can store the parsed lists
            // under the same key.
            StockSnapshotUtil.ydataHttpTextRequest(url, StockOptionListCallback(stockQuote, cacheManager, url, mainCompletionBlock))
        }

        /**
         * Everything a comparison needs per quote: snapshot, dividends and splits, two years of
         * daily bars, then the 52-week range and returns from them.
         */
        fun loadCompleteStockQuoteList(stockQuoteList: MutableList<StockQuote>, completionBlock: () -> Unit) {
            // The group counts 2 + n pending loads: the snapshot, dividends and splits, and one
            // two-year chart for each quote; each callback leaves once.
            val dispatchGroup = DispatchGroup()
            dispatchGroup.enter()
            StockSnapshotUtil.loadStockQuoteList(stockQuoteList, DispatchGroupLeaveCallback(dispatchGroup))
            dispatchGroup.enter()
            cachedStockListDividendSplit(stockQuoteList, DispatchGroupLeaveCallback(dispatchGroup))
            for (stockQuote in stockQuoteList) {
                dispatchGroup.enter()
                // Each chart result goes to CompleteStockQuoteCallback with its own quote, which
                // then leaves the group.
                StockChartUtil.loadStockChartData(stockQuote, StockChartRangeType.TwoYear,
                    CompleteStockQuoteCallback(stockQuote, DispatchGroupLeaveCallback(dispatchGroup)))
            }
            val groupCompletionBlock = CompleteStockQuoteListCallback(completionBlock)
            var completed = false
            dispatchGroup.notify {
                // a loader that reports more than once must not complete the list twice
                if (!completed) {
                    completed = true
                    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) { groupCompletionBlock() }
                }
            }
        }

        fun cachedStockDividendSplit(stockQuote: StockQuote, completionBlock: StockQuoteCompletionBlock) {
            // Runs the list version with a one-element list.
            cachedStockListDividendSplit(listOf(stockQuote), completionBlock)
        }

        /** Dividends and splits of the quotes (reply splitDividendList {symbol: {...}}). */
        fun cachedStockListDividendSplit(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            // Pseudo quotes and empty symbols are not sent, and each symbol goes only once.
            val symbolList = stockQuoteList.map { it.symbol }.filter { it.isNotEmpty() && !it.startsWith(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX) }.distinct()
            if (symbolList.isEmpty()) {
                // With nothing to ask, this completes at once on the caller's thread, not through
                // Main.
                completionBlock()
                return
            }
            // The trailing Unit makes the lambda a () -> Unit instead of returning the Job from
            // launch.
            val mainCompletionBlock = { CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) { completionBlock() }; Unit }
            // The symbols go unencoded into params; the cache is one hour in memory but one day in
            // SQLite.
            CacheUtil.cachedApiResponseProcess(request("splitDividendList", mapOf("symbols" to symbolListText(symbolList, false))),
                CacheManager.appCacheOneHour, SqliteCacheManager.appCacheOneDay,
                CachedStockListDividendSplitProcessingBlock(stockQuoteList, mainCompletionBlock))
        }

        fun cryptoLookup(text: String, completionBlock: (List<StockQuote>) -> Unit) {
            // Builds its own request without request(), because it targets the "crypto"
            // controller.
            val dictionary = mutableMapOf<String, Any>("controller" to "crypto", "action" to "cryptoLookup", "params" to mutableMapOf("text" to text))
            CacheUtil.cachedApiResponseProcess(dictionary, CacheManager.appCacheOneHour,
                CryptoLookupProcessingBlock(text, onMain(completionBlock)))
        }

        fun symbolLookup(text: String, completionBlock: (List<StockQuote>) -> Unit) {
            // The text is passed twice: in the params and to the processing block; the completion
            // is wrapped with onMain.
            CacheUtil.cachedApiResponseProcess(request("symbolLookup", mapOf("text" to text)), CacheManager.appCacheOneHour,
                SymbolLookupProcessingBlock(text, onMain(completionBlock)))
        }
    }
}
