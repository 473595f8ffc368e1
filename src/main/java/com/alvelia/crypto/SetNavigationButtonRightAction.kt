/*
 * Wraps any zero-argument function, so invoking this object simply calls that function.
 */
package com.alvelia.crypto

internal class SetNavigationButtonRightAction(private val method: () -> Unit) : () -> Unit {
    override fun invoke() {
        method()
    }
}
