/*
 * Shows a stock quote's statistics as a grouped two-column table. When the view loads,
 * buildTableGroup walks a fixed list of keys for each group. For each key, addFieldTableItem looks
 * it up across the quote's sub-objects and then the quote itself, formats it by the rule
 * buildFieldMapping gives that key, and appends a row only when a usable value exists.
 * buildSectionList then turns each group into a section, and cellViewBindItem fills CellLeftRight
 * cells with the row's title and formatted value. stockQuote must be assigned before viewDidLoad,
 * because the groups are built once there from its current contents.
 */
package com.alvelia.crypto

import android.view.View
import java.util.Date

/**
 * Subclasses TableViewController and overrides its title, load, section and cell hooks.
 * tableGroupList is the one piece of state passed from the build step to the section step.
 */
class StockExtendedInfoListViewController : TableViewController() {

    /**
     * Source of every displayed value. It defaults to an empty quote, so if it isn't replaced
     * before viewDidLoad, the lookups run against that default's contents.
     */
    var stockQuote: StockQuote = StockQuote()

    /**
     * Groups in display order, each holding rows that are already formatted. It is assigned only
     * in viewDidLoad; until then it is empty, and buildSectionList adds no groups from it.
     */
    var tableGroupList: List<TableGroup> = mutableListOf()

    /**
     * The title pairs the quote's symbol with the key-statistics label, so it reads stockQuote as
     * it is when this is called.
     */
    override fun updateNavigationTitle() {
        setNavigationTitle(stockQuote.symbol, Language.stockActionKeyStatistics)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Built before the reload because buildSectionList reads tableGroupList. The rows reflect
        // stockQuote at this moment, and nothing in this class rebuilds them later, so changing
        // stockQuote afterwards leaves the table as it was.
        tableGroupList = buildTableGroup()

        buildReloadTable()
    }

    /**
     * Appends at most one row for key to tableGroup. No row is added when the key has no non-null
     * value, when mapping has no entry for it, when the value's runtime type doesn't match the
     * mapping's format, or when the value counts as empty for that format (0.0, an empty string,
     * or a date Util.isDateEmpty accepts). A skipped key just leaves the group shorter, so a group
     * can end up with no items.
     */
    fun addFieldTableItem(key: String, mapping: Map<String,FieldMapping>, tableGroup: TableGroup) {
        var value : Any? = null

        // Sources are tried in a fixed order and the first non-null value wins: keyStatistics,
        // financialData, calendarEvents, summaryDetail, then the quote itself. If both
        // keyStatistics and summaryDetail hold a non-null value for the key, the keyStatistics one
        // is shown. A null in an earlier source falls through to the next.
        if (instanceContainsProperty(stockQuote.keyStatistics,key)) {
            value = instanceProperty(stockQuote.keyStatistics, key)
        }

        if (value == null && instanceContainsProperty(stockQuote.financialData,key)) {
            value = instanceProperty(stockQuote.financialData, key)
        }

        if (value == null && instanceContainsProperty(stockQuote.calendarEvents,key)) {
            value = instanceProperty(stockQuote.calendarEvents, key)
        }

        if (value == null && instanceContainsProperty(stockQuote.summaryDetail,key)) {
            value = instanceProperty(stockQuote.summaryDetail, key)
        }

        if (value == null && instanceContainsProperty(stockQuote,key)) {
            value = instanceProperty(stockQuote, key)
        }

        if (value == null) return

        // A value found for a key with no mapping entry is dropped, so every displayed key needs a
        // line in buildFieldMapping.
        val fieldMapping = mapping[key] ?: return

        val tableItem = TableItem()
        // The row's label comes from the mapping's text, not from the key itself.
        tableItem.title = fieldMapping.text


        // Each branch requires both the format name and the matching runtime type. A Float, Int or
        // Long under "float" or "percent", for example, matches none of them, and no row is added.
        // Zero counts as missing for the numeric formats, so an exact 0.0 is never shown.
        if (fieldMapping.format == "abbr" && value is Double) {
            if (value == 0.0) return
            // Util.abbrTextOfFloat produces the abbreviated text; only a non-zero Double reaches
            // it.
            tableItem.value = Util.abbrTextOfFloat(value)
            tableGroup.itemList += tableItem
        }
        else if (fieldMapping.format == "text" && value is String) {
            // Empty text counts as missing, the same way zero does for numbers.
            if (value.isEmpty()) return
            tableItem.value = value
            tableGroup.itemList += tableItem
        }
        else if (fieldMapping.format == "percent" && value is Double) {
            if (value == 0.0) return
            // The value is scaled by 100 and shown with two decimals: 0.1234 becomes "12.34%".
            // format uses the default locale, so the decimal separator may be a comma.
            tableItem.value = "%.2f%%".format(value * 100.0)
            tableGroup.itemList += tableItem
        }
        else if (fieldMapping.format == "date" && value is Date) {
            // Dates that Util.isDateEmpty treats as empty are skipped, like zero numbers.
            if (Util.isDateEmpty(value)) return
            // Formatted with the pattern yyyy-MM-dd.
            tableItem.value = Util.dateFormat(value, "yyyy-MM-dd")
            tableGroup.itemList += tableItem
        }
        else if (fieldMapping.format == "float" && value is Double) {
            if (value == 0.0) return
            // Two decimals, rounded: 15.678 becomes "15.68", and 0.004 becomes "0.00". The second
            // is still shown, because only an exact 0.0 is skipped.
            tableItem.value = "%.2f".format(value)
            tableGroup.itemList += tableItem
        }
    }

    /**
     * Returns a fresh map from data key to display label and format name. The format names used
     * are "float", "percent", "abbr", "text" and "date", which match the branches in
     * addFieldTableItem; a key given any other name would never display. Keys are passed unchanged
     * to the property lookups, so their spelling and case, such as "SandP52WeekChange" or
     * "52WeekChange", must match the lookup names.
     */
    fun buildFieldMapping() : Map<String,FieldMapping> {
        var fieldMappings : MutableMap<String, FieldMapping> = mutableMapOf()

        // Each call registers one key with its label and format. The order of these lines doesn't
        // affect display order, which buildTableGroup sets.
        FieldMapping.addFieldMapping(fieldMappings, "trailingPE", Language.stockFinancialTrailingPE, "float")
        FieldMapping.addFieldMapping(fieldMappings, "pricePerSale", Language.stockFinancialPricePerSale, "float")
        FieldMapping.addFieldMapping(fieldMappings, "marketCapitalization", Language.stockFinancialMarketCapitalization, "text")
        FieldMapping.addFieldMapping(fieldMappings, "fiftyTwoWeekLow", Language.stockFinancialFiftyTwoWeekLow, "float")
        FieldMapping.addFieldMapping(fieldMappings, "fiftyTwoWeekHigh", Language.stockFinancialFiftyTwoWeekHigh, "float")
        FieldMapping.addFieldMapping(fieldMappings, "fiftyDayMovingAverage", Language.stockFinancialFiftyDayMovingAverage, "float")
        FieldMapping.addFieldMapping(fieldMappings, "towHundredDayMovingAverage", Language.stockFinancialTowHundredDayMovingAverage, "float")
        FieldMapping.addFieldMapping(fieldMappings, "averageVolume", Language.stockFinancialAverageVolume, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "averageVolume10days", Language.stockFinancialAverageVolume10days, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "dividendRate", Language.stockFinancialDividendRate, "float")
        FieldMapping.addFieldMapping(fieldMappings, "dividendYield", Language.stockFinancialDividendYield, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "trailingAnnualDividendRate", Language.stockFinancialTrailingAnnualDividendRate, "float")
        FieldMapping.addFieldMapping(fieldMappings, "trailingAnnualDividendYield", Language.stockFinancialTrailingAnnualDividendYield, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "fiveYearAvgDividendYield", Language.stockFinancialFiveYearAvgDividendYield, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "payoutRatio", Language.stockFinancialPayoutRatio, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "lastCapGain", Language.stockFinancialLastCapGain, "float")
        FieldMapping.addFieldMapping(fieldMappings, "profitMargins", Language.stockFinancialProfitMargins, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "forwardEps", Language.stockFinancialForwardEps, "float")
        FieldMapping.addFieldMapping(fieldMappings, "beta3Year", Language.stockFinancialBeta3Year, "float")
        FieldMapping.addFieldMapping(fieldMappings, "pegRatio", Language.stockFinancialPegRatio, "float")
        FieldMapping.addFieldMapping(fieldMappings, "floatShares", Language.stockFinancialFloatShares, "float")
        FieldMapping.addFieldMapping(fieldMappings, "category", Language.stockFinancialCategory, "float")
        FieldMapping.addFieldMapping(fieldMappings, "lastFiscalYearEnd", Language.stockFinancialLastFiscalYearEnd, "date")
        FieldMapping.addFieldMapping(fieldMappings, "sharesOutstanding", Language.stockFinancialSharesOutstanding, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "heldPercentInstitutions", Language.stockFinancialHeldPercentInstitutions, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "priceToBook", Language.stockFinancialPriceToBook, "float")
        FieldMapping.addFieldMapping(fieldMappings, "priceToSalesTrailing12Months", Language.stockFinancialPriceToSalesTrailing12Months, "float")
        FieldMapping.addFieldMapping(fieldMappings, "threeYearAverageReturn", Language.stockFinancialThreeYearAverageReturn, "float")
        FieldMapping.addFieldMapping(fieldMappings, "totalAssets", Language.stockFinancialTotalAssets, "float")
        FieldMapping.addFieldMapping(fieldMappings, "SandP52WeekChange", Language.stockFinancialsandP52WeekChange, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "legalType", Language.stockFinancialLegalType, "float")
        FieldMapping.addFieldMapping(fieldMappings, "beta", Language.stockFinancialBeta, "float")
        FieldMapping.addFieldMapping(fieldMappings, "nextFiscalYearEnd", Language.stockFinancialNextFiscalYearEnd, "float")
        FieldMapping.addFieldMapping(fieldMappings, "shortRatio", Language.stockFinancialShortRatio, "float")
        FieldMapping.addFieldMapping(fieldMappings, "ytdReturn", Language.stockFinancialYtdReturn, "float")
        FieldMapping.addFieldMapping(fieldMappings, "sharesShortPriorMonth", Language.stockFinancialSharesShortPriorMonth, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "fiveYearAverageReturn", Language.stockFinancialFiveYearAverageReturn, "float")
        FieldMapping.addFieldMapping(fieldMappings, "netIncomeToCommon", Language.stockFinancialNetIncomeToCommon, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "trailingEps", Language.stockFinancialTrailingEps, "float")
        FieldMapping.addFieldMapping(fieldMappings, "sharesShort", Language.stockFinancialSharesShort, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "lastSplitDate", Language.stockFinancialLastSplitDate, "date")
        FieldMapping.addFieldMapping(fieldMappings, "annualHoldingsTurnover", Language.stockFinancialAnnualHoldingsTurnover, "float")
        FieldMapping.addFieldMapping(fieldMappings, "bookValue", Language.stockFinancialBookValue, "float")
        FieldMapping.addFieldMapping(fieldMappings, "forwardPE", Language.stockFinancialForwardPE, "float")
        FieldMapping.addFieldMapping(fieldMappings, "fundInceptionDate", Language.stockFinancialFundInceptionDate, "date")
        FieldMapping.addFieldMapping(fieldMappings, "52WeekChange", Language.stockFinancial52WeekChange, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "heldPercentInsiders", Language.stockFinancialHeldPercentInsiders, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "revenueQuarterlyGrowth", Language.stockFinancialRevenueQuarterlyGrowth, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earningsQuarterlyGrowth", Language.stockFinancialEarningsQuarterlyGrowth, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "morningStarRiskRating", Language.stockFinancialMorningStarRiskRating, "float")
        FieldMapping.addFieldMapping(fieldMappings, "enterpriseToRevenue", Language.stockFinancialEnterpriseToRevenue, "float")
        FieldMapping.addFieldMapping(fieldMappings, "enterpriseToEbitda", Language.stockFinancialEnterpriseToEbitda, "float")
        FieldMapping.addFieldMapping(fieldMappings, "mostRecentQuarter", Language.stockFinancialMostRecentQuarter, "date")
        FieldMapping.addFieldMapping(fieldMappings, "fundFamily", Language.stockFinancialFundFamily, "float")
        FieldMapping.addFieldMapping(fieldMappings, "shortPercentOfFloat", Language.stockFinancialShortPercentOfFloat, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "morningStarOverallRating", Language.stockFinancialMorningStarOverallRating, "float")
        FieldMapping.addFieldMapping(fieldMappings, "enterpriseValue", Language.stockFinancialEnterpriseValue, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "yield", Language.stockFinancialYield, "float")
        FieldMapping.addFieldMapping(fieldMappings, "lastSplitFactor", Language.stockFinancialLastSplitFactor, "text")
        FieldMapping.addFieldMapping(fieldMappings, "lastDividendValue", Language.stockFinancialLastDividendValue, "float")
        FieldMapping.addFieldMapping(fieldMappings, "annualReportExpenseRatio", Language.stockFinancialAnnualReportExpenseRatio, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earnings", Language.stockFinancialEarnings, "float")
        FieldMapping.addFieldMapping(fieldMappings, "exDividendDate", Language.stockFinancialExDividendDate, "date")
        FieldMapping.addFieldMapping(fieldMappings, "dividendDate", Language.stockFinancialDividendDate, "date")
        FieldMapping.addFieldMapping(fieldMappings, "totalRevenue", Language.stockFinancialTotalRevenue, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "numberOfAnalystOpinions", Language.stockFinancialNumberOfAnalystOpinions, "float")
        FieldMapping.addFieldMapping(fieldMappings, "targetMedianPrice", Language.stockFinancialTargetMedianPrice, "float")
        FieldMapping.addFieldMapping(fieldMappings, "returnOnAssets", Language.stockFinancialReturnOnAssets, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "grossMargins", Language.stockFinancialGrossMargins, "float")
        FieldMapping.addFieldMapping(fieldMappings, "targetLowPrice", Language.stockFinancialTargetLowPrice, "float")
        FieldMapping.addFieldMapping(fieldMappings, "currentRatio", Language.stockFinancialCurrentRatio, "float")
        FieldMapping.addFieldMapping(fieldMappings, "operatingCashflow", Language.stockFinancialOperatingCashflow, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "ebitda", Language.stockFinancialEbitda, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "returnOnEquity", Language.stockFinancialReturnOnEquity, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "targetMeanPrice", Language.stockFinancialTargetMeanPrice, "float")
        FieldMapping.addFieldMapping(fieldMappings, "quickRatio", Language.stockFinancialQuickRatio, "float")
        FieldMapping.addFieldMapping(fieldMappings, "revenuePerShare", Language.stockFinancialRevenuePerShare, "float")
        FieldMapping.addFieldMapping(fieldMappings, "grossProfits", Language.stockFinancialGrossProfits, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "freeCashflow", Language.stockFinancialFreeCashflow, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "revenueGrowth", Language.stockFinancialRevenueGrowth, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "totalCash", Language.stockFinancialTotalCash, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "totalDebt", Language.stockFinancialTotalDebt, "abbr")
        FieldMapping.addFieldMapping(fieldMappings, "currentPrice", Language.stockFinancialCurrentPrice, "float")
        FieldMapping.addFieldMapping(fieldMappings, "recommendationKey", Language.stockFinancialRecommendationKey, "float")
        FieldMapping.addFieldMapping(fieldMappings, "totalCashPerShare", Language.stockFinancialTotalCashPerShare, "float")
        FieldMapping.addFieldMapping(fieldMappings, "targetHighPrice", Language.stockFinancialTargetHighPrice, "float")
        FieldMapping.addFieldMapping(fieldMappings, "debtToEquity", Language.stockFinancialDebtToEquity, "float")
        FieldMapping.addFieldMapping(fieldMappings, "operatingMargins", Language.stockFinancialOperatingMargins, "percent")
        FieldMapping.addFieldMapping(fieldMappings, "ebitdaMargins", Language.stockFinancialEbitdaMargins, "float")
        FieldMapping.addFieldMapping(fieldMappings, "recommendationMean", Language.stockFinancialRecommendationMean, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earningsGrowth", Language.stockFinancialEarningsGrowth, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earningsAverage", Language.stockFinancialEarningsAverage, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earningsLow", Language.stockFinancialEarningsLow, "float")
        FieldMapping.addFieldMapping(fieldMappings, "earningsHigh", Language.stockFinancialEarningsHigh, "float")
        FieldMapping.addFieldMapping(fieldMappings, "revenueAverage", Language.stockFinancialRevenueAverage, "float")
        FieldMapping.addFieldMapping(fieldMappings, "revenueLow", Language.stockFinancialRevenueLow, "float")
        FieldMapping.addFieldMapping(fieldMappings, "revenueHigh", Language.stockFinancialRevenueHigh, "float")

        return fieldMappings
    }

    /**
     * Builds the groups in their display order. Each group is added to the list before its rows
     * are appended; this works because addFieldTableItem mutates the same TableGroup object the
     * list holds. A group stays in the list even if every one of its keys is skipped.
     */
    fun buildTableGroup() : List<TableGroup> {
        var tableGroupList : MutableList<TableGroup> = mutableListOf()

        // Built once and shared by every addFieldTableItem call below.
        val fieldMappings = buildFieldMapping()


        val tableGroupValuationMeasures = TableGroup.create(Language.stockFinancialGroupValuationMeasures)
        tableGroupList.add(tableGroupValuationMeasures)

        // Within a group, rows appear in the order of these calls, minus any keys that were
        // skipped.
        addFieldTableItem("marketCapitalization",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("enterpriseValue",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("trailingPE",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("forwardPE",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("pegRatio",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("pricePerSale",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("priceToBook",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("enterpriseToRevenue",fieldMappings, tableGroupValuationMeasures)
        addFieldTableItem("enterpriseToEbitda",fieldMappings, tableGroupValuationMeasures)


        val tableGroupFiscalYear = TableGroup.create(Language.stockFinancialGroupFiscalYear)
        tableGroupList.add(tableGroupFiscalYear)

        addFieldTableItem("lastFiscalYearEnd",fieldMappings, tableGroupFiscalYear)
        addFieldTableItem("mostRecentQuarter",fieldMappings, tableGroupFiscalYear)

        val tableGroupProfitability = TableGroup.create(Language.stockFinancialGroupProfitability)
        tableGroupList.add(tableGroupProfitability)

        addFieldTableItem("profitMargins",fieldMappings, tableGroupProfitability)
        addFieldTableItem("operatingMargins",fieldMappings, tableGroupProfitability)

        val tableGroupManagementEffectiveness = TableGroup.create(Language.stockFinancialGroupManagementEffectiveness)
        tableGroupList.add(tableGroupManagementEffectiveness)

        addFieldTableItem("returnOnAssets",fieldMappings, tableGroupManagementEffectiveness)
        addFieldTableItem("returnOnEquity",fieldMappings, tableGroupManagementEffectiveness)

        val tableGroupIncomeStatement = TableGroup.create(Language.stockFinancialGroupIncomeStatement)
        tableGroupList.add(tableGroupIncomeStatement)

        addFieldTableItem("totalRevenue",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("revenuePerShare",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("revenueGrowth",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("grossProfits",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("ebitda",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("netIncomeToCommon",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("trailingEps",fieldMappings, tableGroupIncomeStatement)
        addFieldTableItem("earningsQuarterlyGrowth",fieldMappings, tableGroupIncomeStatement)

        val tableGroupBalanceSheet = TableGroup.create(Language.stockFinancialGroupBalanceSheet)
        tableGroupList.add(tableGroupBalanceSheet)

        addFieldTableItem("totalCash",fieldMappings, tableGroupBalanceSheet)
        addFieldTableItem("totalCashPerShare",fieldMappings, tableGroupBalanceSheet)
        addFieldTableItem("totalDebt",fieldMappings, tableGroupBalanceSheet)
        addFieldTableItem("debtToEquity",fieldMappings, tableGroupBalanceSheet)
        addFieldTableItem("currentRatio",fieldMappings, tableGroupBalanceSheet)
        addFieldTableItem("bookValue",fieldMappings, tableGroupBalanceSheet)


        val tableGroupCashFlow = TableGroup.create(Language.stockFinancialGroupCashFlow)
        tableGroupList.add(tableGroupCashFlow)

        addFieldTableItem("operatingCashflow",fieldMappings, tableGroupCashFlow)
        addFieldTableItem("freeCashflow",fieldMappings, tableGroupCashFlow)

        val tableGroupPriceHistory = TableGroup.create(Language.stockFinancialGroupPriceHistory)
        tableGroupList.add(tableGroupPriceHistory)

        addFieldTableItem("beta",fieldMappings, tableGroupPriceHistory)
        addFieldTableItem("52WeekChange",fieldMappings, tableGroupPriceHistory)
        addFieldTableItem("fiftyTwoWeekLow",fieldMappings, tableGroupPriceHistory)
        addFieldTableItem("fiftyTwoWeekHigh",fieldMappings, tableGroupPriceHistory)
        addFieldTableItem("fiftyDayMovingAverage",fieldMappings, tableGroupPriceHistory)
        addFieldTableItem("towHundredDayMovingAverage",fieldMappings, tableGroupPriceHistory)

        val tableGroupShareStatistics = TableGroup.create(Language.stockFinancialGroupShareStatistics)
        tableGroupList.add(tableGroupShareStatistics)

        addFieldTableItem("averageVolume",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("averageVolume10days",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("sharesOutstanding",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("heldPercentInsiders",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("heldPercentInstitutions",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("sharesShort",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("shortRatio",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("shortPercentOfFloat",fieldMappings, tableGroupShareStatistics)
        addFieldTableItem("sharesShortPriorMonth",fieldMappings, tableGroupShareStatistics)

        val tableGroupDividendsSplits = TableGroup.create(Language.stockFinancialGroupDividendsSplits)
        tableGroupList.add(tableGroupDividendsSplits)

        addFieldTableItem("dividendRate", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("dividendYield", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("trailingAnnualDividendRate", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("trailingAnnualDividendYield", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("fiveYearAvgDividendYield", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("payoutRatio", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("dividendDate", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("exDividendDate", fieldMappings, tableGroupDividendsSplits)

        // Split rows go into the dividends group after the dividend rows, not into a group of
        // their own.
        addFieldTableItem("lastSplitFactor", fieldMappings, tableGroupDividendsSplits)
        addFieldTableItem("lastSplitDate", fieldMappings, tableGroupDividendsSplits)

        return tableGroupList
    }

    /**
     * Adds one section per group, in list order, after the superclass's own section building.
     * Empty groups are passed too; this method does not filter them out.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        for (tableGroup in tableGroupList) {
            // The list is passed through a cast, not copied, so the section works on the group's
            // own item list.
            addListSection(tableGroup.title, tableGroup.itemList as MutableList<Any>)
        }
    }

    /**
     * Every section uses CellLeftRight, which cellViewBindItem relies on when it casts the
     * holder's view.
     */
    override fun viewForItemInSection(section: TableSection) : View {
        return CellLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

        // Items that aren't a TableItem are left unbound.
        item as? TableItem ?: return

        val cell = (viewHolder.view as CellLeftRight)

        cell.labelLeft.text = item.title

        // An empty value string is shown as "N/A", so the right label is never blank.
        cell.labelRight.text = if ((item.value as String).isEmpty()) "N/A" else item.value
    }
}
