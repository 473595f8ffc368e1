/*
 * A screen that fills a vertical RecyclerView with a fixed list of series names and adds it to the
 * content view. viewDidLoad builds the list and hands it to RecyclerViewAdapter.
 * LinearLayoutManager lays the items out as a single top-to-bottom column.
 */
package com.alvelia.crypto

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TestRecyclerViewController : AdViewController() {

    override fun viewDidLoad() {

        // Holds 19 distinct titles followed by 15 entries of "Westworld", 34 items in all, in
        // insertion order.
        var dataList = ArrayList<SeriesModel>()

        dataList.add(SeriesModel("Rick and Morty"))
        dataList.add(SeriesModel("IT Crowd"))
        dataList.add(SeriesModel("Game of Thrones"))
        dataList.add(SeriesModel("Silicon Valley"))
        dataList.add(SeriesModel("Person of Interest"))
        dataList.add(SeriesModel("Friends"))
        dataList.add(SeriesModel("The Big Bang Theory"))
        dataList.add(SeriesModel("The Band of Brothers"))
        dataList.add(SeriesModel("Breaking Bad"))
        dataList.add(SeriesModel("Rome"))
        dataList.add(SeriesModel("How I Met Your Mother"))
        dataList.add(SeriesModel("House of Cards"))
        dataList.add(SeriesModel("Sherlock"))
        dataList.add(SeriesModel("Prison Break"))
        dataList.add(SeriesModel("The Vinci's Demon"))
        dataList.add(SeriesModel("The Simposons"))
        dataList.add(SeriesModel("Attack on titans"))
        dataList.add(SeriesModel("MR. Robot"))
        dataList.add(SeriesModel("Cosmos"))

        // Each repeated name is a separate SeriesModel, so the adapter gets 15 rows with the same
        // text.
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))
        dataList.add(SeriesModel("Westworld"))

        val recyclerView = RecyclerView(UiUtil.ctx)
        // VERTICAL with reverseLayout false puts the first added item at the top.
        recyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = RecyclerViewAdapter(dataList)
        // MATCH_PARENT in both directions makes the list take the whole content view.
        contentView.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

    }

}
