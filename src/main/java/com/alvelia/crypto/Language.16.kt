package com.alvelia.crypto

// The companion object's read-only text lookups for stock menu items and stock
// category names. Each one reads the string from resources when the system language
// is used, and otherwise from the in-app dictionary. These members are declared
// elsewhere in the class:
//   val resources: Resources
//   val useSystemLanguage: Boolean
//   fun lookupInDictionary(key: String): String
class Language {
    /**
     * Every getter below re-reads useSystemLanguage on each access, so flipping that flag takes
     * effect at the next read without rebuilding anything. Nothing here caches a result; a value
     * stored by a caller keeps the language that was active when it was read.
     */
    companion object {

        // region Stock
        val stockMenuCurrencyConverter: String get() {
            // The resource id and the dictionary key are spelled the same, so adding an entry
            // means adding both a strings.xml entry and a dictionary entry under the identical
            // name. A mismatch only shows up in the mode that uses the misspelled side.
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuCurrencyConverter)
            } else {
                // The key is a string literal, not derived from the property name, so renaming the
                // property does not rename the key. Keep the literal matching the dictionary
                // entry.
                lookupInDictionary("stockMenuCurrencyConverter")
            }
        }
        val stockMenuCryptoConversion: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuCryptoConversion)
            } else {
                lookupInDictionary("stockMenuCryptoConversion")
            }
        }
        val stockMenuMortgageCalculator: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuMortgageCalculator)
            } else {
                lookupInDictionary("stockMenuMortgageCalculator")
            }
        }
        val stockMenuStockHistory: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuStockHistory)
            } else {
                lookupInDictionary("stockMenuStockHistory")
            }
        }
        val stockMenuTradingHoursHolidays: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuTradingHoursHolidays)
            } else {
                lookupInDictionary("stockMenuTradingHoursHolidays")
            }
        }
        val stockMenuKnowledgeCenter: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuKnowledgeCenter)
            } else {
                lookupInDictionary("stockMenuKnowledgeCenter")
            }
        }
        val stockMenuVirtualTrading: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuVirtualTrading)
            } else {
                lookupInDictionary("stockMenuVirtualTrading")
            }
        }
        val stockMenuVirtualTradingLeaderboard: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuVirtualTradingLeaderboard)
            } else {
                lookupInDictionary("stockMenuVirtualTradingLeaderboard")
            }
        }
        val stockMenuVirtualTradingInitialFund: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuVirtualTradingInitialFund)
            } else {
                lookupInDictionary("stockMenuVirtualTradingInitialFund")
            }
        }
        val stockMenuVirtualTradingRewardedFund: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuVirtualTradingRewardedFund)
            } else {
                lookupInDictionary("stockMenuVirtualTradingRewardedFund")
            }
        }
        val stockMenuPortfoliosOnDevice: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuPortfoliosOnDevice)
            } else {
                lookupInDictionary("stockMenuPortfoliosOnDevice")
            }
        }
        val stockMenuManageAccounts: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuManageAccounts)
            } else {
                lookupInDictionary("stockMenuManageAccounts")
            }
        }
        val stockMenuTools: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMenuTools)
            } else {
                lookupInDictionary("stockMenuTools")
            }
        }
        /**
         * Although outside the menu prefix, this key follows the same two-source rule: it must
         * exist under this exact name in resources and in the dictionary.
         */
        val stockConsumerPriceIndex: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockConsumerPriceIndex)
            } else {
                lookupInDictionary("stockConsumerPriceIndex")
            }
        }
        val stockMortgageRates: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockMortgageRates)
            } else {
                lookupInDictionary("stockMortgageRates")
            }
        }
        /**
         * First, Second and Third are separate keys rather than one formatted string, so each
         * ordinal can be translated on its own.
         */
        val stockPortfolioFirst: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockPortfolioFirst)
            } else {
                lookupInDictionary("stockPortfolioFirst")
            }
        }
        val stockPortfolioSecond: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockPortfolioSecond)
            } else {
                lookupInDictionary("stockPortfolioSecond")
            }
        }
        val stockPortfolioThird: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.stockPortfolioThird)
            } else {
                lookupInDictionary("stockPortfolioThird")
            }
        }
        // endregion

        // region Stock Category Name
        val categoryName_industrials: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_industrials)
            } else {
                lookupInDictionary("categoryName_industrials")
            }
        }
        val categoryName_industrial_conglomerates: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_industrial_conglomerates)
            } else {
                lookupInDictionary("categoryName_industrial_conglomerates")
            }
        }
        val categoryName_building_products: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_building_products)
            } else {
                lookupInDictionary("categoryName_building_products")
            }
        }
        val categoryName_airlines: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_airlines)
            } else {
                lookupInDictionary("categoryName_airlines")
            }
        }
        val categoryName_electrical_components_equipment: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_electrical_components_equipment)
            } else {
                lookupInDictionary("categoryName_electrical_components_equipment")
            }
        }
        val categoryName_aerospace_defense: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_aerospace_defense)
            } else {
                lookupInDictionary("categoryName_aerospace_defense")
            }
        }
        val categoryName_air_freight_logistics: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_air_freight_logistics)
            } else {
                lookupInDictionary("categoryName_air_freight_logistics")
            }
        }
        val categoryName_construction_machinery_heavy_trucks: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_construction_machinery_heavy_trucks)
            } else {
                lookupInDictionary("categoryName_construction_machinery_heavy_trucks")
            }
        }
        val categoryName_diversified_support_services: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_diversified_support_services)
            } else {
                lookupInDictionary("categoryName_diversified_support_services")
            }
        }
        val categoryName_research_consulting_services: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_research_consulting_services)
            } else {
                lookupInDictionary("categoryName_research_consulting_services")
            }
        }
        val categoryName_railroads: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_railroads)
            } else {
                lookupInDictionary("categoryName_railroads")
            }
        }
        val categoryName_industrial_machinery: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_industrial_machinery)
            } else {
                lookupInDictionary("categoryName_industrial_machinery")
            }
        }
        val categoryName_agricultural_farm_machinery: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_agricultural_farm_machinery)
            } else {
                lookupInDictionary("categoryName_agricultural_farm_machinery")
            }
        }
        val categoryName_trucking: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_trucking)
            } else {
                lookupInDictionary("categoryName_trucking")
            }
        }
        val categoryName_construction_engineering: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_construction_engineering)
            } else {
                lookupInDictionary("categoryName_construction_engineering")
            }
        }
        val categoryName_environmental_facilities_services: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_environmental_facilities_services)
            } else {
                lookupInDictionary("categoryName_environmental_facilities_services")
            }
        }
        val categoryName_human_resource_employment_services: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_human_resource_employment_services)
            } else {
                lookupInDictionary("categoryName_human_resource_employment_services")
            }
        }
        val categoryName_trading_companies_distributors: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_trading_companies_distributors)
            } else {
                lookupInDictionary("categoryName_trading_companies_distributors")
            }
        }
        /**
         * Broad sector names such as this one and industrials sit beside their sub-industries in
         * one flat list. Nothing here links a sub-industry to its sector; any grouping has to be
         * done by the caller.
         */
        val categoryName_health_care: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_health_care)
            } else {
                lookupInDictionary("categoryName_health_care")
            }
        }
        val categoryName_health_care_equipment: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_health_care_equipment)
            } else {
                lookupInDictionary("categoryName_health_care_equipment")
            }
        }
        val categoryName_pharmaceuticals: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_pharmaceuticals)
            } else {
                lookupInDictionary("categoryName_pharmaceuticals")
            }
        }
        val categoryName_health_care_supplies: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_health_care_supplies)
            } else {
                lookupInDictionary("categoryName_health_care_supplies")
            }
        }
        val categoryName_health_care_distributors: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_health_care_distributors)
            } else {
                lookupInDictionary("categoryName_health_care_distributors")
            }
        }
        val categoryName_biotechnology: String get() {
            return if (useSystemLanguage) { resources.getString(R.string.categoryName_biotechnology)
            } else {
                lookupInDictionary("categoryName_biotechnology")
            }
        }
        val categoryName_life_sciences_tools_services: String get() {
            // From here on the system branch drops its braces and sits on the if line. This is
            // only layout; both branches still return a String exactly as in the braced getters
            // above.
            return if (useSystemLanguage) resources.getString(R.string.categoryName_life_sciences_tools_services) else {
                lookupInDictionary("categoryName_life_sciences_tools_services")
            }
        }
        val categoryName_managed_health_care: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_managed_health_care) else {
                lookupInDictionary("categoryName_managed_health_care")
            }
        }
        val categoryName_health_care_services: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_health_care_services) else {
                lookupInDictionary("categoryName_health_care_services")
            }
        }
        val categoryName_health_care_facilities: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_health_care_facilities) else {
                lookupInDictionary("categoryName_health_care_facilities")
            }
        }
        /**
         * Same pattern as every getter above: the resource lookup when the system language is
         * used, the dictionary otherwise.
         */
        val categoryName_information_technology: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_information_technology) else {
                lookupInDictionary("categoryName_information_technology")
            }
        }
        val categoryName_it_consulting_other_services: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_it_consulting_other_services) else {
                lookupInDictionary("categoryName_it_consulting_other_services")
            }
        }
        val categoryName_application_software: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_application_software) else {
                lookupInDictionary("categoryName_application_software")
            }
        }
        val categoryName_data_processing_outsourced_services: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_data_processing_outsourced_services) else {
                lookupInDictionary("categoryName_data_processing_outsourced_services")
            }
        }
        val categoryName_internet_services_infrastructure: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_internet_services_infrastructure) else {
                lookupInDictionary("categoryName_internet_services_infrastructure")
            }
        }
        val categoryName_semiconductors: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_semiconductors) else {
                lookupInDictionary("categoryName_semiconductors")
            }
        }
        val categoryName_electronic_components: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_electronic_components) else {
                lookupInDictionary("categoryName_electronic_components")
            }
        }
        val categoryName_technology_hardware_storage_peripherals: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_technology_hardware_storage_peripherals) else {
                lookupInDictionary("categoryName_technology_hardware_storage_peripherals")
            }
        }
        val categoryName_semiconductor_equipment: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_semiconductor_equipment) else {
                lookupInDictionary("categoryName_semiconductor_equipment")
            }
        }
        val categoryName_communications_equipment: String get() {
            return if (useSystemLanguage) resources.getString(R.string.categoryName_communications_equipment) else {
                lookupInDictionary("categoryName_communications_equipment")
            }
        }
        // endregion
    }
}
