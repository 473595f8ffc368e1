/*
 * Article tap handler: marks the article read, updates the cell's read indicator at once, then
 * opens the article detail view.
 */
package com.alvelia.crypto

private class StockNewsBindItemTap(
    val selectedArticle: Article,
    val cellReadTopBottomLeftRight: CellReadTopBottomLeftRight,
    val controller: MarketOverviewViewController,
) : () -> Unit {
    override fun invoke() {
        selectedArticle.markArticleAsRead()
        cellReadTopBottomLeftRight.updateReadIndicator(true)
        controller.showArticleDetailViewController(selectedArticle)
    }
}
