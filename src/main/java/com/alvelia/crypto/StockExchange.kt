/*
 * Describes stock exchanges by a short code, display text, country and flag icon file, and looks
 * codes up in a fixed built-in table. Each lookup scans sharedStockExchangeList in order and
 * returns the first entry whose name equals the code, or null when none does.
 */
package com.alvelia.crypto

class StockExchange {

    /**
     * This is the lookup key. Matching is exact and case-sensitive, so "nyse" finds nothing.
     */
    var name: String = stringEmpty
    /**
     * The display text may join several exchanges, for example "NYSE, NASDAQ" for the code
     * NYSE-NASDAQ.
     */
    var text: String = stringEmpty
    var country: String = stringEmpty
    var iconFilename: String = stringEmpty

    companion object {

        fun create(name: String, text: String, country: String, iconFilename: String): StockExchange {

            val result = StockExchange()
            result.name = name
            result.text = text
            result.country = country
            result.iconFilename = iconFilename
            return result
        }

        /**
         * For example, exchangeName("SS") returns "Shanghai", while exchangeName("Shanghai")
         * returns null because only name is compared. Because the table is rebuilt on access, each
         * call constructs all twenty entries.
         */
        fun exchangeName(exchange: String): String? {

            for (stockExchange in StockExchange.sharedStockExchangeList) {
                if (stockExchange.name == exchange) return stockExchange.text
            }
            return null
        }

        /**
         * Uses the same scan as exchangeName. For example, "TSX" gives "CA.png", and all nine US
         * codes share "US.png".
         */
        fun exchangeIconFileName(exchange: String): String? {

            for (stockExchange in StockExchange.sharedStockExchangeList) {
                if (stockExchange.name == exchange) return stockExchange.iconFilename
            }
            return null
        }

        // a new list is built on every access
        val sharedStockExchangeList: MutableList<StockExchange>
            get() = arrayListOf(
                create("SP100", "SP100", "USA", "US.png"),
                create("SP400", "SP400", "USA", "US.png"),
                create("SP500", "SP500", "USA", "US.png"),
                create("SP600", "SP600", "USA", "US.png"),
                create("NYSE", "NYSE", "USA", "US.png"),
                create("NASDAQ", "NASDAQ", "USA", "US.png"),
                create("AMEX", "AMEX", "USA", "US.png"),
                create("NYSE-NASDAQ", "NYSE, NASDAQ", "USA", "US.png"),
                create("NYSE-NASDAQ-AMEX", "NYSE, NASDAQ, AMEX", "USA", "US.png"),
                create("TSX", "TSX", "Canada", "CA.png"),
                create("LSE", "LSE", "London", "UK.png"),
                create("ASX", "ASX", "Australian", "AU.png"),
                create("SS", "Shanghai", "China", "CN.png"),
                create("SZ", "Shenzhen", "China", "CN.png"),
                create("SS-SZ", "Shanghai, Shenzhen", "China", "CN.png"),
                create("HK", "Hongkong", "Hongkong", "HK.png"),
                create("SI", "SI", "Singapore", "SG.png"),
                create("TW", "TW", "Taiwan", "TW.png"),
                create("NS", "NSE", "India", "IN.png"),
                create("NZ", "NZX", "New Zealand", "NZ.png"))
    }
}
