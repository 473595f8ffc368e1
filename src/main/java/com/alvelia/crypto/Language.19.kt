package com.alvelia.crypto

// Stock financial label properties: each one returns the system resource string
// when the system language is in use, and otherwise a dictionary lookup.
class Language {
    /**
     * Every label is a companion property, so callers read it as Language.name without an
     * instance. All of them share the one useSystemLanguage switch, so every label on screen
     * follows the same mode at any moment.
     */
    companion object {

        /**
         * This is a getter, not a stored value, so it re-reads useSystemLanguage on every access.
         * Switching the language setting therefore changes the label the next time it is read,
         * with no cache to reset. A label that was already read and kept by a caller does not
         * update itself.
         */
        val stockFinancialFiftyDayMovingAverage: String
            get() = when (useSystemLanguage) {
                true -> {
                    // The resource id and the dictionary key in the other branch use the same text
                    // as the property name. When adding a label, keep all three identical, so that
                    // both language modes resolve the same entry.
                    resources.getString(R.string.stockFinancialFiftyDayMovingAverage)
                }
                else -> {
                    // The key is a plain string literal, so the compiler cannot check it against
                    // the dictionary. Renaming the property without changing this literal leaves
                    // it pointing at the old key. The dictionary-mode label then stops matching
                    // while system mode keeps working, because it goes through the R.string id.
                    lookupInDictionary("stockFinancialFiftyDayMovingAverage")
                }
            }

        /**
         * The spelling "Tow" appears in the property name, the R.string id and the dictionary key.
         * Correcting it in only one place breaks either the build (the resource id) or the
         * dictionary-mode label (the key). Any rename must change the string resource, the
         * dictionary entry and every caller together.
         */
        val stockFinancialTowHundredDayMovingAverage: String
            get() = when (useSystemLanguage) {
                true -> {
                    // A compile-time R.string reference means that a missing string resource fails
                    // the build. The dictionary branch below gives no such check.
                    resources.getString(R.string.stockFinancialTowHundredDayMovingAverage)
                }
                else -> {
                    // This literal must keep the same "Tow" spelling as the dictionary entry, not
                    // a corrected one.
                    lookupInDictionary("stockFinancialTowHundredDayMovingAverage")
                }
            }

        val stockFinancialAverageVolume: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialAverageVolume)
                }
                else -> {
                    lookupInDictionary("stockFinancialAverageVolume")
                }
            }

        /**
         * The lowercase "days" suffix is part of the key. Dictionary keys compared as plain
         * strings are case-sensitive, so this casing must match the dictionary entry exactly.
         */
        val stockFinancialAverageVolume10days: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialAverageVolume10days)
                }
                else -> {
                    // The key ends in "10days" with a lowercase "d", the same as the resource id
                    // above.
                    lookupInDictionary("stockFinancialAverageVolume10days")
                }
            }

        val stockFinancialDividendRate: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialDividendRate)
                }
                else -> {
                    lookupInDictionary("stockFinancialDividendRate")
                }
            }

        val stockFinancialDividendYield: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialDividendYield)
                }
                else -> {
                    lookupInDictionary("stockFinancialDividendYield")
                }
            }

        val stockFinancialTrailingAnnualDividendRate: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialTrailingAnnualDividendRate)
                }
                else -> {
                    lookupInDictionary("stockFinancialTrailingAnnualDividendRate")
                }
            }

        val stockFinancialTrailingAnnualDividendYield: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialTrailingAnnualDividendYield)
                }
                else -> {
                    lookupInDictionary("stockFinancialTrailingAnnualDividendYield")
                }
            }

        val stockFinancialFiveYearAvgDividendYield: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialFiveYearAvgDividendYield)
                }
                else -> {
                    lookupInDictionary("stockFinancialFiveYearAvgDividendYield")
                }
            }

        val stockFinancialPayoutRatio: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialPayoutRatio)
                }
                else -> {
                    lookupInDictionary("stockFinancialPayoutRatio")
                }
            }

        val stockFinancialLastCapGain: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialLastCapGain)
                }
                else -> {
                    lookupInDictionary("stockFinancialLastCapGain")
                }
            }

        val stockFinancialProfitMargins: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialProfitMargins)
                }
                else -> {
                    lookupInDictionary("stockFinancialProfitMargins")
                }
            }

        val stockFinancialForwardEps: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialForwardEps)
                }
                else -> {
                    lookupInDictionary("stockFinancialForwardEps")
                }
            }

        /**
         * stockFinancialBeta3Year and stockFinancialBeta further down are distinct keys. Neither
         * falls back to the other.
         */
        val stockFinancialBeta3Year: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialBeta3Year)
                }
                else -> {
                    lookupInDictionary("stockFinancialBeta3Year")
                }
            }

        val stockFinancialPegRatio: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialPegRatio)
                }
                else -> {
                    lookupInDictionary("stockFinancialPegRatio")
                }
            }

        val stockFinancialFloatShares: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialFloatShares)
                }
                else -> {
                    lookupInDictionary("stockFinancialFloatShares")
                }
            }

        val stockFinancialCategory: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialCategory)
                }
                else -> {
                    lookupInDictionary("stockFinancialCategory")
                }
            }

        val stockFinancialLastFiscalYearEnd: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialLastFiscalYearEnd)
                }
                else -> {
                    lookupInDictionary("stockFinancialLastFiscalYearEnd")
                }
            }

        val stockFinancialSharesOutstanding: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialSharesOutstanding)
                }
                else -> {
                    lookupInDictionary("stockFinancialSharesOutstanding")
                }
            }

        val stockFinancialHeldPercentInstitutions: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialHeldPercentInstitutions)
                }
                else -> {
                    lookupInDictionary("stockFinancialHeldPercentInstitutions")
                }
            }

        val stockFinancialPriceToBook: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialPriceToBook)
                }
                else -> {
                    lookupInDictionary("stockFinancialPriceToBook")
                }
            }

        val stockFinancialPriceToSalesTrailing12Months: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialPriceToSalesTrailing12Months)
                }
                else -> {
                    lookupInDictionary("stockFinancialPriceToSalesTrailing12Months")
                }
            }

        val stockFinancialThreeYearAverageReturn: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialThreeYearAverageReturn)
                }
                else -> {
                    lookupInDictionary("stockFinancialThreeYearAverageReturn")
                }
            }

        val stockFinancialTotalAssets: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialTotalAssets)
                }
                else -> {
                    lookupInDictionary("stockFinancialTotalAssets")
                }
            }

        /**
         * The lowercase "sandP" run after "stockFinancial" is part of the identifier. The resource
         * id and the dictionary key below use the same casing, so keep all three spelled alike.
         */
        val stockFinancialsandP52WeekChange: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialsandP52WeekChange)
                }
                else -> {
                    // The key has the same "sandP" spelling as the resource id. Changing its case
                    // in only one of the two places makes the two language modes diverge.
                    lookupInDictionary("stockFinancialsandP52WeekChange")
                }
            }

        val stockFinancialLegalType: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialLegalType)
                }
                else -> {
                    lookupInDictionary("stockFinancialLegalType")
                }
            }

        /**
         * This entry is separate from stockFinancialBeta3Year above and has its own resource id
         * and dictionary key.
         */
        val stockFinancialBeta: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialBeta)
                }
                else -> {
                    lookupInDictionary("stockFinancialBeta")
                }
            }

        val stockFinancialNextFiscalYearEnd: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialNextFiscalYearEnd)
                }
                else -> {
                    lookupInDictionary("stockFinancialNextFiscalYearEnd")
                }
            }

        val stockFinancialShortRatio: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialShortRatio)
                }
                else -> {
                    lookupInDictionary("stockFinancialShortRatio")
                }
            }

        val stockFinancialYtdReturn: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialYtdReturn)
                }
                else -> {
                    lookupInDictionary("stockFinancialYtdReturn")
                }
            }

        val stockFinancialSharesShortPriorMonth: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialSharesShortPriorMonth)
                }
                else -> {
                    lookupInDictionary("stockFinancialSharesShortPriorMonth")
                }
            }

        val stockFinancialFiveYearAverageReturn: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialFiveYearAverageReturn)
                }
                else -> {
                    lookupInDictionary("stockFinancialFiveYearAverageReturn")
                }
            }

        val stockFinancialNetIncomeToCommon: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialNetIncomeToCommon)
                }
                else -> {
                    lookupInDictionary("stockFinancialNetIncomeToCommon")
                }
            }

        val stockFinancialDilutedEps: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialDilutedEps)
                }
                else -> {
                    lookupInDictionary("stockFinancialDilutedEps")
                }
            }

        /**
         * stockFinancialTrailingEps, stockFinancialForwardEps and stockFinancialDilutedEps each
         * read their own key. Adding a new EPS label needs a new entry in both the string
         * resources and the dictionary.
         */
        val stockFinancialTrailingEps: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialTrailingEps)
                }
                else -> {
                    lookupInDictionary("stockFinancialTrailingEps")
                }
            }

        val stockFinancialSharesShort: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialSharesShort)
                }
                else -> {
                    lookupInDictionary("stockFinancialSharesShort")
                }
            }

        val stockFinancialLastSplitDate: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialLastSplitDate)
                }
                else -> {
                    lookupInDictionary("stockFinancialLastSplitDate")
                }
            }

        val stockFinancialAnnualHoldingsTurnover: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialAnnualHoldingsTurnover)
                }
                else -> {
                    lookupInDictionary("stockFinancialAnnualHoldingsTurnover")
                }
            }

        val stockFinancialBookValue: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialBookValue)
                }
                else -> {
                    lookupInDictionary("stockFinancialBookValue")
                }
            }

        /**
         * "PE" is uppercase in this name, while the similar "Eps" labels use mixed case. Each key
         * is matched exactly as written, so follow this spelling rather than the pattern of the
         * neighbouring labels.
         */
        val stockFinancialForwardPE: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialForwardPE)
                }
                else -> {
                    lookupInDictionary("stockFinancialForwardPE")
                }
            }

        val stockFinancialFundInceptionDate: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialFundInceptionDate)
                }
                else -> {
                    lookupInDictionary("stockFinancialFundInceptionDate")
                }
            }

        /**
         * The name starts with a digit after the prefix and differs from
         * stockFinancialsandP52WeekChange only by "sandP". The two are separate labels with
         * separate keys.
         */
        val stockFinancial52WeekChange: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancial52WeekChange)
                }
                else -> {
                    lookupInDictionary("stockFinancial52WeekChange")
                }
            }

        val stockFinancialHeldPercentInsiders: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialHeldPercentInsiders)
                }
                else -> {
                    lookupInDictionary("stockFinancialHeldPercentInsiders")
                }
            }

        val stockFinancialRevenueQuarterlyGrowth: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialRevenueQuarterlyGrowth)
                }
                else -> {
                    lookupInDictionary("stockFinancialRevenueQuarterlyGrowth")
                }
            }

        val stockFinancialEarningsQuarterlyGrowth: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialEarningsQuarterlyGrowth)
                }
                else -> {
                    lookupInDictionary("stockFinancialEarningsQuarterlyGrowth")
                }
            }

        val stockFinancialMorningStarRiskRating: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialMorningStarRiskRating)
                }
                else -> {
                    lookupInDictionary("stockFinancialMorningStarRiskRating")
                }
            }

        val stockFinancialEnterpriseToRevenue: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialEnterpriseToRevenue)
                }
                else -> {
                    lookupInDictionary("stockFinancialEnterpriseToRevenue")
                }
            }

        val stockFinancialEnterpriseToEbitda: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialEnterpriseToEbitda)
                }
                else -> {
                    lookupInDictionary("stockFinancialEnterpriseToEbitda")
                }
            }

        val stockFinancialMostRecentQuarter: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialMostRecentQuarter)
                }
                else -> {
                    lookupInDictionary("stockFinancialMostRecentQuarter")
                }
            }

        val stockFinancialFundFamily: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialFundFamily)
                }
                else -> {
                    lookupInDictionary("stockFinancialFundFamily")
                }
            }

        val stockFinancialShortPercentOfFloat: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialShortPercentOfFloat)
                }
                else -> {
                    lookupInDictionary("stockFinancialShortPercentOfFloat")
                }
            }

        val stockFinancialMorningStarOverallRating: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialMorningStarOverallRating)
                }
                else -> {
                    lookupInDictionary("stockFinancialMorningStarOverallRating")
                }
            }

        val stockFinancialEnterpriseValue: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialEnterpriseValue)
                }
                else -> {
                    lookupInDictionary("stockFinancialEnterpriseValue")
                }
            }

        /**
         * stockFinancialYield is a separate key from stockFinancialDividendYield and
         * stockFinancialTrailingAnnualDividendYield. Each of the three needs its own resource and
         * dictionary entry.
         */
        val stockFinancialYield: String
            get() = when (useSystemLanguage) {
                true -> {
                    resources.getString(R.string.stockFinancialYield)
                }
                else -> {
                    lookupInDictionary("stockFinancialYield")
                }
            }

    }
}
