/*
 * Holds one labelled chart parameter: a numeric value and a color, each paired with a path string.
 */
package com.alvelia.crypto

class ChartParam {
    
    // MARK: - Static Constructor
    
    companion object {
        
        // MARK: - Static Methods
        
        fun create(
            text: String, value: Double, valuePath: String, color: Int, colorPath: String
        ): ChartParam {
            // create fills every field except paramType, which keeps its default of Integer, so
            // callers set it afterwards when needed.
            val chartParam = ChartParam()
            chartParam.text = text
            chartParam.value = value
            chartParam.valuePath = valuePath
            chartParam.color = color
            chartParam.colorPath = colorPath
            return chartParam
        }
        
    } // companion
    
    // MARK: - Public Properties
    
    var text = stringEmpty
    var value = 0.0
    var valuePath = stringEmpty
    var paramType = ChartParamType.Integer
    var color = 0
    var colorPath = stringEmpty
}
