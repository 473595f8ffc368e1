/*
 * Stores the selected key unchanged as the shared appStartupView setting.
 */
package com.alvelia.crypto

private object SettingViewControllerShowAppStartupViewLambda : (String) -> Unit {
    override fun invoke(selectedKey: String) {
        Setting.instance.appStartupView = selectedKey
    }
}
