/*
 * Companion factory returning a new SubscriptionLimit on each call.
 */
package com.alvelia.crypto

class SubscriptionLimit {

    companion object {

        fun subscriptionPlanLimits(dictionarySubscriptionLimit: Map<String, Any?>) : SubscriptionLimit {
            val subscriptionLimit = SubscriptionLimit()
            return subscriptionLimit
        }
    }
}
