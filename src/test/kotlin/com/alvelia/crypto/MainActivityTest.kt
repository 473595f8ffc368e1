/*
 * Starts the app under Robolectric and checks its first screen: the home controller's widget
 * order, texts found anywhere in the window's view tree, the first favourite action's row, and
 * that both the minutely and daily task dates were set while starting.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Collects text depth-first: a TextView gives its own text, a ViewGroup the texts of its
     * children in child order, and any other view nothing, so the result covers the whole tree
     * under the given view.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startShowsHomeWithDefaultWidgetsAndFavouriteActions() {
        val activity = AppStart.mainActivity()

        val home = activity.rootViewController as HomeViewController
        assertEquals(listOf("cryptoCap", "majorCryptos", "homeStocks", "portfolio", "newsHeadline"), home.homeWidgetList.map { it.identifier })
        val shown = texts(activity.window.decorView)
        // the portfolio gain widget shows the first default portfolio
        val firstPortfolio = Portfolio.instanceAll.first().name
        for (text in listOf(Language.homePage, Language.homeWidgetMajorCryptos, Language.stockHomeCryptos, Language.stockMenuNewsHeadline, firstPortfolio)) {
            // Matches by substring and ignores case, so a label that is upper-cased or part of a
            // longer text still counts.
            assertTrue("home shows \"$text\"", shown.any { it.contains(text, ignoreCase = true) })
        }
        val favouriteAction = FavoriteAction.instanceAll.first()
        assertTrue("favourite action row \"${favouriteAction.name}\"", shown.contains(favouriteAction.name))
        // the scheduled task has run its first pass
        assertTrue(listOf(Setting.instance.lastMinutelyTaskDate, Setting.instance.lastDailyTaskDate).none { Util.isDateEmpty(it) })
    }
}
