/*
 * Parses one insider trading record from a decoded key-value map. The record holds text fields,
 * counts of securities owned and transacted, a price, and a transaction date read as a timestamp.
 * Each key is read through a Util helper, so the handling of missing or mistyped entries is left
 * to those helpers. fromDictionaryList turns a list of maps into records in the same order.
 */
package com.alvelia.crypto

class InsiderTrading {
	var symbol = stringEmpty
	var reportingName = stringEmpty
	var typeOfOwner = stringEmpty
	/**
	 * The property and its dictionary key share this spelling, so renaming only one of them would
	 * leave the field unfilled.
	 */
	var acquistionOrDisposition = stringEmpty
	var securityName = stringEmpty
	var formType = stringEmpty
	var link = stringEmpty
	var transactionType = stringEmpty
	var transactionDate = dateEmpty
	var securitiesOwned = 0.0
	var securitiesTransacted = 0.0
	var price = 0.0

	companion object {
		fun fromDictionary(dictionary: Map<String, Any?>): InsiderTrading {
			return InsiderTrading().apply {
				symbol = Util.dictionaryString(dictionary,"symbol")
				reportingName = Util.dictionaryString(dictionary,"reportingName")
				typeOfOwner = Util.dictionaryString(dictionary,"typeOfOwner")
				securitiesOwned = Util.dictionaryDouble(dictionary,"securitiesOwned")
				acquistionOrDisposition = Util.dictionaryString(dictionary,"acquistionOrDisposition")
				securityName = Util.dictionaryString(dictionary,"securityName")
				securitiesTransacted = Util.dictionaryDouble(dictionary,"securitiesTransacted")
				price = Util.dictionaryDouble(dictionary,"price")
				formType = Util.dictionaryString(dictionary,"formType")
				link = Util.dictionaryString(dictionary,"link")
				transactionType = Util.dictionaryString(dictionary,"transactionType")
				// The date arrives as a long timestamp and is converted to a date object here.
				transactionDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"transactionDate"))
			}
		}

		fun fromDictionaryList(itemList: List<Map<String, Any?>>,
				 ): List<InsiderTrading> {
			return itemList.map { fromDictionary(it) }
		}
	}
}
