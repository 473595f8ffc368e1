/*
 * Measures how a whole portfolio or one holding changed between an earlier state and the current
 * one: gain, cost, realized figures, combined profit, their percentages and, for holdings,
 * transaction counts. The calculate methods subtract each earlier total from the current total.
 * deltaPortfolioStockStat builds the earlier holding itself by repricing a clone and recomputing
 * it from a date through PortfolioUtil. mergeWithPortfolioStat sums stats, scaling money by a
 * currency rate, and recomputes each percentage from the summed totals rather than averaging them.
 * Every percentage falls back to 0.0 when its denominator is exactly zero.
 */
package com.alvelia.crypto

import java.util.Date

class PortfolioStat {
	var gain = 0.0
	var cost = 0.0
	var gainPercent = 0.0
	var realizedGain = 0.0
	var realizedCost = 0.0
	var realizedReturnRate = 0.0
	var profit = 0.0
	var profitCost = 0.0
	var profitPercent = 0.0
	/**
	 * Market value of the earlier state; the percentage denominators add it to cost or profitCost,
	 * so returns are measured against what was held at the start plus what was put in since.
	 */
	var startingMarketValue = 0.0
	var countOfTransaction: Int = 0
	var countOfTransactionWin: Int = 0
	var countOfTransactionLoss: Int = 0

	// Adds another stat's values, converted by the given currency rate, and recomputes the percentages
	fun mergeWithPortfolioStat(portfolioStat: PortfolioStat, currencyConversionRate: Double) {
		// Money fields are summed before each percentage line, so each percentage uses the new
		// totals. Example: the current stat has gain 10 and cost 100, and the merged stat has gain
		// 30 and cost 100 at rate 2. Gain becomes 70 and cost becomes 300, so gainPercent is about
		// 23.33.
		startingMarketValue += portfolioStat.startingMarketValue * currencyConversionRate
		gain += portfolioStat.gain * currencyConversionRate
		cost += portfolioStat.cost * currencyConversionRate
		gainPercent =
			if (startingMarketValue + cost == 0.0) 0.0 else gain / (cost + startingMarketValue) * 100
		realizedGain += portfolioStat.realizedGain * currencyConversionRate
		realizedCost += portfolioStat.realizedCost * currencyConversionRate
		realizedReturnRate =
			if (realizedCost == 0.0) 0.0 else realizedGain / realizedCost * 100
		profit += portfolioStat.profit * currencyConversionRate
		profitCost += portfolioStat.profitCost * currencyConversionRate
		profitPercent =
			if (startingMarketValue + profitCost == 0.0) 0.0 else profit / (startingMarketValue + profitCost) * 100
		// Counts are added as they are, without the currency rate.
		countOfTransaction += portfolioStat.countOfTransaction
		countOfTransactionWin += portfolioStat.countOfTransactionWin
		countOfTransactionLoss += portfolioStat.countOfTransactionLoss
	}

	companion object {
		/**
		 * Every field is set to zero, the same as the declared defaults.
		 */
		fun create(): PortfolioStat {
			val portfolioStat = PortfolioStat()
			portfolioStat.gain = 0.0
			portfolioStat.cost = 0.0
			portfolioStat.gainPercent = 0.0
			portfolioStat.realizedGain = 0.0
			portfolioStat.realizedCost = 0.0
			portfolioStat.realizedReturnRate = 0.0
			portfolioStat.profit = 0.0
			portfolioStat.profitCost = 0.0
			portfolioStat.profitPercent = 0.0
			portfolioStat.startingMarketValue = 0.0
			portfolioStat.countOfTransaction = 0
			portfolioStat.countOfTransactionWin = 0
			portfolioStat.countOfTransactionLoss = 0
			return portfolioStat
		}

		/**
		 * The transaction counts stay 0 here. Example: the earlier market value is 1000, gain goes
		 * from 100 to 150 and cost is unchanged. That gives gain 50 and gainPercent 5.
		 */
		fun calculatePortfolioStat(
			portfolio: Portfolio,
			portfolioSince: Portfolio
		): PortfolioStat {
			val portfolioStat = create()
			portfolioStat.startingMarketValue = portfolioSince.marketValue

			portfolioStat.gain = portfolio.gain - portfolioSince.gain
			portfolioStat.cost = portfolio.cost - portfolioSince.cost
			portfolioStat.gainPercent =
				if (portfolioStat.startingMarketValue + portfolioStat.cost == 0.0) 0.0 else portfolioStat.gain / (portfolioStat.startingMarketValue + portfolioStat.cost) * 100
			portfolioStat.realizedGain = portfolio.realizedGain - portfolioSince.realizedGain
			portfolioStat.realizedCost = portfolio.realizedCost - portfolioSince.realizedCost
			portfolioStat.realizedReturnRate =
				if (portfolioStat.realizedCost == 0.0) 0.0 else portfolioStat.realizedGain / portfolioStat.realizedCost * 100
			// Profit is the change in unrealized plus realized gain. Example: gain 100 with
			// realized 20 becomes gain 120 with realized 60, giving profit 60.
			portfolioStat.profit =
				portfolio.gain + portfolio.realizedGain - (portfolioSince.gain + portfolioSince.realizedGain)
			portfolioStat.profitCost =
				portfolio.cost + portfolio.realizedCost - (portfolioSince.cost + portfolioSince.realizedCost)
			portfolioStat.profitPercent =
				if (portfolioStat.startingMarketValue + portfolioStat.profitCost == 0.0) 0.0 else portfolioStat.profit / (portfolioStat.startingMarketValue + portfolioStat.profitCost) * 100
			return portfolioStat
		}

		fun calculatePortfolioStockStat(
			portfolioStock: PortfolioStock,
			portfolioStockSince: PortfolioStock
		): PortfolioStat {
			val portfolioStat = create()
			portfolioStat.startingMarketValue = portfolioStockSince.marketValue

			portfolioStat.gain = portfolioStock.gain - portfolioStockSince.gain
			portfolioStat.cost = portfolioStock.cost - portfolioStockSince.cost
			portfolioStat.gainPercent =
				if (portfolioStat.startingMarketValue + portfolioStat.cost == 0.0) 0.0 else portfolioStat.gain / (portfolioStat.startingMarketValue + portfolioStat.cost) * 100
			portfolioStat.realizedGain = portfolioStock.realizedGain - portfolioStockSince.realizedGain
			portfolioStat.realizedCost = portfolioStock.realizedCost - portfolioStockSince.realizedCost
			portfolioStat.realizedReturnRate =
				if (portfolioStat.realizedCost == 0.0) 0.0 else portfolioStat.realizedGain / portfolioStat.realizedCost * 100
			portfolioStat.profit =
				portfolioStock.gain + portfolioStock.realizedGain - (portfolioStockSince.gain + portfolioStockSince.realizedGain)
			portfolioStat.profitCost =
				portfolioStock.cost + portfolioStock.realizedCost - (portfolioStockSince.cost + portfolioStockSince.realizedCost)
			portfolioStat.profitPercent =
				if (portfolioStat.startingMarketValue + portfolioStat.profitCost == 0.0) 0.0 else portfolioStat.profit / (portfolioStat.startingMarketValue + portfolioStat.profitCost) * 100

			// Each count is the number of transactions made since the earlier state.
			portfolioStat.countOfTransaction =
				portfolioStock.countOfTransaction - portfolioStockSince.countOfTransaction
			portfolioStat.countOfTransactionWin =
				portfolioStock.countOfTransactionWin - portfolioStockSince.countOfTransactionWin
			portfolioStat.countOfTransactionLoss =
				portfolioStock.countOfTransactionLoss - portfolioStockSince.countOfTransactionLoss

			return portfolioStat
		}

		/**
		 * valueSince is the price to assume at dateSince; 0.0 means the current quote price is
		 * used instead.
		 */
		fun deltaPortfolioStockStat(
			portfolioStock: PortfolioStock,
			dateSince: Date?,
			valueSince: Double
		): PortfolioStat {
			var lastTrade = valueSince
			if (lastTrade == 0.0) {
				lastTrade = portfolioStock.stockQuote.lastTrade
				// The after-hours price replaces the regular one only when the setting is on, the
				// price is nonzero and its time is not empty.
				if (Setting.instance.portfolioUpdateWithExtended &&
					portfolioStock.stockQuote.afterHourLastTrade != 0.0 && !Util.isDateEmpty(
						portfolioStock.stockQuote.afterHourLastTradeTime
					)
				) {
					lastTrade = portfolioStock.stockQuote.afterHourLastTrade
				}
			}
			// The clone is flagged isForCalculation, and a holding that already carries the flag
			// skips this branch.
			if (dateSince != null && !portfolioStock.isForCalculation) {
				val newStockQuote = portfolioStock.stockQuote.clone()
				newStockQuote.lastTrade = lastTrade
				val newStock = portfolioStock.clone()
				newStock.isForCalculation = true
				// The quote holding lastTrade is attached before calculatePortfolioStock runs, so
				// the recomputation prices the holding at that value.
				newStock.stockQuote = newStockQuote

				PortfolioUtil.calculatePortfolioStock(newStock, dateSince)

				// The current holding comes first and the recomputed clone is the earlier state,
				// so the results are the changes since dateSince.
				return calculatePortfolioStockStat(portfolioStock, newStock)
			} else {
				// With no date, or for a flagged holding, the holding is compared with its own
				// clone, so the differences are zero and startingMarketValue is its own market
				// value.
				return calculatePortfolioStockStat(portfolioStock, portfolioStock.clone())
			}
		}

		/**
		 * Turns a stat field key into its display label; any key not listed gets "Total Gain".
		 */
		fun displayFieldText(field: String): String {
			return when (field) {
				"profit" -> "Total Profit"
				"y1Profit" -> "Y1 Profit"
				"ytfProfit" -> "Ytd Profit"
				"realizedGain" -> "Realized Gain"
				"ytdGain" -> "Ytd Gain"
				"ytdRealizedGain" -> "Ytd Realized Gain"
				"y1Gain" -> "Y1 Gain"
				"y1RealizedGain" -> "Y1 Realized Gain"
				"dayGain" -> "Day Gain"
				else -> "Total Gain"
			}
		}
	}
}
