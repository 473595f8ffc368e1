/*
 * Groups stock transactions into buckets and summarizes them for display. The companion functions
 * take a flat transaction list and key each transaction by a truncated transaction date (year,
 * quarter, month, week or day). They build one StockTransactionGroup per key, holding its members,
 * the requested currency and the value type. groupList also totals, colors and labels each bucket,
 * and results come back sorted newest-first or largest-total-first. An instance can then split its
 * own list by transaction type and render a short colored summary of counts, distinct symbols and
 * gross amount.
 */
package com.alvelia.crypto

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import java.util.Date

/**
 * One bucket of transactions plus the display data derived from it; the companion functions create
 * and fill instances, and most fields stay at their defaults unless the function that builds the
 * group sets them.
 */
class StockTransactionGroup {

    /**
     * Bucket key for groups made by dateGroupList: the transaction date truncated to the chosen
     * DateType, so every member shares this value.
     */
    var date = dateEmpty
    var text = stringEmpty
    /**
     * Set only by groupList, from stockTransactionListTotal in the group's currency and valueType;
     * the other builders leave it at 0.0.
     */
    var valueTotal = 0.0
    /**
     * A color taken from ChartDrawing.defaultChartColorList by groupList; 0 elsewhere.
     */
    var color = 0

    var currency = stringEmpty
    var valueType = ValueType.Amount

    var stockTransactionType = StockTransactionType.Buy
    var stockTransactionGroupType = StockTransactionGroupType.Category

    var stockTransactionList = mutableListOf<StockTransaction>()

    /**
     * The raw map key the group was built from in groupList, e.g. a truncated Date for the date
     * group types.
     */
    var item: Any? = null

    companion object {

        /**
         * Counts transactions per calendar day, one DateValue per day that has transactions, in
         * the newest-first order returned by dateGroupList; days with no transactions get no
         * entry.
         */
        fun dayValueOfStockTransactionList(stockTransactionList: List<StockTransaction>): List<DateValue> {
            var dayValueList = mutableListOf<DateValue>()
            // Count value type makes each group's size the value; the "USD" currency plays no part
            // in a count.
            for (dateGroup in StockTransactionGroup.dateGroupList(stockTransactionList, DateType.Day, "USD", ValueType.Count)) {
                val dt = dateGroup.date
                val value = dateGroup.stockTransactionList.size
                dayValueList.add(DateValue(dt, value.toDouble()))
            }
            return dayValueList
        }

        /**
         * Buckets transactions by their date truncated to dateType, one group per distinct
         * truncated date, ordered newest first; valueTotal is not filled in here.
         */
        fun dateGroupList(stockTransactionList: List<StockTransaction>, dateType: DateType = DateType.Day, currency: String, valueType: ValueType): List<StockTransactionGroup> {
            var dateGroupList = mutableListOf<StockTransactionGroup>()

            val dateStockTransactionListDictionary = mutableMapOf<Date, MutableList<StockTransaction>>()
            when (dateType) {
                // getOrPut creates the bucket list on the first transaction for a date and appends
                // later ones, so each transaction lands in exactly one bucket.
                DateType.Year -> for (stockTransaction in stockTransactionList) { val date = Util.dateYear(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
                DateType.Quarter -> for (stockTransaction in stockTransactionList) { val date = Util.dateQuarter(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
                DateType.Month -> for (stockTransaction in stockTransactionList) { val date = Util.dateMonth(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
                DateType.Week -> for (stockTransaction in stockTransactionList) { val date = Util.dateWeek(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
                DateType.Day -> for (stockTransaction in stockTransactionList) { val date = Util.dateDay(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
                else -> for (stockTransaction in stockTransactionList) { val date = Util.dateDay(stockTransaction.transactionDate); dateStockTransactionListDictionary.getOrPut(date) { mutableListOf() }.add(stockTransaction) }
            }

            // mutableMapOf keeps insertion order, so before the sort groups follow the first
            // appearance of each date in the input.
            for ((date, stockTransactionListGroup) in dateStockTransactionListDictionary) {
                val dateGroup = StockTransactionGroup()
                dateGroup.date = date
                dateGroup.currency = currency
                dateGroup.valueType = valueType
                // The group holds the same list the map built, not a copy.
                dateGroup.stockTransactionList = stockTransactionListGroup
                val itemGroupList = groupList(dateGroup.stockTransactionList, StockTransactionGroupType.Category, dateGroup.currency, ValueType.Amount)
                if (itemGroupList.size > 0) {
                    val itemGroup = itemGroupList[0]
                    dateGroup.text = String.format("%s: %s", "Top", itemGroup.text)
                }
                dateGroupList.add(dateGroup)
            }
            // Descending date puts the most recent period first; a single group needs no sort.
            if (dateGroupList.size > 1) {
                dateGroupList.sortByDescending { it.date }
            }
            return dateGroupList
        }

        /**
         * Buckets transactions by a truncated date for the five Date group types and totals each
         * bucket in the given currency and value type. Only those five types add map entries, so
         * any other type returns an empty list.
         */
        fun groupList(stockTransactionList: List<StockTransaction>, stockTransactionGroupType: StockTransactionGroupType, currency: String, valueType: ValueType): MutableList<StockTransactionGroup> {
            var groupList = mutableListOf<StockTransactionGroup>()

            val itemStockTransactionListDictionary = mutableMapOf<Any?, MutableList<StockTransaction>>()
            when (stockTransactionGroupType) {
                StockTransactionGroupType.DateYear -> { for (stockTransaction in stockTransactionList) { val item = Util.dateYear(stockTransaction.transactionDate); itemStockTransactionListDictionary.getOrPut(item) { mutableListOf() }.add(stockTransaction) } }
                StockTransactionGroupType.DateQuarter -> { for (stockTransaction in stockTransactionList) { val item = Util.dateQuarter(stockTransaction.transactionDate); itemStockTransactionListDictionary.getOrPut(item) { mutableListOf() }.add(stockTransaction) } }
                StockTransactionGroupType.DateMonth -> { for (stockTransaction in stockTransactionList) { val item = Util.dateMonth(stockTransaction.transactionDate); itemStockTransactionListDictionary.getOrPut(item) { mutableListOf() }.add(stockTransaction) } }
                StockTransactionGroupType.DateWeek -> { for (stockTransaction in stockTransactionList) { val item = Util.dateWeek(stockTransaction.transactionDate); itemStockTransactionListDictionary.getOrPut(item) { mutableListOf() }.add(stockTransaction) } }
                StockTransactionGroupType.DateDay -> { for (stockTransaction in stockTransactionList) { val item = Util.dateDay(stockTransaction.transactionDate); itemStockTransactionListDictionary.getOrPut(item) { mutableListOf() }.add(stockTransaction) } }
                else -> {}
            }

            // Counts groups in map insertion order to pick a color for each.
            var stockTransactionGroupIndex = 0
            val colorList = ChartDrawing.defaultChartColorList
            for ((item, stockTransactionListGroup) in itemStockTransactionListDictionary) {
                val groupItem = StockTransactionGroup()
                groupItem.stockTransactionGroupType = stockTransactionGroupType
                // Colors cycle through the palette: with a five-color palette the sixth group
                // (index 5) reuses color 0. Colors are assigned before sorting, so they follow
                // first appearance, not rank by total.
                val colorIndex = stockTransactionGroupIndex % colorList.size
                val color = colorList[colorIndex]
                when (stockTransactionGroupType) {
                    // Falls back to the current Date if the key is not a Date; the key is
                    // truncated again before Util.dateText formats it.
                    StockTransactionGroupType.DateDay ->       { groupItem.text = Util.dateText(Util.dateDay(item as? Date ?: Date()), DateType.Day); groupItem.color = color }
                    // Week groups are labeled with the day-style text of their truncated week
                    // date.
                    StockTransactionGroupType.DateWeek ->      { groupItem.text = Util.dateText(Util.dateWeek(item as? Date ?: Date()), DateType.Day); groupItem.color = color }
                    StockTransactionGroupType.DateMonth ->     { groupItem.text = Util.dateText(Util.dateMonth(item as? Date ?: Date()), DateType.Month); groupItem.color = color }
                    StockTransactionGroupType.DateQuarter ->   { groupItem.text = Util.dateText(Util.dateQuarter(item as? Date ?: Date()), DateType.Quarter); groupItem.color = color }
                    StockTransactionGroupType.DateYear ->      { groupItem.text = Util.dateText(Util.dateYear(item as? Date ?: Date()), DateType.Year); groupItem.color = color }
                    StockTransactionGroupType.Currency ->      { groupItem.text = item as? String ?: ""; groupItem.color = color }
                    else -> {}
                }

                groupItem.stockTransactionList = stockTransactionListGroup
                // Totals use the caller's currency and value type, not the transactions' own
                // currency.
                groupItem.valueTotal = stockTransactionListTotal(groupItem.stockTransactionList, currency, valueType)
                groupItem.item = item
                groupItem.valueType = valueType
                groupItem.currency = currency

                groupList.add(groupItem)
                ++stockTransactionGroupIndex
            }

            // Largest total first; with Amount, net outflows are negative and therefore sort last.
            if (groupList.size > 1) {
                groupList.sortByDescending { it.valueTotal }
            }
            return groupList
        }

        /**
         * Count returns the list size. Amount sums quantity times price plus commission, made
         * negative for Buy and SellShort and converted from each transaction's portfolio currency.
         * Any other value type leaves the total at 0.0, as does an empty list.
         */
        fun stockTransactionListTotal(stockTransactionList: List<StockTransaction>, currency: String, valueType: ValueType): Double {
            var total = 0.0
            if (valueType == ValueType.Count) {
                total = stockTransactionList.size.toDouble()
            }
            else {
                for (stockTransaction in stockTransactionList) {
                    when (valueType) {
                        ValueType.Amount -> {
                            // Example: 10 shares at 5.0 with 1.0 commission gives 51.0; a Buy
                            // turns this into -51.0. A Sell of 10 at 6.0 with 1.0 commission adds
                            // 61.0, for a net of 10.0.
                            var stockTransactionTotal = (stockTransaction.quantity * stockTransaction.tradePrice) + stockTransaction.commission
                            if (stockTransaction.transactionTypeId == StockTransactionType.Buy || stockTransaction.transactionTypeId == StockTransactionType.SellShort) {
                                stockTransactionTotal *= -1.0
                            }
                            // Conversion happens per transaction, so lists mixing portfolio
                            // currencies still sum in one currency.
                            stockTransactionTotal = PortfolioUtil.currencyConvert(stockTransactionTotal, stockTransaction.portfolioCurrency, currency)
                            total += stockTransactionTotal
                        }
                        else -> {}
                    }
                }
            }
            return total
        }

        /**
         * Scans for the smallest transactionDate, starting from Util.time(); an empty list, or one
         * whose dates are all later than that value, returns that starting value.
         */
        fun earliestDate(stockTransactionList: List<StockTransaction>): Date {
            var minDate = Util.time()
            for (stockTransaction in stockTransactionList) {
                val d = stockTransaction.transactionDate
                if (d < minDate) {
                    minDate = d
                }
            }
            return minDate
        }

        /**
         * Returns a label prefix for period types; Day and any other type give stringEmpty.
         */
        fun dateTypePrefix(dateType: DateType): String {
            var description = stringEmpty
            when (dateType) {
                DateType.Year -> description = "Year: "
                DateType.Quarter -> description = "Quarter: "
                DateType.Month -> description = "Month: "
                DateType.Week -> description = "Week: "
                DateType.Day -> description = stringEmpty
                else                    -> {} // stringEmpty
            }
            return description
        }

        /**
         * Picks a date pattern by period size and drops the year for dates that Util.isInThisYear
         * accepts, e.g. Month gives "MMM" this year and "MMM y" otherwise. Quarter is shown by its
         * month abbreviation.
         */
        fun dateText(date: Date, dateType: DateType): String {
            val isThisYear = Util.isInThisYear(date)
            var dateFormat = "y"
            when (dateType) {
                DateType.Year -> {
                    dateFormat = "y"
                }
                DateType.Quarter -> {
                    dateFormat = if (isThisYear) "MMM" else "MMM y"
                }
                DateType.Month -> {
                    dateFormat = if (isThisYear) "MMM" else "MMM y"
                }
                DateType.Week -> {
                    dateFormat = if (isThisYear) "MMM d" else "MMM d, y"
                }
                DateType.Day -> {
                    dateFormat = if (isThisYear) "MMM d" else "MMM d, y"
                }
                else -> {
                    dateFormat = "y"
                }
            }
            return Util.dateFormat(date, dateFormat)
        }
    }  // companion object

    /**
     * Recomputed on every read: one "type count" piece per transaction type that has transactions,
     * then the distinct symbol count, then the gross amount, joined with commas.
     */
    val summaryAttributedText: SpannedString
        get() {
            var spannedString = SpannedString(stringEmpty)

            // Types come in enum declaration order from stockTransactionTypeGroupList, which
            // includes empty types; the size check below skips those.
            for (groupedByStockTransactionType in stockTransactionTypeGroupList()) {
                // A comma is needed only once something has been appended, so the first piece has
                // no leading separator.
                val shouldAppendComma = spannedString.isNotEmpty()
                if (groupedByStockTransactionType.stockTransactionList.size > 0) {
                    val text = String.format("%s %d", StockTransaction.getTransactionTypeText(groupedByStockTransactionType.stockTransactionType), groupedByStockTransactionType.stockTransactionList.size)
                    spannedString = appendSpannedString(spannedString, text, Color.grayColor, shouldAppendComma)
                }
            }

            var symbolSet = mutableSetOf<Any?>()
            var amountSum = 0.0
            // The set counts each symbol once however many transactions share it.
            for (stockTransaction in stockTransactionList) {
                if (!symbolSet.contains(stockTransaction.symbol)) { symbolSet.add(stockTransaction.symbol) }
                // Unlike stockTransactionListTotal, this sum is unsigned and not
                // currency-converted, so buys and sells both add to it.
                amountSum += stockTransaction.quantity * stockTransaction.tradePrice + stockTransaction.commission
            }

            spannedString = appendSpannedString(spannedString, String.format("Stock: %d", symbolSet.size), color = android.graphics.Color.GRAY, shouldAppendComma = spannedString.isNotEmpty())
            spannedString = appendSpannedString(spannedString, String.format("Amount: %s", Util.abbrTextOfFloat(amountSum)), color = android.graphics.Color.GRAY, shouldAppendComma = spannedString.isNotEmpty())

            return spannedString
        }

    /**
     * Returns a new SpannedString; the input is immutable and left unchanged. The color span
     * covers the whole appended piece, including the leading ", ".
     */
    fun appendSpannedString(spannedString: SpannedString, text: String, color: Int, shouldAppendComma: Boolean): SpannedString {
        var string = text
        if (shouldAppendComma) {
            string = ", " + string
        }

        val spannableString = SpannableString(string)

        val colorForegroundSpan = ForegroundColorSpan(color)
        spannableString.setSpan(colorForegroundSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Because the appended piece is a SpannableString, TextUtils.concat returns a
        // SpannedString, which this cast relies on.
        return TextUtils.concat(spannedString, spannableString) as SpannedString
    }

    /**
     * Splits this group's transactions by transaction type, one group per enum value in
     * declaration order, including types with no transactions.
     */
    fun stockTransactionTypeGroupList(): MutableList<StockTransactionGroup> {
        var groupList = mutableListOf<StockTransactionGroup>()

        var typeStockTransactionListDictionary = mutableMapOf<StockTransactionType, MutableList<StockTransaction>>()
        for (stockTransactionType in StockTransactionType.values()) {
            // filter builds a new list for each type, so the sub-groups do not share lists with
            // this group.
            typeStockTransactionListDictionary[stockTransactionType] = stockTransactionList.filter { it.transactionTypeId == stockTransactionType }.toMutableList()
        }

        for ((stockTransactionType, stockTransactionListGroup) in typeStockTransactionListDictionary) {
            val groupItem = StockTransactionGroup()
            groupItem.stockTransactionType = stockTransactionType
            // Sub-groups inherit this group's value type and currency, but their valueTotal stays
            // 0.0.
            groupItem.valueType = valueType
            groupItem.currency = currency
            groupItem.stockTransactionList = stockTransactionListGroup
            groupList.add(groupItem)
        }

        return groupList
    }
}
