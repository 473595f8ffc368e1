/*
 * Adapts a Notification callback by forwarding each notification to the controller's
 * listSettingChangedInCloud.
 */
package com.alvelia.crypto

internal class ListSettingChangedInCloudFunction(private val controller: PortfolioStockListViewController) : (Notification) -> Unit {
    override fun invoke(notification: Notification) = controller.listSettingChangedInCloud(notification)
}
