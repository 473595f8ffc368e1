/*
 * Exposes one TA-Lib Core instance, shared as a top-level value.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.Core

public val talib = Core()
