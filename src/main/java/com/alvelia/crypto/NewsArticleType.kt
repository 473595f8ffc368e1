/*
 * Maps stored integer codes to article types; unknown codes become Link.
 */
package com.alvelia.crypto

enum class NewsArticleType(val value: Int) {
    Link(1), Content(2);

    companion object {
        fun fromInt(value: Int) = NewsArticleType.values().firstOrNull { it.value == value } ?: NewsArticleType.Link
    }
}
