/*
 * Forwards the from id, to id and target view index unchanged to the controller's
 * sectionTabSelected.
 */
package com.alvelia.crypto

class SectionTabSelectedFallbackListener(private val controller:StockQuoteDetailViewController):(Int,Int,Int)->Unit
{
    override fun invoke(fromId:Int, toId:Int, toViewIndex:Int)
    {
        controller.sectionTabSelected(fromId,toId,toViewIndex)
    }
}
