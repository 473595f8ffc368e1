/*
 * Selects TabNavView's colours and highlight shape: a filled tab or an underline.
 */
package com.alvelia.crypto

enum class TabNavViewStyle(val value: Int) {
    Tab(1),
    Underline(2)
}
