// Small replacement for the sectioned RecyclerView adapter library, written from the app's calls: maps adapter positions to sections.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A RecyclerView adapter over a list of {@link Section}s. Adapter positions run through each
 * section in turn: its header, its items, its footer. The view type encodes the section and the
 * kind of row, so each section builds its own views.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KINDS = 3;

    private final List<Section> sections = new ArrayList<>();

    /** Adds a section at the end and returns the tag generated for it. */
    public String addSection(Section section) {
        sections.add(section);
        // The tag is not kept, unlike the real adapter, which can find sections by it.
        return UUID.randomUUID().toString();
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return index * KINDS + kindAt(section, position - start);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / KINDS);
        switch (viewType % KINDS) {
            case KIND_HEADER: {
                View view = section.getHeaderView(parent);
                return section.getHeaderViewHolder(view);
            }
            case KIND_FOOTER: {
                View view = section.getFooterView(parent);
                return section.getFooterViewHolder(view);
            }
            default: {
                View view = section.getItemView(parent);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int inSection = position - getSectionStart(section);
        switch (kindAt(section, inSection)) {
            case KIND_HEADER:
                section.onBindHeaderViewHolder(holder);
                break;
            case KIND_FOOTER:
                section.onBindFooterViewHolder(holder);
                break;
            default:
                section.onBindItemViewHolder(holder, getPositionInSection(position));
                break;
        }
    }

    /** The section that holds the adapter position. */
    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return section;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * The item index inside its section for an adapter position: -1 on a header, and
     * getContentItemsTotal() on a footer.
     */
    public int getPositionInSection(int position) {
        Section section = getSectionForPosition(position);
        return position - getSectionStart(section) - (section.hasHeader() ? 1 : 0);
    }

    private int getSectionStart(Section target) {
        int start = 0;
        for (Section section : sections) {
            if (section == target) {
                return start;
            }
            start += section.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in this adapter");
    }

    private static int kindAt(Section section, int inSection) {
        if (section.hasHeader() && inSection == 0) {
            return KIND_HEADER;
        }
        if (section.hasFooter() && inSection == section.getSectionItemsTotal() - 1) {
            return KIND_FOOTER;
        }
        return KIND_ITEM;
    }
}
