/*
 * Holds a fixed list of seven commonly used currency codes.
 */
package com.alvelia.crypto

class Mapping {

    //------------------------------
    // Currency
    //------------------------------

    val popularCurrencySymbolList: List<String> = listOf(
        "USD", "EUR", "CNY", "GBP", "CAD", "AUD", "JPY")
}
