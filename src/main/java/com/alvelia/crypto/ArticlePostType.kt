/*
 * Maps the integer codes 1, 2 and 3 to post types. fromInt returns the matching type, or New when
 * no code matches, e.g. 5 gives New.
 */
package com.alvelia.crypto

enum class ArticlePostType(val value: Int) {
    New(1), Reply(2), Edit(3);

    companion object {
        fun fromInt(value: Int): ArticlePostType {
            var articlePostType: ArticlePostType? = null
            for (type in values()) {
                if (type.value == value) {
                    articlePostType = type
                    break
                }
            }
            return articlePostType ?: New
        }
    }
}
