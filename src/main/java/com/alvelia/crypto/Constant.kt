package com.alvelia.crypto

/**
 * All durations below are counts of seconds, so 1 MINUTE is 60 and 1 HOUR is 3600.
 */
const val SECOND: Int = 1
const val MINUTE: Int = 60 * SECOND
const val HOUR: Int = 60 * MINUTE
const val DAY: Int = 24 * HOUR
const val WEEK: Int = 7 * DAY
const val MONTH: Int = 30 * DAY
/**
 * YEAR is a fixed 365 days (31,536,000 s) and MONTH a fixed 30 days (2,592,000 s); neither tracks
 * calendar months or leap years.
 */
const val YEAR: Int = 365 * DAY

/**
 * The *_INTERVAL names are aliases with the same second values as the units above.
 */
const val MINUTE_INTERVAL = MINUTE
const val HOUR_INTERVAL = HOUR
const val DAY_INTERVAL = DAY
const val WEEK_INTERVAL = WEEK
const val MONTH_INTERVAL = MONTH
const val YEAR_INTERVAL = YEAR

/// user interface language changed notification
const val NOTIFICATION_USER_INTERFACE_LANGUAGE_CHANGED = "LanguageChanged"

/// user interface theme changed notification
const val NOTIFICATION_USER_INTERFACE_THEME_CHANGED = "ThemeChanged"

/// navigate to stock quote notification
const val NAVIGATE_TO_STOCK_QUOTE = "navidateToStockQuote"

/// account added notification
const val NOTIFICATION_ACCOUNT_ADDED = "AccountAdded"

/// stock quote received from mqtt notification
const val NOTIFICATION_STOCK_QUOTE_RECEVIED = "notification_mqtt_stock_quote_recevied"

/// stock regular trade received from mqtt notification
const val NOTIFICATION_STOCK_REGULAR_TRADE_RECEVIED = "notification_mqtt_stock_regular_trade_recevied"

/// stock extended trade received from mqtt notification
const val NOTIFICATION_STOCK_EXTENDED_TRADE_RECEVIED = "notification_mqtt_stock_extended_trade_recevied"

/// mqtt chat client changed notification
const val NOTIFICATION_CHAT_CLIENT_CHANGED = "notification_chat_mqtt_chat_client_changed"

/// application enter background notification
const val NOTIFICATION_APPLICATION_ENTER_BACKGROUND = "AppEnterBackground"

/// application enter foreground notification
const val NOTIFICATION_APPLICATION_ENTER_FOREGROUND = "AppEnterForeground"

/// application waked up notification
const val NOTIFICATION_APPLICATION_WAKED_UP = "ApplicationWakedUp"

/// application open file notification
const val NOTIFICATION_APPLICATION_OPEN_FILE = "ApplicationOpenFile"

/// in-app purchase updated notification
const val NOTIFICATION_INAPP_PURCHASE_UPDATED = "InappPurchaseUpdated"

/// virtual trading updated notification
const val NOTIFICATION_VIRTUAL_TRADING_UPDATED = "VirtualTradingUpdated"

/// list update notification
const val NOTIFICATION_LIST_SETTING_UPDATED = "listSettingUpdated"

/// list changed in cloud notification
const val NOTIFICATION_LIST_SETTING_CHANGED_IN_CLOUD = "listSettingCloudChanged"

/// news article updated notification
const val NOTIFICATION_NEWS_ARTICLE_UPDATED = "newsArticleUpdated"

/// invoke app notification
const val NOTIFICATION_INVOKE_APP = "notification_invoke_app"

/// cloud backup updated notification
const val NOTIFICATION_CLOUD_BACKUP_CHANGED = "cloudBackupChanged"

/// all table sync started notification
const val NOTIFICATION_TABLE_ALL_SYNC_STARTED = "tableAllSyncStarted"

/// all table sync completed notification
const val NOTIFICATION_TABLE_ALL_SYNC_COMPLETED = "tableAllSyncCompleted"

/// down SYNC updated notification
const val NOTIFICATION_DOWN_SYNC_UPDATED = "downSyncUpdated"

/// up SYNC updated notification
const val NOTIFICATION_UP_SYNC_UPDATED = "upSyncUpdated"

/// SYNC updated notification
const val NOTIFICATION_SYNC_UPDATED = "syncUpdated"

/// user did changed notification
const val NOTIFICATION_USER_DID_CHANGED = "userDidChanged"

/// user profile updated notification
const val NOTIFICATION_USER_PROFILE_UPDATED = "userProfileUpdated"

/// permission granted notification
const val NOTIFICATION_PERMISSION_GRANTED = "permissionGranted"

/// device alert updated notification
const val NOTIFICATION_DEVICE_ALERT_UPDATED = "deviceAlertUpdated"

/// device order updated notification
const val NOTIFICATION_DEVICE_ORDER_UPDATED = "deviceOrderUpdated"

/// deep link notification
const val NOTIFICATION_DEEP_LINK = "deepLink"

/// stock screen list changed notification
const val NOTIFICATION_STOCKSCREEN_LIST_CHANGED = "stockScreenListChanged"

/// portfolio list updated notification
const val NOTIFICATION_PORTFOLIO_LIST_UPDATED = "portfolioListUpdated"

/// watchlist list updated notification
const val NOTIFICATION_WATCHLIST_LIST_UPDATED = "watchlistListUpdated"

/**
 * Unlike most names here, this one has no NOTIFICATION_ prefix, yet its value is a plain
 * notification-style string like the others.
 */
const val STOCK_HTTP_STREAM_QUOTES_RECEVIED = "StockHttpStreamQuotesRecevied"

/// setting sync name
const val SETTING_SYNC = "setting-sync"

/// WebView advertisement tag
const val WEBVIEW_AD_TAG: Int = 11

/// Banner advertisement tag
const val WEBVIEW_BANNER_AD_TAG: Int = 12

/**
 * Height of an ad row inside a table; the large variant below is 90.
 */
const val TABLE_AD_VIEW_HEIGHT: Int = 50

const val TABLE_AD_VIEW_LARGE_HEIGHT: Int = 90

/// float max value
const val FLOAT_MAX: Double = 999999999999.0

/// float min value
const val FLOAT_MIN: Double = -FLOAT_MAX

/**
 * One ad placement is meant to come after each run of this many table rows, so 45 rows would hold
 * 3 ads.
 */
const val TABLE_AD_VIEW_EVERY_COUNT: Int = 15

/**
 * The ad tags 1 to 3 must stay distinct, because they tell apart where an ad sits: a table cell, a
 * footer rectangle or a footer banner.
 */
const val AD_TAG_TABLE_CELL: Int = 1

const val AD_TAG_TABLE_FOOTER_RECTANGLE: Int = 2

const val AD_TAG_TABLE_FOOTER_BANNER: Int = 3

/**
 * Request timeout, in seconds if read with the time units above.
 */
const val URL_REQUEST_TIMEOUT: Int = 168

/**
 * Sent as a header string, not an Int, so it can go straight into a request header value.
 */
const val HTTP_KEEPALIVE: String = "115"

const val HTTP_CONNECTION: String = "keep-alive"

/**
 * Requests present themselves with a desktop browser User-Agent and the Accept headers that
 * follow, rather than as an app client.
 */
const val HTTP_USERAGENT: String = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Safari/537.36"

const val HTTP_ACCEPT: String = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"

const val HTTP_REQUEST_REFERER: String = "https://finance.yahoo.com/"

const val HTTP_ACCEPTENCODING: String = "gzip,deflate"

const val HTTP_ACCEPTCHARSET: String = "ISO-8859-1,utf-8;q=0.7,*;q=0.7"

const val HTTP_ACCEPTLANGUAGE: String = "en-US,en;q=0.9,zh-CN;q=0.8,zh;q=0.7"

const val COMMON_TEXT_NOT_AVAILABLE: String = "N/A"

const val COMMON_TEXT_ID: String = "ID"
