/*
 * Maps payment providers between integer codes, lowercase string ids and display labels, falling
 * back to None for any unrecognised code or id.
 */
package com.alvelia.crypto

enum class SubscriptionProviderType(val value: Int) {
	None(0),
	Ios(1),
	Android(2),
	Stripe(3);

	companion object {
		/**
		 * An unknown code, such as 9, yields None.
		 */
		fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: None

		val textDictionary = mutableMapOf(
			None to "None",
			Ios to "Ios",
			Android to "Android",
			Stripe to "Stripe"
		)
		fun text(subscriptionProviderType: SubscriptionProviderType) = textDictionary[subscriptionProviderType] ?: ""

		val subscriptionProviderTypeIdMapping = mutableMapOf(
			None to "none",
			Ios to "ios",
			Android to "android",
			Stripe to "stripe"
		)
		/**
		 * "none" has no entry here, yet resolving it still gives None through the fallback, so
		 * every id from subscriptionProviderTypeIdMapping maps back to its own type.
		 */
		val subscriptionProviderIdMapping = mutableMapOf(
			"ios" to Ios,
			"android" to Android,
			"stripe" to Stripe
		)
		fun subscriptionProviderTypeById(providerId: String) = subscriptionProviderIdMapping[providerId] ?: None
		fun subscriptionProviderTypeId(subscriptionProviderType: SubscriptionProviderType) = subscriptionProviderTypeIdMapping[subscriptionProviderType] ?: stringEmpty
	}
}
