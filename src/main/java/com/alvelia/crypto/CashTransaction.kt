/*
 * Models one cash movement (type, amount, currency, note, date) and converts it to and from
 * string-keyed maps and JSON through Klaxon. fromDictionary reads the same five keys that
 * toDictionary writes, with the date stored as a Long timestamp. hashText is the MD5 of the
 * encoded map, and roundHashCode hashes a copy with a rounded amount, so tiny floating-point
 * differences give the same hash. The companion also pairs each type's numeric value with its
 * Language label for option lists.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import java.io.StringReader
import java.util.Date

class CashTransaction {

	var transactionTypeId = CashTransactionType.fromInt(1)
	var amount = 0.0
	var currency = stringEmpty
	var note = stringEmpty
	var transactionDate: Date = dateEmpty

	// MARK: - static func

	companion object {
		/**
		 * The when is an expression over the enum, so it must be exhaustive: adding a
		 * CashTransactionType case without a branch here stops compilation.
		 */
		fun getTransactionTypeText(cashTransactionType: CashTransactionType) : String {
			return when (cashTransactionType) {
				CashTransactionType.Deposit -> {
					Language.deposit
				}
				CashTransactionType.Withdrawal -> {
					Language.withdraw
				}
				CashTransactionType.Dividend -> {
					Language.stockDividend
				}
				CashTransactionType.InterestEarned -> {
					Language.interestEarned
				}
				CashTransactionType.InterestPaid -> {
					Language.interestPaid
				}
				CashTransactionType.OtherEarned -> {
					Language.otherEarned
				}
				CashTransactionType.OtherPaid -> {
					Language.otherPaid
				}
			}
		}

		/**
		 * Builds a new list on each call, in the fixed order shown. Each key is the type's numeric
		 * value as a string, so a picker's chosen key can be turned back into a type.
		 */
		fun cashTransactionTypeKeyValueOptionList() : MutableList<KeyValuePair> {
			val dataList = ArrayList<KeyValuePair>()
			dataList.add(KeyValuePair(CashTransactionType.Deposit.value.toString(), getTransactionTypeText(CashTransactionType.Deposit)))
			dataList.add(KeyValuePair(CashTransactionType.Withdrawal.value.toString(), getTransactionTypeText(CashTransactionType.Withdrawal)))
			dataList.add(KeyValuePair(CashTransactionType.Dividend.value.toString(), getTransactionTypeText(CashTransactionType.Dividend)))
			dataList.add(KeyValuePair(CashTransactionType.InterestEarned.value.toString(), getTransactionTypeText(CashTransactionType.InterestEarned)))
			dataList.add(KeyValuePair(CashTransactionType.InterestPaid.value.toString(), getTransactionTypeText(CashTransactionType.InterestPaid)))
			dataList.add(KeyValuePair(CashTransactionType.OtherEarned.value.toString(), getTransactionTypeText(CashTransactionType.OtherEarned)))
			dataList.add(KeyValuePair(CashTransactionType.OtherPaid.value.toString(), getTransactionTypeText(CashTransactionType.OtherPaid)))

			return dataList
		}

	 	fun fromDictionary(dictionary: Map<String, Any?>) : CashTransaction {
			val cashTransaction = CashTransaction()
			cashTransaction.transactionTypeId = CashTransactionType.fromInt(Util.dictionaryInt(dictionary, "transactionTypeId"))
			cashTransaction.amount = Util.dictionaryDouble(dictionary, "amount")
			cashTransaction.currency = Util.dictionaryString(dictionary, "currency")
			cashTransaction.note = Util.dictionaryString(dictionary, "note")
			// Reads the date as a Long timestamp, mirroring Util.dateToTimestamp in toDictionary.
			cashTransaction.transactionDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "transactionDate"))
			return cashTransaction
		}

		fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>) : MutableList<CashTransaction> {
			val dataList = ArrayList<CashTransaction>()
			for (dictionary in dictionaryList) {
				dataList.add(fromDictionary(dictionary))
			}
			return dataList
		}

		fun toDictionaryList(cashTransactionList: List<CashTransaction>) : JsonArray<JsonObject> {
			val dataList = JsonArray<JsonObject>()
			for (cashTransaction in cashTransactionList) {
				dataList.add(cashTransaction.toDictionary())
			}
			return dataList
		}

		fun fromJson(json: String) : CashTransaction {
			// Parses the whole string as one JSON object and reuses fromDictionary, so JSON input
			// follows the same field rules as map input.
			val jsonObject = Klaxon().parseJsonObject(StringReader(json)) as Map<String, Any>
			return fromDictionary(jsonObject)
		}

	}

	// MARK: - computed property

	val roundHashCode : String
		get() {
			// Hash a copy whose amount is rounded to four decimal places
			val dict = CashTransaction.fromDictionary(this.toDictionary() as Map<String, Any>)
			// The copy comes from a toDictionary round trip, so this object's amount is untouched.
			// If Util.round rounds to the nearest whole number, 1.23456 becomes 12345.6, then
			// 12346, then 1.2346.
			dict.amount = Util.round(dict.amount * 10000.0) / 10000.0

			return dict.hashText
		}

	val hashText : String
		get() {
			// The hash covers every key from toDictionary, so renaming or adding a key changes
			// every stored hash.
			val json = Util.jsonEncode(this.toDictionary())
			return TextUtil.md5(json)
		}

	// MARK: - func

	val cashTransactionTypeText : String
		get () {
			return CashTransaction.getTransactionTypeText(this.transactionTypeId)
		}

	/**
	 * These key names must match the ones fromDictionary reads, or round trips and hashes stop
	 * lining up.
	 */
	fun toDictionary() : JsonObject {
		val dictionary = JsonObject()
		dictionary["transactionTypeId"] = this.transactionTypeId.value
		dictionary["amount"] = this.amount
		dictionary["currency"] = this.currency
		dictionary["note"] = this.note
		dictionary["transactionDate"] = Util.dateToTimestamp(this.transactionDate)
		return dictionary
	}

	fun toJson() : String {
		val dictionary = this.toDictionary()
		return Util.jsonEncode(dictionary)
	}

}
