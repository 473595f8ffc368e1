/*
 * Function object that passes each received chart-data list unchanged to its completion block.
 */
package com.alvelia.crypto

class ChartDataCallback(
    val completionBlock: (List<ChartData>) -> Unit
) : (List<ChartData>) -> Unit {
    override fun invoke(chartDataList: List<ChartData>) {
        completionBlock(chartDataList)
    }
}
