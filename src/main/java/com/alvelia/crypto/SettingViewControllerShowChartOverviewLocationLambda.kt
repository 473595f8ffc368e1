/*
 * Converts the selected key with TextUtil.intValue and stores it as chartOverviewLocationId.
 */
package com.alvelia.crypto

private object SettingViewControllerShowChartOverviewLocationLambda : (String) -> Unit {
    override fun invoke(selectedKey: String) {
        Setting.instance.chartOverviewLocationId = TextUtil.intValue(selectedKey)
    }
}
