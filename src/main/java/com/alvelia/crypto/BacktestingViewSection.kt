/*
 * Keeps the ordered list of backtesting view sections and whether each is hidden, stored as a JSON
 * string in Setting. Saving with listToJson writes only each section's identifier and hidden flag.
 * Loading with jsonToList rebuilds every section from a fresh default list, so name, title and
 * sectionType always come from the defaults. Order follows the saved JSON, and default sections
 * absent from it are appended in default order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class BacktestingViewSection {
	var title = stringEmpty
	var name = stringEmpty
	/**
	 * Key that matches a saved entry to its default section, written to JSON under "identifier".
	 */
	var identifer = stringEmpty
	var sectionType = SectionType.Option
	var hidden = false

	companion object {
		fun userBacktestingViewSectionList(): List<BacktestingViewSection> {
			val json = Setting.instance.backtestingViewSections
			// An empty stored string means nothing was saved yet, so the defaults are returned.
			return if (json.isEmpty()) defaultBacktestingViewSectionList() else {
				jsonToList(json)
			}
		}

		fun saveUserBacktestingViewSectionList(backtestingViewSectionList: List<BacktestingViewSection>) {
			val json = listToJson(backtestingViewSectionList)
			Setting.instance.backtestingViewSections = json
		}

		fun defaultBacktestingViewSectionList(): MutableList<BacktestingViewSection> {
			return mutableListOf<BacktestingViewSection>().apply {
				add(BacktestingViewSection().apply {
					sectionType = SectionType.Option
					identifer = "Config"
					name = "%s %s".format(Language.stockBacktesting, Language.settingOptions)
					title = name
					hidden = false
				})
				add(BacktestingViewSection().apply {
					sectionType = SectionType.Strategy
					identifer = "TestingIndicators"
					name = "%s %s".format(Language.stockBacktestingStrategy, Language.details)
					title = name
					hidden = false
				})
				add(BacktestingViewSection().apply {
					sectionType = SectionType.ResultSummary
					identifer = "BacktestingResult"
					name = "%s %s".format(Language.stockBacktesting, Language.result)
					title = name
					hidden = false
				})
				add(BacktestingViewSection().apply {
					sectionType = SectionType.ResultChart
					identifer = "StockChart"
					name = Language.stockBacktestingShowTransactionsOnChart
					title = name
					hidden = false
				})
				add(BacktestingViewSection().apply {
					sectionType = SectionType.ResultList
					identifer = "TestingTransaction"
					name = Language.stockBacktestingTradeTransactions
					title = name
					hidden = false
				})
			}
		}

		/**
		 * Titles and types are not stored because jsonToList takes them from the defaults.
		 */
		fun listToJson(backtestingViewSectionList: List<BacktestingViewSection>): String {
			val array = JsonArray<JsonObject>()
			backtestingViewSectionList.forEach {
				array.add(JsonObject().also { json ->
					json["identifier"] = it.identifer
					json["hidden"] = it.hidden
				})
			}
			return Util.jsonEncode(array)
		}

		fun jsonToList(json: String): List<BacktestingViewSection> {
			val array = mutableListOf<BacktestingViewSection>()
			// The lookup map and the leftover list point at the same default objects, so removing
			// a matched section from defaultList means it is not appended again.
			val defaultList = defaultBacktestingViewSectionList()
			val defaultDictionary = mutableMapOf<String, BacktestingViewSection>()
			defaultList.forEach { defaultDictionary[it.identifer] = it }

			Util.jsonListDecode(json).forEach { dictionary ->
				val identifier = Util.dictionaryString(dictionary, "identifier")
				val hidden = Util.dictionaryBoolean(dictionary, "hidden")
				// Entries whose identifier is not a default are skipped; for them section is null
				// and the remove below finds nothing.
				val section = defaultDictionary[identifier]
				if (section != null) {
					section.hidden = hidden
					array.add(section)
				}
				defaultList.remove(section)
			}
			// sections missing from the saved json keep their default settings
			if (defaultList.isNotEmpty()) {
				array.addAll(defaultList)
			}
			return array
		}

		/**
		 * Answers for the first section of that type and returns false when no section has it.
		 */
		fun isSectionVisible(sectionType: SectionType, backtestingViewSectionList: List<BacktestingViewSection>): Boolean {
			backtestingViewSectionList.forEach { if (it.sectionType == sectionType) return !it.hidden }
			return false
		}
	}
}
