/*
 * Turns a list of arbitrary objects into one section of the sectioned RecyclerView adapter
 * library, leaving layout and binding to lambdas set by the caller. When the library asks for
 * item, header or footer views, the get...View methods call the matching viewFor... lambda and
 * fall back to a blank View from UiUtil.ctx. The views are wrapped in ItemViewHolder,
 * HeaderViewHolder or FooterViewHolder, and each holder is passed to the matching ...BindItem
 * lambda. Set the lambdas before the section is shown, or rows stay blank and unbound.
 */
package com.alvelia.crypto

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class TableSection(
    val typeId: Int,
    val title: String,
    val list: MutableList<Any>,
    val context: Context,
    sectionParameters: SectionParameters
) :
    Section(sectionParameters) {

    companion object {
        fun create(context: Context, sectionParameters: SectionParameters): TableSection {
            // A fresh empty list gives zero rows until something is added to section.list.
            val emptyList = mutableListOf<Any>()
            return TableSection(0, stringEmpty, emptyList, context, sectionParameters)
        }

        /**
         * The caller's list object is kept as is, so later changes the caller makes to it change
         * the row count the section reports.
         */
        fun create(list: MutableList<Any>, context: Context, sectionParameters: SectionParameters): TableSection {
            return TableSection(0, stringEmpty, list, context, sectionParameters)
        }

        fun create(
            title: String,
            list: MutableList<Any>,
            context: Context,
            sectionParameters: SectionParameters
        ): TableSection {

            return TableSection(0, title, list, context, sectionParameters)
        }

        fun create(
            typeId: Int,
            list: MutableList<Any>,
            context: Context,
            sectionParameters: SectionParameters
        ): TableSection {
            return TableSection(typeId, stringEmpty, list, context, sectionParameters)
        }

        fun create(
            typeId: Int,
            title: String,
            list: MutableList<Any>,
            context: Context,
            sectionParameters: SectionParameters
        ): TableSection {

            return TableSection(typeId, title, list, context, sectionParameters)
        }

        fun createFooter(view: View, context: Context, sectionParameters: SectionParameters): TableSection {

            // The footer view is the only entry in list, so getContentItemsTotal reports 1, and
            // that row is drawn through viewForItemInSection and cellViewBindItem like any other
            // row.
            val section = TableSection(0, stringEmpty, arrayListOf<Any>(view), context, sectionParameters)
            section.isTableFooterSection = true
            return section
        }

        fun create(item: Any, list: MutableList<Any>, context: Context, sectionParameters: SectionParameters): TableSection {

            val section = TableSection(0, stringEmpty, list, context, sectionParameters)
            section.item = item
            return section
        }
    }

    /**
     * Used for the theme lookup in getItemViewHolder, while the blank fallback views are built
     * from UiUtil.ctx instead.
     */
    val ctx = context

    var isTableHeaderSection = false

    var isTableFooterSection = false

    var id : String? = null

    var item: Any? = null

    /**
     * Gets the holder, the list entry for the row, this section and the row's index inside this
     * section.
     */
    var cellViewBindItem: ((cell: ItemViewHolder, item: Any, sectionReference: TableSection, itemRow: Int) -> Unit)? = null

    var viewForItemInSection: ((sectionReference: TableSection) -> View?)? = null

    var headerViewBindItem: ((cell: HeaderViewHolder, sectionReference: TableSection) -> Unit)? = null

    var viewForHeaderInSection: ((sectionReference: TableSection) -> View?)? = null

    var footerViewBindItem: ((cell: FooterViewHolder, sectionReference: TableSection) -> Unit)? = null

    /**
     * Unlike the other view lambdas, this one returns a non-null View, so the blank fallback is
     * used only when it is unset.
     */
    var viewForFooterInSection: ((sectionReference: TableSection) -> View)? = null

    override fun getContentItemsTotal(): Int {

        // Only list entries count as content, so the header and footer the library adds are not
        // part of this count.
        return list.count()
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {

        //setBackgroundResource to cell unless section cell
        when (view) {
            is CellSection -> {
                // do nothing
            }
            else -> {
                // Passing true to resolveAttribute resolves references, so resourceId holds the
                // theme's drawable for the pressed-state highlight.
                val value = TypedValue()
                ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                view.setBackgroundResource(value.resourceId)
            }
        }

        return ItemViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because getItemViewHolder always returns an ItemViewHolder, and position
        // is an index inside this section, so position 0 is list[0].
        val viewHolder = holder as ItemViewHolder
        val item = list[position]
        this.cellViewBindItem?.invoke(viewHolder, item, this, position)
    }

    override fun getItemView(parent: ViewGroup): View {

        // A null result from the lambda also falls back to an empty View, so a missing layout
        // shows up as a blank row and does not throw.
        return this.viewForItemInSection?.invoke(this) ?: View(UiUtil.ctx)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {

        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {

        val viewHolder = holder as HeaderViewHolder
        headerViewBindItem?.invoke(viewHolder, this)
    }

    override fun getHeaderView(parent: ViewGroup): View {

        return this.viewForHeaderInSection?.invoke(this) ?: View(UiUtil.ctx)
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {

        return FooterViewHolder(view)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) {

        val viewHolder = holder as FooterViewHolder
        footerViewBindItem?.invoke(viewHolder, this)
    }

    /**
     * Here parent is nullable, unlike in the other view getters, and it is not used.
     */
    override fun getFooterView(parent: ViewGroup?): View {

        return this.viewForFooterInSection?.invoke(this) ?: View(UiUtil.ctx)
    }
}
