package com.alvelia.crypto

/**
 * Announces the sync start, then syncs tables; SigninSyncTablesCompleteAction runs afterwards.
 */
class SigninSyncTablesAction : () -> Unit {
    override fun invoke() {
        // Posted before the sync starts, so observers hear of the start even if the sync finishes
        // at once.
        NotificationCenter.postNotification("tableAllSyncStarted")
        // The completion action runs the settings sync and posts "userDidChanged".
        DatabaseUtil.signinSyncTables(SigninSyncTablesCompleteAction())
    }
}
