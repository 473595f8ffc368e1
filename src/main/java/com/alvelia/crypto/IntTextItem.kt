/*
 * Pairs an integer key with its display text; IntTextSelectViewController lists these and reports
 * the chosen key.
 */
package com.alvelia.crypto

class IntTextItem(var key: Int, var text: String)
