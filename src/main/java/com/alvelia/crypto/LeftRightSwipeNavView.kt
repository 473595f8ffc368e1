/*
 * Draws faded back, more and forward icons at the left edge, center and right edge of a strip, and
 * turns taps and swipes on the strip into page navigation. A tap recognizer and a swipe recognizer
 * share one gesture delegate, and both call navigateTo. navigateTo reads the current page from
 * currentIndexBlock and reports the target page through navigateToBlock, or calls
 * centerTappedBlock for a tap in the middle. The owner sets all three blocks; if currentIndexBlock
 * is unset the index falls back to 0, and an unset navigateToBlock or centerTappedBlock makes that
 * step a no-op. updateNavStatus only hides the side icons and does not change which touches
 * navigate.
 */
package com.alvelia.crypto

import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UISwipeGestureRecognizer
import it.sephiroth.android.library.uigestures.UITapGestureRecognizer
import it.sephiroth.android.library.uigestures.setGestureDelegate
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class LeftRightSwipeNavView:LayoutView() {

    val imageViewLeft = FloatImageView()
    val imageViewCenter = FloatImageView()
    val imageViewRight = FloatImageView()
    var navigateToBlock: ((page: Int)->Unit)? = null
    var centerTappedBlock: (()->Unit)? = null
    var currentIndexBlock: (()->Int)? = null


    init {
        subviews(this, imageViewLeft, imageViewCenter, imageViewRight)
        // Each icon row starts 9 units from the top. The left icon is pinned to the left edge and
        // the right icon to the right edge, and the center icon is centered horizontally a few
        // lines below.
        layout(9,
            I-imageViewLeft
        )
        layout(9,
            imageViewCenter
        )
        layout(9,
            imageViewRight-I
        )
        imageViewCenter.centerHorizontally()
        imageViewLeft.width(12).height(19)
        imageViewCenter.width(19).height(19)
        imageViewRight.width(12).height(19)
        imageViewLeft.setImageWidth(8f)
        imageViewLeft.setImageHeight(13f)
        imageViewLeft.imageView.setImage(R.drawable.icon_gray_back)
        imageViewLeft.alpha = 0.26f

        imageViewCenter.setLength(13f)
        imageViewCenter.imageView.setImage(R.drawable.icon_gray_more)
        imageViewCenter.alpha = 0.26f

        imageViewRight.setImageWidth(8f)
        imageViewRight.setImageHeight(13f)
        imageViewRight.imageView.setImage(R.drawable.icon_gray_forward)
        imageViewRight.alpha = 0.26f

        val navigationGestureRecognizer = UIGestureRecognizerDelegate()

        val tapRecognizer = UITapGestureRecognizer(UiUtil.getCtx())
        tapRecognizer.setActionListener {
            navigateTo(it)
        }
        navigationGestureRecognizer.addGestureRecognizer(tapRecognizer)

        val swipeRecognizer = UISwipeGestureRecognizer(UiUtil.getCtx())
        swipeRecognizer.setActionListener {
            navigateTo(it)
        }
        navigationGestureRecognizer.addGestureRecognizer(swipeRecognizer)
        this.setGestureDelegate(navigationGestureRecognizer)

    }

    @JvmName("getNavigateToBlockAccessor")
    fun getNavigateToBlock(): ((page: Int) -> Unit)? {
        return navigateToBlock
    }

    @JvmName("setNavigateToBlockAccessor")
    fun setNavigateToBlock(navigateToBlock: ((page: Int) -> Unit)?) {
        this.navigateToBlock = navigateToBlock
    }

    @JvmName("getCenterTappedBlockAccessor")
    fun getCenterTappedBlock(): (() -> Unit)? {
        return centerTappedBlock
    }

    @JvmName("setCenterTappedBlockAccessor")
    fun setCenterTappedBlock(centerTappedBlock: (() -> Unit)?) {
        this.centerTappedBlock = centerTappedBlock
    }

    @JvmName("getCurrentIndexBlockAccessor")
    fun getCurrentIndexBlock(): (() -> Int)? {
        return currentIndexBlock
    }

    @JvmName("setCurrentIndexBlockAccessor")
    fun setCurrentIndexBlock(currentIndexBlock: (() -> Int)?) {
        this.currentIndexBlock = currentIndexBlock
    }

    // Swipes and taps near the left/right edges move one page; a tap in the middle calls centerTappedBlock
    fun navigateTo(gestureRecognizer: UIGestureRecognizer) {
        val leftRightWidth = UiUtil.toPixelFloat(68)
        val touchX = gestureRecognizer.currentLocationX
        // With no currentIndexBlock set, the current page counts as 0.
        val currentIndex = currentIndexBlock?.invoke() ?: 0
        val page: Int
        if (gestureRecognizer is UISwipeGestureRecognizer) {
            // Swipe direction 4 advances one page and direction 2 goes back one page. Any other
            // direction navigates to page 0 rather than doing nothing.
            if (gestureRecognizer.direction == 4) {
                page = currentIndex + 1
            } else if (gestureRecognizer.direction == 2) {
                page = currentIndex - 1
            }
            else {
                page = 0
            }
        }
        else {
            // Taps use only the x position. For example, if 68 converts to 136 px on a view 400 px
            // wide, x below 136 goes back, x above 264 goes forward, and anything in between
            // counts as a center tap.
            if (touchX < leftRightWidth) {
                page = currentIndex - 1
            }
            else if (touchX > this.width - leftRightWidth) {
                page = currentIndex + 1
            }
            else {
                centerTappedBlock?.invoke()
                return
            }
        }

        // The page is not clamped here: from page 0 a back gesture passes -1, so the receiver has
        // to check the range.
        navigateToBlock?.invoke(page)
    }

    fun updateNavStatus(hidePrevious: Boolean, hideNext: Boolean) {
        imageViewLeft.setHidden(hidePrevious)
        imageViewRight.setHidden(hideNext)
    }

}
