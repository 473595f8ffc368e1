package com.alvelia.crypto

// Localized category-name and financial-label properties. Each one reads the
// system resources or a dictionary lookup depending on the language setting.
class Language {
    /**
     * Every property is a getter rather than a stored value, so `useSystemLanguage` is checked
     * again on each read. Switching the language setting changes the text the next time a label is
     * read, and no cached copy has to be cleared. Callers that keep a returned string keep the old
     * language until they read the property again.
     */
    companion object {
        /**
         * Each property follows the same pattern: the `R.string` resource name and the dictionary
         * key are both exactly the property name. A new label needs three matching entries with
         * one spelling: the property, a string resource of that name, and a dictionary key of that
         * name. A typo in the dictionary key still compiles, because that key is a plain string.
         * It only shows up when `useSystemLanguage` is false. A typo in the `R.string` name fails
         * the build instead.
         */
        val categoryName_property_casualty_insurance: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_property_casualty_insurance) else lookupInDictionary("categoryName_property_casualty_insurance") }
        val categoryName_consumer_finance: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_consumer_finance) else lookupInDictionary("categoryName_consumer_finance") }
        val categoryName_asset_management_custody_banks: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_asset_management_custody_banks) else lookupInDictionary("categoryName_asset_management_custody_banks") }
        val categoryName_insurance_brokers: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_insurance_brokers) else lookupInDictionary("categoryName_insurance_brokers") }
        val categoryName_multi_line_insurance: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_multi_line_insurance) else lookupInDictionary("categoryName_multi_line_insurance") }
        val categoryName_diversified_banks: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_diversified_banks) else lookupInDictionary("categoryName_diversified_banks") }
        val categoryName_multi_sector_holdings: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_multi_sector_holdings) else lookupInDictionary("categoryName_multi_sector_holdings") }
        val categoryName_financial_exchanges_data: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_financial_exchanges_data) else lookupInDictionary("categoryName_financial_exchanges_data") }
        val categoryName_investment_banking_brokerage: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_investment_banking_brokerage) else lookupInDictionary("categoryName_investment_banking_brokerage") }
        val categoryName_regional_banks: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_regional_banks) else lookupInDictionary("categoryName_regional_banks") }
        val categoryName_reinsurance: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_reinsurance) else lookupInDictionary("categoryName_reinsurance") }
        /**
         * Sector-level names such as materials, real estate and energy sit alongside the finer
         * category names in this flat list. They follow the same key convention and have no
         * separate structure for the hierarchy.
         */
        val categoryName_materials: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_materials) else lookupInDictionary("categoryName_materials") }
        val categoryName_industrial_gases: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_industrial_gases) else lookupInDictionary("categoryName_industrial_gases") }
        val categoryName_specialty_chemicals: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_specialty_chemicals) else lookupInDictionary("categoryName_specialty_chemicals") }
        val categoryName_paper_packaging: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_paper_packaging) else lookupInDictionary("categoryName_paper_packaging") }
        val categoryName_metal_glass_containers: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_metal_glass_containers) else lookupInDictionary("categoryName_metal_glass_containers") }
        val categoryName_fertilizers_agricultural_chemicals: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_fertilizers_agricultural_chemicals) else lookupInDictionary("categoryName_fertilizers_agricultural_chemicals") }
        val categoryName_commodity_chemicals: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_commodity_chemicals) else lookupInDictionary("categoryName_commodity_chemicals") }
        val categoryName_diversified_chemicals: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_diversified_chemicals) else lookupInDictionary("categoryName_diversified_chemicals") }
        val categoryName_copper: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_copper) else lookupInDictionary("categoryName_copper") }
        val categoryName_construction_materials: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_construction_materials) else lookupInDictionary("categoryName_construction_materials") }
        val categoryName_gold: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_gold) else lookupInDictionary("categoryName_gold") }
        val categoryName_steel: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_steel) else lookupInDictionary("categoryName_steel") }
        val categoryName_real_estate: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_real_estate) else lookupInDictionary("categoryName_real_estate") }
        val categoryName_office_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_office_reits) else lookupInDictionary("categoryName_office_reits") }
        val categoryName_specialized_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_specialized_reits) else lookupInDictionary("categoryName_specialized_reits") }
        val categoryName_residential_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_residential_reits) else lookupInDictionary("categoryName_residential_reits") }
        val categoryName_real_estate_services: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_real_estate_services) else lookupInDictionary("categoryName_real_estate_services") }
        val categoryName_retail_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_retail_reits) else lookupInDictionary("categoryName_retail_reits") }
        val categoryName_health_care_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_health_care_reits) else lookupInDictionary("categoryName_health_care_reits") }
        val categoryName_hotel_resort_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_hotel_resort_reits) else lookupInDictionary("categoryName_hotel_resort_reits") }
        val categoryName_industrial_reits: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_industrial_reits) else lookupInDictionary("categoryName_industrial_reits") }
        /**
         * When `useSystemLanguage` is true, the text comes from the Android resources, so the
         * device locale picks the translation. When it is false, `lookupInDictionary` supplies the
         * text for the same key, independent of the device locale.
         */
        val categoryName_energy: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_energy) else lookupInDictionary("categoryName_energy") }
        val categoryName_oil_gas_exploration_production: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_oil_gas_exploration_production) else lookupInDictionary("categoryName_oil_gas_exploration_production") }
        val categoryName_oil_gas_equipment_services: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_oil_gas_equipment_services) else lookupInDictionary("categoryName_oil_gas_equipment_services") }
        val categoryName_integrated_oil_gas: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_integrated_oil_gas) else lookupInDictionary("categoryName_integrated_oil_gas") }
        val categoryName_oil_gas_storage_transportation: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_oil_gas_storage_transportation) else lookupInDictionary("categoryName_oil_gas_storage_transportation") }
        val categoryName_oil_gas_refining_marketing: String get() { return if (useSystemLanguage) resources.getString(R.string.categoryName_oil_gas_refining_marketing) else lookupInDictionary("categoryName_oil_gas_refining_marketing") }
        /**
         * From here on the properties are labels for the stock financials screens rather than
         * category names. They use the same resource-or-dictionary choice and the same rule that
         * the key equals the property name.
         */
        val stockFinancialQuarterly: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialQuarterly) else lookupInDictionary("stockFinancialQuarterly") }
        val stockFinancialAnnual: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialAnnual) else lookupInDictionary("stockFinancialAnnual") }
        /**
         * The `stockFinancialGroup` entries are section headings. The entries without "Group" are
         * individual field labels shown under them.
         */
        val stockFinancialGroupValuationMeasures: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupValuationMeasures) else lookupInDictionary("stockFinancialGroupValuationMeasures") }
        val stockFinancialGroupFiscalYear: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupFiscalYear) else lookupInDictionary("stockFinancialGroupFiscalYear") }
        val stockFinancialGroupProfitability: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupProfitability) else lookupInDictionary("stockFinancialGroupProfitability") }
        val stockFinancialGroupManagementEffectiveness: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupManagementEffectiveness) else lookupInDictionary("stockFinancialGroupManagementEffectiveness") }
        val stockFinancialGroupIncomeStatement: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupIncomeStatement) else lookupInDictionary("stockFinancialGroupIncomeStatement") }
        val stockFinancialGroupBalanceSheet: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupBalanceSheet) else lookupInDictionary("stockFinancialGroupBalanceSheet") }
        val stockFinancialGroupCashFlow: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupCashFlow) else lookupInDictionary("stockFinancialGroupCashFlow") }
        val stockFinancialGroupPriceHistory: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupPriceHistory) else lookupInDictionary("stockFinancialGroupPriceHistory") }
        val stockFinancialGroupShareStatistics: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupShareStatistics) else lookupInDictionary("stockFinancialGroupShareStatistics") }
        val stockFinancialGroupDividendsSplits: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialGroupDividendsSplits) else lookupInDictionary("stockFinancialGroupDividendsSplits") }
        /**
         * `stockFinancialTrailingPE` and `stockFinancialPricePerSale` are label keys only. No
         * ratio is computed here; the number shown beside each label is produced elsewhere.
         */
        val stockFinancialTrailingPE: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialTrailingPE) else lookupInDictionary("stockFinancialTrailingPE") }
        val stockFinancialPricePerSale: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialPricePerSale) else lookupInDictionary("stockFinancialPricePerSale") }
        /**
         * Renaming any property also renames the key it passes to both lookups. Existing resource
         * entries and dictionary data must be renamed together with it, or that label will no
         * longer resolve.
         */
        val stockFinancialMarketCapitalization: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialMarketCapitalization) else lookupInDictionary("stockFinancialMarketCapitalization") }
        val stockFinancialFiftyTwoWeekLow: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialFiftyTwoWeekLow) else lookupInDictionary("stockFinancialFiftyTwoWeekLow") }
        val stockFinancialFiftyTwoWeekHigh: String get() { return if (useSystemLanguage) resources.getString(R.string.stockFinancialFiftyTwoWeekHigh) else lookupInDictionary("stockFinancialFiftyTwoWeekHigh") }
    }
}
