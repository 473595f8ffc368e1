/*
 * Holds one article category's names, URL patterns and flags. level and subCategoryList let
 * categories be arranged as a tree.
 */
package com.alvelia.crypto

class ArticleCategory {
	var categoryId = stringEmpty
	var parentCategoryId = stringEmpty
	var categoryName = stringEmpty
	var categoryUrl = stringEmpty
	var categoryPagedUrlPattern = stringEmpty
	var articleUrlPattern = stringEmpty
	var articlePagedUrlPattern = stringEmpty
	var position = 0
	var status = 0
	var accessType = stringEmpty
	var isClub = false
	var options = stringEmpty
	var active = false

	var level = 0
	var subCategoryList = mutableListOf<ArticleCategory>()
}
