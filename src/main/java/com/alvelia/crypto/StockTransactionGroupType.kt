/*
 * Lists the ways transactions can be grouped, each with a fixed integer code. fromInt turns a code
 * back into a value and falls back to Category for unknown codes. The default list leaves out
 * DateQuarter and DateYear. textDictionary gives display labels, where Subcategory and
 * StockTransaction use fixed English strings instead of Language entries.
 */
package com.alvelia.crypto

enum class StockTransactionGroupType(val value: Int) {
  Tag(1),
  Category(2),
  Subcategory(3),
  StockTransaction(4),
  Currency(5),
  DateDay(6),
  DateWeek(7),
  DateMonth(8),
  DateQuarter(9),
  DateYear(10);

  companion object {
    /**
     * Built once when the companion is initialized.
     */
    val defaultStockTransactionGroupTypeList: List<StockTransactionGroupType> =
      buildDefaultStockTransactionGroupTypeList()

    fun buildDefaultStockTransactionGroupTypeList():
      List<StockTransactionGroupType> {
        return arrayListOf(
          Tag,
          Category,
          Subcategory,
          StockTransaction,
          Currency,
          DateDay,
          DateWeek,
          DateMonth
        )
    }

    fun fromInt(value: Int): StockTransactionGroupType {
      return values().firstOrNull { it.value == value } ?: Category
    }

    val textDictionary = mapOf(
      Pair(Tag, Language.tag),
      Pair(Category, Language.category),
      Pair(Subcategory, "Subcategory"),
      Pair(StockTransaction, "StockTransaction"),
      Pair(Currency, Language.currency),
      Pair(DateDay, Language.day),
      Pair(DateWeek, Language.week),
      Pair(DateMonth, Language.month),
      Pair(DateQuarter, Language.quarter),
      Pair(DateYear, Language.year)
    )

    fun text(stockTransactionGroupType: StockTransactionGroupType): String {
      // Every value has an entry, so the empty fallback is not reached for the current values.
      return textDictionary[stockTransactionGroupType] ?: stringEmpty
    }
  }
}
