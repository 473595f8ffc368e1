package com.alvelia.crypto

/**
 * One coloured band of the gauge (strong sell ... strong buy) with its label.
 */
class GaugeChartItem {

    /**
     * Empty until set, so an unfilled band shows no label.
     */
    var text = stringEmpty

    var color = 0
}
