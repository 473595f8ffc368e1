/*
 * RecyclerView holder that only wraps a footer row's view.
 */
package com.alvelia.crypto

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
