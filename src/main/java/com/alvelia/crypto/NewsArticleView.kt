/*
 * Shows the title of the most recent news article on one line, next to a small dot that is hidden
 * once the article is read. On load, the view first fills from the locally stored most-recent
 * list. It then requests the latest list and refreshes only when that load returns articles.
 * Tapping the title marks the article as read if needed, hides the dot at once, and passes the
 * article to newsArticleSelectedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.*

class NewsArticleView : LayoutView() {

    // Invoked on every title tap, whether or not that tap just marked the article as read.
    var newsArticleSelectedBlock : ((newsArticle : NewsArticle) -> Unit)? = null
    val labelTitle = UiUtil.labelView
    val viewReadIndicator = UiUtil.view
    val newsArticleList : MutableList<NewsArticle> = ArrayList()
    var newsArticle : NewsArticle = NewsArticle()

    init {
        subviews(
            labelTitle,
            viewReadIndicator
        )
        layout(
            I - viewReadIndicator - labelTitle
        )
        layout(
            0,
            labelTitle - I,
            0
        )
        viewReadIndicator.apply {
            width(6)
            height(6)
            centerVertically()
        }
        labelTitle.apply {
            maxLines = 1

            setOnClickListener{
                // Only an article with a positive id that is still unread gets marked, so repeated
                // taps do not mark it again.
                if (newsArticle.newsArticleId > 0 && !newsArticle.isRead) {
                    NewsArticle.markNewsArticleAsRead(newsArticle)
                    updateReadIndicator(true)
                }
                newsArticleSelectedBlock?.invoke(newsArticle)
            }
        }
    }

    override fun viewDidLoad() {
        // Initial Setup
        reloadData()

        // Retrieve Data
        retrieveData()
    }

    fun reloadData() {
        newsArticleList.replaceWith(NewsArticle.mostRecentNewsArticleList())
        // Only the first article of the stored list is displayed.
        newsArticle = newsArticleList.first()
        updateView()
    }

    fun retrieveData() {
        // A non-empty result triggers reloadData, which rereads mostRecentNewsArticleList instead
        // of using loadedNewsArticleList directly.
        NewsArticle.loadLatestNewsArticleList {loadedNewsArticleList -> if (loadedNewsArticleList.isNotEmpty()) { reloadData() } }
    }

    fun updateReadIndicator(isRead : Boolean) {
        viewReadIndicator.isHidden = isRead
    }

    fun updateView() {
        labelTitle.text = newsArticle.title
        updateReadIndicator(newsArticle.isRead)
    }

}
