/*
 * Holds a property reference to Article's articleId, visible only within this file.
 */
package com.alvelia.crypto

private val articleIdProperty = Article::articleId
