/*
 * Maps each leaderboard kind to a stable integer code and a display label. fromInt turns a stored
 * code back into a kind, and text looks the label up in a map that is built once when the
 * companion object loads.
 */
package com.alvelia.crypto

enum class LeaderboardType(val value: Int) {
	ProfitAll(1),
	ProfitDay(2),
	ProfitWeek(3),
	ProfitOneMonth(4),
	ProfitThreeMonth(5),
	ProfitSixMonth(6),
	ProfitOneYear(7),
	ProfitTwoYear(8),
	ProfitYtd(9);

	companion object {
		/**
		 * A code that matches no entry falls back to ProfitAll. For example, fromInt(9) gives
		 * ProfitYtd and fromInt(0) gives ProfitAll.
		 */
		fun fromInt(value: Int): LeaderboardType = LeaderboardType.values().find { it.value == value } ?: ProfitAll
		var textDictionary = buildTextDictionary()
		fun buildTextDictionary() =
			mutableMapOf(
				Pair(ProfitAll, "Profit"),
				Pair(ProfitDay, "Profit - 1 Day"),
				Pair(ProfitWeek, "Profit - 1 Week"),
				Pair(ProfitOneMonth, "Profit - 1 Month"),
				Pair(ProfitThreeMonth, "Profit - 3 Month"),
				Pair(ProfitSixMonth, "Profit - 6 Month"),
				Pair(ProfitOneYear, "Profit - 1 Year"),
				Pair(ProfitTwoYear, "Profit - 2 Year"),
				Pair(ProfitYtd, "Profit - Year to Date")
			)

		/**
		 * textDictionary is a var holding a mutable map, so a kind can be missing from it; in that
		 * case the result is an empty string.
		 */
		fun text(leaderboardType: LeaderboardType) = textDictionary[leaderboardType] ?: ""
	}
}
