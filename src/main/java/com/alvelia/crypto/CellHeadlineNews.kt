/*
 * Shows a small news headline strip: a gray 9-point title above a NewsArticleView, with a tappable
 * more icon on the trailing side. The title is 10 high and starts 2 points in at the top. The
 * article view fills the rest of the height down to the bottom and stops 8 points before the icon
 * container, which spans the full height. Tapping that container calls moreButtonClickedBlock, and
 * scheduleTask queues a delayed call that makes the article view run retrieveData again.
 */
package com.alvelia.crypto

import android.widget.ImageView
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellHeadlineNews: BaseTableViewCell() {

    var moreButtonClickedBlock:(() -> Unit)? = null

    val labelTitle: LabelView = UiUtil.labelView
    val newsArticleView: NewsArticleView = NewsArticleView()
    val imageViewContainer: LayoutView = UiUtil.view
    val imageView: ImageView = UiUtil.imageView

    init {
        setActionWidth(1)

        setCellHeight(36)

        setAccessoryViewType(AccessoryViewType.None)

        setClickable(false)

        contentView.subviews(
            labelTitle,
            newsArticleView,
            imageViewContainer.subviews(imageView)
        )
        layout(
            0,
            I - 2 - labelTitle.height(10) - I,
            newsArticleView,
            0
        )
        layout(
            I - 2 - newsArticleView - 8 - imageViewContainer - I
        )
        imageViewContainer.fillVertically()
        imageViewContainer.setOnClickListener {
            moreButtonClickedBlock?.invoke()
        }
        imageView.width(12)
        imageView.height(12)
        imageView.right(4)
        imageView.centerVertically()

        labelTitle.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelTitle.setFontSize(9.0)
        labelTitle.textColor = Color.gray
        labelTitle.text = Language.stockMenuNewsHeadline

        imageView.setImage(R.drawable.icon_gray_more)
    }

    override fun scheduleTask() {
        // The delay is lowPriorityRefreshInterval multiplied by 1000, so an interval of 60 becomes
        // 60000.
        startDelayTask(::reloadNewsArticleView, StockUtil.lowPriorityRefreshInterval * 1000)
    }

    fun reloadNewsArticleView() {
        newsArticleView.retrieveData()
    }

}
