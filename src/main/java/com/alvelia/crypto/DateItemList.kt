/*
 * Pairs a date with a mutable list of NotificationItem entries.
 */
package com.alvelia.crypto

class DateItemList  {

    var date = dateEmpty
    var itemList: MutableList<NotificationItem> = ArrayList<NotificationItem>()

}
