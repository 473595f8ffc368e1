/*
 * Passes each tab change's from id, to id and view index to sectionTabSelected.
 */
package com.alvelia.crypto

class SectionTabSelectedListener(private val controller:StockQuoteDetailViewController):(Int,Int,Int)->Unit
{
    override fun invoke(fromId:Int,toId:Int,toViewIndex:Int)
    {
        controller.sectionTabSelected(fromId,toId,toViewIndex)
    }
}
