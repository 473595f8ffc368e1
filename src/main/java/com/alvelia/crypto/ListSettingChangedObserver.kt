/*
 * Function value that passes each notification straight to the controller's cloud list-setting
 * handler.
 */
package com.alvelia.crypto

class ListSettingChangedObserver(
	private val controller: PortfolioListViewController
): (Notification) -> Unit
{
	override fun invoke(notification: Notification)
	{
		controller.listSettingChangedInCloud(notification)
	}
}
