/*
 * Maps integer codes to date range choices and gives each a display label taken from Language
 * strings. The labels live in a replaceable companion map. fromInt falls back to LastNinetyDays
 * for unknown codes. text reads labels from textDictionary, and textWithPrefix joins a label to a
 * caller's prefix. The map copies the Language values once, when the companion is initialized, so
 * reloadDictionary must be called before text reflects any later Language values.
 */
package com.alvelia.crypto

enum class DateRangeType(val value: Int) {
    AllTime(1),
    Yearly(2),
    Quarterly(3),
    Monthly(4),
    Weekly(5),
    Daily(6),
    LastNinetyDays(7),
    LastThirtyDays(8),
    LastSevenDays(9),
    ThisMonth(10),
    LastMonth(11),
    ThisQuarter(12),
    LastQuarter(13),
    ThisYear(14),
    LastYear(15),
    Custom(16);

    companion object {
        //MARK: - public functions
        fun fromInt(value:Int): DateRangeType {
            // Linear scan over all entries; any unmatched code, such as 0 or 99, yields
            // LastNinetyDays rather than null.
            return DateRangeType.values().firstOrNull { it.value == value } ?: LastNinetyDays
        }

        /**
         * Declared var so reloadDictionary can swap in a freshly built map; readers always go
         * through this property.
         */
        var textDictionary: MutableMap<DateRangeType, String> = DateRangeType.buildTextDictionary()

        fun reloadDictionary() { textDictionary = DateRangeType.buildTextDictionary() }

        fun buildTextDictionary():MutableMap<DateRangeType, String> {
            return mutableMapOf(
                Pair(DateRangeType.AllTime, Language.dateRangeTypeAll),
                Pair(DateRangeType.Yearly, Language.dateRangeTypeYearly),
                Pair(DateRangeType.Quarterly, Language.dateRangeTypeQuarterly),
                Pair(DateRangeType.Monthly, Language.dateRangeTypeMonthly),
                Pair(DateRangeType.Weekly, Language.dateRangeTypeWeekly),
                Pair(DateRangeType.Daily, Language.dateRangeTypeDaily),
                Pair(DateRangeType.LastNinetyDays, Language.dateRangeTypeLast90Days),
                Pair(DateRangeType.LastThirtyDays, Language.dateRangeTypeLast30Days),
                Pair(DateRangeType.LastSevenDays, Language.dateRangeTypeLast7Days),
                Pair(DateRangeType.ThisMonth, Language.dateRangeTypeThisMonth),
                Pair(DateRangeType.LastMonth, Language.dateRangeTypeLastMonth),
                Pair(DateRangeType.ThisQuarter, Language.dateRangeTypeThisQuarter),
                Pair(DateRangeType.LastQuarter, Language.dateRangeTypeLastQuarter),
                Pair(DateRangeType.ThisYear, Language.dateRangeTypeThisYear),
                Pair(DateRangeType.LastYear, Language.dateRangeTypeLastYear),
                Pair(DateRangeType.Custom, Language.dateRangeTypeCustom)
            )
        }

        fun text(dateRangeType: DateRangeType):String {
            // A type missing from the map returns stringEmpty instead of failing.
            return DateRangeType.textDictionary[dateRangeType] ?: stringEmpty
        }

        fun textWithPrefix(dateRangeType: DateRangeType, prefix:String, showCustom:Boolean = false):String {
            // With showCustom true every type gets its label appended; otherwise only Custom does,
            // so textWithPrefix(Monthly, "Sales") returns just "Sales" while
            // textWithPrefix(Custom, "Sales") returns "Sales - " plus the Custom label.
            return if (showCustom) {
                "$prefix - ${DateRangeType.text(dateRangeType)}"
            }
            else {
                if (dateRangeType == Custom) {
                    "$prefix - ${DateRangeType.text(dateRangeType)}"
                } else {
                    prefix
                }
            }
        }
    }
}
