/*
 * Holds a row's view so table binders can cast viewHolder.view to their own cell type.
 */
package com.alvelia.crypto

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
