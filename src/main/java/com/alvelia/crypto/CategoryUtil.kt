/*
 * Holds lookup tables for categories and icons, all on the companion object, so callers use them
 * without creating an instance. One table maps icon names to single-character escape strings, and
 * a second table built from it maps those strings back to names. The two icon lookups return their
 * input unchanged when it is not found. The category lookup turns an id into a `Language` string
 * and falls back to `stringEmpty` for unknown ids.
 */
package com.alvelia.crypto

class CategoryUtil {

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
                "account-transfer" to "\uebf0"
        )

        /**
         * Filled once, when the companion object is initialised. It must stay declared below
         * `iconNameCodeMapping`: companion properties initialise in source order, so moving it
         * above would make the builder read the forward table before it is assigned.
         */
        val iconNameCodeReverseMapping = buildIconNameCodeMapping()

        /**
         * Inverts `iconNameCodeMapping` by walking its keys in insertion order and storing each
         * value as a key pointing back to its name. If two names ever shared one code, the name
         * listed later would overwrite the earlier one, and `iconByCode` would only ever return
         * the later name.
         */
        fun buildIconNameCodeMapping(): Map<String, String> {
            // A fresh mutable map is returned as a read-only `Map`, so callers of the public
            // property cannot change it through that type.
            val map = mutableMapOf<String, String>()
            // Iterates keys rather than entries, so each value is fetched again by key below.
            iconNameCodeMapping.keys.forEach {
                // Looks the value up by its own key. If a value is missing, that key is skipped
                // rather than the whole loop stopping.
                val icon = iconNameCodeMapping[it] ?: return@forEach
                // The code becomes the key, so a later lookup goes from code back to name.
                map[icon] = it
            }
            return map
        }

        /**
         * Turns an icon name into its code string. A name that is not in the table comes back
         * unchanged, so "bank" yields its escape string, while "unknown-icon" yields
         * "unknown-icon". Callers therefore cannot tell a missing name from a value that is
         * already a code.
         */
        fun iconUnicode(icon: String): String {
            // The elvis fallback makes this total: it never returns null and never throws for an
            // unknown name.
            return iconNameCodeMapping[icon] ?: icon
        }

        /**
         * The inverse of `iconUnicode`. It maps a code string back to its icon name, and returns
         * the input as-is when the code is not listed. For a name whose code no other name shares,
         * `iconByCode(iconUnicode(name))` gives back `name`. An unknown string passes through both
         * calls unchanged.
         */
        fun iconByCode(code: String): String {
            // Reads the prebuilt reverse table, so each lookup is a single map access rather than
            // a scan of the forward table.
            return iconNameCodeReverseMapping[code] ?: code
        }

        /**
         * Resolves a category id to its display text by reading the matching `Language` property
         * at call time, so the result follows whatever `Language` holds at that moment. Ids are
         * compared as exact, case-sensitive strings. One id does not match its property's name:
         * "misc" maps to `categoryName_others`. Any id not listed, including an empty one, returns
         * `stringEmpty` instead of throwing.
         */
        fun categoryNameById(categoryId: String): String {
            // A `when` on a `String` tests the branches in order with string equality. Each id
            // appears once here, so the order of the branches does not change any result.
            return when(categoryId) {
                "charges_fees" -> Language.categoryName_charges_fees
                "insurances" -> Language.categoryName_insurances
                "groceries" -> Language.categoryName_groceries
                "business_trips" -> Language.categoryName_business_trips
                "jewels_accessories" -> Language.categoryName_jewels_accessories
                "holiday_trips_hotels" -> Language.categoryName_holiday_trips_hotels
                "bar_cafe" -> Language.categoryName_bar_cafe
                "financial_investments" -> Language.categoryName_financial_investments
                "health_care_doctor" -> Language.categoryName_health_care_doctor
                "vehicles_chattels" -> Language.categoryName_vehicles_chattels
                "phone_cell_phone" -> Language.categoryName_phone_cell_phone
                "wellness_beauty" -> Language.categoryName_wellness_beauty
                "postal_services" -> Language.categoryName_postal_services
                "tv_streaming" -> Language.categoryName_tv_streaming
                "vehicle_maintenance" -> Language.categoryName_vehicle_maintenance
                "culture_sport_events" -> Language.categoryName_culture_sport_events
                "income" -> Language.categoryName_income
                "energy_services" -> Language.categoryName_energy_services
                "pets_animals" -> Language.categoryName_pets_animals
                "realty" -> Language.categoryName_realty
                "stationery_tools" -> Language.categoryName_stationery_tools
                "parking" -> Language.categoryName_parking
                "advisory" -> Language.categoryName_advisory
                "home_garden" -> Language.categoryName_home_garden
                "financial_expenses" -> Language.categoryName_financial_expenses
                "property_insurance" -> Language.categoryName_property_insurance
                "free_time" -> Language.categoryName_free_time
                "reserves" -> Language.categoryName_reserves
                "shopping" -> Language.categoryName_shopping
                "investments" -> Language.categoryName_investments
                "mortgage" -> Language.categoryName_mortgage
                "lottery_gambling" -> Language.categoryName_lottery_gambling
                "general" -> Language.categoryName_general
                "communication_pc" -> Language.categoryName_communication_pc
                "fuel" -> Language.categoryName_fuel
                "kids" -> Language.categoryName_kids
                "misc" -> Language.categoryName_others
                "rent" -> Language.categoryName_rent
                "sale" -> Language.categoryName_sale
                "taxi" -> Language.categoryName_taxi
                "lending_renting" -> Language.categoryName_lending_renting
                "leasing" -> Language.categoryName_leasing
                "fines" -> Language.categoryName_fines
                "gifts" -> Language.categoryName_gifts
                "taxes" -> Language.categoryName_taxes
                "maintenance_repairs" -> Language.categoryName_maintenance_repairs
                "restaurant_fast_food" -> Language.categoryName_restaurant_fast_food
                "drugstore" -> Language.categoryName_drugstore
                "vehicle" -> Language.categoryName_vehicle
                "active_sport_fitness" -> Language.categoryName_active_sport_fitness
                "health_beauty" -> Language.categoryName_health_beauty
                "charity_gifts" -> Language.categoryName_charity_gifts
                "software_apps_games" -> Language.categoryName_software_apps_games
                "internet" -> Language.categoryName_internet
                "gifts_joy" -> Language.categoryName_gifts_joy
                "alcohol_tobacco" -> Language.categoryName_alcohol_tobacco
                "electronics_accessories" -> Language.categoryName_electronics_accessories
                "vehicle_insurance" -> Language.categoryName_vehicle_insurance
                "wage_invoices" -> Language.categoryName_wage_invoices
                "missing" -> Language.categoryName_missing
                "hobbies" -> Language.categoryName_hobbies
                "refunds" -> Language.categoryName_refunds
                "rentals" -> Language.categoryName_rentals
                "housing" -> Language.categoryName_housing
                "life_entertainment" -> Language.categoryName_life_entertainment
                "rental_income" -> Language.categoryName_rental_income
                "interests_dividends" -> Language.categoryName_interests_dividends
                "transfer" -> Language.categoryName_transfer
                "dues_grants" -> Language.categoryName_dues_grants
                "long_distance" -> Language.categoryName_long_distance
                "education_development" -> Language.categoryName_education_development
                "energy_utilities" -> Language.categoryName_energy_utilities
                "checks_coupons" -> Language.categoryName_checks_coupons
                "corrections" -> Language.categoryName_corrections
                "loan_interests" -> Language.categoryName_loan_interests
                "clothes_shoes" -> Language.categoryName_clothes_shoes
                "life_events" -> Language.categoryName_life_events
                "aliments" -> Language.categoryName_aliments
                "collections" -> Language.categoryName_collections
                "food_drinks" -> Language.categoryName_food_drinks
                "savings" -> Language.categoryName_savings
                "books_audio_subscription" -> Language.categoryName_books_audio_subscription
                "transportation" -> Language.categoryName_transportation
                "public_transport" -> Language.categoryName_public_transport
                else -> stringEmpty
            }
        }
    }
}
