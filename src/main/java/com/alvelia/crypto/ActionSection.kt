/*
 * Numbers the action sections 0 to 8, and fromInt falls back to Profile for any value without a
 * match, such as 9 or -1.
 */
package com.alvelia.crypto

enum class ActionSection(val value: Int) {
    Profile(0),
    Overview(1),
    Watchlists(2),
    Portfolios(3),
    StockScreen(4),
    StockMarket(5),
    UserStuff(6),
    Tools(7),
    Misc(8);

    companion object {
        fun fromInt(value: Int) = values().find { it.value == value } ?: Profile
    }

}
