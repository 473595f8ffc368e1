/*
 * Exposes one boolean flag, fetched by its string key through the inherited lookup.
 */
package com.alvelia.crypto

class Setting : BaseSetting() {
    /**
     * Custom getter with no backing field, so every read repeats the lookup.
     */
    val forceMergeDataAfterSignIn: Boolean
        get() = boolSettingValue("forceMergeDataAfterSignIn")
}
