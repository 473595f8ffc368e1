/*
 * Groups one chart's drawing, its frame inside the interactive view, and the three floating views
 * shown at the tracked index.
 */
package com.alvelia.crypto

class InteractiveChart {

    var chartDrawing: ChartDrawing = ChartDrawing()
    var frame: CGRect = CGRectMake(0.0, 0.0, 0.0, 0.0)
    var floatingDataView: FloatingDataView = FloatingDataView()
    var floatingTrendView: FloatingTrendView = FloatingTrendView()
    var floatingEventView: FloatingEventView = FloatingEventView()
}
