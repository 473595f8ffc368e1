/*
 * Converts the selected key with TextUtil.intValue and stores it as menuBackgroundId.
 */
package com.alvelia.crypto

private object SettingViewControllerChangeMenuBackgroundIdLambda : (String) -> Unit {
    override fun invoke(selectedKey: String) {
        Setting.instance.menuBackgroundId = TextUtil.intValue(selectedKey)
    }
}
