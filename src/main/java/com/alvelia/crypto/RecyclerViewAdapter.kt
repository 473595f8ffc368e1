package com.alvelia.crypto

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain adapter of the test list screen: one CellView row per series, showing its title.
 */
class RecyclerViewAdapter(val list: ArrayList<SeriesModel>) : RecyclerView.Adapter<CellViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val cellView = CellView()
        // Rows fill the parent's width and take their content's height.
        cellView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CellViewHolder(cellView)
    }

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        // The list is read at bind time, so changes to it show only after the adapter is notified.
        holder.view.textViewName.text = list[position].title
    }

    /**
     * Follows the shared list's current size.
     */
    override fun getItemCount(): Int = list.size
}
