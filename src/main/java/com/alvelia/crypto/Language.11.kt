package com.alvelia.crypto

/**
 * Holds one read-only localized display name per spending category, for example shopping, rent or
 * taxes. Each property is computed again on every read, so switching useSystemLanguage takes
 * effect on the next access and nothing is cached here.
 */
class Language {

    /**
     * All members live in the companion object, so callers read them through the class name, as in
     * Language.categoryName_rent, without creating an instance.
     */
    companion object {

    /**
     * Every getter below follows the same two-way rule. When useSystemLanguage is true, the text
     * comes from the Android string resource whose id matches the property name. Otherwise the
     * same name, given as a plain string, is looked up in the in-app dictionary. The resource id
     * and the dictionary key must be spelled the same; renaming one without the other makes the
     * two modes show different entries.
     */
    val categoryName_shopping: String
        get() {
            // The branch is checked on every read, so a caller that stores the returned string
            // keeps the old language after the setting changes and has to read the property again
            // to get the new one.
            return if (useSystemLanguage) {
                // resources.getString throws Resources.NotFoundException if the id has no entry in
                // any matching resource folder. So every new category needs an entry in the
                // default strings file as well as in each translated one.
                resources.getString(R.string.categoryName_shopping)
            } else {
                // The key here is a string literal, not a constant, so the compiler cannot check
                // it. A typo only shows up at runtime, through whatever lookupInDictionary returns
                // for a key it does not have.
                lookupInDictionary("categoryName_shopping")
            }
        }

    /**
     * Transportation is a broad group. Narrower transport entries such as fuel, taxi and parking
     * appear further down as separate properties with their own keys.
     */
    val categoryName_transportation: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_transportation)
            } else {
                lookupInDictionary("categoryName_transportation")
            }
        }

    val categoryName_vehicle: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_vehicle)
            } else {
                lookupInDictionary("categoryName_vehicle")
            }
        }

    val categoryName_life_entertainment: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_life_entertainment)
            } else {
                lookupInDictionary("categoryName_life_entertainment")
            }
        }

    val categoryName_communication_pc: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_communication_pc)
            } else {
                lookupInDictionary("categoryName_communication_pc")
            }
        }

    val categoryName_financial_expenses: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_financial_expenses)
            } else {
                lookupInDictionary("categoryName_financial_expenses")
            }
        }

    val categoryName_investments: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_investments)
            } else {
                lookupInDictionary("categoryName_investments")
            }
        }

    val categoryName_others: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_others)
            } else {
                lookupInDictionary("categoryName_others")
            }
        }

    /**
     * Misc and others are two separate keys with their own resource ids. Translators and
     * dictionary files need both, even if they end up with the same text.
     */
    val categoryName_misc: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_misc)
            } else {
                lookupInDictionary("categoryName_misc")
            }
        }

    val categoryName_groceries: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_groceries)
            } else {
                lookupInDictionary("categoryName_groceries")
            }
        }

    val categoryName_restaurant_fast_food: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_restaurant_fast_food)
            } else {
                lookupInDictionary("categoryName_restaurant_fast_food")
            }
        }

    val categoryName_bar_cafe: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_bar_cafe)
            } else {
                lookupInDictionary("categoryName_bar_cafe")
            }
        }

    val categoryName_drugstore: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_drugstore)
            } else {
                lookupInDictionary("categoryName_drugstore")
            }
        }

    val categoryName_clothes_shoes: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_clothes_shoes)
            } else {
                lookupInDictionary("categoryName_clothes_shoes")
            }
        }

    val categoryName_jewels_accessories: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_jewels_accessories)
            } else {
                lookupInDictionary("categoryName_jewels_accessories")
            }
        }

    val categoryName_health_beauty: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_health_beauty)
            } else {
                lookupInDictionary("categoryName_health_beauty")
            }
        }

    val categoryName_kids: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_kids)
            } else {
                lookupInDictionary("categoryName_kids")
            }
        }

    val categoryName_home_garden: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_home_garden)
            } else {
                lookupInDictionary("categoryName_home_garden")
            }
        }

    val categoryName_pets_animals: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_pets_animals)
            } else {
                lookupInDictionary("categoryName_pets_animals")
            }
        }

    val categoryName_electronics_accessories: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_electronics_accessories)
            } else {
                lookupInDictionary("categoryName_electronics_accessories")
            }
        }

    val categoryName_gifts_joy: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_gifts_joy)
            } else {
                lookupInDictionary("categoryName_gifts_joy")
            }
        }

    val categoryName_stationery_tools: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_stationery_tools)
            } else {
                lookupInDictionary("categoryName_stationery_tools")
            }
        }

    val categoryName_free_time: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_free_time)
            } else {
                lookupInDictionary("categoryName_free_time")
            }
        }

    val categoryName_rent: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_rent)
            } else {
                lookupInDictionary("categoryName_rent")
            }
        }

    val categoryName_mortgage: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_mortgage)
            } else {
                lookupInDictionary("categoryName_mortgage")
            }
        }

    /**
     * Energy utilities and energy services have distinct keys, so both need their own entry in the
     * resources and in the dictionary, even though their names share the energy prefix.
     */
    val categoryName_energy_utilities: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_energy_utilities)
            } else {
                lookupInDictionary("categoryName_energy_utilities")
            }
        }

    val categoryName_energy_services: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_energy_services)
            } else {
                lookupInDictionary("categoryName_energy_services")
            }
        }

    val categoryName_maintenance_repairs: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_maintenance_repairs)
            } else {
                lookupInDictionary("categoryName_maintenance_repairs")
            }
        }

    val categoryName_phone_cell_phone: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_phone_cell_phone)
            } else {
                lookupInDictionary("categoryName_phone_cell_phone")
            }
        }

    val categoryName_internet: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_internet)
            } else {
                lookupInDictionary("categoryName_internet")
            }
        }

    val categoryName_property_insurance: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_property_insurance)
            } else {
                lookupInDictionary("categoryName_property_insurance")
            }
        }

    val categoryName_public_transport: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_public_transport)
            } else {
                lookupInDictionary("categoryName_public_transport")
            }
        }

    val categoryName_fuel: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_fuel)
            } else {
                lookupInDictionary("categoryName_fuel")
            }
        }

    /**
     * Vehicle insurance has its own key, apart from property insurance and the general insurances
     * entry. Each one resolves on its own.
     */
    val categoryName_vehicle_insurance: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_vehicle_insurance)
            } else {
                lookupInDictionary("categoryName_vehicle_insurance")
            }
        }

    val categoryName_taxi: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_taxi)
            } else {
                lookupInDictionary("categoryName_taxi")
            }
        }

    val categoryName_long_distance: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_long_distance)
            } else {
                lookupInDictionary("categoryName_long_distance")
            }
        }

    val categoryName_parking: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_parking)
            } else {
                lookupInDictionary("categoryName_parking")
            }
        }

    val categoryName_fines: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_fines)
            } else {
                lookupInDictionary("categoryName_fines")
            }
        }

    val categoryName_vehicle_maintenance: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_vehicle_maintenance)
            } else {
                lookupInDictionary("categoryName_vehicle_maintenance")
            }
        }

    val categoryName_rentals: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_rentals)
            } else {
                lookupInDictionary("categoryName_rentals")
            }
        }

    val categoryName_business_trips: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_business_trips)
            } else {
                lookupInDictionary("categoryName_business_trips")
            }
        }

    val categoryName_health_care_doctor: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_health_care_doctor)
            } else {
                lookupInDictionary("categoryName_health_care_doctor")
            }
        }

    val categoryName_wellness_beauty: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_wellness_beauty)
            } else {
                lookupInDictionary("categoryName_wellness_beauty")
            }
        }

    val categoryName_active_sport_fitness: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_active_sport_fitness)
            } else {
                lookupInDictionary("categoryName_active_sport_fitness")
            }
        }

    val categoryName_culture_sport_events: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_culture_sport_events)
            } else {
                lookupInDictionary("categoryName_culture_sport_events")
            }
        }

    val categoryName_life_events: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_life_events)
            } else {
                lookupInDictionary("categoryName_life_events")
            }
        }

    val categoryName_hobbies: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_hobbies)
            } else {
                lookupInDictionary("categoryName_hobbies")
            }
        }

    val categoryName_education_development: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_education_development)
            } else {
                lookupInDictionary("categoryName_education_development")
            }
        }

    val categoryName_books_audio_subscription: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_books_audio_subscription)
            } else {
                lookupInDictionary("categoryName_books_audio_subscription")
            }
        }

    val categoryName_tv_streaming: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_tv_streaming)
            } else {
                lookupInDictionary("categoryName_tv_streaming")
            }
        }

    val categoryName_software_apps_games: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_software_apps_games)
            } else {
                lookupInDictionary("categoryName_software_apps_games")
            }
        }

    val categoryName_holiday_trips_hotels: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_holiday_trips_hotels)
            } else {
                lookupInDictionary("categoryName_holiday_trips_hotels")
            }
        }

    val categoryName_charity_gifts: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_charity_gifts)
            } else {
                lookupInDictionary("categoryName_charity_gifts")
            }
        }

    val categoryName_alcohol_tobacco: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_alcohol_tobacco)
            } else {
                lookupInDictionary("categoryName_alcohol_tobacco")
            }
        }

    val categoryName_lottery_gambling: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_lottery_gambling)
            } else {
                lookupInDictionary("categoryName_lottery_gambling")
            }
        }

    val categoryName_postal_services: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_postal_services)
            } else {
                lookupInDictionary("categoryName_postal_services")
            }
        }

    val categoryName_taxes: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_taxes)
            } else {
                lookupInDictionary("categoryName_taxes")
            }
        }

    /**
     * The plural key categoryName_insurances is a different entry from the singular-suffixed keys
     * above it. Make sure the dictionary uses this exact spelling.
     */
    val categoryName_insurances: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_insurances)
            } else {
                lookupInDictionary("categoryName_insurances")
            }
        }

    /**
     * New categories are added by copying this pattern. They need a property, a matching R.string
     * id and a matching dictionary key, all spelled the same way.
     */
    val categoryName_loan_interests: String
        get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.categoryName_loan_interests)
            } else {
                lookupInDictionary("categoryName_loan_interests")
            }
        }

    }
}
