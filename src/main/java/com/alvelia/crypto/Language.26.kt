/*
 * Pairs a language code, English by default, with a mutable string dictionary.
 */
package com.alvelia.crypto

/**
 * Equality and hashCode include the dictionary, so they change when it is mutated.
 */
actual data class Language(
    val lang: String = Constants.Language.EN,
    val dictionary: MutableMap<String, String>
) {
}
