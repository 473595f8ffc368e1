/*
 * Singleton function object that maps an Article to its articleId.
 */
package com.alvelia.crypto

internal object ArticleIdSelector : (Article) -> CharSequence {
    override operator fun invoke(item: Article): CharSequence = item.articleId
}
