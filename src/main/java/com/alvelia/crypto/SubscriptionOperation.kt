/*
 * Companion factory returning a new SubscriptionOperation for given limits and usage.
 */
package com.alvelia.crypto

class SubscriptionOperation {

    companion object {

        fun buildSubscriptionOperation(limits: SubscriptionLimit, usage: SubscriptionUsage): SubscriptionOperation {

            val subscriptionOperation = SubscriptionOperation()

            return subscriptionOperation
        }
    }
}
