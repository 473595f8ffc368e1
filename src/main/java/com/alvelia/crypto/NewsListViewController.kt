/*
 * Table screen holding one StockQuote, starting from a default instance.
 */
package com.alvelia.crypto

class NewsListViewController : TableViewController() {
    var stockQuote = StockQuote()
}
