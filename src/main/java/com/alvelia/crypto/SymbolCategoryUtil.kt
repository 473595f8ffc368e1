/*
 * Translates between icon names and single-character code strings, and between category ids and
 * display names taken from Language. A forward map from names to codes is declared as data. A
 * reverse map from codes to names is derived from it once, when the companion object is first
 * initialized, and each lookup function reads the map that fits its direction. Both icon lookups
 * fall back to returning their argument, while the category lookup falls back to stringEmpty.
 * Everything lives in the companion object, so callers go through the class name without creating
 * an instance.
 */
package com.alvelia.crypto

/**
 * The class itself declares no instance members; all of the shown behaviour sits in the companion
 * object.
 */
class SymbolCategoryUtil {
    /**
     * Companion properties are initialized in the order they are written, on first access to any
     * companion member, so the forward map exists before the reverse map that reads it.
     */
    companion object {
        val iconNameCodeMapping = mapOf(
            "income" to "\ue90a",
            "expense" to "\ue907",
            "transfer" to "\ued36",
            "access" to "\uea01",
            "airplane" to "\uea02",
            "apartment" to "\uea03",
            "applause" to "\uea04",
            "approval" to "\uea05",
            "arrow-out" to "\uea06",
            "arrows" to "\uea07",
            "bank" to "\uea08",
            "bank-note-down" to "\uea09",
            "bank-note" to "\uea0a",
            "bank-note-hand" to "\uea0b",
            "bank-note-on-hand" to "\uea0c",
            "bank-note-pending" to "\uea0d",
            "bank-note-scissors" to "\uea0e",
            "bank-note-up-filled" to "\uea0f",
            "bank-note-up" to "\uea10",
            "bank-notes" to "\uea11",
            "bar" to "\uea12",
            "barbell" to "\uea13",
            "beach" to "\uea14",
            "billing" to "\uea15",
            "birthday" to "\uea16",
            "bond" to "\uea17",
            "bookmark" to "\uea18",
            "borrow-book" to "\uea19",
            "box" to "\uea1a",
            "bulb-electricity" to "\uea1b",
            "bullish" to "\uea1c",
            "bungalow" to "\uea1d",
            "bus" to "\uea1e",
            "business" to "\uea1f",
            "car-2" to "\uea20",
            "car" to "\uea21",
            "car-insurance-card" to "\uea22",
            "cash-desk" to "\uea23",
            "cat-footprint" to "\uea24",
            "cell-signal" to "\uea25",
            "check-book" to "\uea26",
            "classroom" to "\uea27",
            "cog" to "\uea28",
            "cogs" to "\uea29",
            "coins" to "\uea2a",
            "collect" to "\uea2b",
            "commercial-house" to "\uea2c",
            "computer" to "\uea2d",
            "couch" to "\uea2e",
            "cream-tube" to "\uea2f",
            "crowdfunding-2" to "\uea30",
            "crowdfunding" to "\uea31",
            "customs-officer" to "\uea32",
            "design" to "\uea33",
            "diamond" to "\uea34",
            "dice" to "\uea35",
            "display" to "\uea36",
            "doctor-male" to "\uea37",
            "electronic-identity-card" to "\uea38",
            "employee" to "\uea39",
            "expensive-2" to "\uea3a",
            "exterior" to "\uea3b",
            "f1-race-car-side-view" to "\uea3c",
            "feed-out" to "\uea3d",
            "fires" to "\uea3e",
            "gas-station" to "\uea3f",
            "ghost" to "\uea40",
            "gift" to "\uea41",
            "hammer" to "\uea42",
            "hands-box" to "\uea43",
            "happy" to "\uea44",
            "head-headset" to "\uea45",
            "head-idea" to "\uea46",
            "help" to "\uea47",
            "home-automation" to "\uea48",
            "house-cross" to "\uea49",
            "idea" to "\uea4a",
            "imac" to "\uea4b",
            "key-2" to "\uea4c",
            "key" to "\uea4d",
            "like" to "\uea4e",
            "list" to "\uea4f",
            "list-star" to "\uea50",
            "loyalty-card" to "\uea51",
            "machines" to "\uea52",
            "menu" to "\uea53",
            "message" to "\uea54",
            "money-bag" to "\uea55",
            "money-box" to "\uea56",
            "money" to "\uea57",
            "money-transfer" to "\uea58",
            "move-stock" to "\uea59",
            "natural-user-interface-2" to "\uea5a",
            "news" to "\uea5b",
            "office-building" to "\uea5c",
            "parking" to "\uea5d",
            "payment-history" to "\uea5e",
            "people" to "\uea5f",
            "percent" to "\uea60",
            "person-circle" to "\uea61",
            "person-dots" to "\uea62",
            "phone" to "\uea63",
            "plates" to "\uea64",
            "question-mark" to "\uea65",
            "receive-cash" to "\uea66",
            "restaurant" to "\uea67",
            "retro-tv" to "\uea68",
            "return" to "\uea69",
            "romper" to "\uea6a",
            "safe" to "\uea6b",
            "save-the-children" to "\uea6c",
            "scale-filed" to "\uea6d",
            "scale" to "\uea6e",
            "sell-property" to "\uea6f",
            "service-bell" to "\uea70",
            "settings" to "\uea71",
            "shopping-bag" to "\uea72",
            "shopping-basket" to "\uea73",
            "shopping-cart-in" to "\uea74",
            "shopping-cart-out" to "\uea75",
            "software-installer" to "\uea76",
            "sorting-arrows-horizontal" to "\uea77",
            "spa-flower" to "\uea78",
            "stroller" to "\uea79",
            "student-male" to "\uea7a",
            "support" to "\uea7b",
            "t-shirt" to "\uea7c",
            "tax" to "\uea7d",
            "taxi" to "\uea7e",
            "tools" to "\uea7f",
            "toothbrush" to "\uea80",
            "tram" to "\uea81",
            "transfer-between-accounts" to "\uea82",
            "traveller" to "\uea83",
            "vegetarian-food" to "\uea84",
            "voice-presentation" to "\uea85",
            "wi-fi" to "\uea86",
            "wine-bottle" to "\uea87",
            "account-transfer" to "\uebf0",
        )

        /**
         * This map is derived rather than declared: it holds the same pairs as iconNameCodeMapping
         * with key and value swapped, so iconByCode needs one map lookup instead of a scan. It
         * must stay below iconNameCodeMapping. If it were moved above, initialization would call
         * buildIconNameCodeMapping while the forward map is still unassigned, and reading its keys
         * would fail with a NullPointerException on the JVM. It is computed once and never
         * refreshed, which is fine because the forward map is read-only.
         */
        val iconNameCodeReverseMapping = buildIconNameCodeMapping()

        /**
         * Despite its name, this returns the inverse of iconNameCodeMapping, mapping each code
         * back to its name. It is public and can be called again, but each call builds a fresh
         * map, while the lookups use the single result already stored in
         * iconNameCodeReverseMapping.
         */
        fun buildIconNameCodeMapping(): Map<String, String> {
            // The map is filled mutably here and then handed back typed as a read-only Map, so
            // callers see no mutating methods.
            val result = mutableMapOf<String, String>()
            // Names are visited in the forward map's insertion order, starting with income,
            // expense and transfer. That order matters only if two names share a code.
            for (key in iconNameCodeMapping.keys) {
                // The values are non-null strings and the key comes from the map's own key set, so
                // this lookup yields a value every time. The elvis with continue only satisfies
                // the nullable return type of the index operator.
                val code = iconNameCodeMapping[key] ?: continue
                result[code] = key
            }
            return result
        }

        fun iconUnicode(icon: String): String {
            return iconNameCodeMapping[icon] ?: icon
        }

        /**
         * Inverse of iconUnicode: turns a code string back into its icon name through the reverse
         * map. Unknown codes are returned as given, so a name passed here also comes back
         * unchanged. Round trips hold, so iconByCode(iconUnicode("gift")) is gift, as long as no
         * other name shares its code.
         */
        fun iconByCode(code: String): String {
            return iconNameCodeReverseMapping[code] ?: code
        }

        /**
         * Maps a category id to its display text, read from the matching Language property on each
         * call rather than cached. Matching is exact and case-sensitive: health_care returns
         * Language.categoryName_health_care, while Health_Care or health-care fall through to the
         * else branch. Unlike the icon lookups, an unknown id does not come back as itself; the
         * caller gets stringEmpty and cannot tell which id was missing.
         */
        fun categoryNameById(categoryId: String): String {
            // Each branch compares the whole string. A new category needs both a branch here and a
            // matching property on Language, or it keeps resolving to stringEmpty.
            return when (categoryId) {
                "casinos_gaming" -> Language.categoryName_casinos_gaming
                "office_reits" -> Language.categoryName_office_reits
                "advertising" -> Language.categoryName_advertising
                "food_retail" -> Language.categoryName_food_retail
                "industrial_machinery" -> Language.categoryName_industrial_machinery
                "construction_materials" -> Language.categoryName_construction_materials
                "fertilizers_agricultural_chemicals" -> Language.categoryName_fertilizers_agricultural_chemicals
                "electric_utilities" -> Language.categoryName_electric_utilities
                "oil_gas_storage_transportation" -> Language.categoryName_oil_gas_storage_transportation
                "health_care" -> Language.categoryName_health_care
                "integrated_telecommunication_services" -> Language.categoryName_integrated_telecommunication_services
                "household_appliances" -> Language.categoryName_household_appliances
                "apparel_accessories_luxury_goods" -> Language.categoryName_apparel_accessories_luxury_goods
                "financials" -> Language.categoryName_financials
                "multi_utilities" -> Language.categoryName_multi_utilities
                "automotive_retail" -> Language.categoryName_automotive_retail
                "real_estate_services" -> Language.categoryName_real_estate_services
                "distillers_vintners" -> Language.categoryName_distillers_vintners
                "computer_electronics_retail" -> Language.categoryName_computer_electronics_retail
                "retail_reits" -> Language.categoryName_retail_reits
                "trading_companies_distributors" -> Language.categoryName_trading_companies_distributors
                "biotechnology" -> Language.categoryName_biotechnology
                "distributors" -> Language.categoryName_distributors
                "human_resource_employment_services" -> Language.categoryName_human_resource_employment_services
                "paper_packaging" -> Language.categoryName_paper_packaging
                "health_care_facilities" -> Language.categoryName_health_care_facilities
                "asset_management_custody_banks" -> Language.categoryName_asset_management_custody_banks
                "household_products" -> Language.categoryName_household_products
                "communications_equipment" -> Language.categoryName_communications_equipment
                "hypermarkets_super_centers" -> Language.categoryName_hypermarkets_super_centers
                "oil_gas_equipment_services" -> Language.categoryName_oil_gas_equipment_services
                "copper" -> Language.categoryName_copper
                "health_care_equipment" -> Language.categoryName_health_care_equipment
                "electronic_equipment_instruments" -> Language.categoryName_electronic_equipment_instruments
                "life_health_insurance" -> Language.categoryName_life_health_insurance
                "gas_utilities" -> Language.categoryName_gas_utilities
                "water_utilities" -> Language.categoryName_water_utilities
                "general_merchandise_stores" -> Language.categoryName_general_merchandise_stores
                "interactive_home_entertainment" -> Language.categoryName_interactive_home_entertainment
                "energy" -> Language.categoryName_energy
                "reinsurance" -> Language.categoryName_reinsurance
                "application_software" -> Language.categoryName_application_software
                "tobacco" -> Language.categoryName_tobacco
                "diversified_banks" -> Language.categoryName_diversified_banks
                "personal_products" -> Language.categoryName_personal_products
                "health_care_supplies" -> Language.categoryName_health_care_supplies
                "oil_gas_refining_marketing" -> Language.categoryName_oil_gas_refining_marketing
                "semiconductors" -> Language.categoryName_semiconductors
                "movies_entertainment" -> Language.categoryName_movies_entertainment
                "consumer_discretionary" -> Language.categoryName_consumer_discretionary
                "multi_line_insurance" -> Language.categoryName_multi_line_insurance
                "air_freight_logistics" -> Language.categoryName_air_freight_logistics
                "housewares_specialties" -> Language.categoryName_housewares_specialties
                "regional_banks" -> Language.categoryName_regional_banks
                "consumer_staples" -> Language.categoryName_consumer_staples
                "electronic_components" -> Language.categoryName_electronic_components
                "railroads" -> Language.categoryName_railroads
                "systems_software" -> Language.categoryName_systems_software
                "airlines" -> Language.categoryName_airlines
                "home_furnishings" -> Language.categoryName_home_furnishings
                "commodity_chemicals" -> Language.categoryName_commodity_chemicals
                "interactive_media_services" -> Language.categoryName_interactive_media_services
                "homebuilding" -> Language.categoryName_homebuilding
                "property_casualty_insurance" -> Language.categoryName_property_casualty_insurance
                "investment_banking_brokerage" -> Language.categoryName_investment_banking_brokerage
                "auto_parts_equipment" -> Language.categoryName_auto_parts_equipment
                "cable_satellite" -> Language.categoryName_cable_satellite
                "drug_retail" -> Language.categoryName_drug_retail
                "integrated_oil_gas" -> Language.categoryName_integrated_oil_gas
                "residential_reits" -> Language.categoryName_residential_reits
                "health_care_reits" -> Language.categoryName_health_care_reits
                "industrials" -> Language.categoryName_industrials
                "electrical_components_equipment" -> Language.categoryName_electrical_components_equipment
                "gold" -> Language.categoryName_gold
                "real_estate" -> Language.categoryName_real_estate
                "managed_health_care" -> Language.categoryName_managed_health_care
                "steel" -> Language.categoryName_steel
                "brewers" -> Language.categoryName_brewers
                "electronic_manufacturing_services" -> Language.categoryName_electronic_manufacturing_services
                "consumer_finance" -> Language.categoryName_consumer_finance
                "broadcasting" -> Language.categoryName_broadcasting
                "technology_hardware_storage_peripherals" -> Language.categoryName_technology_hardware_storage_peripherals
                "home_improvement_retail" -> Language.categoryName_home_improvement_retail
                "oil_gas_exploration_production" -> Language.categoryName_oil_gas_exploration_production
                "pharmaceuticals" -> Language.categoryName_pharmaceuticals
                "communication_services" -> Language.categoryName_communication_services
                "metal_glass_containers" -> Language.categoryName_metal_glass_containers
                "internet_direct_marketing_retail" -> Language.categoryName_internet_direct_marketing_retail
                "technology_distributors" -> Language.categoryName_technology_distributors
                "materials" -> Language.categoryName_materials
                "automobile_manufacturers" -> Language.categoryName_automobile_manufacturers
                "specialty_chemicals" -> Language.categoryName_specialty_chemicals
                "it_consulting_other_services" -> Language.categoryName_it_consulting_other_services
                "internet_services_infrastructure" -> Language.categoryName_internet_services_infrastructure
                "consumer_electronics" -> Language.categoryName_consumer_electronics
                "restaurants" -> Language.categoryName_restaurants
                "construction_machinery_heavy_trucks" -> Language.categoryName_construction_machinery_heavy_trucks
                "diversified_chemicals" -> Language.categoryName_diversified_chemicals
                "industrial_gases" -> Language.categoryName_industrial_gases
                "industrial_reits" -> Language.categoryName_industrial_reits
                "apparel_retail" -> Language.categoryName_apparel_retail
                "independent_power_producers_energy_traders" -> Language.categoryName_independent_power_producers_energy_traders
                "agricultural_farm_machinery" -> Language.categoryName_agricultural_farm_machinery
                "insurance_brokers" -> Language.categoryName_insurance_brokers
                "industrial_conglomerates" -> Language.categoryName_industrial_conglomerates
                "utilities" -> Language.categoryName_utilities
                "soft_drinks" -> Language.categoryName_soft_drinks
                "financial_exchanges_data" -> Language.categoryName_financial_exchanges_data
                "food_distributors" -> Language.categoryName_food_distributors
                "packaged_foods_meats" -> Language.categoryName_packaged_foods_meats
                "life_sciences_tools_services" -> Language.categoryName_life_sciences_tools_services
                "multi_sector_holdings" -> Language.categoryName_multi_sector_holdings
                "aerospace_defense" -> Language.categoryName_aerospace_defense
                "health_care_distributors" -> Language.categoryName_health_care_distributors
                "specialty_stores" -> Language.categoryName_specialty_stores
                "alternative_carriers" -> Language.categoryName_alternative_carriers
                "semiconductor_equipment" -> Language.categoryName_semiconductor_equipment
                "information_technology" -> Language.categoryName_information_technology
                "data_processing_outsourced_services" -> Language.categoryName_data_processing_outsourced_services
                "environmental_facilities_services" -> Language.categoryName_environmental_facilities_services
                "hotel_resort_reits" -> Language.categoryName_hotel_resort_reits
                "leisure_products" -> Language.categoryName_leisure_products
                "construction_engineering" -> Language.categoryName_construction_engineering
                "research_consulting_services" -> Language.categoryName_research_consulting_services
                "agricultural_products" -> Language.categoryName_agricultural_products
                "trucking" -> Language.categoryName_trucking
                "diversified_support_services" -> Language.categoryName_diversified_support_services
                "specialized_reits" -> Language.categoryName_specialized_reits
                "wireless_telecommunication_services" -> Language.categoryName_wireless_telecommunication_services
                "publishing" -> Language.categoryName_publishing
                "hotels_resorts_cruise_lines" -> Language.categoryName_hotels_resorts_cruise_lines
                "health_care_services" -> Language.categoryName_health_care_services
                "building_products" -> Language.categoryName_building_products
                else -> stringEmpty
            }
        }
    }
}
