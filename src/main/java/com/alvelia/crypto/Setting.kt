package com.alvelia.crypto

/**
 * Process-wide settings object. Callers should go through getInstance() so every part of the app
 * reads and reloads the same loaded dictionary.
 */
class Setting: BaseSetting() {
    /**
     * Holds the shared instance plus the static SQL schema. Each map entry pairs a table name with
     * the full statement text for that table, including its CREATE INDEX lines. Every value
     * therefore holds several statements separated by semicolons, and a runner has to split them
     * or execute them as a batch.
     */
    companion object {
        /**
         * Built eagerly when the companion is first initialized, so the dictionary is loaded once
         * before any caller can reach the instance. A failure in loadSettingDictionary surfaces
         * here, during class initialization, rather than at a later call.
         */
        private val instance: Setting = buildSetting()

        /**
         * Always returns the same object. Holding the reference across reloadSetting() stays
         * valid, because a reload refills this instance in place and never swaps it.
         */
        fun getInstance(): Setting { return instance }

        /**
         * Creates a fresh, independent Setting on every call; it is not the shared instance.
         * Settings loaded into a copy made here are not reached by reloadSetting(), which only
         * touches getInstance().
         */
        fun buildSetting(): Setting {
            // Loading happens before the object is returned, so no caller ever holds a Setting
            // whose dictionary has not been loaded.
            val setting = Setting()
            // Must run before the return; the eager singleton above relies on this to be usable
            // from its first access.
            setting.loadSettingDictionary()
            // The caller owns this instance. Nothing here keeps a reference to it apart from the
            // singleton initializer.
            return setting
        }

        /** Reload all settings and reset all setting observers. */
        fun reloadSetting() {
            // The dictionary is reloaded on the existing singleton first, so observers reset in
            // the next step see the new values. Swapping the two steps would let observers reset
            // against the old data.
            getInstance().loadSettingDictionary()
            // Runs after the reload and acts on every observer instance, so any cached derived
            // values are discarded in one pass.
            SettingObserver.instanceListResetAll()
        }

        /**
         * True only when the exact key appears in settingKeysInCloud. The check is a plain
         * membership test, so keys with other spelling or casing, or prefixes of a listed key,
         * return false.
         */
        fun settingKeyInCloud(key: String): Boolean {
            // Lookup only; this never adds to or changes the set of cloud keys.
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
    }
}
