// Small replacement for the sectioned RecyclerView adapter library, written from the app's calls: one section of rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section of a {@link SectionedRecyclerViewAdapter}: an optional header row, the item rows and
 * an optional footer row. Subclasses build the views and bind them.
 */
public abstract class Section {

    private final boolean hasHeader;
    private final boolean hasFooter;

    public Section(SectionParameters sectionParameters) {
        hasHeader = sectionParameters.headerViewWillBeProvided;
        hasFooter = sectionParameters.footerViewWillBeProvided;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    /** Number of rows in this section, header and footer included. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract View getItemView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public View getHeaderView(ViewGroup parent) {
        throw new UnsupportedOperationException("This section has no header view");
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public View getFooterView(ViewGroup parent) {
        throw new UnsupportedOperationException("This section has no footer view");
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no footer view holder");
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
