/*
 * Function object that changes the watchlist view mode for the Watchlist section and the
 * future-list view mode for any other section type.
 */
package com.alvelia.crypto

internal class SectionModeToggle(
    val sectionType: MarketOverviewViewController.SectionType,
    val controller: MarketOverviewViewController,
) : () -> Unit {
    override fun invoke() {
        when (sectionType) {
            MarketOverviewViewController.SectionType.Watchlist -> controller.changeWatchlistListViewMode()
            else -> controller.changeFutureListViewMode()
        }
    }
}
