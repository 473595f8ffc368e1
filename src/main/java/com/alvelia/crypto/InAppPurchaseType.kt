/*
 * Maps stored integer codes to purchase types; fromInt falls back to Consumable for unknown codes.
 */
package com.alvelia.crypto

enum class InAppPurchaseType(val value: Int) {
    Consumable(1),
    NonConsumable(2),
    Subscription(3);

    companion object {
        fun fromInt(value: Int): InAppPurchaseType {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return Consumable
        }
    }
}
