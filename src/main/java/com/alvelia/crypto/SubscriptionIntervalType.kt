/*
 * Enumerates the month and year subscription intervals with integer codes and text identifiers.
 */
package com.alvelia.crypto

enum class SubscriptionIntervalType(val value: Int) {
    Month(1),
    Year(2);

    companion object {

        /**
         * Unknown codes fall back to Month, so fromInt(3) returns Month.
         */
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Month

        val textDictionary = mutableMapOf(
            Month to "month",
            Year to "year")

        fun text(subscriptionIntervalType: SubscriptionIntervalType) = textDictionary[subscriptionIntervalType] ?: ""

        val subscriptionIntervalTypeIdMapping = mutableMapOf(
                Month to "month",
                Year to "year")

        val subscriptionIntervalIdMapping = mutableMapOf(
                "month" to Month,
                "year" to Year)

        /**
         * Unknown identifiers such as "week" fall back to Month.
         */
        fun subscriptionIntervalTypeById(planTypeId: String) = subscriptionIntervalIdMapping[planTypeId] ?: Month

        fun subscriptionIntervalTypeId(subscriptionIntervalType: SubscriptionIntervalType) = subscriptionIntervalTypeIdMapping[subscriptionIntervalType] ?: stringEmpty
    }

}
