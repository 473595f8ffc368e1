package com.alvelia.crypto

/**
 * The parameter rows of a chart's settings, as returned by BaseChart.toChartParamList.
 */
typealias ChartParamList = ArrayList<ChartParam>
