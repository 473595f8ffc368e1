package com.alvelia.crypto

// The companion's category-name lookups, each of which returns the system-resource string or a
// dictionary entry.
class Language {
    /**
     * Every member here is a computed property with a custom getter and no backing field. The text
     * is looked up again on each read, so a change to useSystemLanguage takes effect on the next
     * access without rebuilding anything. Callers that store the returned String keep the old
     * language until they read the property again.
     */
    companion object {
        /**
         * Three spellings must match exactly in each property: the property name, the R.string
         * resource name, and the dictionary key passed to lookupInDictionary. A typo in the
         * R.string reference fails at compile time. A typo in the quoted key compiles and is only
         * seen at run time, in whatever lookupInDictionary returns for an unknown key.
         */
        val categoryName_systems_software: String
            get() {
                // The condition is checked first, so only one of the two sources is read on each
                // access. When useSystemLanguage is true, the dictionary is never consulted for
                // this key. When it is false, the Android resource is never loaded. Neither branch
                // falls back to the other.
                return if (useSystemLanguage) resources.getString(R.string.categoryName_systems_software) else lookupInDictionary("categoryName_systems_software")
            }
        /**
         * The same pattern repeats for every category below. When adding a category, copy a whole
         * getter and change all three names together. A new string resource is also needed in the
         * values resources, and a matching dictionary entry, so the name resolves under both
         * settings.
         */
        val categoryName_technology_distributors: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_technology_distributors) else lookupInDictionary("categoryName_technology_distributors")
            }
        /**
         * Underscores in the key stand in for the spaces, slashes and ampersands of the displayed
         * name. The key itself is only an identifier and is never shown to the user.
         */
        val categoryName_electronic_equipment_instruments: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_electronic_equipment_instruments) else lookupInDictionary("categoryName_electronic_equipment_instruments")
            }
        val categoryName_electronic_manufacturing_services: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_electronic_manufacturing_services) else lookupInDictionary("categoryName_electronic_manufacturing_services")
            }
        val categoryName_communication_services: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_communication_services) else lookupInDictionary("categoryName_communication_services")
            }
        val categoryName_interactive_home_entertainment: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_interactive_home_entertainment) else lookupInDictionary("categoryName_interactive_home_entertainment")
            }
        val categoryName_interactive_media_services: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_interactive_media_services) else lookupInDictionary("categoryName_interactive_media_services")
            }
        val categoryName_integrated_telecommunication_services: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_integrated_telecommunication_services) else lookupInDictionary("categoryName_integrated_telecommunication_services")
            }
        /**
         * Two-word names are joined by a single underscore, even where the displayed name would
         * use a slash or "and". The key stays one token, as required for a Kotlin identifier and
         * an Android resource name.
         */
        val categoryName_cable_satellite: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_cable_satellite) else lookupInDictionary("categoryName_cable_satellite")
            }
        val categoryName_movies_entertainment: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_movies_entertainment) else lookupInDictionary("categoryName_movies_entertainment")
            }
        val categoryName_advertising: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_advertising) else lookupInDictionary("categoryName_advertising")
            }
        val categoryName_alternative_carriers: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_alternative_carriers) else lookupInDictionary("categoryName_alternative_carriers")
            }
        val categoryName_publishing: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_publishing) else lookupInDictionary("categoryName_publishing")
            }
        val categoryName_wireless_telecommunication_services: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_wireless_telecommunication_services) else lookupInDictionary("categoryName_wireless_telecommunication_services")
            }
        val categoryName_broadcasting: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_broadcasting) else lookupInDictionary("categoryName_broadcasting")
            }
        /**
         * Sector-level names such as consumer staples, consumer discretionary, utilities and
         * financials sit in the same flat list as their sub-industries. Nothing here links a
         * sub-industry to its sector, so any grouping is kept outside this class.
         */
        val categoryName_consumer_staples: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_consumer_staples) else lookupInDictionary("categoryName_consumer_staples")
            }
        val categoryName_agricultural_products: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_agricultural_products) else lookupInDictionary("categoryName_agricultural_products")
            }
        val categoryName_tobacco: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_tobacco) else lookupInDictionary("categoryName_tobacco")
            }
        val categoryName_distillers_vintners: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_distillers_vintners) else lookupInDictionary("categoryName_distillers_vintners")
            }
        val categoryName_packaged_foods_meats: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_packaged_foods_meats) else lookupInDictionary("categoryName_packaged_foods_meats")
            }
        val categoryName_household_products: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_household_products) else lookupInDictionary("categoryName_household_products")
            }
        val categoryName_soft_drinks: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_soft_drinks) else lookupInDictionary("categoryName_soft_drinks")
            }
        val categoryName_hypermarkets_super_centers: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_hypermarkets_super_centers) else lookupInDictionary("categoryName_hypermarkets_super_centers")
            }
        val categoryName_personal_products: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_personal_products) else lookupInDictionary("categoryName_personal_products")
            }
        val categoryName_food_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_food_retail) else lookupInDictionary("categoryName_food_retail")
            }
        val categoryName_brewers: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_brewers) else lookupInDictionary("categoryName_brewers")
            }
        val categoryName_food_distributors: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_food_distributors) else lookupInDictionary("categoryName_food_distributors")
            }
        val categoryName_drug_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_drug_retail) else lookupInDictionary("categoryName_drug_retail")
            }
        /**
         * A sector name comes before the entries that follow it, but that order carries no meaning
         * to the code. Properties are accessed by name, so reordering them changes no behaviour.
         */
        val categoryName_consumer_discretionary: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_consumer_discretionary) else lookupInDictionary("categoryName_consumer_discretionary")
            }
        val categoryName_automotive_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_automotive_retail) else lookupInDictionary("categoryName_automotive_retail")
            }
        val categoryName_internet_direct_marketing_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_internet_direct_marketing_retail) else lookupInDictionary("categoryName_internet_direct_marketing_retail")
            }
        val categoryName_auto_parts_equipment: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_auto_parts_equipment) else lookupInDictionary("categoryName_auto_parts_equipment")
            }
        val categoryName_specialty_stores: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_specialty_stores) else lookupInDictionary("categoryName_specialty_stores")
            }
        val categoryName_computer_electronics_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_computer_electronics_retail) else lookupInDictionary("categoryName_computer_electronics_retail")
            }
        val categoryName_casinos_gaming: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_casinos_gaming) else lookupInDictionary("categoryName_casinos_gaming")
            }
        val categoryName_hotels_resorts_cruise_lines: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_hotels_resorts_cruise_lines) else lookupInDictionary("categoryName_hotels_resorts_cruise_lines")
            }
        val categoryName_restaurants: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_restaurants) else lookupInDictionary("categoryName_restaurants")
            }
        val categoryName_homebuilding: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_homebuilding) else lookupInDictionary("categoryName_homebuilding")
            }
        val categoryName_general_merchandise_stores: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_general_merchandise_stores) else lookupInDictionary("categoryName_general_merchandise_stores")
            }
        val categoryName_automobile_manufacturers: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_automobile_manufacturers) else lookupInDictionary("categoryName_automobile_manufacturers")
            }
        val categoryName_consumer_electronics: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_consumer_electronics) else lookupInDictionary("categoryName_consumer_electronics")
            }
        val categoryName_leisure_products: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_leisure_products) else lookupInDictionary("categoryName_leisure_products")
            }
        val categoryName_home_improvement_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_home_improvement_retail) else lookupInDictionary("categoryName_home_improvement_retail")
            }
        /**
         * The categoryName_distributors key is separate from categoryName_technology_distributors
         * and categoryName_food_distributors. Each is its own resource and dictionary entry, and
         * none is derived from another.
         */
        val categoryName_distributors: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_distributors) else lookupInDictionary("categoryName_distributors")
            }
        val categoryName_home_furnishings: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_home_furnishings) else lookupInDictionary("categoryName_home_furnishings")
            }
        val categoryName_housewares_specialties: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_housewares_specialties) else lookupInDictionary("categoryName_housewares_specialties")
            }
        val categoryName_apparel_accessories_luxury_goods: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_apparel_accessories_luxury_goods) else lookupInDictionary("categoryName_apparel_accessories_luxury_goods")
            }
        val categoryName_apparel_retail: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_apparel_retail) else lookupInDictionary("categoryName_apparel_retail")
            }
        val categoryName_household_appliances: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_household_appliances) else lookupInDictionary("categoryName_household_appliances")
            }
        /**
         * The utilities entries repeat the same prefix with a different qualifier. Each still
         * needs its own resource and dictionary key, because the strings are matched whole and no
         * prefix matching takes place.
         */
        val categoryName_utilities: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_utilities) else lookupInDictionary("categoryName_utilities")
            }
        val categoryName_independent_power_producers_energy_traders: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_independent_power_producers_energy_traders) else lookupInDictionary("categoryName_independent_power_producers_energy_traders")
            }
        val categoryName_electric_utilities: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_electric_utilities) else lookupInDictionary("categoryName_electric_utilities")
            }
        val categoryName_multi_utilities: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_multi_utilities) else lookupInDictionary("categoryName_multi_utilities")
            }
        val categoryName_water_utilities: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_water_utilities) else lookupInDictionary("categoryName_water_utilities")
            }
        val categoryName_gas_utilities: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_gas_utilities) else lookupInDictionary("categoryName_gas_utilities")
            }
        val categoryName_financials: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.categoryName_financials) else lookupInDictionary("categoryName_financials")
            }
        val categoryName_life_health_insurance: String
            get() {
                // The last property is followed by the end of the companion object. A new entry
                // goes inside those braces, so it can still be read as a member of the Language
                // class without an instance.
                return if (useSystemLanguage) resources.getString(R.string.categoryName_life_health_insurance) else lookupInDictionary("categoryName_life_health_insurance")
            }

    }
}
