/*
 * Pairs a cached value with the Date after which CacheManager treats it as expired.
 */
package com.alvelia.crypto

import java.util.Date

class CacheItem(val value: Any, val expireAt: Date) {
}
