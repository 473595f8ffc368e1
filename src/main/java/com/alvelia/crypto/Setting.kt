/*
 * Defines the app's settings store on top of BaseSetting. The companion holds three sets of data:
 * the SQLite CREATE statements for each local table, one REPLACE INTO statement per setting name
 * that writes that setting's starting row, and the names whose values are kept in the cloud. It
 * also holds the shared instance, which is built from all of these. Every property in the class is
 * a get/set pair with no backing field: the getter asks an inherited typed helper (text, bool,
 * int, float or date) for the value under the property's own name, and the setter wraps the new
 * value in the matching item builder and hands it to saveSetting. Adding a setting means keeping
 * its name identical in the property's key string, its initialSettingKeySqlDictionary entry and,
 * for cloud settings, settingKeysInCloud.
 */
package com.alvelia.crypto

import java.util.Date

/**
 * Process-wide settings object. Callers should go through instance so every part of the app
 * reads and reloads the same loaded dictionary.
 */
class Setting: BaseSetting() {
    /**
     * Companion values are created top to bottom the first time the companion is touched, and they
     * are shared by the instance and by every copy buildSetting makes. Nothing in the companion is
     * kept per object.
     */
    companion object {
        /**
         * Creates a fresh, independent Setting on every call; it is not the shared instance.
         * Settings loaded into a copy made here are not reached by reloadSetting(), which only
         * touches instance.
         */
        fun buildSetting(): Setting {
            // The new object starts unloaded. The next line fills it before any caller gets a
            // reference, so nobody who goes through buildSetting ever holds an unloaded Setting.
            val setting = Setting()
            // Loading happens here and not in a constructor, so a Setting made with Setting()
            // directly is never loaded by this class. Only objects that come out of buildSetting
            // are loaded.
            setting.loadSettingDictionary()
            // Each call returns a different object, so two copies loaded at different times can
            // disagree about the same setting name.
            return setting
        }

        /** Reload all settings and reset all setting observers. */
        fun reloadSetting() {
            // Reloads into the existing instance object instead of swapping in a new one.
            // References to Setting.instance captured earlier therefore still point at the object
            // that was just reloaded.
            instance.loadSettingDictionary()
            // Runs only after the reload has returned, so anything the observer reset leads to
            // reads the reloaded instance and never one still in the middle of loading.
            SettingObserver.instanceListResetAll()
        }

        /**
         * Answers by exact, case-sensitive match against property names, not against the stored
         * keys in the settings rows. For example, settingKeyInCloud("noteList") is true, while
         * settingKeyInCloud("NoteList") and settingKeyInCloud("fontSizeId") are both false.
         */
        fun settingKeyInCloud(key: String): Boolean {
            // List.contains scans the 48 names one by one. An empty string, or any name not
            // listed, returns false instead of throwing.
            return settingKeysInCloud.contains(key)
        }

        // there are two default tables in sqlite
        //   android_metadata
        //   sqlite_sequence

        val sqliteTableSqlDictionary: Map<String, String> = mapOf(
            "settings" to """
CREATE TABLE `settings` (
  `key` VARCHAR PRIMARY KEY NOT NULL ,
  `value` TEXT,
  `cloud` VARCHAR
);
""",
            "cache" to """
CREATE TABLE `cache` (
  `key` VARCHAR PRIMARY KEY NOT NULL,
  `value` TEXT,
  `expire` FLOAT
);
""",
            "snapshot" to """
CREATE TABLE `snapshot` (
  `key` VARCHAR PRIMARY KEY NOT NULL,
  `value` TEXT,
  `date` FLOAT
);
""",
            "appSetting" to """
CREATE TABLE `appSetting` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `version` VARCHAR,
  `type` VARCHAR,
  `content` VARCHAR,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `appSetting_IX_created` ON `appSetting` (`created` DESC);
CREATE INDEX `appSetting_IX_updated` ON `appSetting` (`updated` DESC);
CREATE INDEX `appSetting_IX_timestamp` ON `appSetting` (`timestamp` DESC);
CREATE INDEX `appSetting_IX_sequence` ON `appSetting` (`sequence` DESC);
CREATE INDEX `appSetting_IX_state` ON `appSetting` (`state` DESC);
""",
            "assetSync" to """
CREATE TABLE `assetSync` (
  `userId` VARCHAR(50) NOT NULL,
  `asset` VARCHAR,
  `up` TINYINT(2) DEFAULT 0,
  `down` TINYINT(2) DEFAULT 0,
  PRIMARY KEY (userId, asset)
);
CREATE INDEX `assetSync_IX_up` ON `assetSync` (`up` DESC);
CREATE INDEX `assetSync_IX_down` ON `assetSync` (`down` DESC);
""",
            "Article" to """

CREATE TABLE `Article` (
  `articleId` VARCHAR PRIMARY KEY NOT NULL,
  `categoryId` VARCHAR,
  `articleUrl` VARCHAR,
  `title` VARCHAR,
  `source` VARCHAR,
  `content` TEXT,
  `status` INTEGER NOT NULL DEFAULT 0,
  `isMarked` INTEGER NOT NULL DEFAULT 0,
  `options` VARCHAR,
  `publishedDate` DOUBLE,
  `active` INTEGER NOT NULL DEFAULT 1
);
CREATE INDEX `Article_IX_CategoryId` ON `Article` (`categoryId` ASC);
CREATE INDEX `Article_IX_OrigianlId_CategoryId` ON `Article` (`articleId` ASC, `categoryId` ASC);
CREATE INDEX `Article_IX_Status` ON `Article` (`status` ASC);
);
""",
            "Category" to """
CREATE TABLE `Category` (
  `CategoryID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
  `ParentCategoryID` VARCHAR,
  `OriginalId` VARCHAR,
  `CategoryName` VARCHAR,
  `CategoryUrl` VARCHAR,
  `CategoryPagedUrlPattern` VARCHAR,
  `ArticleUrlPattern` VARCHAR,
  `ArticlePagedUrlPattern` VARCHAR,
  `CategoryParseOption` VARCHAR,
  `ArticleParseOption` VARCHAR,
  `Position` INTEGER NOT NULL DEFAULT 0,
  `Status` INTEGER NOT NULL DEFAULT 0,
  `Options` VARCHAR,
  `Active` INTEGER NOT NULL DEFAULT 1
);
CREATE INDEX `Category_IX_ParentCategoryID` ON `Category` (`ParentCategoryID` ASC);
CREATE INDEX `Category_IX_ParentCategoryID_Active` ON `Category` (`ParentCategoryID` ASC, `Active` ASC);
CREATE INDEX `Category_IX_OriginalId` ON `Category` (`OriginalId` ASC);
CREATE INDEX `Category_IX_Position` ON `Category` (`Position` ASC);
CREATE INDEX `Category_IX_Active` ON `Category` (`Active` ASC);
""",
            "ArticleHistory" to """
CREATE TABLE `ArticleHistory` (
  `ArticleHistoryID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
  `ArticleId` VARCHAR,
  `CategoryId` VARCHAR,
  `CategoryName` VARCHAR,
  `ArticleUrl` VARCHAR,
  `AuthorId` VARCHAR,
  `Title` VARCHAR,
  `AddedDate` DOUBLE,
  `Content` TEXT
);
CREATE INDEX `ArticleHistory_IX_ArticleId` ON `ArticleHistory` (`ArticleId` ASC);
CREATE INDEX `ArticleHistory_IX_AddedDate` ON `ArticleHistory` (`AddedDate` DESC);
""",
            "StockQuoteHistory" to """
CREATE TABLE `StockQuoteHistory` (
  `StockQuoteHistoryID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
  `StockSymbol` VARCHAR,
  `AddedDate` FLOAT,
  `Content` TEXT
);
""",
            "stockQuoteNews" to """
CREATE TABLE `stockQuoteNews` (
  `id` INTEGER PRIMARY KEY NOT NULL,
  `symbol` VARCHAR,
  `type` TINYINT(4) NOT NULL,
  `url` VARCHAR(512) DEFAULT NULL,
  `image` VARCHAR(256) DEFAULT NULL,
  `title` TEXT,
  `summary` TEXT,
  `content` TEXT,
  `site` VARCHAR(128) DEFAULT NULL,
  `source` VARCHAR(128) DEFAULT NULL,
  `published` FLOAT,
  `created` FLOAT,
  `isRead` TINYINT(4) DEFAULT NULL
);
CREATE INDEX `stockQuoteNews_IX_symbol` ON `stockQuoteNews` (`symbol` DESC);
CREATE INDEX `stockQuoteNews_IX_type` ON `stockQuoteNews` (`type` DESC);
CREATE INDEX `stockQuoteNews_IX_site` ON `stockQuoteNews` (`site` DESC);
CREATE INDEX `stockQuoteNews_IX_published` ON `stockQuoteNews` (`published` DESC);
""",
            "announcement" to """
CREATE TABLE `announcement` (
  `id` INTEGER PRIMARY KEY NOT NULL,
  `type` TINYINT(4) NOT NULL,
  `target` TINYINT(4) NOT NULL,
  `title` VARCHAR(512) NOT NULL DEFAULT '',
  `content` TEXT,
  `isRead` TINYINT(4) DEFAULT NULL,
  `expire` FLOAT,
  `created` FLOAT
 );
CREATE INDEX `announcement_IX_channel` ON `announcement` (`type` DESC);
CREATE INDEX `announcement_IX_target` ON `announcement` (`target` DESC);
CREATE INDEX `announcement_IX_expire` ON `announcement` (`expire` DESC);
CREATE INDEX `announcement_IX_isRead` ON `announcement` (`isRead` DESC);
""",
            "newsArticle" to """
CREATE TABLE `newsArticle` (
  `id` INTEGER PRIMARY KEY NOT NULL,
  `type` TINYINT(4) NOT NULL,
  `url` VARCHAR(512) DEFAULT NULL,
  `imageUrl` VARCHAR(256) DEFAULT NULL,
  `site` VARCHAR(128) DEFAULT NULL,
  `title` TEXT,
  `summary` TEXT,
  `content` TEXT,
  `source` VARCHAR(128) DEFAULT NULL,
  `published` FLOAT,
  `created` FLOAT,
  `isRead` TINYINT(4) DEFAULT NULL
);
CREATE INDEX `newsArticle_IX_type` ON `newsArticle` (`type` DESC);
CREATE INDEX `newsArticle_IX_site` ON `newsArticle` (`site` DESC);
CREATE INDEX `newsArticle_IX_published` ON `newsArticle` (`published` DESC);
""",
            "user" to """
CREATE TABLE `user` (
  `userId` VARCHAR(50) PRIMARY KEY NOT NULL,
  `provider` VARCHAR(32) DEFAULT NULL,
  `providerId` VARCHAR(80) DEFAULT NULL,
  `name` VARCHAR(50) DEFAULT NULL,
  `avatar` VARCHAR(200) DEFAULT NULL,
  `avatarLarge` VARCHAR(200) DEFAULT NULL,
  `email` VARCHAR(80) DEFAULT NULL,
  `biography` TEXT,
  `location` VARCHAR(100) DEFAULT NULL,
  `website` VARCHAR(200) DEFAULT NULL,
  `birthday` FLOAT,
  `searchable` TINYINT(4) NOT NULL DEFAULT '1',
  `permission` VARCHAR(300) DEFAULT NULL,
  `friend` INTEGER DEFAULT NULL,
  `follower` INTEGER DEFAULT NULL,
  `following` INTEGER DEFAULT NULL,
  `bullish` INTEGER DEFAULT NULL,
  `bearish` INTEGER DEFAULT NULL,
  `cash` double DEFAULT NULL,
  `accountAmount` double DEFAULT NULL,
  `marketAmount` double DEFAULT NULL,
  `returnRate` FLOAT DEFAULT NULL,
  `returnRateYtd` FLOAT DEFAULT NULL,
  `returnRateDay` FLOAT DEFAULT NULL,
  `returnRateWeek` FLOAT DEFAULT NULL,
  `returnRateMonth` FLOAT DEFAULT NULL,
  `returnRateYear` FLOAT DEFAULT NULL,
  `created` FLOAT
);
""",
            "userFriend" to """
CREATE TABLE `userFriend` (
  `id` INTEGER PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) DEFAULT NULL,
  `friendUserId` VARCHAR(50) DEFAULT NULL,
  `requesterStatus` TINYINT(4) DEFAULT NULL,
  `receiverStatus` TINYINT(4) DEFAULT NULL,
  `created` FLOAT
);
CREATE INDEX `userFriend_IX_userId` ON `userFriend` (`userId` DESC);
CREATE INDEX `userFriend_IX_friendUserId` ON `userFriend` (`friendUserId` DESC);
""",
            "chatChannel" to """
CREATE TABLE `chatChannel` (
  `channel` VARCHAR(128) PRIMARY KEY NOT NULL,
  `creator` VARCHAR(50) NOT NULL,
  `name` VARCHAR(158) DEFAULT NULL,
  `note` TEXT,
  `type` TINYINT(4) DEFAULT NULL,
  `status` TINYINT(4) DEFAULT NULL,
  `created` FLOAT
);
CREATE INDEX `chatChannel_IX_status` ON `chatChannel` (`status` DESC);
""",
            "chatChannelUser" to """
CREATE TABLE `chatChannelUser` (
  `id` INTEGER PRIMARY KEY NOT NULL,
  `channel` VARCHAR(128) NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `nickname` VARCHAR(50) DEFAULT NULL,
  `lastReadMessageId` INTEGER DEFAULT NULL,
  `status` TINYINT(4) DEFAULT NULL,
  `created` FLOAT
);
CREATE INDEX `chatChannelUser_IX_channel` ON `chatChannelUser` (`channel` DESC);
CREATE INDEX `chatChannelUser_IX_userId` ON `chatChannelUser` (`userId` DESC);
CREATE INDEX `chatChannelUser_IX_status` ON `chatChannelUser` (`status` DESC);
""",
            "chatMessage" to """
CREATE TABLE `chatMessage` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `chatId` VARCHAR(50) NOT NULL,
  `agentId` VARCHAR(50) NOT NULL,
  `role` TINYINT(2) DEFAULT 1,
  `symbol` VARCHAR,
  `content` TEXT NOT NULL,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `chatMessage_IX_userId` ON `chatMessage` (`userId` DESC);
CREATE INDEX `chatMessage_IX_created` ON `chatMessage` (`created` DESC);
CREATE INDEX `chatMessage_IX_updated` ON `chatMessage` (`updated` DESC);
CREATE INDEX `chatMessage_IX_timestamp` ON `chatMessage` (`timestamp` DESC);
CREATE INDEX `chatMessage_IX_sequence` ON `chatMessage` (`sequence` DESC);
CREATE INDEX `chatMessage_IX_state` ON `chatMessage` (`state` DESC);
CREATE INDEX `chatMessage_IX_chatId` ON `chatMessage` (`chatId` DESC);
""",
            "tradingStrategy" to """
CREATE TABLE `tradingStrategy` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `name` VARCHAR,
  `amount` REAL,
  `content` TEXT NOT NULL,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `currency_IX_userId` ON `currency` (`userId` DESC);
CREATE INDEX `currency_IX_created` ON `currency` (`created` DESC);
CREATE INDEX `currency_IX_updated` ON `currency` (`updated` DESC);
CREATE INDEX `currency_IX_timestamp` ON `currency` (`timestamp` DESC);
CREATE INDEX `currency_IX_sequence` ON `currency` (`sequence` DESC);
CREATE INDEX `currency_IX_state` ON `currency` (`state` DESC);
""",
            "symbolCategory" to """
CREATE TABLE `symbolCategory` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `customizedName` VARCHAR,
  `icon` VARCHAR,
  `color` VARCHAR,
  `parentId` VARCHAR,
  `system` INTEGER,
  `active` INTEGER,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `symbolCategory_IX_userId` ON `symbolCategory` (`userId` DESC);
CREATE INDEX `symbolCategory_IX_created` ON `symbolCategory` (`created` DESC);
CREATE INDEX `symbolCategory_IX_updated` ON `symbolCategory` (`updated` DESC);
CREATE INDEX `symbolCategory_IX_timestamp` ON `symbolCategory` (`timestamp` DESC);
CREATE INDEX `symbolCategory_IX_sequence` ON `symbolCategory` (`sequence` DESC);
CREATE INDEX `symbolCategory_IX_state` ON `symbolCategory` (`state` DESC);
""",
            "eventCategory" to """
CREATE TABLE `eventCategory` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `necessity` INTEGER,
  `customizedName` VARCHAR,
  `icon` VARCHAR,
  `color` VARCHAR,
  `parentId` VARCHAR,
  `system` INTEGER,
  `active` INTEGER,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
""",
            "symbolCategoryMap" to """
CREATE TABLE `symbolCategoryMap` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `symbol` VARCHAR,
  `categoryId` VARCHAR,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `symbolCategoryMap_IX_userId` ON `symbolCategoryMap` (`userId` DESC);
CREATE INDEX `symbolCategoryMap_IX_created` ON `symbolCategoryMap` (`created` DESC);
CREATE INDEX `symbolCategoryMap_IX_updated` ON `symbolCategoryMap` (`updated` DESC);
CREATE INDEX `symbolCategoryMap_IX_timestamp` ON `symbolCategoryMap` (`timestamp` DESC);
CREATE INDEX `symbolCategoryMap_IX_sequence` ON `symbolCategoryMap` (`sequence` DESC);
CREATE INDEX `symbolCategoryMap_IX_state` ON `symbolCategoryMap` (`state` DESC);
""",
            "currency" to """
CREATE TABLE `currency` (
  `id` VARCHAR(32) PRIMARY KEY NOT NULL,
  `userId` VARCHAR(50) NOT NULL,
  `symbol` VARCHAR,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1
);
CREATE INDEX `currency_IX_userId` ON `currency` (`userId` DESC);
CREATE INDEX `currency_IX_created` ON `currency` (`created` DESC);
CREATE INDEX `currency_IX_updated` ON `currency` (`updated` DESC);
CREATE INDEX `currency_IX_timestamp` ON `currency` (`timestamp` DESC);
CREATE INDEX `currency_IX_sequence` ON `currency` (`sequence` DESC);
CREATE INDEX `currency_IX_state` ON `currency` (`state` DESC);
""",
            "subscription" to """
CREATE TABLE `subscription` (
  `userId` VARCHAR(50) NOT NULL,
  `provider` VARCHAR,
  `productId` VARCHAR,
  `priceId` VARCHAR,
  `subscriptionId` VARCHAR,
  `email` VARCHAR,
  `receipt` VARCHAR,
  `subscriptionDate` REAL DEFAULT 0,
  `expireDate` REAL DEFAULT 0,
  `validateDate` REAL DEFAULT 0,
  `sequence` REAL DEFAULT 0,
  `created` REAL DEFAULT 0,
  `updated` REAL DEFAULT 0,
  `state` TINYINT(2) DEFAULT 1,
  `timestamp` REAL DEFAULT 1,

	PRIMARY KEY (`userId`, `provider`, `productId`)
);
CREATE INDEX `subscription_IX_userId` ON `subscription` (`userId` DESC);
CREATE INDEX `subscription_IX_created` ON `subscription` (`created` DESC);
CREATE INDEX `subscription_IX_updated` ON `subscription` (`updated` DESC);
CREATE INDEX `subscription_IX_timestamp` ON `subscription` (`timestamp` DESC);
CREATE INDEX `subscription_IX_sequence` ON `subscription` (`sequence` DESC);
CREATE INDEX `subscription_IX_state` ON `subscription` (`state` DESC);
"""
        )

/**
 * Settings whose first value is written by a fixed SQL statement for each setting name. It builds
 * on BaseSetting, which is not shown here, so this file only fixes the starting rows. Each row has
 * a stored key, a stored value and a cloud marker. Neither the key nor the value is kept as the
 * plain setting name or as plain text. So a row cannot be found by searching the table for a name
 * like "noteList". A new setting needs its key and value in the same stored form as its
 * neighbours. A plain-text entry would not line up with the rows that the rest of the code reads.
 */
		// Each setting key mapped to the SQL that writes its initial value
		val initialSettingKeySqlDictionary = mapOf(
			// stockWatchlists
			"stockWatchlists" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kx2/2vuloMHshv7', '', '00000000');",
			// portfolioList
			"portfolioList" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Kot7QB00', '', '00000000');",
			// homeStockList
			"homeStockList" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW963Uk6ZKot7QB00', '', '00000000');",
			// stockNoteList
			"stockNoteList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxzUhvtKot7QB00', '', '00000000');",
			// stockOptionList
			"stockOptionList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxEs4vHUk=ml263', '', '00000000');",
			// stockScreenList
			"stockScreenList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/hntWf=ml263', '', '00000000');",
			// backtestingList
			"backtestingList" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQml263', '', '00000000');",
			// marketStockList
			"marketStockList" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93rhv8/kxml263', '', '00000000');",
			// stockComparisonList
			"stockComparisonList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqUkeY/2nHskb+Kot7QB00', '', '00000000');",
			// alertEmailList
			"alertEmailList" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvaUfaHUgMHshS0', '', '00000000');",
			// alertSmsList
			"alertSmsList" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKU26ml263', '', '00000000');",
			// symbolNameMappingList
			"symbolNameMappingList" to "REPLACE INTO settings(key, value, cloud) VALUES('shtx/LbpKLaxWreds4GHULQml263', '', '00000000');",
			// exchangeCommissionList
			"exchangeCommissionList" to "REPLACE INTO settings(key, value, cloud) VALUES('W2duloa+Wk9qUkexl267lfb+Kot7QB00', '', '00000000');",
			// rssFeedList
			"rssFeedList" to "REPLACE INTO settings(key, value, cloud) VALUES('sN67vL9tWgMHshS0', '', '00000000');",
			// tagList
			"tagList" to "REPLACE INTO settings(key, value, cloud) VALUES('QoaNKot7QB00', '', '00000000');",
			// tagDictionary
			"tagDictionary" to "REPLACE INTO settings(key, value, cloud) VALUES('QoaNvotuQot8ULaFJS00', '', '00000000');",
			// unlistedSymboldList
			"unlistedSymboldList" to "REPLACE INTO settings(key, value, cloud) VALUES('Qf=pl263WfvKJfejUkMCKot7QB00', '', '00000000');",

			// stockChartConfigList
			"stockChartConfigList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqloaFQg68ULWHW3MHshS0', '', '00000000');",
			// backtestingStockChartConfig
			"backtestingStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// technicalAnalysisStockChartConfig
			"technicalAnalysisStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qo9ulo=H/kapSf=dU4t7l26KQobul36P/2n3Skb+WLtN', '', '00000000');",

			// generalStockChartConfig
			"generalStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Wk9+W2ndUa63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// oneDayStockChartConfig
			"oneDayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tvoa=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// fiveDayStockChartConfig
			"fiveDayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WLtkWrvdJ963Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// oneMonthStockChartConfig
			"oneMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tKfb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// threeMonthStockChartConfig
			"threeMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('QodFWf96Uk=3la63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// sixMonthStockChartConfig
			"sixMonthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('sktiKfb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// oneYearStockChartConfig
			"oneYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uk=tff9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// twoYearStockChartConfig
			"twoYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Q4Q8ff9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// fiveYearStockChartConfig
			"fiveYearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WLtkW9tt/2nKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// maxStockChartConfig
			"maxStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Ufairhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyOneStockChartConfig
			"minutelyOneStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tEUL9KQobul36P/2n3Skb+WLtN', '', '00000000');",
			// minutelyFiveStockChartConfig
			"minutelyFiveStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tol2Wtrhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyFifteenStockChartConfig
			"minutelyFifteenStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4tolfW3Wf9+rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// minutelyThirtyStockChartConfig
			"minutelyThirtyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Uft+Q2vtU4trlotFQ4tKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// hourlyStockChartConfig
			"hourlyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('lobesLM=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// dailyStockChartConfig
			"dailyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaHU4tKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// weeklyStockChartConfig
			"weeklyStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qk9tlkM=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// dayStockChartConfig
			"dayStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa=rhv8/kxqloaFQg68ULWHWY00', '', '00000000');",
			// weekStockChartConfig
			"weekStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Qk9tle63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// monthStockChartConfig
			"monthStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Ufb+QodKQobul36P/2n3Skb+WLtN', '', '00000000');",
			// quarterStockChartConfig
			"quarterStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('s29dsNvtst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",
			// yearStockChartConfig
			"yearStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Jf9dst63Uk6ZSkddsNvqUk=Llfs0', '', '00000000');",

			// cryptoConversions
			"cryptoConversions" to "REPLACE INTO settings(key, value, cloud) VALUES('/hn=s4v8Skb+QL9Fskt8UNm0', '', '00000000');",
			// currencyConversions
			"currencyConversions" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htqUk=kW2n7lfb+sY00', '', '00000000');",
			// mortgageAmortizations
			"mortgageAmortizations" to "REPLACE INTO settings(key, value, cloud) VALUES('UfbFQoQdWk9GUfbFQotX/2vHUk=7', '', '00000000');",

			// draftArticleList
			"draftArticleList" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvGsNvH/kMtKot7QB00', '', '00000000');",
			// noteList
			"noteList" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb3WrMHshS0', '', '00000000');",
			// reminderList
			"reminderList" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9xlf=CW2nml263', '', '00000000');",

			// gateAdRefreshVisibleOnly
			"gateAdRefreshVisibleOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3WraCrL9LsL97laWHsktjUo9EULM=', 'WLapskr0', '');",
			// gateUniversalSubscriptionPlan
			"gateUniversalSubscriptionPlan" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W99+l2WtsN6dUa6e/N6usLtYQot8UtGp/fi0', 'Q4neWS00', '');",
			// gateServerSideStockOption
			"gateServerSideStockOption" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W96tsNWtst6HWo9KQobul3bYQot8UT00', 'Q4neWS00', '');",
			// showAllInOneInAppPurchase
			"showAllInOneInAppPurchase" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Q3apUgt+Kk=tDf=Gs4GSQ2nuloa7WS00', 'WLapskr0', '');",
			// defaultCurrency
			"defaultCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9L/29pQg6esNntUL6=', '', '');",
			// reportCurrency
			"reportCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9YUhn3Sh9FsL9+/hC0', '', '');",
			// currencyRateMapping
			"currencyRateMapping" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htD/2vtKfaYsot+WY00', '', '');",
			// emailLoginUser
			"emailLoginUser" to "REPLACE INTO settings(key, value, cloud) VALUES('WfedlfMmUkQHUt97W2A0', '', '');",
			// currentUserToken
			"currentUserToken" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+Qa97W2nrUkxtUT00', '', '');",
			// demoUserAllowed
			"demoUserAllowed" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2nGUoM8Qk9C', 'WLapskr0', '');",
			// demoUserEdit
			"demoUserEdit" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2naWot3', 'WLapskr0', '');",
			// demoUserId
			"demoUserId" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9xUe97W2nnWB00', '', '');",
			// ydataparam
			"ydataparam" to "REPLACE INTO settings(key, value, cloud) VALUES('JfvdQoaY/2ndUS00', '', '');",
			// lastDownSyncVersionPrefix
			"lastDownSyncVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qgv8Qk=KJf=u9L9Fskt8UtGFWfWHJB00', 'Uoa7Qgv8Qk=KJf=u9ug0', '');",
			// lastUpSyncVersionPrefix
			"lastUpSyncVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa9Yrht+/eWtsN6HUk=SsL9Ll2T0', 'Uoa7Qa9Yrht+/e/M', '');",
			// lastLocalUpdateVersionPrefix
			"lastLocalUpdateVersionPrefix" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgM8/kap92GC/2vt9L9Fskt8UtGFWfWHJB00', 'Uoa7QgM8/kap92GC/2vt9ug0', '');",
			// forceMergeDataAfterSignIn
			"forceMergeDataAfterSignIn" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k96W2nNWrvdQoaGWNvtst6HWk=nUT00', 'Q4neWS00', '');",
			// serverStockChartEnabled
			"serverStockChartEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQg9+/fnpWfS0', 'Q4neWS00', '');",
			// serverStockChartStreamerOnly
			"serverStockChartStreamerOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQa63sL9dUf9FKk=pJS00', 'Q4neWS00', '');",
			// serverStockChartAdvencedOnly
			"serverStockChartAdvencedOnly" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxqloaFQgaCQL9+/k9CKk=pJS00', 'WLapskr0', '');",
			// serverStockEarningList
			"serverStockEarningList" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxa/2n+lf=NKot7QB00', 'Q4neWS00', '');",
			// serverStockDetailEnabled
			"serverStockDetailEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxgW2vdlfMaULajUo9C', 'Q4neWS00', '');",
			// serverStockNewsEnabled
			"serverStockNewsEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frhv8/kxzW2Q7vf=d/LMtWB00', 'Q4neWS00', '');",
			// taskHttpEnabled
			"taskHttpEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4GaULajUo9C', 'Q4neWS00', '');",
			// taskHttpBatchSize
			"taskHttpBatchSize" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gw/2vula6HJLr0', 'mKB0', '');",
			// taskHttpDailyLimit
			"taskHttpDailyLimit" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gg/ftpJrMHUft3', 'mKB0', '');",
			// taskHttpDailyCount
			"taskHttpDailyCount" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gg/ftpJr68Qf=3', 'mB00', '');",
			// taskHttpLastDate
			"taskHttpLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Qoa7l3d3Q4Gm/263voa3WS00', 'mB00', '');",
			// httpProxyServers
			"httpProxyServers" to "REPLACE INTO settings(key, value, cloud) VALUES('l4v3saGFUhd=rk9FQL9FsY00', 'mK/hIugM6wiMmuC+6Km0', '');",
			// serverBaseUrl
			"serverBaseUrl" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9FSLa7W99FUB00', '', '');",
			// httpProxyPort
			"httpProxyPort" to "REPLACE INTO settings(key, value, cloud) VALUES('l4v3saGFUhd=robFQB00', '6KghzB00', '');",
			// chartSqliteCacheEnabled
			"chartSqliteCacheEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvKsfMHQo9q/f6PWr9+/fnpWfS0', 'Q4neWS00', '');",
			// serverSyncEnabled
			"serverSyncEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frht+/39+/fnpWfS0', 'Q4neWS00', '');",
			// serverSyncLastDate
			"serverSyncLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9Frht+/3Mdshvg/2vt', 'mB00', '');",
			// forceResetCacheBeforeDate
			"forceResetCacheBeforeDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k9DW26tQg6d/kdtSL9LUhntvoa3WS00', 'mB00', '');",
			// lastForceResetCacheDate
			"lastForceResetCacheDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgW8sL6trL97W2vq/f6PWrvdQor0', 'mB00', '');",
			// yahooFinanceApiServerIp
			"yahooFinanceApiServerIp" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GHrk9FQL9FD2B0', 'zKT+mKm=IuS3IuSh', '');",
			// yahooFinanceApiServerDomain
			"yahooFinanceApiServerDomain" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GHrk9FQL9Fvobx/ft+', 'shvFWfaxW2ndsoC+WLt+/f=uWD==/fd8UF=uUk30', '');",
			// yahooFinanceApiUseDns
			"yahooFinanceApiUseDns" to "REPLACE INTO settings(key, value, cloud) VALUES('JfaPUkbolf=dUL6tS2GH926tvo=7', 'WLapskr0', '');",
			// nonTradingFullDays
			"nonTradingFullDays" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb+94ndWot+W3WeUoMg/2t7', 'muBF6w3MmD3Fz4YFmqA3IKgFIKAe1qAYmurxmqgxmqa5muBF6D3YmD3Fm4YFmqAeIKBFIKgh1qAYmurxmqSxmKd5muBF6D3Y6D3F6NYFmqAeIKBkIKg=1qAYmurxmqsxmqv5muBF6D3YzD3Ym2YFmqAeIKgMIKAh1qAYmurxmKAxmu95muBF6j3YmD3Ym2YFmqAkIKBMIKg=1qAYmu/xmqAxmKW5muBF6j3Y6w3YmhYFmqAkIKBeIKAe1qAYmu/xmq/xmKt5muBF6j3Y6F3YmhYFmqAkIKB=IKBh1qAYmu/xmKgxmuW5muBF6j3Mmj3F6S00', '');",
			// nonTradingHalfDays
			"nonTradingHalfDays" to "REPLACE INTO settings(key, value, cloud) VALUES('ULb+94ndWot+W3ddUoWg/2t7', 'muBF6w3MmD3Fz2YFmqA3IKgFIKA31qAYmurxmqsxmq65muBF6D3MmD3Fz4YFmqAeIKgFIKA31qAYmu/xmKgxmuQ5muBF6j3Mmj3F6B00', '');",
			// deltaValueViewPercentageTop
			"deltaValueViewPercentageTop" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9pQoaf/fMeW9WHW2QSW2nuWf=3/fQt9obY', 'WLapskr0', '');",
			// adRequestIDFA
			"adRequestIDFA" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDW2aeW263DrvoSS00', 'Q4neWS00', '');",
			// admobBannerHighInterval
			"admobBannerHighInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknw/f=+W2nAlfQPDf=3W2nk/fY0', 'mKr0', '');",
			// admobBannerHighLastDate
			"admobBannerHighLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknw/f=+W2nAlfQPKoa7QgvdQor0', 'mB00', '');",
			// adRectangleTableFooter
			"adRectangleTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDWf63/f=NUo9r/fnpWrW8UhvtsT00', 'Q4neWS00', '');",
			// adRectangleTableFooterAmazonRatio
			"adRectangleTableFooterAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvDWf63/f=NUo9r/fnpWrW8UhvtsCax/2H8UtndQot8', 'mB00', '');",
			// adBannerTableFooter
			"adBannerTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWrW8UhvtsT00', 'WLapskr0', '');",
			// adBannerTableFooterAmazonRatio
			"adBannerTableFooterAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWrW8UhvtsCax/2H8UtndQot8', 'mB00', '');",
			// adNativeTableFooter
			"adNativeTableFooter" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvz/2vHQL9r/fnpWrW8UhvtsT00', 'WLapskr0', '');",
			// adNativeTableFooterSmall
			"adNativeTableFooterSmall" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvz/2vHQL9r/fnpWrW8Uhvtst6x/fMp', 'WLapskr0', '');",
			// adBannerTableCell
			"adBannerTableCell" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoY0', 'Q4neWS00', '');",
			// adBannerTableCellLarge
			"adBannerTableCellLarge" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoMm/2nNWS00', 'WLapskr0', '');",
			// adBannerTableCellAmazonRatio
			"adBannerTableCellAmazonRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvw/f=+W2nr/fnpWr6tUoMGUfaXUk=D/2vHUY00', 'mB00', '');",
			// admobInterstitial
			"admobInterstitial" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fY0', 'Q4neWS00', '');",
			// admobInterstitialPageDelaySecond
			"admobInterstitialPageDelaySecond" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMS/fQtvo9p/2tKWf68ULS0', '6T00', '');",
			// admobInterstitialLimitHour
			"admobInterstitialLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMmlfeHQgd8Q2A0', 'mS00', '');",
			// admobInterstitialInitialDelayHour
			"admobInterstitialInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMnULt3lfapvo9p/2tAUh9F', 'zB00', '');",
			// admobInterstitialAppActiveInterval
			"admobInterstitialAppActiveInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMGs4GG/hvHQL9nUNvtsNWdUB00', 'zB00', '');",
			// admobInterstitialLastDate
			"admobInterstitialLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMm/263voa3WS00', 'mB00', '');",
			// admobInterstitialPreviousDate
			"admobInterstitialPreviousDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknnUNvtsN63l2vH/fMSsL9klfbes3vdQor0', 'mB00', '');",
			// admobAppOpenAd
			"admobAppOpenAd" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfS0', 'WLapskr0', '');",
			// admobAppOpenAdLimitHour
			"admobAppOpenAdLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfvmlfeHQgd8Q2A0', 'zB00', '');",
			// admobAppOpenAdInitialDelayHour
			"admobAppOpenAdInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+SfvnULt3lfapvo9p/2tAUh9F', 'muS0', '');",
			// admobAppOpenAdLastDate
			"admobAppOpenAdLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGs4GEso9+Sfvm/263voa3WS00', 'mB00', '');",
			// applovinBannerAdFailOver
			"applovinBannerAdFailOver" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=w/f=+W2nGWgWdlfMEQL9F', 'Q4neWS00', '');",
			// applovinBannerAdRatio
			"applovinBannerAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=w/f=+W2nGWandQot8', 'mDiY', '');",
			// applovinInterstitialAdRatio
			"applovinInterstitialAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYUobklf=nUNvtsN63l2vH/fMGWandQot8', 'mDiY', '');",
			// facebookBannerAdRatio
			"facebookBannerAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8Ukxw/f=+W2nGWandQot8', 'mwie', '');",
			// facebookInterstitialAdRatio
			"facebookInterstitialAdRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMGWandQot8', 'mwie', '');",
			// facebookInterstitial
			"facebookInterstitial" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fY0', 'Q4neWS00', '');",
			// facebookInterstitialLimitHour
			"facebookInterstitialLimitHour" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMmlfeHQgd8Q2A0', '6T00', '');",
			// facebookInterstitialInitialDelayHour
			"facebookInterstitialInitialDelayHour" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMnULt3lfapvo9p/2tAUh9F', 'muS0', '');",
			// facebookInterstitialLastDate
			"facebookInterstitialLastDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMm/263voa3WS00', 'mB00', '');",
			// facebookInterstitialPreviousDate
			"facebookInterstitialPreviousDate" to "REPLACE INTO settings(key, value, cloud) VALUES('WLauWfn8UkxnUNvtsN63l2vH/fMSsL9klfbes3vdQor0', 'mB00', '');",
			// admobAdAutoRefresh
			"admobAdAutoRefresh" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGWgaeQobDWfWFW26P', 'WLapskr0', '');",
			// admobAdAutoRefreshInterval
			"admobAdAutoRefreshInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('/fvxUknGWgaeQobDWfWFW26PDf=3W2nk/fY0', '6KB0', '');",
			// forceShowAds
			"forceShowAds" to "REPLACE INTO settings(key, value, cloud) VALUES('WLbF/k9KlobhSfv7', 'WLapskr0', '');",
			// showRealtimeInterval
			"showRealtimeInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Qent/fM3lfetDf=3W2nk/fY0', 'WLapskr0', '');",
			// rewardedAdFundPerClick
			"rewardedAdFundPerClick" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9h/2nCWfvGWgWeULvSW2nqUotulY00', '6KBY', '');",
			// allowRating
			"allowRating" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMpUhQD/2vHULs0', 'Q4neWS00', '');",
			// ratingAppActiveInterval
			"ratingAppActiveInterval" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NS2GYSf63l2WtDf=3W2nk/fY0', 'm7T0', '');",
			// isInAppStore
			"isInAppStore" to "REPLACE INTO settings(key, value, cloud) VALUES('l26nUCaYsa63Uhnt', 'WLapskr0', '');",
			// dailyRatingRemindDays
			"dailyRatingRemindDays" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaHU4tD/2vHULQDWfeHULvg/2t7', '6S00', '');",
			// ratingRemindOnce
			"ratingRemindOnce" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NrL9xlf=CKk=uWS00', 'WLapskr0', '');",
			// ratingRemindOnceForPremium
			"ratingRemindOnceForPremium" to "REPLACE INTO settings(key, value, cloud) VALUES('sLa3lf=NrL9xlf=CKk=uWrW8stGFWfeHQf30', 'Q4neWS00', '');",
			// portfolioCalculateSplit
			"portfolioCalculateSplit" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtrhGpl2S0', 'Q4neWS00', '');",
			// portfolioCalculateProfit
			"portfolioCalculateProfit" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtr4n8WLt3', 'Q4neWS00', '');",
			// portfolioCalculateDividend
			"portfolioCalculateDividend" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8Skap/h9p/2vtvotklfvtULS0', 'Q4neWS00', '');",
			// portfolioHideCommission
			"portfolioHideCommission" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8DotCWr68UfeHsh6HUki0', 'WLapskr0', '');",
			// portfolioComparisonByPortfolioValue
			"portfolioComparisonByPortfolioValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UCn=robFQoW8Uot89LapQfr0', 'Q4neWS00', '');",
			// portfolioUpdateWithExtended
			"portfolioUpdateWithExtended" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot892GC/2vt9kt3lg9iQo9+Wo9C', 'WLapskr0', '');",
			// portfolioShowCalculatedDividend
			"portfolioShowCalculatedDividend" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Q36dUo6eUoa3Wfvgl2WHWo9+WB00', 'WLapskr0', '');",
			// frequentlyUsedCategoryDictionary
			"frequentlyUsedCategoryDictionary" to "REPLACE INTO settings(key, value, cloud) VALUES('WNnts29tUNvpJ997Wfvq/2vtWkbFJrvH/hvHUk=dsNC0', '', '');",
			// portfolioTransactionWeekValueView
			"portfolioTransactionWeekValueView" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=2Wf9Z9LapQf9flf9h', 'Q4neWS00', '');",
			// portfolioTransactionAggregateType
			"portfolioTransactionAggregateType" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=GWkQFWfQdQo9rJ2Gt', 'Q4neWS00', '');",
			// transactionDateAggregateType
			"transactionDateAggregateType" to "REPLACE INTO settings(key, value, cloud) VALUES('Q4ndUN6d/hvHUk=g/2vtSfQNsL9N/2vt94tYWS00', '6S00', '');",
			// portfolioChartShowPortfolioValue
			"portfolioChartShowPortfolioValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot89LapQfr0', 'Q4neWS00', '');",
			// portfolioChartShowPortfolioMarketValue
			"portfolioChartShowPortfolioMarketValue" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8KfaFlk939LapQfr0', 'WLapskr0', '');",
			// portfolioChartShowPortfolioCost
			"portfolioChartShowPortfolioCost" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8Skb7QB00', 'WLapskr0', '');",
			// portfolioChartShowPortfolioCash
			"portfolioChartShowPortfolioCash" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvKlobhrobFQoW8Uot8Ska7lB00', 'WLapskr0', '');",
			// portfolioPieChartShowCash
			"portfolioPieChartShowCash" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rottSkddsNvKlobhSka7lB00', 'Q4neWS00', '');",
			// bottomPopupPortfolioIndex
			"bottomPopupPortfolioIndex" to "REPLACE INTO settings(key, value, cloud) VALUES('/Lb3QobxrobYQ2GSUhn3WLbplfbnULvtJB00', 'mB00', '');",
			// appPasscodeEnabled
			"appPasscodeEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYroa7sk68Wo9aULajUo9C', 'WLapskr0', '');",
			// technicalAnalysisHideNeutral
			"technicalAnalysisHideNeutral" to "REPLACE INTO settings(key, value, cloud) VALUES('Qo9ulo=H/kapSf=dU4t7l26AlfvtKL9eQ4ndUB00', 'WLapskr0', '');",
			// googleNewsParseOption
			"googleNewsParseOption" to "REPLACE INTO settings(key, value, cloud) VALUES('Wkb8WkMtKL9hseGdsN6tKhG3lfb+', 'JFn7WfaF/kd9sLMS/2v3W2n+AuPTALd3Q4G7zj58QhQhILQ8UkQpWD=uUk38sk9dsL6PEkdpEf9+nLQpE297nNvjUKe+QhmLsKeUr29tsNtrW2d32DApAwnC/2vtvLbFUfa3AuPTACe6KDGCIwG=J2t=AjYTAL9pWfetUNv/soa3lwAXAwA8IkvHQtxuUk=3/ft+sFdB/kMdshmpAwQNAwsH2DApAwn+W2Q7rh9jf4GdQoTjzjBjIFbCl2/8WotkIkvHQjApAwnplf=Zf4GdQoTjzjBjIFbdAjYTAN68Q2nuW9dY/2vPAuPTAj58shGdUtpM2DApAwnC/2vtf4GdQoTjzjBjIFb7soa+f76QAjYTALvdQorMf4GdQoTjzjBjIFb7soa+f7WQAN30', '');",
			// draftAutoSave
			"draftAutoSave" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvGQ2v8rkakWS00', 'Q4neWS00', '');",
			// draftRemind
			"draftRemind" to "REPLACE INTO settings(key, value, cloud) VALUES('W4ndWNvDWfeHULS0', 'Q4neWS00', '');",
			// madeStoreRating
			"madeStoreRating" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaCW963UhntrLa3lf=N', 'WLapskr0', '');",
			// madeRating
			"madeRating" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaCW9ndQot+WY00', 'WLapskr0', '');",
			// lastDailyRatingRemindDate
			"lastDailyRatingRemindDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdlfM=rLa3lf=NrL9xlf=Cvoa3WS00', 'mB00', '');",
			// apistampUser
			"apistampUser" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2G9sk9F', '', '');",
			// apistampStockAlert
			"apistampStockAlert" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GKQobul3apW2n3', '', '');",
			// apistampStockSentiment
			"apistampStockSentiment" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GKQobule6tUNvHUf9+QB00', '', '');",
			// apistampNewsArticle
			"apistampNewsArticle" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHshvdU2GzW2Q7S2n3lf6pWS00', '', '');",
			// darkModeType
			"darkModeType" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo9rJ2Gt', 'mS00', '');",
			// darkModeBackground
			"darkModeBackground" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo9w/f6ZWhn8Qf=C', 'mT00', '');",
			// hapticsEnabled
			"hapticsEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('loaYQotus39+/fnpWfS0', 'Q4neWS00', '');",
			// homeSummaryHeatmap
			"homeSummaryHeatmap" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW96eUfedsNtAWfa3UfaY', 'Q4neWS00', '');",
			// homeIndexFutureCompact
			"homeIndexFutureCompact" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxWrt+Wo9ivN93Q2ntSkbxsoauQB00', 'Q4neWS00', '');",
			// stockQuoteSymbolWatched
			"stockQuoteSymbolWatched" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W96=Ufn8UaQdQo6PWfS0', 'SraSKB00', '');",
			// lastMinutelyTaskDate
			"lastMinutelyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgeHUN93WfM=9oa7l3vdQor0', 'mB00', '');",
			// lastHourlyTaskDate
			"lastHourlyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qgd8Q2npJ9vdskxg/2vt', 'mB00', '');",
			// lastDailyTaskDate
			"lastDailyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdlfM=9oa7l3vdQor0', 'mB00', '');",
			// lastWeeklyTaskDate
			"lastWeeklyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaQtWfxpJ9vdskxg/2vt', 'mB00', '');",
			// lastMonthlyTaskDate
			"lastMonthlyTaskDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qge8UNvPU4tr/26Zvoa3WS00', 'mB00', '');",
			// lastValidateInAppPurchaseDate
			"lastValidateInAppPurchaseDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaWdUotC/2vtDf=Gs4GSQ2nuloa7WrvdQor0', 'mB00', '');",
			// serverRegistrationHash
			"serverRegistrationHash" to "REPLACE INTO settings(key, value, cloud) VALUES('sk9FQL9FrL9Nl263sLa3lfb+Doa7lB00', '', '');",
			// deviceToken
			"deviceToken" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9klf6t9obZWfi0', '', '');",
			// endpointArn
			"endpointArn" to "REPLACE INTO settings(key, value, cloud) VALUES('Wf=CsobHUNvGsLi0', '', '');",
			// lastServerRegistrationDate
			"lastServerRegistrationDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa6tsNWtstntWkt7Q4ndQot8UCvdQor0', 'mB00', '');",
			// deviceUserHash
			"deviceUserHash" to "REPLACE INTO settings(key, value, cloud) VALUES('Wo9klf6t926tsCddskT0', '', '');",
			// databaseMigrated
			"databaseMigrated" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa3/fndsk96lfQF/2vtWB00', 'WLapskr0', '');",
			// userLanguageCode
			"userLanguageCode" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26tsCMdULQe/fQtSkbCWS00', 'sht7Qo9x', '');",
			// currentBundleVersion
			"currentBundleVersion" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+QgneULvpW9WtsN6HUki0', '', '');",
			// isUpdatedVersion
			"isUpdatedVersion" to "REPLACE INTO settings(key, value, cloud) VALUES('l269sovdQo9C9L9Fskt8UT00', 'WLapskr0', '');",
			// presentedNewFeatureView
			"presentedNewFeatureView" to "REPLACE INTO settings(key, value, cloud) VALUES('s4ntsk9+Qo9CKL9hvL9dQ49FW9WHW2s0', 'WLapskr0', '');",

			// touchIdEnabled
			"touchIdEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('Qobe/kdnWg9+/fnpWfS0', 'WLapskr0', '');",
			// appPasscode
			"appPasscode" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYroa7sk68Wor0', '', '');",
			// menuBackgroundId
			"menuBackgroundId" to "REPLACE INTO settings(key, value, cloud) VALUES('Uf9+Qrnd/kxNsLbeULvnWB00', 'mS00', '');",
			// idleTimerDisabled
			"idleTimerDisabled" to "REPLACE INTO settings(key, value, cloud) VALUES('lfvpW9vHUf9Fvot7/fnpWfS0', 'Q4neWS00', '');",
			// showSectionNavigation
			"showSectionNavigation" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Qe6t/hvHUk=z/2WHWka3lfb+', 'WLapskr0', '');",
			// showBottomPopup
			"showBottomPopup" to "REPLACE INTO settings(key, value, cloud) VALUES('skd8Q3n8Q4v8U9G8s49Y', 'Q4neWS00', '');",
			// bottomPopupList
			"bottomPopupList" to "REPLACE INTO settings(key, value, cloud) VALUES('/Lb3QobxrobYQ2Gml263', '', '');",
			// favoriteActionList
			"favoriteActionList" to "REPLACE INTO settings(key, value, cloud) VALUES('WLakUhnHQo9G/hvHUk=ml263', '', '');",
			// homeWidgetList
			"homeWidgetList" to "REPLACE INTO settings(key, value, cloud) VALUES('lobxW9QHWoQtQgMHshS0', '', '');",
			// appStartupView
			"appStartupView" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYrhvdsNvesaWHW2s0', 'WLakUhnHQo9G/hvHUk=7', '');",
			// stockDetailSectionCategoryList
			"stockDetailSectionCategoryList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxgW2vdlfMKWf63lfb+Ska3WfQ8sNtml263', '', '');",
			// stockViewSections
			"stockViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxflf9hrk9uQot8UNm0', '', '');",
			// backtestingViewSections
			"backtestingViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQflf9hrk9uQot8UNm0', '', '');",
			// marketOverviewViewSections
			"marketOverviewViewSections" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93KhWtsNWHW2Qflf9hrk9uQot8UNm0', '', '');",
			// optInMarketNewsNotification
			"optInMarketNewsNotification" to "REPLACE INTO settings(key, value, cloud) VALUES('UhG3Df=6/2nZW2vzW2Q7KLb3lfWH/ka3lfb+', 'Q4neWS00', '');",
			// snsStockAppTopicSubscriptionArn
			"snsStockAppTopicSubscriptionArn" to "REPLACE INTO settings(key, value, cloud) VALUES('sk=7rhv8/kxGs4GrUhGH/e6e/N6usLtYQot8UCaFUT00', '', '');",
			// optInTtgNotification
			"optInTtgNotification" to "REPLACE INTO settings(key, value, cloud) VALUES('UhG3Df=rQoQzUhvHWLtu/2vHUki0', 'Q4neWS00', '');",
			// snsStockTtgTopicSubscriptionArn
			"snsStockTtgTopicSubscriptionArn" to "REPLACE INTO settings(key, value, cloud) VALUES('sk=7rhv8/kxrQoQrUhGH/e6e/N6usLtYQot8UCaFUT00', '', '');",
			// apiEncryptionSalt
			"apiEncryptionSalt" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GHvf=usNtYQot8Ut6dU4S0', 'Kfa7Qo9FrkapQB00', '');",
			// stockQuoteComparisonId
			"stockQuoteComparisonId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wr68U2GdsLt7Uk=nWB00', 'UKPY', '');",
			// stockQuoteComparisonExpanded
			"stockQuoteComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wr68U2GdsLt7Uk=aJ4GdULvtWB00', 'WLapskr0', '');",
			// portfolioComparisonId
			"portfolioComparisonId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UCtC', 'UKPY', '');",
			// portfolioComparisonExpanded
			"portfolioComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkbxsoaFl268UC9isoa+Wo9C', 'WLapskr0', '');",
			// portfolioVisualMapView
			"portfolioVisualMapView" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7QfapKfaY9LttQY00', 'Q4neWS00', '');",
			// strategyComparisonExpanded
			"strategyComparisonExpanded" to "REPLACE INTO settings(key, value, cloud) VALUES('shvF/2vtWhtqUkeY/2nHskb+v2dY/f=CWfS0', 'WLapskr0', '');",
			// stockCalendarWatchlistName
			"stockCalendarWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxq/fMtULvdstQdQo6PUot7Qg=dUfr0', '', '');",
			// stockScanWatchlistName
			"stockScanWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+9ka3/kdpl263KLaxWS00', '', '');",
			// stockScanChartConfigName
			"stockScanChartConfigName" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+SkddsNvqUk=LlfQz/fet', '', '');",
			// stockScanLocalIntraday
			"stockScanLocalIntraday" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+Kobu/fMnUNvF/fvdJS00', 'WLapskr0', '');",
			// stockScanPeriodLimit
			"stockScanPeriodLimit" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+ro9FlfbCKotxl2S0', '6T00', '');",
			// stockScanExchange
			"stockScanExchange" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+v2duloa+Wkr0', 'KCaKvgav', '');",
			// stockEarningsExchange
			"stockEarningsExchange" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxa/2n+lf=Ns39i/kddULQt', 'KCaKvgav', '');",


			// stockQuoteVisualWatchlistIndex
			"stockQuoteVisualWatchlistIndex" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUaQdQo6PUot7Qgt+Wo9i', 'mB00', '');",
			// stockQuoteVisualSymbolGroupId
			"stockQuoteVisualSymbolGroupId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUa6=Ufn8UgQFUh9YDfS0', 'mS00', '');",
			// stockQuoteVisualTypeId
			"stockQuoteVisualTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUav=so9nWB00', 'mS00', '');",
			// stockQuoteVisualSizeId
			"stockQuoteVisualSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3W9WHsh9dUa6HJL9nWB00', '6S00', '');",
			// portfolioVisualTypeId
			"portfolioVisualTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7Qfap94tYWrtC', 'mS00', '');",
			// portfolioVisualSizeId
			"portfolioVisualSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot89Lt7QfaprktXWrtC', '6S00', '');",
			// watchlistSortFieldId
			"watchlistSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQgWHWfMCDfS0', 'mB00', '');",
			// watchlistSortAscending
			"watchlistSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQga7/k9+Wot+WY00', 'Q4neWS00', '');",
			// sp500SortFieldId
			"sp500SortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('shBemqGKUhn3vLttUovnWB00', 'zB00', '');",
			// sp500SortAscending
			"sp500SortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('shBemqGKUhn3S26uWf=Clf=N', 'WLapskr0', '');",
			// alertSortFieldId
			"alertSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKUhn3vLttUovnWB00', 'mB00', '');",
			// alertSortAscending
			"alertSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMtsNvKUhn3S26uWf=Clf=N', 'Q4neWS00', '');",
			// portfolioShowPerformance
			"portfolioShowPerformance" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8QeGtsLW8sLedUL6t', 'Q4neWS00', '');",
			// portfolioShowCashMissing
			"portfolioShowCashMissing" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Q36dskd6l267lf=N', 'Q4neWS00', '');",
			// portfolioShowSoldStocks
			"portfolioShowSoldStocks" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Qe68UovKQobulhm0', 'Q4neWS00', '');",
			// gateUsePortfolioDisplayField
			"gateUsePortfolioDisplayField" to "REPLACE INTO settings(key, value, cloud) VALUES('Wka3W997W9G8sNvLUkMHU3vHshGp/2tolf9pWB00', 'Q4neWS00', '');",
			// portfolioDisplayField
			"portfolioDisplayField" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8vot7soMdJrWHWfMC', 'WkaHUT00', '');",
			// portfolioShowTotalGain
			"portfolioShowTotalGain" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkd8Qev8QoapvkaHUT00', 'Q4neWS00', '');",
			// portfolioSortFieldId
			"portfolioSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkbFQgWHWfMCDfS0', 'mB00', '');",
			// portfolioSortAscending
			"portfolioSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rkbFQga7/k9+Wot+WY00', 'Q4neWS00', '');",
			// portfolioStockSortFieldId
			"portfolioStockSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxKUhn3vLttUovnWB00', 'mB00', '');",
			// portfolioStockSortAscending
			"portfolioStockSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxKUhn3S26uWf=Clf=N', 'Q4neWS00', '');",
			// realizedStockSortFieldId
			"realizedStockSortFieldId" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dUotXWfvKQobule68sNvolf9pWgtC', 'mB00', '');",
			// realizedStockSortAscending
			"realizedStockSortAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dUotXWfvKQobule68sNvGsk6tULvHULs0', 'Q4neWS00', '');",
			// portfolioStockTransactionAscending
			"portfolioStockTransactionAscending" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxrsLa+skauQot8UCa7/k9+Wot+WY00', 'WLapskr0', '');",
			// portfolioSummaryCurrency
			"portfolioSummaryCurrency" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rh9xUfaFJr6esNntUL6=', '996g', '');",
			// portfolioSummaryEnabled
			"portfolioSummaryEnabled" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rh9xUfaFJr9+/fnpWfS0', 'Q4neWS00', '');",


			// darkModeUpDownColor
			"darkModeUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('WoaFl3e8Wo99sgv8Qk=qUkM8sT00', 'Q4neWS00', '');",
			// useCustomUpDownColor
			"useCustomUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26tSh97Qobx92GgUhQ+SkbpUhA0', 'WLapskr0', '');",
			// stockUpColor
			"stockUpColor" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kx9sg68UobF', 'm4YM1qG5mS00', '');",
			// stockDownColor
			"stockDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxgUhQ+SkbpUhA0', 'm2YY1qG5mS00', '');",
			// stockViewModeList
			"stockViewModeList" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxflf9hKfbCWrMHshS0', '', '');",
			// stockListViewMode
			"stockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxml2639LttQ3e8Wor0', 'mS00', '');",
			// overviewMarketChartExpand
			"overviewMarketChartExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2Q6/2nZW2vqloaFQg9isoa+WB00', 'Q4neWS00', '');",
			// overviewWatchlistStockListViewMode
			"overviewWatchlistStockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2Q2/2vuloMHshvKQobul3MHshvflf9hKfbCWS00', '6T00', '');",
			// overviewFutureStockListViewMode
			"overviewFutureStockListViewMode" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2QoQ2vesL9KQobul3MHshvflf9hKfbCWS00', '6T00', '');",
			// chartPortrait
			"chartPortrait" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvSUhn3sLaHQB00', 'Q4neWS00', '');",
			// chartShowBidAsk
			"chartShowBidAsk" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvKlobhSLtCS26Z', 'Q4neWS00', '');",
			// chartExtraEmptyCount
			"chartExtraEmptyCount" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvaJ4vF/r9xs4v=SkbeUNS0', 'zqB0', '');",
			// priceChartShowCrossovers
			"priceChartShowCrossovers" to "REPLACE INTO settings(key, value, cloud) VALUES('s4nH/k9qloaFQa6PUhQqsLb7skbkW2n7', 'Q4neWS00', '');",
			// hidePortfolioChart
			"hidePortfolioChart" to "REPLACE INTO settings(key, value, cloud) VALUES('lotCW9G8sNvLUkMHU36P/2n3', 'Q4neWS00', '');",




			// revertOrientationLandscape
			"revertOrientationLandscape" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9kW2n3KhnHWf=3/2vHUk=m/f=Csk6dsor0', 'WLapskr0', '');",
			// revertStockUpDownColor
			"revertStockUpDownColor" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9kW2n3rhv8/kx9sgv8Qk=qUkM8sT00', 'WLapskr0', '');",
			// colorizedPriceChange
			"colorizedPriceChange" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbpUhnHJL9Cr4nH/k9qloa+Wkr0', 'Q4neWS00', '');",

			// expandWatchList
			"expandWatchList" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=C9ka3/kdml263', 'WLapskr0', '');",
			// stockComparisonExpand
			"stockComparisonExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxqUkeY/2nHskb+v2dY/f=C', 'Q4neWS00', '');",
			// marketOverviewExpand
			"marketOverviewExpand" to "REPLACE INTO settings(key, value, cloud) VALUES('UfaFlk93KhWtsNWHW2QaJ4GdULS0', 'WLapskr0', '');",
			// expandPortfolios
			"expandPortfolios" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=CrobFQoW8Uot8sY00', 'WLapskr0', '');",
			// expandChartEvents
			"expandChartEvents" to "REPLACE INTO settings(key, value, cloud) VALUES('W2dY/f=CSkddsNvaQL9+Q4m0', 'WLapskr0', '');",
			// autoShowChartEvents
			"autoShowChartEvents" to "REPLACE INTO settings(key, value, cloud) VALUES('/293Ue6PUhQqloaFQg9kWf=3sY00', 'Q4neWS00', '');",
			// alwaysAutoScrollBadges
			"alwaysAutoScrollBadges" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMh/2t7S293Ue6usLbpUgndWoQtsY00', 'Q4neWS00', '');",
			// autoGbxToGbp
			"autoGbxToGbp" to "REPLACE INTO settings(key, value, cloud) VALUES('/293U3QjJav8vknY', 'Q4neWS00', '');",
			// lastViewedSymbol
			"lastViewedSymbol" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QaWHW2QtWa6=Ufn8UB00', 'SraSKB00', '');",
			// portfolioTransactionAlertRate
			"portfolioTransactionAlertRate" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot894ndUN6d/hvHUk=GUo9FQandQor0', 'mwiY6S00', '');",
			// leaderboardTypeId
			"leaderboardTypeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Uo9dWo9F/LbdsLvrJ2GtDfS0', 'mS00', '');",

			// backtestingStocksBacktestingName
			"backtestingStocksBacktestingName" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobulh6w/f6ZQo97Qot+W3=dUfr0', '', '');",
			// backtestingStocksWatchlistName
			"backtestingStocksWatchlistName" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQobulh62/2vuloMHshvz/fet', '', '');",
			// backtestingStrategySymbol
			"backtestingStrategySymbol" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJ96=Ufn8UB00', 'SraSKB00', '');",
			// backtestingStrategyChartRangeId
			"backtestingStrategyChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJr6P/2n3rLa+Wk9nWB00', '6T00', '');",
			// backtestingStrategyActionId
			"backtestingStrategyActionId" to "REPLACE INTO settings(key, value, cloud) VALUES('/LaulhvtshvHULQKQ4ndQo9NJrauQot8UCtC', 'mT00', '');",

			// watchlistChartRangePersistent
			"watchlistChartRangePersistent" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263SkddsNvD/f=NW9GtsN6HshvtUNS0', 'Q4neWS00', '');",
			// watchlistListChartRangeId
			"watchlistListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263Kot7Qg6P/2n3rLa+Wk9nWB00', 'mS00', '');",
			// portfolioStockChartRangeId
			"portfolioStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8rhv8/kxqloaFQandULQtDfS0', '6T00', '');",
			// overviewStockChartRangeId
			"overviewStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('UhWtsNWHW2QKQobul36P/2n3rLa+Wk9nWB00', 'mS00', '');",
			// comparisonStockChartRangeId
			"comparisonStockChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxsoaFl268Ut63Uk6ZSkddsNvD/f=NWrtC', 'mS00', '');",
			// portfolioChartRangeId
			"portfolioChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('sobFQoW8Uot8SkddsNvD/f=NWrtC', '6T00', '');",
			// comparisonPortfolioRangeId
			"comparisonPortfolioRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxsoaFl268UtG8sNvLUkMHUendULQtDfS0', '6T00', '');",
			// watchlistDetailChartRangeId
			"watchlistDetailChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263vo93/ftpSkddsNvD/f=NWrtC', 'mS00', '');",
			// stockScreenResultChartRangeId
			"stockScreenResultChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/hntWf=DW26eU4vqloaFQandULQtDfS0', 'mT00', '');",
			// stockScanResultChartRangeId
			"stockScanResultChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxK/ka+rL97QfM3SkddsNvD/f=NWrtC', 'mT00', '');",
			// commodityListChartRangeId
			"commodityListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbxUfbCl2v=Kot7Qg6P/2n3rLa+Wk9nWB00', 'mT00', '');",
			// currencyListChartRangeId
			"currencyListChartRangeId" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/html263SkddsNvD/f=NWrtC', 'mT00', '');",

			// chartOverviewLocationId
			"chartOverviewLocationId" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvEQL9FQLttQ3M8/ka3lfb+DfS0', 'mY00', '');",
			// realtimeChartUpdate
			"realtimeChartUpdate" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dU4vHUf9qloaFQa9YWoa3WS00', 'Q4neWS00', '');",
			// realtimeChartBidAsk
			"realtimeChartBidAsk" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9dU4vHUf9qloaFQgnHWga7lY00', 'Q4neWS00', '');",
			// autoZoomChart
			"autoZoomChart" to "REPLACE INTO settings(key, value, cloud) VALUES('/293UeH8UkeqloaFQB00', 'Q4neWS00', '');",
			// useSimplifiedMediumChart
			"useSimplifiedMediumChart" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26trktxsoMHWLttWgetWoteUr6P/2n3', 'WLapskr0', '');",
			// clickToShowLargeChart
			"clickToShowLargeChart" to "REPLACE INTO settings(key, value, cloud) VALUES('/kMH/kxrUe6PUhQm/2nNWr6P/2n3', 'Q4neWS00', '');",
			// rotateToShowLargeChart
			"rotateToShowLargeChart" to "REPLACE INTO settings(key, value, cloud) VALUES('sLb3/2vt9obKlobhKoaFWk9qloaFQB00', 'Q4neWS00', '');",
			// useSeperateStockChartConfig
			"useSeperateStockChartConfig" to "REPLACE INTO settings(key, value, cloud) VALUES('Q26trk9YW2ndQo9KQobul36P/2n3Skb+WLtN', 'Q4neWS00', '');",
			// chartImageWidth
			"chartImageWidth" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvnUfaNW9QHW4vP', 'mK/YmB00', '');",
			// chartImageFixedRatio
			"chartImageFixedRatio" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvnUfaNWrWHJo9CrLa3lf50', 'Q4neWS00', '');",

			// stockQuoteBadgeType
			"stockQuoteBadgeType" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3WrndWoQt94tYWS00', 'mS00', '');",
			// stockQuoteDecimalCount
			"stockQuoteDecimalCount" to "REPLACE INTO settings(key, value, cloud) VALUES('shv8/kxvQfb3Wrvt/ktx/fMqUh9+QB00', 'mT00', '');",
			// currencyQuoteDecimalCount
			"currencyQuoteDecimalCount" to "REPLACE INTO settings(key, value, cloud) VALUES('/h9FsL9+/htvQfb3Wrvt/ktx/fMqUh9+QB00', '6S00', '');",

			// watchlistSortingPersistent
			"watchlistSortingPersistent" to "REPLACE INTO settings(key, value, cloud) VALUES('Qka3/kdpl263rkbFQot+WeGtsN6HshvtUNS0', 'Q4neWS00', '');",

			// rewardedAdPremiumTillDate
			"rewardedAdPremiumTillDate" to "REPLACE INTO settings(key, value, cloud) VALUES('sL9h/2nCWfvGWaGFWfeHQferlfMpvoa3WS00', '', '');",
			// allowFreeTryout
			"allowFreeTryout" to "REPLACE INTO settings(key, value, cloud) VALUES('/fMpUhQosL9t94n=Uh93', 'Q4neWS00', '');",
			// daysOfFreeTryout
			"daysOfFreeTryout" to "REPLACE INTO settings(key, value, cloud) VALUES('Woa=s3bLvNntW9vFJfbeQB00', 'mS00', '');",
			// lastFreeTryoutDate
			"lastFreeTryoutDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgWFWf9rsNt8Q2vg/2vt', 'mB00', '');",
			// appInstallDate
			"appInstallDate" to "REPLACE INTO settings(key, value, cloud) VALUES('/2GYDf=7QoapUgvdQor0', '', '');",
			// verifiedInstallDateOnServer
			"verifiedInstallDateOnServer" to "REPLACE INTO settings(key, value, cloud) VALUES('QL9FlfWHWfvnUN63/fMpvoa3Wrb+rk9FQL9F', 'WLapskr0', '');",
			// lastUpdateCheckDate
			"lastUpdateCheckDate" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7Qa9YWoa3Wr6PWf6Zvoa3WS00', '', '');",
			// countOfAdvancedFeatureTried
			"countOfAdvancedFeatureTried" to "REPLACE INTO settings(key, value, cloud) VALUES('/kbeUNvEWCaCQLa+/k9CvL9dQ49FW9vFlf9C', 'mB00', '');",
			// lastDateAdvancedFeatureTried
			"lastDateAdvancedFeatureTried" to "REPLACE INTO settings(key, value, cloud) VALUES('Uoa7QgvdQo9GW4WdUL6tWgWt/2vesL9rsLttWB00', 'mB00', '');",

			// chartReferenceLink
			"chartReferenceLink" to "REPLACE INTO settings(key, value, cloud) VALUES('/kddsNvDWfWtsL9+/k9mlf=Z', '', '');",
			// viewLastArticle
			"viewLastArticle" to "REPLACE INTO settings(key, value, cloud) VALUES('QLttQ3MdshvGsNvH/kMt', 'Q4neWS00', '');",
			// fontSizeId
			"fontSizeId" to "REPLACE INTO settings(key, value, cloud) VALUES('WLb+Qa6HJL9nWB00', 'mS00', '');",
		)

    /**
     * settingKeysInCloud must list each key exactly as its property passes it to textSettingValue
     * and textSettingItem; a property whose key is missing from this list is not among the keys
     * named as kept in the cloud.
     */
        // Setting keys whose values are kept in the cloud
        val settingKeysInCloud = listOf(
            "stockWatchlists", "portfolioList", "homeStockList", "stockNoteList", "stockOptionList",
            "stockScreenList", "backtestingList", "marketStockList", "stockComparisonList", "alertEmailList",
            "alertSmsList", "symbolNameMappingList", "exchangeCommissionList", "rssFeedList", "tagList",
            "tagDictionary", "unlistedSymboldList", "stockChartConfigList", "backtestingStockChartConfig",
            "technicalAnalysisStockChartConfig", "generalStockChartConfig", "oneDayStockChartConfig",
            "fiveDayStockChartConfig", "oneMonthStockChartConfig", "threeMonthStockChartConfig",
            "sixMonthStockChartConfig", "oneYearStockChartConfig", "twoYearStockChartConfig",
            "fiveYearStockChartConfig", "maxStockChartConfig", "minutelyOneStockChartConfig",
            "minutelyFiveStockChartConfig", "minutelyFifteenStockChartConfig", "minutelyThirtyStockChartConfig",
            "hourlyStockChartConfig", "dailyStockChartConfig", "weeklyStockChartConfig", "dayStockChartConfig",
            "weekStockChartConfig", "monthStockChartConfig", "quarterStockChartConfig", "yearStockChartConfig",
            "cryptoConversions", "currencyConversions", "mortgageAmortizations", "draftArticleList", "noteList",
            "reminderList"
        )

        /**
         * Declared after every other companion value, so when buildSetting runs for it, the SQL
         * maps and settingKeysInCloud already exist. If this line moved above them, any load step
         * that consulted them would find them still null. It is built once and later refreshed in
         * place by reloadSetting.
         */
        val instance: Setting = buildSetting()
    }

    /**
     * First of the 48 cloud-kept text settings. Its name is in settingKeysInCloud, and its
     * starting row carries the cloud marker that the other cloud rows share, with an empty value.
     * The setter names BaseSetting.saveSetting through the class, so the save goes to the base
     * class's companion-level helper, whichever Setting object the assignment was made on.
     */
    var stockWatchlists: String
        get() = textSettingValue("stockWatchlists")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockWatchlists", newValue)) }
    /**
     * Cloud-kept text setting: settingKeyInCloud("portfolioList") returns true, and its starting
     * row has an empty value and the shared cloud marker.
     */
    var portfolioList: String
        get() = textSettingValue("portfolioList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("portfolioList", newValue)) }
    /**
     * Cloud-kept text setting whose starting row has an empty value. With no backing field, each
     * read calls textSettingValue again instead of reusing an earlier result.
     */
    var homeStockList: String
        get() = textSettingValue("homeStockList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("homeStockList", newValue)) }
    /**
     * Cloud-kept text setting. Each assignment saves straight away through textSettingItem and
     * BaseSetting.saveSetting, so assigning the same text twice saves twice.
     */
    var stockNoteList: String
        get() = textSettingValue("stockNoteList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockNoteList", newValue)) }
    /**
     * Cloud-kept text setting. A compound update such as stockOptionList += more is a read through
     * textSettingValue followed by one save of the joined text.
     */
    var stockOptionList: String
        get() = textSettingValue("stockOptionList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockOptionList", newValue)) }
    /**
     * Cloud-kept text setting. Its key string matches its initialSettingKeySqlDictionary entry and
     * its settingKeysInCloud entry letter for letter, and all three must change together.
     */
    var stockScreenList: String
        get() = textSettingValue("stockScreenList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockScreenList", newValue)) }
    /**
     * Cloud-kept text setting with an empty starting value. It is read and written only as a whole
     * String, so any structure inside it is up to its callers.
     */
    var backtestingList: String
        get() = textSettingValue("backtestingList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("backtestingList", newValue)) }
    /**
     * Cloud-kept text setting. Because the getter has no field behind it, two reads around a
     * reloadSetting can return different text.
     */
    var marketStockList: String
        get() = textSettingValue("marketStockList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("marketStockList", newValue)) }
    /**
     * Cloud-kept text setting, listed in settingKeysInCloud under this exact name and given the
     * shared cloud marker in its starting row.
     */
    var stockComparisonList: String
        get() = textSettingValue("stockComparisonList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockComparisonList", newValue)) }
    /**
     * Cloud-kept text setting whose starting row has an empty value, like the rest of the cloud
     * group.
     */
    var alertEmailList: String
        get() = textSettingValue("alertEmailList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("alertEmailList", newValue)) }
    /**
     * Cloud-kept text setting. The name string here must stay identical to the one in
     * settingKeysInCloud, or settingKeyInCloud stops reporting it.
     */
    var alertSmsList: String
        get() = textSettingValue("alertSmsList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("alertSmsList", newValue)) }
    /**
     * Cloud-kept text setting. Writing it replaces the whole stored text in one save; nothing here
     * merges old and new values.
     */
    var symbolNameMappingList: String
        get() = textSettingValue("symbolNameMappingList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("symbolNameMappingList", newValue)) }
    /**
     * Cloud-kept text setting with an empty starting value and the shared cloud marker in its
     * starting row.
     */
    var exchangeCommissionList: String
        get() = textSettingValue("exchangeCommissionList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("exchangeCommissionList", newValue)) }
    /**
     * Cloud-kept text setting. Each read goes back to textSettingValue, so callers that need one
     * consistent value should read it once and keep the result.
     */
    var rssFeedList: String
        get() = textSettingValue("rssFeedList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("rssFeedList", newValue)) }
    /**
     * Cloud-kept text setting. It is stored separately from tagDictionary, and nothing in this
     * class keeps the two in step.
     */
    var tagList: String
        get() = textSettingValue("tagList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("tagList", newValue)) }
    /**
     * Cloud-kept text setting held apart from tagList. Updating both takes two separate saves, one
     * for each property.
     */
    var tagDictionary: String
        get() = textSettingValue("tagDictionary")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("tagDictionary", newValue)) }
    /**
     * Cloud-kept text setting. Its key string keeps the exact spelling used in both the seed map
     * and settingKeysInCloud, so lookups depend on that spelling as written.
     */
    var unlistedSymboldList: String
        get() = textSettingValue("unlistedSymboldList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("unlistedSymboldList", newValue)) }
    /**
     * Cloud-kept text setting stored apart from the per-range chart configs below. Each of those
     * has its own name, its own row and its own save.
     */
    var stockChartConfigList: String
        get() = textSettingValue("stockChartConfigList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("stockChartConfigList", newValue)) }
    /**
     * Cloud-kept text setting. Like every chart config here, it is one String written whole on
     * each assignment.
     */
    var backtestingStockChartConfig: String
        get() = textSettingValue("backtestingStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("backtestingStockChartConfig", newValue)) }
    /**
     * Cloud-kept text setting with an empty starting value. Its name is the longest among the
     * chart configs, and it must match the seed map and cloud list exactly.
     */
    var technicalAnalysisStockChartConfig: String
        get() = textSettingValue("technicalAnalysisStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("technicalAnalysisStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. It is saved independently of the range-specific configs that
     * follow.
     */
    var generalStockChartConfig: String
        get() = textSettingValue("generalStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("generalStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text for its own range name. Its starting row has an empty value and
     * the shared cloud marker.
     */
    var oneDayStockChartConfig: String
        get() = textSettingValue("oneDayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneDayStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. Setting it leaves every other range's config untouched,
     * because each range has its own row.
     */
    var fiveDayStockChartConfig: String
        get() = textSettingValue("fiveDayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("fiveDayStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text, read through textSettingValue on every access.
     */
    var oneMonthStockChartConfig: String
        get() = textSettingValue("oneMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneMonthStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. Its starting row comes from its own REPLACE INTO entry, which
     * has an empty value.
     */
    var threeMonthStockChartConfig: String
        get() = textSettingValue("threeMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("threeMonthStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text, saved straight away on each assignment through
     * BaseSetting.saveSetting.
     */
    var sixMonthStockChartConfig: String
        get() = textSettingValue("sixMonthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("sixMonthStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. settingKeyInCloud returns true for its name.
     */
    var oneYearStockChartConfig: String
        get() = textSettingValue("oneYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("oneYearStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text with its own row. Copying a value between ranges takes one read
     * and one separate save.
     */
    var twoYearStockChartConfig: String
        get() = textSettingValue("twoYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("twoYearStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text whose starting value is empty, like the other chart configs.
     */
    var fiveYearStockChartConfig: String
        get() = textSettingValue("fiveYearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("fiveYearStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. Its name ends the span of range-length configs before the
     * minutely ones.
     */
    var maxStockChartConfig: String
        get() = textSettingValue("maxStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("maxStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text for the first of four minutely names, each stored in a separate
     * row.
     */
    var minutelyOneStockChartConfig: String
        get() = textSettingValue("minutelyOneStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyOneStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. It has no field behind it, so every read goes through the
     * inherited text helper.
     */
    var minutelyFiveStockChartConfig: String
        get() = textSettingValue("minutelyFiveStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyFiveStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text, listed in settingKeysInCloud under exactly this name.
     */
    var minutelyFifteenStockChartConfig: String
        get() = textSettingValue("minutelyFifteenStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyFifteenStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text and the last of the minutely names. Its starting row has an
     * empty value.
     */
    var minutelyThirtyStockChartConfig: String
        get() = textSettingValue("minutelyThirtyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("minutelyThirtyStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. Writing it is a single save that replaces the previous text
     * whole.
     */
    var hourlyStockChartConfig: String
        get() = textSettingValue("hourlyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("hourlyStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text, independent of weeklyStockChartConfig and the other interval
     * names.
     */
    var dailyStockChartConfig: String
        get() = textSettingValue("dailyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("dailyStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text. Its starting row carries the cloud marker shared by all 48
     * cloud rows.
     */
    var weeklyStockChartConfig: String
        get() = textSettingValue("weeklyStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("weeklyStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text kept apart from dailyStockChartConfig. The two names have their
     * own rows and are never linked here.
     */
    var dayStockChartConfig: String
        get() = textSettingValue("dayStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("dayStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text kept apart from weeklyStockChartConfig, each with its own seed
     * entry.
     */
    var weekStockChartConfig: String
        get() = textSettingValue("weekStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("weekStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text, read afresh through textSettingValue on every access.
     */
    var monthStockChartConfig: String
        get() = textSettingValue("monthStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("monthStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text whose starting value is empty.
     */
    var quarterStockChartConfig: String
        get() = textSettingValue("quarterStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("quarterStockChartConfig", newValue)) }
    /**
     * Cloud-kept chart config text and the last chart config name in the cloud list.
     */
    var yearStockChartConfig: String
        get() = textSettingValue("yearStockChartConfig")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("yearStockChartConfig", newValue)) }
    /**
     * Cloud-kept text setting. Each assignment is a whole-value save, and appending needs a read
     * followed by a write.
     */
    var cryptoConversions: String
        get() = textSettingValue("cryptoConversions")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("cryptoConversions", newValue)) }
    /**
     * Cloud-kept text setting stored apart from cryptoConversions, with its own seed row and cloud
     * entry.
     */
    var currencyConversions: String
        get() = textSettingValue("currencyConversions")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currencyConversions", newValue)) }
    /**
     * Cloud-kept text setting whose starting row has an empty value and the shared cloud marker.
     */
    var mortgageAmortizations: String
        get() = textSettingValue("mortgageAmortizations")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("mortgageAmortizations", newValue)) }
    /**
     * Cloud-kept text setting. Its name must stay in settingKeysInCloud exactly as written here.
     */
    var draftArticleList: String
        get() = textSettingValue("draftArticleList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("draftArticleList", newValue)) }
    /**
     * Cloud-kept text setting. settingKeyInCloud("noteList") returns true, which makes it a handy
     * case for checking that lookup.
     */
    var noteList: String
        get() = textSettingValue("noteList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("noteList", newValue)) }
    /**
     * Last of the 48 cloud-kept settings, and the last property saved through the class-qualified
     * BaseSetting.saveSetting form for a cloud key.
     */
    var reminderList: String
        get() = textSettingValue("reminderList")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("reminderList", newValue)) }
    /**
     * First setting outside the cloud list: its starting row has an empty cloud marker, and
     * settingKeyInCloud returns false for its name. It reads through boolSettingValue and saves
     * through boolSettingItem.
     */
    var gateAdRefreshVisibleOnly: Boolean
        get() = boolSettingValue("gateAdRefreshVisibleOnly")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateAdRefreshVisibleOnly", newValue)) }
    /**
     * Boolean setting outside the cloud list. Its starting value differs from
     * gateAdRefreshVisibleOnly's, so the gate flags do not all start alike.
     */
    var gateUniversalSubscriptionPlan: Boolean
        get() = boolSettingValue("gateUniversalSubscriptionPlan")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateUniversalSubscriptionPlan", newValue)) }
    /**
     * Boolean setting whose starting row holds the same stored value as
     * gateUniversalSubscriptionPlan's.
     */
    var gateServerSideStockOption: Boolean
        get() = boolSettingValue("gateServerSideStockOption")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("gateServerSideStockOption", newValue)) }
    /**
     * Boolean setting whose starting row holds the same stored value as
     * gateAdRefreshVisibleOnly's. It is saved straight away on each assignment.
     */
    var showAllInOneInAppPurchase: Boolean
        get() = boolSettingValue("showAllInOneInAppPurchase")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("showAllInOneInAppPurchase", newValue)) }
    /**
     * Text setting with an empty starting value. It is stored apart from reportCurrency, and
     * nothing here makes one follow the other.
     */
    var defaultCurrency: String
        get() = textSettingValue("defaultCurrency")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("defaultCurrency", newValue)) }
    /**
     * Text setting with an empty starting value, independent of defaultCurrency. Changing both
     * takes two saves.
     */
    var reportCurrency: String
        get() = textSettingValue("reportCurrency")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("reportCurrency", newValue)) }
    /**
     * Text setting with an empty starting value. The whole mapping is kept as one String and
     * replaced whole on each assignment.
     */
    var currencyRateMapping: String
        get() = textSettingValue("currencyRateMapping")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currencyRateMapping", newValue)) }
    /**
     * Text setting outside the cloud list, starting empty and read through textSettingValue on
     * every access.
     */
    var emailLoginUser: String
        get() = textSettingValue("emailLoginUser")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("emailLoginUser", newValue)) }
    /**
     * Text setting that starts empty. It is read afresh on each access, so a value cached by a
     * caller can drift from what is stored.
     */
    var currentUserToken: String
        get() = textSettingValue("currentUserToken")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("currentUserToken", newValue)) }
    /**
     * Boolean setting saved through boolSettingItem. It is stored separately from demoUserEdit and
     * demoUserId.
     */
    var demoUserAllowed: Boolean
        get() = boolSettingValue("demoUserAllowed")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("demoUserAllowed", newValue)) }
    /**
     * Boolean setting whose starting row holds the same stored value as demoUserAllowed's.
     */
    var demoUserEdit: Boolean
        get() = boolSettingValue("demoUserEdit")
        set(newValue) { BaseSetting.saveSetting(boolSettingItem("demoUserEdit", newValue)) }
    /**
     * Text setting that starts empty. It is kept apart from the two demo flags above, with nothing
     * here tying them together.
     */
    var demoUserId: String
        get() = textSettingValue("demoUserId")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("demoUserId", newValue)) }
    /**
     * Text setting with an empty starting value, read and written whole through the text helpers.
     */
    var ydataparam: String
        get() = textSettingValue("ydataparam")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("ydataparam", newValue)) }
    /**
     * Text setting whose starting row is not empty, unlike most text settings here. It is one of
     * three sync prefix names, each with its own starting value.
     */
    var lastDownSyncVersionPrefix: String
        get() = textSettingValue("lastDownSyncVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastDownSyncVersionPrefix", newValue)) }
    /**
     * Text setting with its own non-empty starting value, stored apart from the down-sync and
     * local-update prefixes.
     */
    var lastUpSyncVersionPrefix: String
        get() = textSettingValue("lastUpSyncVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastUpSyncVersionPrefix", newValue)) }
    /**
     * Text setting with a non-empty starting value. It is the last property saved through the
     * class-qualified BaseSetting.saveSetting form. The properties after it call saveSetting
     * unqualified, which Kotlin resolves through its usual member lookup.
     */
    var lastLocalUpdateVersionPrefix: String
        get() = textSettingValue("lastLocalUpdateVersionPrefix")
        set(newValue) { BaseSetting.saveSetting(textSettingItem("lastLocalUpdateVersionPrefix", newValue)) }

// Typed setting properties for ad, rating, portfolio and sync options. Each property reads
// and saves its value through the helpers inherited from BaseSetting.
    var forceMergeDataAfterSignIn: Boolean
        get() = boolSettingValue("forceMergeDataAfterSignIn")
        set(value) { saveSetting(boolSettingItem("forceMergeDataAfterSignIn", value)) }
    /**
     * Boolean setting. Its starting row holds the same stored value as
     * forceMergeDataAfterSignIn's, with an empty cloud marker.
     */
    var serverStockChartEnabled: Boolean
        get() = boolSettingValue("serverStockChartEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockChartEnabled", value)) }
    /**
     * Boolean setting stored apart from serverStockChartEnabled, with nothing here that makes one
     * depend on the other.
     */
    var serverStockChartStreamerOnly: Boolean
        get() = boolSettingValue("serverStockChartStreamerOnly")
        set(value) { saveSetting(boolSettingItem("serverStockChartStreamerOnly", value)) }
    /**
     * Boolean setting under this exact spelling, which must match its seed entry. Its starting
     * value differs from serverStockChartStreamerOnly's.
     */
    var serverStockChartAdvencedOnly: Boolean
        get() = boolSettingValue("serverStockChartAdvencedOnly")
        set(value) { saveSetting(boolSettingItem("serverStockChartAdvencedOnly", value)) }
    /**
     * Typed Boolean despite the List in its name: it goes through boolSettingValue and
     * boolSettingItem, never the text helpers.
     */
    var serverStockEarningList: Boolean
        get() = boolSettingValue("serverStockEarningList")
        set(value) { saveSetting(boolSettingItem("serverStockEarningList", value)) }
    /**
     * Boolean setting read afresh on every access, with one save per assignment.
     */
    var serverStockDetailEnabled: Boolean
        get() = boolSettingValue("serverStockDetailEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockDetailEnabled", value)) }
    /**
     * Boolean setting whose starting row holds the same stored value as
     * serverStockDetailEnabled's.
     */
    var serverStockNewsEnabled: Boolean
        get() = boolSettingValue("serverStockNewsEnabled")
        set(value) { saveSetting(boolSettingItem("serverStockNewsEnabled", value)) }
    /**
     * Boolean setting stored separately from the batch size, daily limit, daily count and last
     * date below.
     */
    var taskHttpEnabled: Boolean
        get() = boolSettingValue("taskHttpEnabled")
        set(value) { saveSetting(boolSettingItem("taskHttpEnabled", value)) }
    /**
     * Int setting read through intSettingValue. Its starting row holds the same stored value as
     * taskHttpDailyLimit's.
     */
    var taskHttpBatchSize: Int
        get() = intSettingValue("taskHttpBatchSize")
        set(value) { saveSetting(intSettingItem("taskHttpBatchSize", value)) }
    /**
     * Int setting stored apart from taskHttpDailyCount. Nothing in this class compares the two or
     * stops the count passing the limit.
     */
    var taskHttpDailyLimit: Int
        get() = intSettingValue("taskHttpDailyLimit")
        set(value) { saveSetting(intSettingItem("taskHttpDailyLimit", value)) }
    /**
     * Int setting that callers can step with taskHttpDailyCount += 1, which is one read and one
     * save. From 4 that saves 5. Nothing here resets it when taskHttpLastDate changes.
     */
    var taskHttpDailyCount: Int
        get() = intSettingValue("taskHttpDailyCount")
        set(value) { saveSetting(intSettingItem("taskHttpDailyCount", value)) }
    /**
     * Date setting read through dateSettingValue and saved through dateSettingItem. Its stored
     * value is kept apart from taskHttpDailyCount.
     */
    var taskHttpLastDate: Date
        get() = dateSettingValue("taskHttpLastDate")
        set(value) { saveSetting(dateSettingItem("taskHttpLastDate", value)) }
    /**
     * Text setting with a non-empty starting value. Its list of servers is one String, written
     * whole on each assignment.
     */
    var httpProxyServers: String
        get() = textSettingValue("httpProxyServers")
        set(value) { saveSetting(textSettingItem("httpProxyServers", value)) }
    /**
     * The base address of a local replacement of the app's servers (HttpUtil.serverUrl); empty
     * means the hosts that the code names.
     */
    var serverBaseUrl: String
        get() = textSettingValue("serverBaseUrl")
        set(value) { saveSetting(textSettingItem("serverBaseUrl", value)) }
    /**
     * Int setting held apart from httpProxyServers. Changing server and port together takes two
     * saves, and a read between them sees the new server with the old port.
     */
    var httpProxyPort: Int
        get() = intSettingValue("httpProxyPort")
        set(value) { saveSetting(intSettingItem("httpProxyPort", value)) }
    /**
     * Boolean setting whose starting row holds the same stored value as serverSyncEnabled's.
     */
    var chartSqliteCacheEnabled: Boolean
        get() = boolSettingValue("chartSqliteCacheEnabled")
        set(value) { saveSetting(boolSettingItem("chartSqliteCacheEnabled", value)) }
    /**
     * Boolean setting read afresh on each access. It is independent of serverSyncLastDate.
     */
    var serverSyncEnabled: Boolean
        get() = boolSettingValue("serverSyncEnabled")
        set(value) { saveSetting(boolSettingItem("serverSyncEnabled", value)) }
    /**
     * Date setting saved through dateSettingItem. Assigning a new Date is a single save for this
     * name alone.
     */
    var serverSyncLastDate: Date
        get() = dateSettingValue("serverSyncLastDate")
        set(value) { saveSetting(dateSettingItem("serverSyncLastDate", value)) }
    /**
     * Date setting stored apart from lastForceResetCacheDate. Any comparison between the two is
     * left to callers.
     */
    var forceResetCacheBeforeDate: Date
        get() = dateSettingValue("forceResetCacheBeforeDate")
        set(value) { saveSetting(dateSettingItem("forceResetCacheBeforeDate", value)) }
    /**
     * Date setting with its own row, read on every access through dateSettingValue.
     */
    var lastForceResetCacheDate: Date
        get() = dateSettingValue("lastForceResetCacheDate")
        set(value) { saveSetting(dateSettingItem("lastForceResetCacheDate", value)) }
    /**
     * Text setting with a non-empty starting value, stored apart from the domain and DNS settings
     * below.
     */
    var yahooFinanceApiServerIp: String
        get() = textSettingValue("yahooFinanceApiServerIp")
        set(value) { saveSetting(textSettingItem("yahooFinanceApiServerIp", value)) }
    /**
     * Text setting with a non-empty starting value, independent of yahooFinanceApiServerIp.
     */
    var yahooFinanceApiServerDomain: String
        get() = textSettingValue("yahooFinanceApiServerDomain")
        set(value) { saveSetting(textSettingItem("yahooFinanceApiServerDomain", value)) }
    /**
     * Boolean setting. Its starting row holds the same stored value as gateAdRefreshVisibleOnly's.
     */
    var yahooFinanceApiUseDns: Boolean
        get() = boolSettingValue("yahooFinanceApiUseDns")
        set(value) { saveSetting(boolSettingItem("yahooFinanceApiUseDns", value)) }
    /**
     * Text setting whose starting value is a long non-empty string. The whole day list is one
     * String and is replaced whole on assignment.
     */
    var nonTradingFullDays: String
        get() = textSettingValue("nonTradingFullDays")
        set(value) { saveSetting(textSettingItem("nonTradingFullDays", value)) }
    /**
     * Text setting with its own non-empty starting value, stored apart from nonTradingFullDays.
     */
    var nonTradingHalfDays: String
        get() = textSettingValue("nonTradingHalfDays")
        set(value) { saveSetting(textSettingItem("nonTradingHalfDays", value)) }
    /**
     * Boolean setting saved straight away on each assignment through boolSettingItem.
     */
    var deltaValueViewPercentageTop: Boolean
        get() = boolSettingValue("deltaValueViewPercentageTop")
        set(value) { saveSetting(boolSettingItem("deltaValueViewPercentageTop", value)) }
    // Ad Options
    var adRequestIDFA: Boolean
        get() = boolSettingValue("adRequestIDFA")
        set(value) { saveSetting(boolSettingItem("adRequestIDFA", value)) }
    /**
     * Int setting read through intSettingValue. It is stored apart from admobBannerHighLastDate.
     */
    var admobBannerHighInterval: Int
        get() = intSettingValue("admobBannerHighInterval")
        set(value) { saveSetting(intSettingItem("admobBannerHighInterval", value)) }
    /**
     * Date setting with its own row. Updating it does not touch admobBannerHighInterval.
     */
    var admobBannerHighLastDate: Date
        get() = dateSettingValue("admobBannerHighLastDate")
        set(value) { saveSetting(dateSettingItem("admobBannerHighLastDate", value)) }

    /**
     * Boolean setting paired by name with adRectangleTableFooterAmazonRatio, though each has its
     * own row and save.
     */
    var adRectangleTableFooter: Boolean
        get() = boolSettingValue("adRectangleTableFooter")
        set(value) { saveSetting(boolSettingItem("adRectangleTableFooter", value)) }
    /**
     * Double setting read through floatSettingValue and written through floatSettingItem.
     * Assigning 0.25 hands a Double of 0.25 to floatSettingItem.
     */
    var adRectangleTableFooterAmazonRatio: Double
        get() = floatSettingValue("adRectangleTableFooterAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adRectangleTableFooterAmazonRatio", value)) }
    /**
     * Boolean setting whose starting value differs from adRectangleTableFooter's.
     */
    var adBannerTableFooter: Boolean
        get() = boolSettingValue("adBannerTableFooter")
        set(value) { saveSetting(boolSettingItem("adBannerTableFooter", value)) }
    /**
     * Double setting through the float helpers. Its starting row holds the same stored value as
     * adRectangleTableFooterAmazonRatio's.
     */
    var adBannerTableFooterAmazonRatio: Double
        get() = floatSettingValue("adBannerTableFooterAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adBannerTableFooterAmazonRatio", value)) }
    /**
     * Boolean setting stored apart from adNativeTableFooterSmall, with no link between them here.
     */
    var adNativeTableFooter: Boolean
        get() = boolSettingValue("adNativeTableFooter")
        set(value) { saveSetting(boolSettingItem("adNativeTableFooter", value)) }
    /**
     * Boolean setting whose starting row holds the same stored value as adNativeTableFooter's.
     */
    var adNativeTableFooterSmall: Boolean
        get() = boolSettingValue("adNativeTableFooterSmall")
        set(value) { saveSetting(boolSettingItem("adNativeTableFooterSmall", value)) }
    /**
     * Boolean setting independent of adBannerTableCellLarge. Each has its own seed entry.
     */
    var adBannerTableCell: Boolean
        get() = boolSettingValue("adBannerTableCell")
        set(value) { saveSetting(boolSettingItem("adBannerTableCell", value)) }
    /**
     * Boolean setting read afresh on every access, one save per assignment.
     */
    var adBannerTableCellLarge: Boolean
        get() = boolSettingValue("adBannerTableCellLarge")
        set(value) { saveSetting(boolSettingItem("adBannerTableCellLarge", value)) }
    /**
     * Double setting through the float helpers, with its own row apart from the two table cell
     * flags.
     */
    var adBannerTableCellAmazonRatio: Double
        get() = floatSettingValue("adBannerTableCellAmazonRatio")
        set(value) { saveSetting(floatSettingItem("adBannerTableCellAmazonRatio", value)) }
    /**
     * Boolean setting stored apart from the interstitial delay, limit, interval and date settings
     * that follow.
     */
    var admobInterstitial: Boolean
        get() = boolSettingValue("admobInterstitial")
        set(value) { saveSetting(boolSettingItem("admobInterstitial", value)) }
    /**
     * Int setting read through intSettingValue. The unit in its name is not applied or checked
     * anywhere in this class.
     */
    var admobInterstitialPageDelaySecond: Int
        get() = intSettingValue("admobInterstitialPageDelaySecond")
        set(value) { saveSetting(intSettingItem("admobInterstitialPageDelaySecond", value)) }
    /**
     * Int setting with its own row, stored apart from admobInterstitialInitialDelayHour.
     */
    var admobInterstitialLimitHour: Int
        get() = intSettingValue("admobInterstitialLimitHour")
        set(value) { saveSetting(intSettingItem("admobInterstitialLimitHour", value)) }
    /**
     * Int setting. Its value is read and saved as given, with no range check in this class.
     */
    var admobInterstitialInitialDelayHour: Int
        get() = intSettingValue("admobInterstitialInitialDelayHour")
        set(value) { saveSetting(intSettingItem("admobInterstitialInitialDelayHour", value)) }
    /**
     * Int setting whose starting row holds the same stored value as
     * admobInterstitialInitialDelayHour's.
     */
    var admobInterstitialAppActiveInterval: Int
        get() = intSettingValue("admobInterstitialAppActiveInterval")
        set(value) { saveSetting(intSettingItem("admobInterstitialAppActiveInterval", value)) }
    /**
     * Date setting kept apart from admobInterstitialPreviousDate. Moving one into the other needs
     * a read and a separate save.
     */
    var admobInterstitialLastDate: Date
        get() = dateSettingValue("admobInterstitialLastDate")
        set(value) { saveSetting(dateSettingItem("admobInterstitialLastDate", value)) }
    /**
     * Date setting with its own row. Nothing here copies admobInterstitialLastDate into it.
     */
    var admobInterstitialPreviousDate: Date
        get() = dateSettingValue("admobInterstitialPreviousDate")
        set(value) { saveSetting(dateSettingItem("admobInterstitialPreviousDate", value)) }

    /**
     * Boolean setting stored apart from the app open limit, delay and last date below.
     */
    var admobAppOpenAd: Boolean
        get() = boolSettingValue("admobAppOpenAd")
        set(value) { saveSetting(boolSettingItem("admobAppOpenAd", value)) }
    /**
     * Int setting whose starting row holds the same stored value as
     * admobInterstitialInitialDelayHour's.
     */
    var admobAppOpenAdLimitHour: Int
        get() = intSettingValue("admobAppOpenAdLimitHour")
        set(value) { saveSetting(intSettingItem("admobAppOpenAdLimitHour", value)) }
    /**
     * Int setting with its own starting value, saved through intSettingItem.
     */
    var admobAppOpenAdInitialDelayHour: Int
        get() = intSettingValue("admobAppOpenAdInitialDelayHour")
        set(value) { saveSetting(intSettingItem("admobAppOpenAdInitialDelayHour", value)) }
    /**
     * Date setting read through dateSettingValue on each access.
     */
    var admobAppOpenAdLastDate: Date
        get() = dateSettingValue("admobAppOpenAdLastDate")
        set(value) { saveSetting(dateSettingItem("admobAppOpenAdLastDate", value)) }
    /**
     * Boolean setting independent of the applovin ratio settings that follow.
     */
    var applovinBannerAdFailOver: Boolean
        get() = boolSettingValue("applovinBannerAdFailOver")
        set(value) { saveSetting(boolSettingItem("applovinBannerAdFailOver", value)) }
    /**
     * Double setting whose starting row holds the same stored value as
     * applovinInterstitialAdRatio's.
     */
    var applovinBannerAdRatio: Double
        get() = floatSettingValue("applovinBannerAdRatio")
        set(value) { saveSetting(floatSettingItem("applovinBannerAdRatio", value)) }
    /**
     * Double setting through the float helpers, stored apart from applovinBannerAdRatio.
     */
    var applovinInterstitialAdRatio: Double
        get() = floatSettingValue("applovinInterstitialAdRatio")
        set(value) { saveSetting(floatSettingItem("applovinInterstitialAdRatio", value)) }
    /**
     * Double setting whose starting row holds the same stored value as
     * facebookInterstitialAdRatio's.
     */
    var facebookBannerAdRatio: Double
        get() = floatSettingValue("facebookBannerAdRatio")
        set(value) { saveSetting(floatSettingItem("facebookBannerAdRatio", value)) }
    /**
     * Double setting with its own row. Setting it to 0.5 saves a Double of 0.5 for this name only.
     */
    var facebookInterstitialAdRatio: Double
        get() = floatSettingValue("facebookInterstitialAdRatio")
        set(value) { saveSetting(floatSettingItem("facebookInterstitialAdRatio", value)) }
    /**
     * Boolean setting stored apart from the facebook limit, delay and date settings below.
     */
    var facebookInterstitial: Boolean
        get() = boolSettingValue("facebookInterstitial")
        set(value) { saveSetting(boolSettingItem("facebookInterstitial", value)) }
    /**
     * Int setting. Its starting row holds the same stored value as
     * admobInterstitialPageDelaySecond's.
     */
    var facebookInterstitialLimitHour: Int
        get() = intSettingValue("facebookInterstitialLimitHour")
        set(value) { saveSetting(intSettingItem("facebookInterstitialLimitHour", value)) }
    /**
     * Int setting whose starting row holds the same stored value as
     * admobAppOpenAdInitialDelayHour's.
     */
    var facebookInterstitialInitialDelayHour: Int
        get() = intSettingValue("facebookInterstitialInitialDelayHour")
        set(value) { saveSetting(intSettingItem("facebookInterstitialInitialDelayHour", value)) }
    /**
     * Date setting with its own row, independent of facebookInterstitialPreviousDate.
     */
    var facebookInterstitialLastDate: Date
        get() = dateSettingValue("facebookInterstitialLastDate")
        set(value) { saveSetting(dateSettingItem("facebookInterstitialLastDate", value)) }
    /**
     * Date setting read afresh through dateSettingValue on each access.
     */
    var facebookInterstitialPreviousDate: Date
        get() = dateSettingValue("facebookInterstitialPreviousDate")
        set(value) { saveSetting(dateSettingItem("facebookInterstitialPreviousDate", value)) }
    /**
     * Boolean setting stored apart from admobAdAutoRefreshInterval. Nothing here gates one on the
     * other.
     */
    var admobAdAutoRefresh: Boolean
        get() = boolSettingValue("admobAdAutoRefresh")
        set(value) { saveSetting(boolSettingItem("admobAdAutoRefresh", value)) }
    /**
     * Int setting read through intSettingValue, saved as given with no range check here.
     */
    var admobAdAutoRefreshInterval: Int
        get() = intSettingValue("admobAdAutoRefreshInterval")
        set(value) { saveSetting(intSettingItem("admobAdAutoRefreshInterval", value)) }
    /**
     * Boolean setting saved straight away through boolSettingItem on each assignment.
     */
    var forceShowAds: Boolean
        get() = boolSettingValue("forceShowAds")
        set(value) { saveSetting(boolSettingItem("forceShowAds", value)) }
    /**
     * Typed Boolean despite Interval in its name: it goes through the bool helpers, not the int
     * helpers.
     */
    var showRealtimeInterval: Boolean
        get() = boolSettingValue("showRealtimeInterval")
        set(value) { saveSetting(boolSettingItem("showRealtimeInterval", value)) }
    // Rewarded Ad Options
    var rewardedAdFundPerClick: Int
        get() = intSettingValue("rewardedAdFundPerClick")
        set(value) { saveSetting(intSettingItem("rewardedAdFundPerClick", value)) }
    // Rating Options
    var allowRating: Boolean
        get() = boolSettingValue("allowRating")
        set(value) { saveSetting(boolSettingItem("allowRating", value)) }
    /**
     * Int setting with its own starting value, stored apart from the other rating settings.
     */
    var ratingAppActiveInterval: Int
        get() = intSettingValue("ratingAppActiveInterval")
        set(value) { saveSetting(intSettingItem("ratingAppActiveInterval", value)) }
    /**
     * Boolean setting read afresh on every access, one save per assignment.
     */
    var isInAppStore: Boolean
        get() = boolSettingValue("isInAppStore")
        set(value) { saveSetting(boolSettingItem("isInAppStore", value)) }
    /**
     * Int setting read through intSettingValue. It is stored apart from lastDailyRatingRemindDate.
     */
    var dailyRatingRemindDays: Int
        get() = intSettingValue("dailyRatingRemindDays")
        set(value) { saveSetting(intSettingItem("dailyRatingRemindDays", value)) }
    /**
     * Boolean setting independent of ratingRemindOnceForPremium, with a different starting value.
     */
    var ratingRemindOnce: Boolean
        get() = boolSettingValue("ratingRemindOnce")
        set(value) { saveSetting(boolSettingItem("ratingRemindOnce", value)) }
    /**
     * Boolean setting whose starting value differs from ratingRemindOnce's.
     */
    var ratingRemindOnceForPremium: Boolean
        get() = boolSettingValue("ratingRemindOnceForPremium")
        set(value) { saveSetting(boolSettingItem("ratingRemindOnceForPremium", value)) }
    // Portfolio
    var portfolioCalculateSplit: Boolean
        get() = boolSettingValue("portfolioCalculateSplit")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateSplit", value)) }
    /**
     * Boolean setting stored apart from portfolioCalculateSplit and portfolioCalculateDividend.
     * Each flag has its own row.
     */
    var portfolioCalculateProfit: Boolean
        get() = boolSettingValue("portfolioCalculateProfit")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateProfit", value)) }
    /**
     * Boolean setting whose starting row holds the same stored value as
     * portfolioCalculateProfit's.
     */
    var portfolioCalculateDividend: Boolean
        get() = boolSettingValue("portfolioCalculateDividend")
        set(value) { saveSetting(boolSettingItem("portfolioCalculateDividend", value)) }

// Property accessors that read and save the app's stored boolean, integer,
// text and date settings, each under its own fixed key.
	//region Portfolio Setting
	var portfolioHideCommission: Boolean
		get() = boolSettingValue("portfolioHideCommission")
		set(value) = saveSetting(boolSettingItem("portfolioHideCommission", value))

	/**
	 * Boolean setting. From here the setters use expression bodies; like the block bodies, they
	 * make one saveSetting call per assignment.
	 */
	var portfolioComparisonByPortfolioValue: Boolean
		get() = boolSettingValue("portfolioComparisonByPortfolioValue")
		set(value) = saveSetting(boolSettingItem("portfolioComparisonByPortfolioValue", value))

	/**
	 * Boolean setting read through boolSettingValue on every access.
	 */
	var portfolioUpdateWithExtended: Boolean
		get() = boolSettingValue("portfolioUpdateWithExtended")
		set(value) = saveSetting(boolSettingItem("portfolioUpdateWithExtended", value))

	/**
	 * Boolean setting kept apart from portfolioCalculateDividend, with nothing here linking them.
	 */
	var portfolioShowCalculatedDividend: Boolean
		get() = boolSettingValue("portfolioShowCalculatedDividend")
		set(value) = saveSetting(boolSettingItem("portfolioShowCalculatedDividend", value))

	/**
	 * Text setting with an empty starting value. The whole dictionary is one String, replaced
	 * whole on each assignment.
	 */
	var frequentlyUsedCategoryDictionary: String
		get() = textSettingValue("frequentlyUsedCategoryDictionary")
		set(value) = saveSetting(textSettingItem("frequentlyUsedCategoryDictionary", value))

	/**
	 * Boolean setting saved straight away through boolSettingItem.
	 */
	var portfolioTransactionWeekValueView: Boolean
		get() = boolSettingValue("portfolioTransactionWeekValueView")
		set(value) = saveSetting(boolSettingItem("portfolioTransactionWeekValueView", value))

	/**
	 * Typed Boolean through the bool helpers, unlike transactionDateAggregateType, which uses the
	 * int helpers.
	 */
	var portfolioTransactionAggregateType: Boolean
		get() = boolSettingValue("portfolioTransactionAggregateType")
		set(value) = saveSetting(boolSettingItem("portfolioTransactionAggregateType", value))

	/**
	 * Int setting read through intSettingValue, independent of portfolioTransactionAggregateType.
	 */
	var transactionDateAggregateType: Int
		get() = intSettingValue("transactionDateAggregateType")
		set(value) = saveSetting(intSettingItem("transactionDateAggregateType", value))

	/**
	 * First of four portfolio chart flags, each with its own row. Toggling several takes one save
	 * per flag.
	 */
	var portfolioChartShowPortfolioValue: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioValue")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioValue", value))

	/**
	 * Boolean setting whose starting value differs from portfolioChartShowPortfolioValue's.
	 */
	var portfolioChartShowPortfolioMarketValue: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioMarketValue")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioMarketValue", value))

	/**
	 * Boolean setting whose starting row holds the same stored value as
	 * portfolioChartShowPortfolioMarketValue's.
	 */
	var portfolioChartShowPortfolioCost: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioCost")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioCost", value))

	/**
	 * Boolean setting stored apart from portfolioPieChartShowCash, with no link between them here.
	 */
	var portfolioChartShowPortfolioCash: Boolean
		get() = boolSettingValue("portfolioChartShowPortfolioCash")
		set(value) = saveSetting(boolSettingItem("portfolioChartShowPortfolioCash", value))

	/**
	 * Boolean setting with its own row, independent of the chart cash flag above.
	 */
	var portfolioPieChartShowCash: Boolean
		get() = boolSettingValue("portfolioPieChartShowCash")
		set(value) = saveSetting(boolSettingItem("portfolioPieChartShowCash", value))

	/**
	 * Int setting. Its value is used as given, with no bounds check here against any list it might
	 * index.
	 */
	var bottomPopupPortfolioIndex: Int
		get() = intSettingValue("bottomPopupPortfolioIndex")
		set(value) = saveSetting(intSettingItem("bottomPopupPortfolioIndex", value))
	//endregion

	//region App Passcode Enabled Setting
	var appPasscodeEnabled: Boolean
		get() = boolSettingValue("appPasscodeEnabled")
		set(value) = saveSetting(boolSettingItem("appPasscodeEnabled", value))
	//endregion

	//region Technical Analysis Setting
	var technicalAnalysisHideNeutral: Boolean
		get() = boolSettingValue("technicalAnalysisHideNeutral")
		set(value) = saveSetting(boolSettingItem("technicalAnalysisHideNeutral", value))
	//endregion

	//region News Setting
	var googleNewsParseOption: String
		get() = textSettingValue("googleNewsParseOption")
		set(value) = saveSetting(textSettingItem("googleNewsParseOption", value))
	//endregion

	//region Data Storage Setting
	var draftAutoSave: Boolean
		get() = boolSettingValue("draftAutoSave")
		set(value) = saveSetting(boolSettingItem("draftAutoSave", value))

	/**
	 * Boolean setting stored apart from draftAutoSave, with one save per assignment.
	 */
	var draftRemind: Boolean
		get() = boolSettingValue("draftRemind")
		set(value) = saveSetting(boolSettingItem("draftRemind", value))
	//endregion

	//region App Rating Setting
	var madeStoreRating: Boolean
		get() = boolSettingValue("madeStoreRating")
		set(value) = saveSetting(boolSettingItem("madeStoreRating", value))

	/**
	 * Boolean setting independent of madeStoreRating. Each has its own seed entry.
	 */
	var madeRating: Boolean
		get() = boolSettingValue("madeRating")
		set(value) = saveSetting(boolSettingItem("madeRating", value))

	/**
	 * Date setting read through dateSettingValue, kept apart from dailyRatingRemindDays.
	 */
	var lastDailyRatingRemindDate: Date
		get() = dateSettingValue("lastDailyRatingRemindDate")
		set(value) = saveSetting(dateSettingItem("lastDailyRatingRemindDate", value))
	//endregion

	//region API Setting
	var apistampUser: String
		get() = textSettingValue("apistampUser")
		set(value) = saveSetting(textSettingItem("apistampUser", value))

	/**
	 * Text setting with an empty starting value, one of four apistamp names with separate rows.
	 */
	var apistampStockAlert: String
		get() = textSettingValue("apistampStockAlert")
		set(value) = saveSetting(textSettingItem("apistampStockAlert", value))

	/**
	 * Text setting that starts empty, read afresh on each access.
	 */
	var apistampStockSentiment: String
		get() = textSettingValue("apistampStockSentiment")
		set(value) = saveSetting(textSettingItem("apistampStockSentiment", value))

	/**
	 * Text setting that starts empty. It is replaced whole on each assignment.
	 */
	var apistampNewsArticle: String
		get() = textSettingValue("apistampNewsArticle")
		set(value) = saveSetting(textSettingItem("apistampNewsArticle", value))
	//endregion

	//region UI Setting
	var darkModeType: Int
		get() = intSettingValue("darkModeType")
		set(value) = saveSetting(intSettingItem("darkModeType", value))

	/**
	 * Int setting stored apart from darkModeType, with nothing here linking the two.
	 */
	var darkModeBackground: Int
		get() = intSettingValue("darkModeBackground")
		set(value) = saveSetting(intSettingItem("darkModeBackground", value))

	/**
	 * Boolean setting saved straight away through boolSettingItem.
	 */
	var hapticsEnabled: Boolean
		get() = boolSettingValue("hapticsEnabled")
		set(value) = saveSetting(boolSettingItem("hapticsEnabled", value))

	/**
	 * Boolean setting read through boolSettingValue on every access.
	 */
	var homeSummaryHeatmap: Boolean
		get() = boolSettingValue("homeSummaryHeatmap")
		set(value) = saveSetting(boolSettingItem("homeSummaryHeatmap", value))

	/**
	 * Boolean setting whose starting row holds the same stored value as homeSummaryHeatmap's.
	 */
	var homeIndexFutureCompact: Boolean
		get() = boolSettingValue("homeIndexFutureCompact")
		set(value) = saveSetting(boolSettingItem("homeIndexFutureCompact", value))
	//endregion

	//region Background Task Setting
	var stockQuoteSymbolWatched: String
		get() = textSettingValue("stockQuoteSymbolWatched")
		set(value) = saveSetting(textSettingItem("stockQuoteSymbolWatched", value))

	/**
	 * First of five task date settings, each with its own row. Updating one never touches the
	 * others.
	 */
	var lastMinutelyTaskDate: Date
		get() = dateSettingValue("lastMinutelyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastMinutelyTaskDate", value))

	/**
	 * Date setting read afresh through dateSettingValue.
	 */
	var lastHourlyTaskDate: Date
		get() = dateSettingValue("lastHourlyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastHourlyTaskDate", value))

	/**
	 * Date setting saved through dateSettingItem, one save per assignment.
	 */
	var lastDailyTaskDate: Date
		get() = dateSettingValue("lastDailyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastDailyTaskDate", value))

	/**
	 * Date setting independent of the daily and monthly task dates.
	 */
	var lastWeeklyTaskDate: Date
		get() = dateSettingValue("lastWeeklyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastWeeklyTaskDate", value))

	/**
	 * Date setting and the last of the task dates, with its own seed entry.
	 */
	var lastMonthlyTaskDate: Date
		get() = dateSettingValue("lastMonthlyTaskDate")
		set(value) = saveSetting(dateSettingItem("lastMonthlyTaskDate", value))
	//endregion

	//region In App Purchase Setting
	var lastValidateInAppPurchaseDate: Date
		get() = dateSettingValue("lastValidateInAppPurchaseDate")
		set(value) = saveSetting(dateSettingItem("lastValidateInAppPurchaseDate", value))
	//endregion

	//region Server Registration Setting
	var serverRegistrationHash: String
		get() = textSettingValue("serverRegistrationHash")
		set(value) = saveSetting(textSettingItem("serverRegistrationHash", value))

	/**
	 * Text setting that starts empty, stored apart from endpointArn and deviceUserHash.
	 */
	var deviceToken: String
		get() = textSettingValue("deviceToken")
		set(value) = saveSetting(textSettingItem("deviceToken", value))

	/**
	 * Text setting that starts empty. Updating it together with deviceToken takes two separate
	 * saves.
	 */
	var endpointArn: String
		get() = textSettingValue("endpointArn")
		set(value) = saveSetting(textSettingItem("endpointArn", value))

	/**
	 * Date setting read through dateSettingValue, independent of serverRegistrationHash.
	 */
	var lastServerRegistrationDate: Date
		get() = dateSettingValue("lastServerRegistrationDate")
		set(value) = saveSetting(dateSettingItem("lastServerRegistrationDate", value))

	/**
	 * Text setting that starts empty, replaced whole on each assignment.
	 */
	var deviceUserHash: String
		get() = textSettingValue("deviceUserHash")
		set(value) = saveSetting(textSettingItem("deviceUserHash", value))
	//endregion

	//region Version Setting
	var databaseMigrated: Boolean
		get() = boolSettingValue("databaseMigrated")
		set(value) = saveSetting(boolSettingItem("databaseMigrated", value))

	/**
	 * Text setting whose starting row is not empty, unlike most text settings here.
	 */
	var userLanguageCode: String
		get() = textSettingValue("userLanguageCode")
		set(value) = saveSetting(textSettingItem("userLanguageCode", value))

	/**
	 * Text setting that starts empty. It is stored apart from isUpdatedVersion, and nothing here
	 * sets one from the other.
	 */
	var currentBundleVersion: String
		get() = textSettingValue("currentBundleVersion")
		set(value) = saveSetting(textSettingItem("currentBundleVersion", value))

	/**
	 * Boolean setting saved straight away on each assignment.
	 */
	var isUpdatedVersion: Boolean
		get() = boolSettingValue("isUpdatedVersion")
		set(value) = saveSetting(boolSettingItem("isUpdatedVersion", value))

	/**
	 * Boolean setting read afresh on every access.
	 */
	var presentedNewFeatureView: Boolean
		get() = boolSettingValue("presentedNewFeatureView")
		set(value) = saveSetting(boolSettingItem("presentedNewFeatureView", value))
	//endregion

	//region App Passcode Setting
	var touchIdEnabled: Boolean
		get() = boolSettingValue("touchIdEnabled")
		set(value) = saveSetting(boolSettingItem("touchIdEnabled", value))

	/**
	 * Text setting that starts empty. It is read and written as a plain String through the text
	 * helpers, separately from touchIdEnabled.
	 */
	var appPasscode: String
		get() = textSettingValue("appPasscode")
		set(value) = saveSetting(textSettingItem("appPasscode", value))
	//endregion

	//region Layout Setting
	var menuBackgroundId: Int
		get() = intSettingValue("menuBackgroundId")
		set(value) = saveSetting(intSettingItem("menuBackgroundId", value))

	/**
	 * Boolean setting whose starting value differs from menuBackgroundId's kind of row because it
	 * uses the bool helpers.
	 */
	var idleTimerDisabled: Boolean
		get() = boolSettingValue("idleTimerDisabled")
		set(value) = saveSetting(boolSettingItem("idleTimerDisabled", value))

	/**
	 * Boolean setting saved through boolSettingItem.
	 */
	var showSectionNavigation: Boolean
		get() = boolSettingValue("showSectionNavigation")
		set(value) = saveSetting(boolSettingItem("showSectionNavigation", value))

	/**
	 * Boolean setting stored apart from bottomPopupList. Enabling the popup does not fill the list
	 * here.
	 */
	var showBottomPopup: Boolean
		get() = boolSettingValue("showBottomPopup")
		set(value) = saveSetting(boolSettingItem("showBottomPopup", value))

	/**
	 * Text setting that starts empty, written whole on each assignment.
	 */
	var bottomPopupList: String
		get() = textSettingValue("bottomPopupList")
		set(value) = saveSetting(textSettingItem("bottomPopupList", value))

	/**
	 * Text setting that starts empty, read afresh through textSettingValue.
	 */
	var favoriteActionList: String
		get() = textSettingValue("favoriteActionList")
		set(value) = saveSetting(textSettingItem("favoriteActionList", value))

	/**
	 * Text setting that starts empty, independent of favoriteActionList.
	 */
	var homeWidgetList: String
		get() = textSettingValue("homeWidgetList")
		set(value) = saveSetting(textSettingItem("homeWidgetList", value))

	/**
	 * Text setting whose starting row is not empty, unlike the list settings around it.
	 */
	var appStartupView: String
		get() = textSettingValue("appStartupView")
		set(value) = saveSetting(textSettingItem("appStartupView", value))

	/**
	 * Text setting that starts empty, with one save per assignment.
	 */
	var stockDetailSectionCategoryList: String
		get() = textSettingValue("stockDetailSectionCategoryList")
		set(value) = saveSetting(textSettingItem("stockDetailSectionCategoryList", value))

	/**
	 * Text setting that starts empty, stored apart from the other ViewSections names.
	 */
	var stockViewSections: String
		get() = textSettingValue("stockViewSections")
		set(value) = saveSetting(textSettingItem("stockViewSections", value))

	/**
	 * Text setting that starts empty, with its own seed entry.
	 */
	var backtestingViewSections: String
		get() = textSettingValue("backtestingViewSections")
		set(value) = saveSetting(textSettingItem("backtestingViewSections", value))

	/**
	 * Text setting that starts empty and is replaced whole on each assignment.
	 */
	var marketOverviewViewSections: String
		get() = textSettingValue("marketOverviewViewSections")
		set(value) = saveSetting(textSettingItem("marketOverviewViewSections", value))
	//endregion

	//region Notification Setting
	var optInMarketNewsNotification: Boolean
		get() = boolSettingValue("optInMarketNewsNotification")
		set(value) = saveSetting(boolSettingItem("optInMarketNewsNotification", value))

	/**
	 * Text setting that starts empty, stored apart from optInMarketNewsNotification.
	 */
	var snsStockAppTopicSubscriptionArn: String
		get() = textSettingValue("snsStockAppTopicSubscriptionArn")
		set(value) = saveSetting(textSettingItem("snsStockAppTopicSubscriptionArn", value))

	/**
	 * Boolean setting whose starting row holds the same stored value as
	 * optInMarketNewsNotification's.
	 */
	var optInTtgNotification: Boolean
		get() = boolSettingValue("optInTtgNotification")
		set(value) = saveSetting(boolSettingItem("optInTtgNotification", value))

	/**
	 * Text setting that starts empty, independent of the other topic subscription text.
	 */
	var snsStockTtgTopicSubscriptionArn: String
		get() = textSettingValue("snsStockTtgTopicSubscriptionArn")
		set(value) = saveSetting(textSettingItem("snsStockTtgTopicSubscriptionArn", value))
	//endregion

	//region API Encryption Setting
	var apiEncryptionSalt: String
		get() = textSettingValue("apiEncryptionSalt")
		set(value) = saveSetting(textSettingItem("apiEncryptionSalt", value))
	//endregion

	//region Comparison Setting
	var stockQuoteComparisonId: String
		get() = textSettingValue("stockQuoteComparisonId")
		set(value) = saveSetting(textSettingItem("stockQuoteComparisonId", value))

	/**
	 * Boolean setting stored apart from stockQuoteComparisonId.
	 */
	var stockQuoteComparisonExpanded: Boolean
		get() = boolSettingValue("stockQuoteComparisonExpanded")
		set(value) = saveSetting(boolSettingItem("stockQuoteComparisonExpanded", value))

	/**
	 * Text setting whose starting row holds the same stored value as stockQuoteComparisonId's.
	 */
	var portfolioComparisonId: String
		get() = textSettingValue("portfolioComparisonId")
		set(value) = saveSetting(textSettingItem("portfolioComparisonId", value))

	/**
	 * Boolean setting whose starting row holds the same stored value as
	 * stockQuoteComparisonExpanded's.
	 */
	var portfolioComparisonExpanded: Boolean
		get() = boolSettingValue("portfolioComparisonExpanded")
		set(value) = saveSetting(boolSettingItem("portfolioComparisonExpanded", value))
	//endregion

// Holds the property pairs for portfolio, stock, chart, overview and backtesting
// preferences, each read and saved through the base class's setting helpers.
    var portfolioVisualMapView: Boolean
        get() = boolSettingValue("portfolioVisualMapView")
        set(value) = saveSetting(boolSettingItem("portfolioVisualMapView", value))

    /**
     * Boolean setting read through boolSettingValue, stored apart from the other comparison flags.
     */
    var strategyComparisonExpanded: Boolean
        get() = boolSettingValue("strategyComparisonExpanded")
        set(value) = saveSetting(boolSettingItem("strategyComparisonExpanded", value))

    /**
     * Text setting that starts empty, read afresh on each access.
     */
    var stockCalendarWatchlistName: String
        get() = textSettingValue("stockCalendarWatchlistName")
        set(value) = saveSetting(textSettingItem("stockCalendarWatchlistName", value))

    /**
     * Text setting that starts empty, stored apart from stockScanChartConfigName.
     */
    var stockScanWatchlistName: String
        get() = textSettingValue("stockScanWatchlistName")
        set(value) = saveSetting(textSettingItem("stockScanWatchlistName", value))

    /**
     * Text setting that starts empty, with its own seed entry.
     */
    var stockScanChartConfigName: String
        get() = textSettingValue("stockScanChartConfigName")
        set(value) = saveSetting(textSettingItem("stockScanChartConfigName", value))

    /**
     * Boolean setting saved straight away through boolSettingItem.
     */
    var stockScanLocalIntraday: Boolean
        get() = boolSettingValue("stockScanLocalIntraday")
        set(value) = saveSetting(boolSettingItem("stockScanLocalIntraday", value))

    /**
     * Int setting read through intSettingValue. Its value is saved as given, with no range check
     * here.
     */
    var stockScanPeriodLimit: Int
        get() = intSettingValue("stockScanPeriodLimit")
        set(value) = saveSetting(intSettingItem("stockScanPeriodLimit", value))

    /**
     * Text setting whose starting row holds the same stored value as stockEarningsExchange's.
     */
    var stockScanExchange: String
        get() = textSettingValue("stockScanExchange")
        set(value) = saveSetting(textSettingItem("stockScanExchange", value))

    /**
     * Text setting stored apart from stockScanExchange. Changing one leaves the other as it was.
     */
    var stockEarningsExchange: String
        get() = textSettingValue("stockEarningsExchange")
        set(value) = saveSetting(textSettingItem("stockEarningsExchange", value))

    /**
     * Int setting. Its value is used as given, with no bounds check here against any watchlist
     * count.
     */
    var stockQuoteVisualWatchlistIndex: Int
        get() = intSettingValue("stockQuoteVisualWatchlistIndex")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualWatchlistIndex", value))

    /**
     * Int setting with its own row, read afresh on each access.
     */
    var stockQuoteVisualSymbolGroupId: Int
        get() = intSettingValue("stockQuoteVisualSymbolGroupId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualSymbolGroupId", value))

    /**
     * Int setting whose starting row holds the same stored value as
     * stockQuoteVisualSymbolGroupId's.
     */
    var stockQuoteVisualTypeId: Int
        get() = intSettingValue("stockQuoteVisualTypeId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualTypeId", value))

    /**
     * Int setting, stored apart from the type id above.
     */
    var stockQuoteVisualSizeId: Int
        get() = intSettingValue("stockQuoteVisualSizeId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualSizeId", value))

    /**
     * Int setting, independent of stockQuoteVisualTypeId.
     */
    var portfolioVisualTypeId: Int
        get() = intSettingValue("portfolioVisualTypeId")
        set(value) = saveSetting(intSettingItem("portfolioVisualTypeId", value))

    /**
     * Int setting whose starting row holds the same stored value as stockQuoteVisualSizeId's.
     */
    var portfolioVisualSizeId: Int
        get() = intSettingValue("portfolioVisualSizeId")
        set(value) = saveSetting(intSettingItem("portfolioVisualSizeId", value))

    /**
     * Sort field and direction live in two rows. Changing both takes two saves, and a read between
     * them sees the new field with the old direction.
     */
    var watchlistSortFieldId: Int
        get() = intSettingValue("watchlistSortFieldId")
        set(value) = saveSetting(intSettingItem("watchlistSortFieldId", value))

    /**
     * Boolean setting paired with watchlistSortFieldId by name only; each is saved on its own.
     */
    var watchlistSortAscending: Boolean
        get() = boolSettingValue("watchlistSortAscending")
        set(value) = saveSetting(boolSettingItem("watchlistSortAscending", value))

    /**
     * Int setting with its own starting value, stored apart from sp500SortAscending.
     */
    var sp500SortFieldId: Int
        get() = intSettingValue("sp500SortFieldId")
        set(value) = saveSetting(intSettingItem("sp500SortFieldId", value))

    /**
     * Boolean setting; its starting value differs from watchlistSortAscending's.
     */
    var sp500SortAscending: Boolean
        get() = boolSettingValue("sp500SortAscending")
        set(value) = saveSetting(boolSettingItem("sp500SortAscending", value))

    /**
     * Int setting whose starting row holds the same stored value as watchlistSortFieldId's.
     */
    var alertSortFieldId: Int
        get() = intSettingValue("alertSortFieldId")
        set(value) = saveSetting(intSettingItem("alertSortFieldId", value))

    /**
     * Boolean setting whose starting row holds the same stored value as watchlistSortAscending's.
     */
    var alertSortAscending: Boolean
        get() = boolSettingValue("alertSortAscending")
        set(value) = saveSetting(boolSettingItem("alertSortAscending", value))

    /**
     * Boolean setting read through boolSettingValue on every access.
     */
    var portfolioShowPerformance: Boolean
        get() = boolSettingValue("portfolioShowPerformance")
        set(value) = saveSetting(boolSettingItem("portfolioShowPerformance", value))

    /**
     * Boolean setting saved straight away on each assignment.
     */
    var portfolioShowCashMissing: Boolean
        get() = boolSettingValue("portfolioShowCashMissing")
        set(value) = saveSetting(boolSettingItem("portfolioShowCashMissing", value))

    /**
     * Boolean setting with its own row, independent of the other portfolio show flags.
     */
    var portfolioShowSoldStocks: Boolean
        get() = boolSettingValue("portfolioShowSoldStocks")
        set(value) = saveSetting(boolSettingItem("portfolioShowSoldStocks", value))

    /**
     * Boolean setting stored apart from portfolioDisplayField. Nothing here makes the field depend
     * on this flag.
     */
    var gateUsePortfolioDisplayField: Boolean
        get() = boolSettingValue("gateUsePortfolioDisplayField")
        set(value) = saveSetting(boolSettingItem("gateUsePortfolioDisplayField", value))

    /**
     * Text setting whose starting row is not empty, read and written whole.
     */
    var portfolioDisplayField: String
        get() = textSettingValue("portfolioDisplayField")
        set(value) = saveSetting(textSettingItem("portfolioDisplayField", value))

    /**
     * Boolean setting read afresh on every access.
     */
    var portfolioShowTotalGain: Boolean
        get() = boolSettingValue("portfolioShowTotalGain")
        set(value) = saveSetting(boolSettingItem("portfolioShowTotalGain", value))

    /**
     * Int setting. Like the other sort pairs, it is saved apart from its ascending flag.
     */
    var portfolioSortFieldId: Int
        get() = intSettingValue("portfolioSortFieldId")
        set(value) = saveSetting(intSettingItem("portfolioSortFieldId", value))

    /**
     * Boolean setting with its own row, independent of portfolioSortFieldId.
     */
    var portfolioSortAscending: Boolean
        get() = boolSettingValue("portfolioSortAscending")
        set(value) = saveSetting(boolSettingItem("portfolioSortAscending", value))

    /**
     * Int setting whose starting row holds the same stored value as portfolioSortFieldId's.
     */
    var portfolioStockSortFieldId: Int
        get() = intSettingValue("portfolioStockSortFieldId")
        set(value) = saveSetting(intSettingItem("portfolioStockSortFieldId", value))

    /**
     * Boolean setting saved through boolSettingItem.
     */
    var portfolioStockSortAscending: Boolean
        get() = boolSettingValue("portfolioStockSortAscending")
        set(value) = saveSetting(boolSettingItem("portfolioStockSortAscending", value))

    /**
     * Int setting with its own starting value, independent of the portfolio sort settings.
     */
    var realizedStockSortFieldId: Int
        get() = intSettingValue("realizedStockSortFieldId")
        set(value) = saveSetting(intSettingItem("realizedStockSortFieldId", value))

    /**
     * Boolean setting read through boolSettingValue.
     */
    var realizedStockSortAscending: Boolean
        get() = boolSettingValue("realizedStockSortAscending")
        set(value) = saveSetting(boolSettingItem("realizedStockSortAscending", value))

    /**
     * Boolean setting whose starting value differs from the other ascending flags near it.
     */
    var portfolioStockTransactionAscending: Boolean
        get() = boolSettingValue("portfolioStockTransactionAscending")
        set(value) = saveSetting(boolSettingItem("portfolioStockTransactionAscending", value))

    /**
     * Text setting with a non-empty starting value, stored apart from defaultCurrency and
     * reportCurrency.
     */
    var portfolioSummaryCurrency: String
        get() = textSettingValue("portfolioSummaryCurrency")
        set(value) = saveSetting(textSettingItem("portfolioSummaryCurrency", value))

    /**
     * Boolean setting independent of portfolioSummaryCurrency.
     */
    var portfolioSummaryEnabled: Boolean
        get() = boolSettingValue("portfolioSummaryEnabled")
        set(value) = saveSetting(boolSettingItem("portfolioSummaryEnabled", value))

    /**
     * Boolean setting stored apart from useCustomUpDownColor and the two colour texts.
     */
    var darkModeUpDownColor: Boolean
        get() = boolSettingValue("darkModeUpDownColor")
        set(value) = saveSetting(boolSettingItem("darkModeUpDownColor", value))

    /**
     * Boolean setting. Nothing here makes stockUpColor or stockDownColor depend on it.
     */
    var useCustomUpDownColor: Boolean
        get() = boolSettingValue("useCustomUpDownColor")
        set(value) = saveSetting(boolSettingItem("useCustomUpDownColor", value))

    /**
     * Text setting with its own non-empty starting value, replaced whole on assignment.
     */
    var stockUpColor: String
        get() = textSettingValue("stockUpColor")
        set(value) = saveSetting(textSettingItem("stockUpColor", value))

    /**
     * Text setting with a non-empty starting value that differs from stockUpColor's.
     */
    var stockDownColor: String
        get() = textSettingValue("stockDownColor")
        set(value) = saveSetting(textSettingItem("stockDownColor", value))

    /**
     * Text setting that starts empty, independent of stockListViewMode.
     */
    var stockViewModeList: String
        get() = textSettingValue("stockViewModeList")
        set(value) = saveSetting(textSettingItem("stockViewModeList", value))

    /**
     * Int setting read through intSettingValue.
     */
    var stockListViewMode: Int
        get() = intSettingValue("stockListViewMode")
        set(value) = saveSetting(intSettingItem("stockListViewMode", value))

    /**
     * Boolean setting saved straight away through boolSettingItem.
     */
    var overviewMarketChartExpand: Boolean
        get() = boolSettingValue("overviewMarketChartExpand")
        set(value) = saveSetting(boolSettingItem("overviewMarketChartExpand", value))

    /**
     * Int setting whose starting row holds the same stored value as
     * overviewFutureStockListViewMode's.
     */
    var overviewWatchlistStockListViewMode: Int
        get() = intSettingValue("overviewWatchlistStockListViewMode")
        set(value) = saveSetting(intSettingItem("overviewWatchlistStockListViewMode", value))

    /**
     * Int setting with its own row, independent of the watchlist view mode.
     */
    var overviewFutureStockListViewMode: Int
        get() = intSettingValue("overviewFutureStockListViewMode")
        set(value) = saveSetting(intSettingItem("overviewFutureStockListViewMode", value))

    /**
     * Boolean setting read afresh on every access.
     */
    var chartPortrait: Boolean
        get() = boolSettingValue("chartPortrait")
        set(value) = saveSetting(boolSettingItem("chartPortrait", value))

    /**
     * Boolean setting stored apart from realtimeChartBidAsk.
     */
    var chartShowBidAsk: Boolean
        get() = boolSettingValue("chartShowBidAsk")
        set(value) = saveSetting(boolSettingItem("chartShowBidAsk", value))

    /**
     * Int setting whose starting value is its own. It is saved as given, with no range check here.
     */
    var chartExtraEmptyCount: Int
        get() = intSettingValue("chartExtraEmptyCount")
        set(value) = saveSetting(intSettingItem("chartExtraEmptyCount", value))

    /**
     * Boolean setting, one save per assignment.
     */
    var priceChartShowCrossovers: Boolean
        get() = boolSettingValue("priceChartShowCrossovers")
        set(value) = saveSetting(boolSettingItem("priceChartShowCrossovers", value))

    /**
     * Boolean setting with its own seed entry.
     */
    var hidePortfolioChart: Boolean
        get() = boolSettingValue("hidePortfolioChart")
        set(value) = saveSetting(boolSettingItem("hidePortfolioChart", value))

    /**
     * Boolean setting read through boolSettingValue.
     */
    var revertOrientationLandscape: Boolean
        get() = boolSettingValue("revertOrientationLandscape")
        set(value) = saveSetting(boolSettingItem("revertOrientationLandscape", value))

    /**
     * Boolean setting stored apart from the up and down colour settings.
     */
    var revertStockUpDownColor: Boolean
        get() = boolSettingValue("revertStockUpDownColor")
        set(value) = saveSetting(boolSettingItem("revertStockUpDownColor", value))

    /**
     * Boolean setting saved straight away on each assignment.
     */
    var colorizedPriceChange: Boolean
        get() = boolSettingValue("colorizedPriceChange")
        set(value) = saveSetting(boolSettingItem("colorizedPriceChange", value))

    /**
     * First of several expand flags, each in its own row and saved on its own.
     */
    var expandWatchList: Boolean
        get() = boolSettingValue("expandWatchList")
        set(value) = saveSetting(boolSettingItem("expandWatchList", value))

    /**
     * Boolean setting independent of stockQuoteComparisonExpanded, despite the similar name.
     */
    var stockComparisonExpand: Boolean
        get() = boolSettingValue("stockComparisonExpand")
        set(value) = saveSetting(boolSettingItem("stockComparisonExpand", value))

    /**
     * Boolean setting read afresh on every access.
     */
    var marketOverviewExpand: Boolean
        get() = boolSettingValue("marketOverviewExpand")
        set(value) = saveSetting(boolSettingItem("marketOverviewExpand", value))

    /**
     * Boolean setting with its own seed entry.
     */
    var expandPortfolios: Boolean
        get() = boolSettingValue("expandPortfolios")
        set(value) = saveSetting(boolSettingItem("expandPortfolios", value))

    /**
     * Boolean setting stored apart from autoShowChartEvents.
     */
    var expandChartEvents: Boolean
        get() = boolSettingValue("expandChartEvents")
        set(value) = saveSetting(boolSettingItem("expandChartEvents", value))

    /**
     * Boolean setting independent of expandChartEvents.
     */
    var autoShowChartEvents: Boolean
        get() = boolSettingValue("autoShowChartEvents")
        set(value) = saveSetting(boolSettingItem("autoShowChartEvents", value))

    /**
     * Boolean setting saved through boolSettingItem.
     */
    var alwaysAutoScrollBadges: Boolean
        get() = boolSettingValue("alwaysAutoScrollBadges")
        set(value) = saveSetting(boolSettingItem("alwaysAutoScrollBadges", value))

    /**
     * Boolean setting read through boolSettingValue.
     */
    var autoGbxToGbp: Boolean
        get() = boolSettingValue("autoGbxToGbp")
        set(value) = saveSetting(boolSettingItem("autoGbxToGbp", value))

    /**
     * Text setting whose starting row holds the same stored value as backtestingStrategySymbol's
     * and stockQuoteSymbolWatched's.
     */
    var lastViewedSymbol: String
        get() = textSettingValue("lastViewedSymbol")
        set(value) = saveSetting(textSettingItem("lastViewedSymbol", value))

    /**
     * Double setting read through floatSettingValue. Assigning 0.05 saves a Double of 0.05 for
     * this name.
     */
    var portfolioTransactionAlertRate: Double
        get() = floatSettingValue("portfolioTransactionAlertRate")
        set(value) = saveSetting(floatSettingItem("portfolioTransactionAlertRate", value))

    /**
     * Int setting with one save per assignment.
     */
    var leaderboardTypeId: Int
        get() = intSettingValue("leaderboardTypeId")
        set(value) = saveSetting(intSettingItem("leaderboardTypeId", value))

    /**
     * Text setting that starts empty, stored apart from backtestingStocksWatchlistName.
     */
    var backtestingStocksBacktestingName: String
        get() = textSettingValue("backtestingStocksBacktestingName")
        set(value) = saveSetting(textSettingItem("backtestingStocksBacktestingName", value))

    /**
     * Text setting that starts empty, with its own seed entry.
     */
    var backtestingStocksWatchlistName: String
        get() = textSettingValue("backtestingStocksWatchlistName")
        set(value) = saveSetting(textSettingItem("backtestingStocksWatchlistName", value))

    /**
     * Text setting whose starting row holds the same stored value as lastViewedSymbol's.
     */
    var backtestingStrategySymbol: String
        get() = textSettingValue("backtestingStrategySymbol")
        set(value) = saveSetting(textSettingItem("backtestingStrategySymbol", value))

    /**
     * Int setting, stored apart from the other chart range ids.
     */
    var backtestingStrategyChartRangeId: Int
        get() = intSettingValue("backtestingStrategyChartRangeId")
        set(value) = saveSetting(intSettingItem("backtestingStrategyChartRangeId", value))

    /**
     * Int setting read through intSettingValue.
     */
    var backtestingStrategyActionId: Int
        get() = intSettingValue("backtestingStrategyActionId")
        set(value) = saveSetting(intSettingItem("backtestingStrategyActionId", value))

    /**
     * Boolean setting. Nothing in this class stops the range ids below from being saved when it is
     * off.
     */
    var watchlistChartRangePersistent: Boolean
        get() = boolSettingValue("watchlistChartRangePersistent")
        set(value) = saveSetting(boolSettingItem("watchlistChartRangePersistent", value))

    /**
     * Int setting, independent of watchlistDetailChartRangeId.
     */
    var watchlistListChartRangeId: Int
        get() = intSettingValue("watchlistListChartRangeId")
        set(value) = saveSetting(intSettingItem("watchlistListChartRangeId", value))

    /**
     * Int setting whose starting row holds the same stored value as portfolioChartRangeId's.
     */
    var portfolioStockChartRangeId: Int
        get() = intSettingValue("portfolioStockChartRangeId")
        set(value) = saveSetting(intSettingItem("portfolioStockChartRangeId", value))

    /**
     * Int setting read afresh on every access.
     */
    var overviewStockChartRangeId: Int
        get() = intSettingValue("overviewStockChartRangeId")
        set(value) = saveSetting(intSettingItem("overviewStockChartRangeId", value))

    /**
     * Int setting with its own row.
     */
    var comparisonStockChartRangeId: Int
        get() = intSettingValue("comparisonStockChartRangeId")
        set(value) = saveSetting(intSettingItem("comparisonStockChartRangeId", value))

    /**
     * Int setting, stored apart from comparisonPortfolioRangeId.
     */
    var portfolioChartRangeId: Int
        get() = intSettingValue("portfolioChartRangeId")
        set(value) = saveSetting(intSettingItem("portfolioChartRangeId", value))

    /**
     * Int setting. From here the setters go back to block bodies, with the same single save.
     */
    var comparisonPortfolioRangeId: Int
        get() = intSettingValue("comparisonPortfolioRangeId")
        set(value) { saveSetting(intSettingItem("comparisonPortfolioRangeId", value)) }

    /**
     * Int setting, independent of watchlistListChartRangeId.
     */
    var watchlistDetailChartRangeId: Int
        get() = intSettingValue("watchlistDetailChartRangeId")
        set(value) { saveSetting(intSettingItem("watchlistDetailChartRangeId", value)) }

    /**
     * Int setting whose starting row holds the same stored value as stockScanResultChartRangeId's.
     */
    var stockScreenResultChartRangeId: Int
        get() = intSettingValue("stockScreenResultChartRangeId")
        set(value) { saveSetting(intSettingItem("stockScreenResultChartRangeId", value)) }

    /**
     * Int setting with its own seed entry.
     */
    var stockScanResultChartRangeId: Int
        get() = intSettingValue("stockScanResultChartRangeId")
        set(value) { saveSetting(intSettingItem("stockScanResultChartRangeId", value)) }

    /**
     * Int setting read through intSettingValue.
     */
    var commodityListChartRangeId: Int
        get() = intSettingValue("commodityListChartRangeId")
        set(value) { saveSetting(intSettingItem("commodityListChartRangeId", value)) }

    /**
     * Int setting whose starting row holds the same stored value as commodityListChartRangeId's.
     */
    var currencyListChartRangeId: Int
        get() = intSettingValue("currencyListChartRangeId")
        set(value) { saveSetting(intSettingItem("currencyListChartRangeId", value)) }

    /**
     * Int setting with its own starting value.
     */
    var chartOverviewLocationId: Int
        get() = intSettingValue("chartOverviewLocationId")
        set(value) { saveSetting(intSettingItem("chartOverviewLocationId", value)) }

    /**
     * Boolean setting stored apart from realtimeChartBidAsk.
     */
    var realtimeChartUpdate: Boolean
        get() = boolSettingValue("realtimeChartUpdate")
        set(value) { saveSetting(boolSettingItem("realtimeChartUpdate", value)) }

    /**
     * Boolean setting, independent of chartShowBidAsk.
     */
    var realtimeChartBidAsk: Boolean
        get() = boolSettingValue("realtimeChartBidAsk")
        set(value) { saveSetting(boolSettingItem("realtimeChartBidAsk", value)) }

    /**
     * Boolean setting saved straight away on each assignment.
     */
    var autoZoomChart: Boolean
        get() = boolSettingValue("autoZoomChart")
        set(value) { saveSetting(boolSettingItem("autoZoomChart", value)) }

    /**
     * Boolean setting read afresh on every access.
     */
    var useSimplifiedMediumChart: Boolean
        get() = boolSettingValue("useSimplifiedMediumChart")
        set(value) { saveSetting(boolSettingItem("useSimplifiedMediumChart", value)) }

    /**
     * Boolean setting stored apart from rotateToShowLargeChart.
     */
    var clickToShowLargeChart: Boolean
        get() = boolSettingValue("clickToShowLargeChart")
        set(value) { saveSetting(boolSettingItem("clickToShowLargeChart", value)) }

    /**
     * Boolean setting with its own seed entry.
     */
    var rotateToShowLargeChart: Boolean
        get() = boolSettingValue("rotateToShowLargeChart")
        set(value) { saveSetting(boolSettingItem("rotateToShowLargeChart", value)) }

    /**
     * Boolean setting under this exact spelling, which must match its seed entry. It is stored
     * apart from every chart config text.
     */
    var useSeperateStockChartConfig: Boolean
        get() = boolSettingValue("useSeperateStockChartConfig")
        set(value) { saveSetting(boolSettingItem("useSeperateStockChartConfig", value)) }

    /**
     * Double setting through the float helpers, stored apart from chartImageFixedRatio.
     */
    var chartImageWidth: Double
        get() = floatSettingValue("chartImageWidth")
        set(value) { saveSetting(floatSettingItem("chartImageWidth", value)) }

    /**
     * Boolean setting, independent of chartImageWidth.
     */
    var chartImageFixedRatio: Boolean
        get() = boolSettingValue("chartImageFixedRatio")
        set(value) { saveSetting(boolSettingItem("chartImageFixedRatio", value)) }

    /**
     * Int setting read through intSettingValue.
     */
    var stockQuoteBadgeType: Int
        get() = intSettingValue("stockQuoteBadgeType")
        set(value) { saveSetting(intSettingItem("stockQuoteBadgeType", value)) }

    /**
     * Int setting saved as given, with no range check here.
     */
    var stockQuoteDecimalCount: Int
        get() = intSettingValue("stockQuoteDecimalCount")
        set(value) { saveSetting(intSettingItem("stockQuoteDecimalCount", value)) }

    /**
     * Int setting with its own starting value, independent of stockQuoteDecimalCount.
     */
    var currencyQuoteDecimalCount: Int
        get() = intSettingValue("currencyQuoteDecimalCount")
        set(value) { saveSetting(intSettingItem("currencyQuoteDecimalCount", value)) }

    /**
     * Boolean setting stored apart from the sort field and ascending settings.
     */
    var watchlistSortingPersistent: Boolean
        get() = boolSettingValue("watchlistSortingPersistent")
        set(value) { saveSetting(boolSettingItem("watchlistSortingPersistent", value)) }

    /**
     * Date setting that starts with an empty stored value, unlike most date settings here.
     */
    var rewardedAdPremiumTillDate: Date
        get() = dateSettingValue("rewardedAdPremiumTillDate")
        set(value) { saveSetting(dateSettingItem("rewardedAdPremiumTillDate", value)) }

    /**
     * Boolean setting stored apart from daysOfFreeTryout and lastFreeTryoutDate.
     */
    var allowFreeTryout: Boolean
        get() = boolSettingValue("allowFreeTryout")
        set(value) { saveSetting(boolSettingItem("allowFreeTryout", value)) }

    /**
     * Int setting read through intSettingValue.
     */
    var daysOfFreeTryout: Int
        get() = intSettingValue("daysOfFreeTryout")
        set(value) { saveSetting(intSettingItem("daysOfFreeTryout", value)) }

    /**
     * Date setting with its own row.
     */
    var lastFreeTryoutDate: Date
        get() = dateSettingValue("lastFreeTryoutDate")
        set(value) { saveSetting(dateSettingItem("lastFreeTryoutDate", value)) }

    /**
     * Date setting that starts with an empty stored value.
     */
    var appInstallDate: Date
        get() = dateSettingValue("appInstallDate")
        set(value) { saveSetting(dateSettingItem("appInstallDate", value)) }

    /**
     * Boolean setting. Nothing here sets it when appInstallDate changes.
     */
    var verifiedInstallDateOnServer: Boolean
        get() = boolSettingValue("verifiedInstallDateOnServer")
        set(value) { saveSetting(boolSettingItem("verifiedInstallDateOnServer", value)) }

    /**
     * Date setting that starts with an empty stored value.
     */
    var lastUpdateCheckDate: Date
        get() = dateSettingValue("lastUpdateCheckDate")
        set(value) { saveSetting(dateSettingItem("lastUpdateCheckDate", value)) }

    /**
     * Int counter. countOfAdvancedFeatureTried += 1 is one read and one save, so from 2 it saves
     * 3. It is not tied to lastDateAdvancedFeatureTried here.
     */
    var countOfAdvancedFeatureTried: Int
        get() = intSettingValue("countOfAdvancedFeatureTried")
        set(value) { saveSetting(intSettingItem("countOfAdvancedFeatureTried", value)) }

    /**
     * Date setting with its own row, independent of the counter above.
     */
    var lastDateAdvancedFeatureTried: Date
        get() = dateSettingValue("lastDateAdvancedFeatureTried")
        set(value) { saveSetting(dateSettingItem("lastDateAdvancedFeatureTried", value)) }

    /**
     * Text setting that starts empty, replaced whole on each assignment.
     */
    var chartReferenceLink: String
        get() = textSettingValue("chartReferenceLink")
        set(value) { saveSetting(textSettingItem("chartReferenceLink", value)) }

    /**
     * Boolean setting read afresh on every access.
     */
    var viewLastArticle: Boolean
        get() = boolSettingValue("viewLastArticle")
        set(value) { saveSetting(boolSettingItem("viewLastArticle", value)) }

    /**
     * Int setting and the last property. Like the rest, it is read through its typed helper and
     * saved straight away through saveSetting.
     */
    var fontSizeId: Int
        get() = intSettingValue("fontSizeId")
        set(value) { saveSetting(intSettingItem("fontSizeId", value)) }
}
