/*
 * Holds descriptive and mining figures for one crypto asset as mutable properties, built from a
 * string-keyed map by fromDictionary. The factory makes a default instance and overwrites each
 * property from the map key spelled the same way, using the Util reader that matches the
 * property's type.
 */
package com.alvelia.crypto

import java.util.Date

/**
 * Every property starts at stringEmpty, dateEmpty or zero, so an instance made directly has no
 * nulls, and fromDictionary replaces all of them.
 */
class CryptoInfo {
    var algorithm = stringEmpty
    var assetLaunchDate = stringEmpty
    var assetWebsiteUrl = stringEmpty
    /**
     * Kept as a Date, while assetLaunchDate stays the text read from the map.
     */
    var contentCreatedOn: Date = dateEmpty
    var coinName = stringEmpty
    var fullName = stringEmpty
    var imageUrl = stringEmpty
    /**
     * Stored as an Int read with dictionaryInt, not as a Boolean, and isUsedInNft is read the same
     * way.
     */
    var isUsedInDefi = 0
    var isUsedInNft = 0
    var maxSupply = 0
    var name = stringEmpty
    var mktCapPenalty = 0
    var symbol = stringEmpty
    var totalCoinsMined = 0.0
    var assetWhitepaperUrl = stringEmpty
    var blockNumber = 0
    var blockReward = 0.0
    var blockTime = 0.0
    var circulatingSupply = 0.0
    var decimalPoints = 0
    var difficulty = 0
    var netHashesPerSecond = 0.0
    var platformType = stringEmpty
    var proofType = stringEmpty
    var algorithmType = stringEmpty

    companion object {
        /**
         * Each read writes a separate field, so the order of the reads does not matter, and the
         * map itself is only read.
         */
        fun fromDictionary(dictionary: Map<String, Any>): CryptoInfo {
            val self = CryptoInfo()

            self.imageUrl                   = Util.dictionaryString(dictionary, "imageUrl")
            // The timestamp is read as an Int first and then turned into a Date, so this field
            // depends on both Util helpers.
            self.contentCreatedOn           = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "contentCreatedOn"))
            self.name                       = Util.dictionaryString(dictionary, "name")
            self.symbol                     = Util.dictionaryString(dictionary, "symbol")
            self.coinName                   = Util.dictionaryString(dictionary, "coinName")
            self.fullName                   = Util.dictionaryString(dictionary, "fullName")
            self.algorithm                  = Util.dictionaryString(dictionary, "algorithm")
            self.proofType                  = Util.dictionaryString(dictionary, "proofType")
            self.totalCoinsMined            = Util.dictionaryDouble(dictionary, "totalCoinsMined")
            self.circulatingSupply          = Util.dictionaryDouble(dictionary, "circulatingSupply")
            self.blockNumber                = Util.dictionaryInt(dictionary, "blockNumber")
            self.netHashesPerSecond         = Util.dictionaryDouble(dictionary, "netHashesPerSecond")
            self.blockReward                = Util.dictionaryDouble(dictionary, "blockReward")
            self.blockTime                  = Util.dictionaryDouble(dictionary, "blockTime")
            self.assetLaunchDate            = Util.dictionaryString(dictionary, "assetLaunchDate")
            self.assetWhitepaperUrl         = Util.dictionaryString(dictionary, "assetWhitepaperUrl")
            self.assetWebsiteUrl            = Util.dictionaryString(dictionary, "assetWebsiteUrl")
            // Read as an Int, while circulatingSupply and totalCoinsMined are read as Double.
            self.maxSupply                  = Util.dictionaryInt(dictionary, "maxSupply")
            self.mktCapPenalty              = Util.dictionaryInt(dictionary, "mktCapPenalty")
            self.isUsedInDefi               = Util.dictionaryInt(dictionary, "isUsedInDefi")
            self.isUsedInNft                = Util.dictionaryInt(dictionary, "isUsedInNft")
            self.platformType               = Util.dictionaryString(dictionary, "platformType")
            self.decimalPoints              = Util.dictionaryInt(dictionary, "decimalPoints")
            self.algorithmType              = Util.dictionaryString(dictionary, "algorithmType")
            // Read as an Int, while netHashesPerSecond is read as Double.
            self.difficulty                 = Util.dictionaryInt(dictionary, "difficulty")

            return self
        }
    }
}
