/*
 * Holds one date's nested indicator values and reports whether any value still equals the sentinel
 * constant.
 */
package com.alvelia.crypto

class TaDateData {
    //MARK: Properties
    var date = emptyDate
    var data = Util.emptyDictionary()

    //MARK: Functions
    fun isDataComplete() : Boolean {
        // Entries whose value is not a nested map are skipped. An empty data map returns true.
        for (entry in data) {
            val key = entry.key
            val keyDataMap = data[key] as? MutableMap<String, Any> ?: continue
            for (dataEntry in keyDataMap) {
                val dataKey = dataEntry.key
                val value = dataEntry.value
                // One matching inner value anywhere makes the whole date incomplete.
                if (value == -9.99999999999E11) {
                    return false
                }
            }
        }

        return true
    }
}
