package com.alvelia.crypto

/**
 * Callback that receives one realtime quote.
 */
typealias Block_Stock = (StockQuote) -> Unit
