/*
 * Holds one news article's fields and keeps its read state in a local SQLite Article table, where
 * status 1 means read. markArticleAsRead writes that row, and loadArticleListStatus copies stored
 * statuses back onto in-memory articles after a listing loads.
 */
package com.alvelia.crypto

import android.database.Cursor
import java.util.Date

class Article {
	var articleId = stringEmpty
	var categoryId = stringEmpty
	var category = ArticleCategory()
	var articleUrl = stringEmpty
	var imageUrl = stringEmpty
	var mediaUrl = stringEmpty
	var title = stringEmpty
	var author = stringEmpty
	var source = stringEmpty
	var paragraphList = mutableListOf<JsonMap>()
	var commentList = mutableListOf<Article>()
	var relatedArticleList = mutableListOf<Article>()
	var publishedDate: Date = Util.now
	var createdDate: Date = Util.now
	var contentLength = 0
	var viewCount = 0
	var commentCount = 0
	var status = 0
	var pageIndex = 0
	var pageCount = 0
	var referenceArticle: Article? = null
	var options: JsonMap = mutableMapOf()

	var isMarked = false

	companion object {
        fun loadArticleListStatus(articleList: List<Article>) {
            // Index the articles by articleId so each returned row can be matched back to its
            // Article object.
            val articleMap = articleList.groupItemByField(Article::articleId)
            // each id becomes a single-quoted SQL string literal with embedded quotes doubled
            val articleIds = articleList.joinToString("','", "'", "'") { it.articleId.replace("'", "''") }
            val sql = String.format("SELECT articleId, status FROM Article WHERE articleId IN (%s)", articleIds)
            // A null cursor leaves every article's status as it was.
            val cursor: Cursor = SqliteUtil.execQuery(sql) ?: return
            cursor.apply {
                if (moveToFirst()) {
                    while (!isAfterLast) {
                        val articleId = getString(getColumnIndex("articleId"))
                        val status = getInt(getColumnIndex("status"))
                        val article = articleMap[articleId] ?: continue
                        article.status = status
                        moveToNext()
                    }
                }
            }.close()
        }
	}

	fun markArticleAsRead() {
		// The in-memory status is set at once so the caller can show the article as read. INSERT
		// OR REPLACE keeps one row per articleId when the same article is marked again.
		status = 1
		SqliteUtil.execSQL("INSERT OR REPLACE INTO Article(articleId, status) VALUES(?, 1)", articleId)
		ArticleHistory.addArticleToHistory(this)
	}
}
