/*
 * Exposes one shared default Dictionary.
 */
package com.alvelia.crypto

class Language {
    companion object {
        /**
         * Built once, when the companion object is first initialized.
         */
        val defaultDictionary: Dictionary = buildDefaultDictionary()
    }
}
