/*
 * Keeps a flat copy of a portfolio's name and its six valuation figures so they can be stored or
 * passed around as JSON. fromPortfolio copies these seven fields out of a Portfolio, and
 * toPortfolio copies them back into a new one. toDictionary and toJson write the fields under key
 * strings that fromDictionary and fromJson read back, so a round trip only works while both sides
 * use the same keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class PortfolioSnapshot {

	var name = stringEmpty
	var marketValue = 0.0
	var accountValue = 0.0
	var gain = 0.0
	var gainPercent = 0.0
	var gainToday = 0.0
	var gainTodayPercent = 0.0

	/**
	 * Only the seven snapshot fields are set, so any other Portfolio field keeps whatever a new
	 * Portfolio() starts with.
	 */
	fun toPortfolio(): Portfolio {
		val portfolio = Portfolio()
		portfolio.name = name
		portfolio.marketValue = marketValue
		portfolio.accountValue = accountValue
		portfolio.gain = gain
		portfolio.gainPercent = gainPercent
		portfolio.gainToday = gainToday
		portfolio.gainTodayPercent = gainTodayPercent
		return portfolio
	}

	/**
	 * Each key written here must match the key read in fromDictionary, or that value is lost on a
	 * round trip.
	 */
	fun toDictionary(): JsonObject {
		val jsonObject = JsonObject()
		jsonObject["name"] = name
		jsonObject["marketValue"] = marketValue
		jsonObject["accountValue"] = accountValue
		jsonObject["gain"] = gain
		jsonObject["gainPercent"] = gainPercent
		jsonObject["gainToday"] = gainToday
		jsonObject["gainTodayPercent"] = gainTodayPercent
		return jsonObject
	}

	fun toJson(): String {
		return toDictionary().toJsonString()
	}

	companion object {
		fun fromPortfolio(portfolio: Portfolio): PortfolioSnapshot {
			val portfolioSnapshot = PortfolioSnapshot()
			portfolioSnapshot.name = portfolio.name
			portfolioSnapshot.marketValue = portfolio.marketValue
			portfolioSnapshot.accountValue = portfolio.accountValue
			portfolioSnapshot.gain = portfolio.gain
			portfolioSnapshot.gainPercent = portfolio.gainPercent
			portfolioSnapshot.gainToday = portfolio.gainToday
			portfolioSnapshot.gainTodayPercent = portfolio.gainTodayPercent
			return portfolioSnapshot
		}

		/**
		 * Reads each field through the Util helpers, using the same key names toDictionary writes;
		 * a key the map lacks is left to those helpers to handle.
		 */
		fun fromDictionary(dictionary: Map<String, Any?>): PortfolioSnapshot {
			val portfolioSnapshot = PortfolioSnapshot()
			portfolioSnapshot.name = Util.dictionaryString(dictionary, "name")
			portfolioSnapshot.marketValue = Util.dictionaryDouble(dictionary, "marketValue")
			portfolioSnapshot.accountValue = Util.dictionaryDouble(dictionary, "accountValue")
			portfolioSnapshot.gain = Util.dictionaryDouble(dictionary, "gain")
			portfolioSnapshot.gainPercent = Util.dictionaryDouble(dictionary, "gainPercent")
			portfolioSnapshot.gainToday = Util.dictionaryDouble(dictionary, "gainToday")
			portfolioSnapshot.gainTodayPercent = Util.dictionaryDouble(dictionary, "gainTodayPercent")
			return portfolioSnapshot
		}

		/**
		 * Decodes the text with Util.jsonDecode, then reuses fromDictionary so both entry points
		 * share one mapping.
		 */
		fun fromJson(json: String): PortfolioSnapshot {
			return fromDictionary(Util.jsonDecode(json))
		}
	}

}
