/*
 * Loading monthly usage returns a new SubscriptionUsage, whatever user id is passed.
 */
package com.alvelia.crypto

class SubscriptionUsage {
	companion object {
		fun loadUserUsageCurrentMonth(userId : String) : SubscriptionUsage {
			return SubscriptionUsage()
		}
	}
}
