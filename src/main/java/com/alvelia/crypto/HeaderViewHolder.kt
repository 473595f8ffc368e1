package com.alvelia.crypto

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Minimal RecyclerView holder that exposes its wrapped header view without any binding logic.
 */
class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
