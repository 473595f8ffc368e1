package com.alvelia.crypto

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Table row whose height follows its content instead of cellHeight: contentView hangs from the
 * top and wraps what the subclass lays out in it, and the row wraps contentView.
 */
open class BaseTableAdaptiveCell : BaseTableViewCell() {

    /**
     * Unsetting the bottom constraint lets contentView size to its content.
     */
    init {
        (contentView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView.layoutParams = it
        }
    }

    /**
     * Ignores cellHeight and preferredHeight; the row always wraps its content.
     */
    override fun applyHeight() {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
    }
}
