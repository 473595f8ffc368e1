/*
 * Wraps a RecyclerView row whose view must be a CellView; otherwise the cast throws.
 */
package com.alvelia.crypto

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val view = itemView as CellView
}
