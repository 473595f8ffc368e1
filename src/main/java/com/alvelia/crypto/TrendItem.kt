/*
 * Holds one analysed chart point as built by TrendData.buildTrendItemList.
 */
package com.alvelia.crypto

import java.util.Date

class TrendItem {
    var index: Int = 0
    var isNoteworthy: Boolean = false
    var value: Double = 0.0
    var text: String = stringEmpty
    var crossoverType: ChartCrossoverType = ChartCrossoverType.Up
    var date: Date = dateEmpty
}
