/*
 * When invoked, this callback asks the wrapped SettingViewController to rebuild its reload table.
 */
package com.alvelia.crypto

private class SettingViewControllerShowResetSqliteAndCloudAlertLambda(private val controller: SettingViewController) : () -> Unit {
    override fun invoke() {
        controller.buildReloadTable()
    }
}
