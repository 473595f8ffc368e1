/*
 * Orders stock alerts newest first by comparing their created values in reverse.
 */
package com.alvelia.crypto

class StockAlertNewestFirstComparator:Comparator<StockAlert>
{
    override fun compare(o1:StockAlert, o2:StockAlert):Int
    {
        return compareValues(o2.created, o1.created)
    }
}
