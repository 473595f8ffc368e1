/*
 * Caps an article list at limit entries before passing it on; for example, limit 5 with 8 articles
 * delivers the first 5.
 */
package com.alvelia.crypto

class GoogleStockNewsLimitBlock(private val limit:Int, private val completionBlock: (List<Article>) -> kotlin.Unit) : Function1<List<Article>, Unit> {

    override operator fun invoke(articleList: List<Article>): Unit {

        if (articleList.size > limit) {

            completionBlock(articleList.take(limit).toMutableList())

        } else {

            completionBlock(articleList)
        }
    }
}
