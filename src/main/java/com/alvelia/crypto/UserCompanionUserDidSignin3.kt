package com.alvelia.crypto

/**
 * Announces the sync start, then syncs tables; UserCompanionUserDidSignin31 runs afterwards.
 */
class UserCompanionUserDidSignin3 : () -> Unit {
    override fun invoke() {
        NotificationCenter.postNotification("tableAllSyncStarted")
        DatabaseUtil.signinSyncTables(UserCompanionUserDidSignin31())
    }
}
