/*
 * Holds a stock's financial data in two forms: raw quarterly and annual dictionaries, and
 * per-period statement item lists for income, balance sheet, cash flow and metrics. Two flags
 * summarise them.
 */
package com.alvelia.crypto

class StockFinancial {

    var quarterlyList: List<Map<String, Any?>> = Util.emptyDictionaryList()
    var annualList: List<Map<String, Any?>> = Util.emptyDictionaryList()
    var incomeStatementQuarterlyList: List<StockFinancialItem> = mutableListOf()
    var incomeStatementAnnualList: List<StockFinancialItem> = mutableListOf()
    var balanceSheetStatementQuarterlyList: List<StockFinancialItem> = mutableListOf()
    var balanceSheetStatementAnnualList: List<StockFinancialItem> = mutableListOf()
    var cashflowStatementQuarterlyList: List<StockFinancialItem> = mutableListOf()
    var cashflowStatementAnnualList: List<StockFinancialItem> = mutableListOf()
    var metricStatementQuarterlyList: List<StockFinancialItem> = mutableListOf()
    var metricStatementAnnualList: List<StockFinancialItem> = mutableListOf()

    /**
     * Checks only the two raw dictionary lists; the statement lists aren't consulted.
     */
    val isEmpty: Boolean
        get() = quarterlyList.isEmpty() && annualList.isEmpty()

    /**
     * True when any of the four quarterly statement lists has an item; the annual lists play no
     * part.
     */
    val hasQuarterlyStatement: Boolean
        get() =
            !incomeStatementQuarterlyList.isEmpty() ||
            !balanceSheetStatementQuarterlyList.isEmpty() ||
            !cashflowStatementQuarterlyList.isEmpty() ||
            !metricStatementQuarterlyList.isEmpty()

}
