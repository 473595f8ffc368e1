/*
 * Holds one setting's key and its mutable value, plus a cloud field that defaults to stringEmpty.
 */
package com.alvelia.crypto

class SettingItem(val key: String, var value: String, val cloud: String = stringEmpty)
