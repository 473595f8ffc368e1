/*
 * Holds one notification record and builds it from a decoded server dictionary. fromDictionary
 * reads each key through Util helpers, and fromDictionaryList maps a list of dictionaries in their
 * input order.
 */
package com.alvelia.crypto

import java.util.Date

class NotificationItem {

    var notificationId = 0
    var type: NotificationType = NotificationType.StockQuote
    var text: String = stringEmpty
    var sound: String = stringEmpty
    var symbol: String = stringEmpty
    var triggeredValue: Double = 0.0
    var filledValue: Double = 0.0
    /**
     * created and updated hold dateEmpty until fromDictionary sets them from timestamps.
     */
    var created: Date = dateEmpty
    var updated: Date = dateEmpty

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): NotificationItem {
            val item = NotificationItem()
            // The server key is "id", stored as notificationId.
            item.notificationId = Util.dictionaryInt(dictionary, "id")
            // A missing or unknown type code falls back to StockQuote through
            // NotificationType.fromInt.
            item.type = NotificationType.fromInt(Util.dictionaryInt(dictionary, "type"))
            item.text = Util.dictionaryString(dictionary, "text")
            item.sound = Util.dictionaryString(dictionary, "sound")
            item.symbol = Util.dictionaryString(dictionary, "symbol")
            item.triggeredValue = Util.dictionaryDouble(dictionary, "triggeredValue")
            item.filledValue = Util.dictionaryDouble(dictionary, "filledValue")
            // Timestamps are read as Long and converted to Date. The list view groups items by
            // created.
            item.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            item.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            return item
        }

        /**
         * An empty input gives an empty mutable list.
         */
        fun fromDictionaryList(itemList: List<Map<String, Any?>>) : MutableList<NotificationItem> {
            val newItemList = mutableListOf<NotificationItem>()
            for (dictionary in itemList) {
                val item = NotificationItem.fromDictionary(dictionary)
                newItemList.add(item)
            }
            return newItemList
        }
    }

}
