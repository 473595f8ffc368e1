/*
 * Maps subscription plan tiers between stored integer codes, lowercase string ids and display
 * labels, with every unknown code or id falling back to Free.
 */
package com.alvelia.crypto

enum class SubscriptionPlanType(val value: Int) {
	Free(0),
	Basic(1),
	Plus(2),
	Premium(3);

	companion object {
		/**
		 * Unknown codes, such as 7, resolve to Free instead of failing.
		 */
		fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Free

		val textDictionary = mutableMapOf(
			Free to "None",
			Basic to "Essentials",
			Plus to "Plus",
			Premium to "Premium"
		)
		fun text(subscriptionPlanType: SubscriptionPlanType) = textDictionary[subscriptionPlanType] ?: ""

		val subscriptionPlanTypeIdMapping = mutableMapOf(
			Free to "free",
			Basic to "basic",
			Plus to "plus",
			Premium to "premium"
		)
		val subscriptionPlanIdMapping = mutableMapOf(
			"free" to Free,
			"basic" to Basic,
			"plus" to Plus,
			"premium" to Premium
		)
		/**
		 * Lookup is case-sensitive, so "Basic" misses and yields Free.
		 */
		fun subscriptionPlanTypeById(planTypeId: String) = subscriptionPlanIdMapping[planTypeId] ?: Free
		fun subscriptionPlanTypeId(subscriptionPlanType: SubscriptionPlanType) = subscriptionPlanTypeIdMapping[subscriptionPlanType] ?: stringEmpty
	}
}
