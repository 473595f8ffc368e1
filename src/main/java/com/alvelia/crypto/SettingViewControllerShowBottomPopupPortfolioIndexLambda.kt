/*
 * Parses the selected key into bottomPopupPortfolioIndex; a non-numeric key throws
 * NumberFormatException.
 */
package com.alvelia.crypto

private object SettingViewControllerShowBottomPopupPortfolioIndexLambda : (String) -> Unit {
    override fun invoke(selectedKey: String) {
        Setting.instance.bottomPopupPortfolioIndex = Integer.parseInt(selectedKey)
    }
}
