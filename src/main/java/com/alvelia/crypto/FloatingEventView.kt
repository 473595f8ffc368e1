/*
 * Lists every event attached to the chart items at one index, with one FloatingEventItemView per
 * event stacked from top to bottom. Each updateViewForIndex call clears the old rows and recentres
 * this view horizontally on viewCenter, using viewFrame's size and y. The view stays hidden when
 * no series has an event at that index.
 */
package com.alvelia.crypto

import yummypets.com.stevia.height
import yummypets.com.stevia.subviews

class FloatingEventView : LayoutView() {
    
    var chartDataList = mutableListOf<ChartData>()
    var lineHeight: Double = 0.0
    var viewFrame = CGRectZero
    var viewCenter = CGPointZero
    
    fun updateViewForIndex(index: Int) {
        removeSubviews()

        this.isHidden = true
        this.frame = CGRectMake(viewCenter.x - viewFrame.size.width/2, viewFrame.origin.y, viewFrame.size.width, viewFrame.size.height)
        
        var prevFrame: CGRect? = null
        for (chartData in chartDataList) {
            
            if (index < chartData.chartItemList.size) {
                val item = chartData.chartItemList[index]
                val eventList = item.eventList
                
                for (event in eventList) {
                    val itemView = FloatingEventItemView()
                    subviews(itemView)
                    
                    // Rows are lineHeight tall with 3-unit gaps and a 3-unit left inset; with
                    // lineHeight 16 the rows start at y 0, 19 and 38.
                    prevFrame = CGRectMake(3.0, if (prevFrame != null) prevFrame.origin.y + prevFrame.size.height + 3.0 else 0.0, this.frame.size.width - 3.0, lineHeight)
                    itemView.frame = prevFrame
                    itemView.updateView(event.image, event.text)
                    this.isHidden = false
                }
                
            }
        }
        
        if (prevFrame != null) {
            this.height(prevFrame.origin.y + prevFrame.size.height)
        }
    }
}
