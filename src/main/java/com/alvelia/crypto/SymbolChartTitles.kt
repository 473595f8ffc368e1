/*
 * Holds a symbol paired with a mutable list of chart title strings.
 */
package com.alvelia.crypto

class SymbolChartTitles() {
    var symbol = stringEmpty
    var chartTitleList = mutableListOf<String>()
}
