/*
 * Debug screen that shows the device's available memory and the keys of AppUtil.debugDictionary
 * whose weakly held objects are still alive. viewDidLoad adds the label and fills it, and the
 * toolbar refresh button fills it again. The label is the only state the screen shows.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import java.lang.ref.WeakReference

class MemoryLeakViewController : AdViewController() {

    val label = UiUtil.labelView

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        setNavigationTitle("MemoryLeakViewController", "Internal")
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        createLabelView()
        updateInfo()
    }

    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf<ToolbarItem>()
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_home, { -> showHomeViewController() }))
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_refresh, { -> updateInfo() }))
        buildBottomToolbar(toolbarItemList)
    }

    fun showHomeViewController() {
        pushViewController(HomeViewController())
    }

    fun createLabelView() {
        contentView.subviews(label)
        // Stevia layout: zero spacing above and below the label, and standard side margins on both
        // sides.
        layout(
            0,
            I - label - I,
            0
        )
    }

    fun updateInfo() {
        // availMem is in bytes, so it is divided by 1048576 to get megabytes; for example,
        // 524288000 bytes prints as "500.00".
        val availMemory = "available memory: %.2f".format(AppUtil.getMemoryInfo().availMem.toDouble() / (1024 * 1024))

        // System.gc() is only a request. It runs before the weak references are read so that
        // objects with no strong references left are more likely to have been cleared.
        System.gc()
        // list the tracked objects that have not been garbage collected yet
        var liveObjectKeyText = stringEmpty
        for (entry in AppUtil.debugDictionary) {
            val key = entry.key
            val weakReference = entry.value
            if (weakReference.get() != null) {
                liveObjectKeyText += key + "\n"
            }
        }
        // Memory line, a blank line, then one key per line; with nothing alive, only the memory
        // line shows.
        label.text = "%s\n\n%s".format(availMemory, liveObjectKeyText)
    }

    val list = mutableListOf<String>()

    /**
     * Adds the strings "0" to "999999" to list, which keeps them reachable for as long as this
     * controller is.
     */
    fun consumeLargeAmountMemory() {
        for (i in 0 until 1000000) {
            list.add(i.toString())
        }
    }
}
