/*
 * Defines TTLs in seconds for the shared caches, each with a string id that CacheManager.appCache
 * uses as its registry key. The ids are built by string templates from smaller ids, so the
 * one-hour id reads "60*60" and the one-day id "60*60*24".
 */
@file:JvmName("CacheManagerKt")

package com.alvelia.crypto

const val APP_CACHE_TTL_ONE_MINUTE = 60
const val APP_CACHE_TTL_ONE_MINUTE_ID = "${APP_CACHE_TTL_ONE_MINUTE}*1"
const val APP_CACHE_TTL_THREE_MINUTE = 60 * 3
const val APP_CACHE_TTL_THREE_MINUTE_ID = "${APP_CACHE_TTL_ONE_MINUTE}*3"
const val APP_CACHE_TTL_FIVE_MINUTE = 60 * 5
const val APP_CACHE_TTL_FIVE_MINUTE_ID = "${APP_CACHE_TTL_ONE_MINUTE}*5"
const val APP_CACHE_TTL_TEN_MINUTE = 60 * 10
const val APP_CACHE_TTL_TEN_MINUTE_ID = "${APP_CACHE_TTL_ONE_MINUTE}*10"
/**
 * One hour is 3600 seconds, one day 86400, one week 604800 and the 30-day month 2592000, all well
 * within Int range.
 */
const val APP_CACHE_TTL_ONE_HOUR = APP_CACHE_TTL_ONE_MINUTE * 60
const val APP_CACHE_TTL_ONE_HOUR_ID = "${APP_CACHE_TTL_ONE_MINUTE}*60"
const val APP_CACHE_TTL_HALF_DAY = APP_CACHE_TTL_ONE_HOUR * 12
const val APP_CACHE_TTL_HALF_DAY_ID = "${APP_CACHE_TTL_ONE_HOUR_ID}*12"
const val APP_CACHE_TTL_ONE_DAY = APP_CACHE_TTL_ONE_HOUR * 24
const val APP_CACHE_TTL_ONE_DAY_ID = "${APP_CACHE_TTL_ONE_HOUR_ID}*24"
const val APP_CACHE_TTL_TWO_DAY = APP_CACHE_TTL_ONE_DAY * 2
const val APP_CACHE_TTL_TWO_DAY_ID = "${APP_CACHE_TTL_ONE_DAY_ID}*2"
const val APP_CACHE_TTL_THREE_DAY = APP_CACHE_TTL_ONE_DAY * 3
const val APP_CACHE_TTL_THREE_DAY_ID = "${APP_CACHE_TTL_ONE_DAY_ID}*3"
const val APP_CACHE_TTL_ONE_WEEK = APP_CACHE_TTL_ONE_DAY * 7
const val APP_CACHE_TTL_ONE_WEEK_ID = "${APP_CACHE_TTL_ONE_DAY_ID}*7"
const val APP_CACHE_TTL_ONE_MONTH = APP_CACHE_TTL_ONE_DAY * 30
const val APP_CACHE_TTL_ONE_MONTH_ID = "${APP_CACHE_TTL_ONE_WEEK_ID}*30"
/**
 * Takes the one-minute TTL value, 60.
 */
const val CACHE_CLEANUP_TIMER_INTERVAL = APP_CACHE_TTL_ONE_MINUTE
