/*
 * Turns a list of symbol maps into rows of strings via CryptoUtil and passes those rows to the
 * completion block.
 */
package com.alvelia.crypto

internal class CryptoSearchListHandler(
        private val completionBlock: (List<List<String>>) -> Unit
) : (List<Map<String, Any?>>) -> Unit {

    override fun invoke(cryptoSymbolList: List<Map<String, Any?>>) {
        val cryptoSearchList = CryptoUtil.buildCryptoSearchList(cryptoSymbolList)
        completionBlock(cryptoSearchList)
    }
}
