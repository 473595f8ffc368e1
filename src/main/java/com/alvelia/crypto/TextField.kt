/*
 * ClearableEditText subclass with zero padding; the no-argument constructor uses UiUtil.ctx.
 */
package com.alvelia.crypto

import android.content.Context
import org.droidparts.widget.ClearableEditText

open class TextField : ClearableEditText {
    constructor() : this(UiUtil.ctx)
    var textChangedByUser = false
    constructor(context: Context) : super(context) {
        setPadding(0, 0, 0, 0)
    }
}
