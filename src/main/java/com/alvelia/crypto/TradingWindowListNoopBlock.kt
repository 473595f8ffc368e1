/*
 * Completion that does nothing; TradingWindowListRetryTask passes it when reloading the trading
 * windows.
 */
package com.alvelia.crypto

object TradingWindowListNoopBlock : () -> Unit {
    override fun invoke() {
    }
}
