/*
 * Holds the settings of one chart series (title, drawing type, period, color and clip flag) and
 * converts them to and from a key-value map. fromDictionary and toDictionary use the same five
 * keys. drawingType is stored as its integer code, and color is stored as a string through
 * stringToColor and colorToString.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class ChartSerial {
    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): ChartSerial {
            val serial = ChartSerial()
            serial.title = Util.dictionaryString(dictionary, "title")
            serial.drawingType = ChartDrawingType.fromInt(Util.dictionaryInt(dictionary, "drawingType"))
            serial.period = Util.dictionaryInt(dictionary, "period")
            serial.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            serial.clip = Util.dictionaryBoolean(dictionary, "clip")
            return serial
        }
    }
    var title = stringEmpty
    var drawingType = ChartDrawingType.Candle
    var period = 0
    var color = 0
    var clip = true

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["title"] = title
        dictionary["drawingType"] = drawingType.value
        dictionary["period"] = period
        dictionary["color"] = colorToString(color)
        dictionary["clip"] = clip
        return dictionary
    }

}
