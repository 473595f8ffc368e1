/*
 * Android Button on UiUtil.ctx, with no padding and mixed-case text.
 */
package com.alvelia.crypto

import android.widget.Button

open class PadButton : Button(UiUtil.ctx) {

	init {
		setPadding(0, 0, 0, 0)
		isAllCaps = false
	}
}
