package com.alvelia.crypto

// Each property returns a string from the system resources or from the dictionary, depending on the
// language setting.
class Language {
    /**
     * Every property here is a getter with no backing field, so the language choice is checked
     * again on each read. Flipping useSystemLanguage changes the very next value returned, with no
     * cache to clear. Callers that store a returned string keep the old language until they read
     * the property again.
     */
    companion object {
        // localization keys
        val authPasswordConfirm: String
            get() = if (useSystemLanguage) resources.getString(R.string.authPasswordConfirm) else lookupInDictionary("authPasswordConfirm")

        /**
         * The dictionary key is the property name spelled the same way as the R.string entry.
         * Renaming one side without the other makes the two branches return different texts for
         * the same property.
         */
        val authSignInToMyAccount: String
            get() = if (useSystemLanguage) resources.getString(R.string.authSignInToMyAccount) else lookupInDictionary("authSignInToMyAccount")

        val authTryDemoAccount: String
            get() = if (useSystemLanguage) resources.getString(R.string.authTryDemoAccount) else lookupInDictionary("authTryDemoAccount")

        val authSignInError: String
            get() = if (useSystemLanguage) resources.getString(R.string.authSignInError) else lookupInDictionary("authSignInError")

        val authSignUpError: String
            get() = if (useSystemLanguage) resources.getString(R.string.authSignUpError) else lookupInDictionary("authSignUpError")

        val authPasswordResetError: String
            get() = if (useSystemLanguage) resources.getString(R.string.authPasswordResetError) else lookupInDictionary("authPasswordResetError")

        val authPasswordResetEmailSent: String
            get() = if (useSystemLanguage) resources.getString(R.string.authPasswordResetEmailSent) else lookupInDictionary("authPasswordResetEmailSent")

        val authLoginWithGoogle: String
            get() = if (useSystemLanguage) resources.getString(R.string.authLoginWithGoogle) else lookupInDictionary("authLoginWithGoogle")

        /**
         * This differs from authSignInToMyAccount only in the case of one letter. Because resource
         * ids and dictionary keys are case sensitive, the two are separate entries and must stay
         * separate.
         */
        val authSigninToMyAccount: String
            get() = if (useSystemLanguage) resources.getString(R.string.authSigninToMyAccount) else lookupInDictionary("authSigninToMyAccount")

        /**
         * The Hint properties pair with the property of the same stem, such as
         * authSigninToMyAccount here. Each pair still reads two distinct keys, so a text added for
         * one does not fill in the other.
         */
        val authHintSigninToMyAccount: String
            get() = if (useSystemLanguage) resources.getString(R.string.authHintSigninToMyAccount) else lookupInDictionary("authHintSigninToMyAccount")

        val authReadyStartUsingApp: String
            get() = if (useSystemLanguage) resources.getString(R.string.authReadyStartUsingApp) else lookupInDictionary("authReadyStartUsingApp")

        val authHintTryDemoAccount: String
            get() = if (useSystemLanguage) resources.getString(R.string.authHintTryDemoAccount) else lookupInDictionary("authHintTryDemoAccount")

        val authHintSignIn: String
            get() = if (useSystemLanguage) resources.getString(R.string.authHintSignIn) else lookupInDictionary("authHintSignIn")

        val authHintSignUp: String
            get() = if (useSystemLanguage) resources.getString(R.string.authHintSignUp) else lookupInDictionary("authHintSignUp")

        val authHintForgetPassword: String
            get() = if (useSystemLanguage) resources.getString(R.string.authHintForgetPassword) else lookupInDictionary("authHintForgetPassword")

        val authInvalidPasswordConfirm: String
            get() = if (useSystemLanguage) resources.getString(R.string.authInvalidPasswordConfirm) else lookupInDictionary("authInvalidPasswordConfirm")

        /**
         * The sync strings do not use the auth prefix, so their keys carry no group marker. A new
         * key must still match its R.string name exactly, or one language path will diverge from
         * the other.
         */
        val syncing: String
            get() = if (useSystemLanguage) resources.getString(R.string.syncing) else lookupInDictionary("syncing")

        val forceSyncWithServer: String
            get() = if (useSystemLanguage) resources.getString(R.string.forceSyncWithServer) else lookupInDictionary("forceSyncWithServer")

        /**
         * This and the next property are separate keys even though both concern the demo user.
         * Changing one text leaves the other as it was.
         */
        val syncNoDataSyncForDemoUser: String
            get() = if (useSystemLanguage) resources.getString(R.string.syncNoDataSyncForDemoUser) else lookupInDictionary("syncNoDataSyncForDemoUser")

        val featureNotAvailableForDemoUser: String
            get() = if (useSystemLanguage) resources.getString(R.string.featureNotAvailableForDemoUser) else lookupInDictionary("featureNotAvailableForDemoUser")

        /**
         * The syncStat entries are three distinct keys. Keep their spelling aligned with the
         * resource names when adding more statistics.
         */
        val syncStatLastDownSyncDate: String
            get() = if (useSystemLanguage) resources.getString(R.string.syncStatLastDownSyncDate) else lookupInDictionary("syncStatLastDownSyncDate")

        val syncStatLastSyncDate: String
            get() = if (useSystemLanguage) resources.getString(R.string.syncStatLastSyncDate) else lookupInDictionary("syncStatLastSyncDate")

        val syncStatLastLocalUpdateDate: String
            get() = if (useSystemLanguage) resources.getString(R.string.syncStatLastLocalUpdateDate) else lookupInDictionary("syncStatLastLocalUpdateDate")

        val userEditProfile: String
            get() = if (useSystemLanguage) resources.getString(R.string.userEditProfile) else lookupInDictionary("userEditProfile")

        val userSignoutAndDelete: String
            get() = if (useSystemLanguage) resources.getString(R.string.userSignoutAndDelete) else lookupInDictionary("userSignoutAndDelete")

        val userForceSyncData: String
            get() = if (useSystemLanguage) resources.getString(R.string.userForceSyncData) else lookupInDictionary("userForceSyncData")

        val userForceSyncDataComplete: String
            get() = if (useSystemLanguage) resources.getString(R.string.userForceSyncDataComplete) else lookupInDictionary("userForceSyncDataComplete")

        val userConfirmForceSyncData: String
            get() = if (useSystemLanguage) resources.getString(R.string.userConfirmForceSyncData) else lookupInDictionary("userConfirmForceSyncData")

        val userSimulateLoginAs: String
            get() = if (useSystemLanguage) resources.getString(R.string.userSimulateLoginAs) else lookupInDictionary("userSimulateLoginAs")

        val userConfirmSignOut: String
            get() = if (useSystemLanguage) resources.getString(R.string.userConfirmSignOut) else lookupInDictionary("userConfirmSignOut")

        val userConfirmSignOutAndDelete: String
            get() = if (useSystemLanguage) resources.getString(R.string.userConfirmSignOutAndDelete) else lookupInDictionary("userConfirmSignOutAndDelete")

        /**
         * sort and noSort are independent keys, and the value of one is never derived from the
         * other.
         */
        val sort: String
            get() = if (useSystemLanguage) resources.getString(R.string.sort) else lookupInDictionary("sort")

        val noSort: String
            get() = if (useSystemLanguage) resources.getString(R.string.noSort) else lookupInDictionary("noSort")

        val orderBy: String
            get() = if (useSystemLanguage) resources.getString(R.string.orderBy) else lookupInDictionary("orderBy")

        val groupBy: String
            get() = if (useSystemLanguage) resources.getString(R.string.groupBy) else lookupInDictionary("groupBy")

        /**
         * The byName, byCount, byDate and byAuthor keys share a prefix but are looked up one by
         * one. Adding another choice needs a new resource, a new dictionary entry and a new
         * property.
         */
        val byName: String
            get() = if (useSystemLanguage) resources.getString(R.string.byName) else lookupInDictionary("byName")

        val byCount: String
            get() = if (useSystemLanguage) resources.getString(R.string.byCount) else lookupInDictionary("byCount")

        val byDate: String
            get() = if (useSystemLanguage) resources.getString(R.string.byDate) else lookupInDictionary("byDate")

        val byAuthor: String
            get() = if (useSystemLanguage) resources.getString(R.string.byAuthor) else lookupInDictionary("byAuthor")

        val clearAll: String
            get() = if (useSystemLanguage) resources.getString(R.string.clearAll) else lookupInDictionary("clearAll")

        val selectAll: String
            get() = if (useSystemLanguage) resources.getString(R.string.selectAll) else lookupInDictionary("selectAll")

        val sentVia: String
            get() = if (useSystemLanguage) resources.getString(R.string.sentVia) else lookupInDictionary("sentVia")

        val appIsUpToDate: String
            get() = if (useSystemLanguage) resources.getString(R.string.appIsUpToDate) else lookupInDictionary("appIsUpToDate")

        val confirmSaveChange: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmSaveChange) else lookupInDictionary("confirmSaveChange")

        val changeNotSaved: String
            get() = if (useSystemLanguage) resources.getString(R.string.changeNotSaved) else lookupInDictionary("changeNotSaved")

        val chartDataNotAvailable: String
            get() = if (useSystemLanguage) resources.getString(R.string.chartDataNotAvailable) else lookupInDictionary("chartDataNotAvailable")

        val changeSaveMessage: String
            get() = if (useSystemLanguage) resources.getString(R.string.changeSaveMessage) else lookupInDictionary("changeSaveMessage")

        /**
         * The confirm keys each map to their own text. Deleting, removing and resetting are not
         * combined into one key, so each wording can change on its own.
         */
        val confirmDeleteRecord: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmDeleteRecord) else lookupInDictionary("confirmDeleteRecord")

        val confirmDeleteAllRecords: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmDeleteAllRecords) else lookupInDictionary("confirmDeleteAllRecords")

        val confirmRemoveRecord: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmRemoveRecord) else lookupInDictionary("confirmRemoveRecord")

        val confirmResetToDefault: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmResetToDefault) else lookupInDictionary("confirmResetToDefault")

        val confirmRemovePhoto: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmRemovePhoto) else lookupInDictionary("confirmRemovePhoto")

        val confirmReplacePhoto: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmReplacePhoto) else lookupInDictionary("confirmReplacePhoto")

        val confirmRemoveAllPhotos: String
            get() = if (useSystemLanguage) resources.getString(R.string.confirmRemoveAllPhotos) else lookupInDictionary("confirmRemoveAllPhotos")

        /**
         * A property with no matching R.string entry would fail to compile on the system branch. A
         * key that exists only in resources compiles fine, but it relies on the dictionary also
         * holding it whenever useSystemLanguage is false.
         */
        val useStockAppForThisFeature: String
            get() = if (useSystemLanguage) resources.getString(R.string.useStockAppForThisFeature) else lookupInDictionary("useStockAppForThisFeature")

        val errorCannotDeleteCurrentRecord: String
            get() = if (useSystemLanguage) resources.getString(R.string.errorCannotDeleteCurrentRecord) else lookupInDictionary("errorCannotDeleteCurrentRecord")

        val upgradeToPremiumVersion: String
            get() = if (useSystemLanguage) resources.getString(R.string.upgradeToPremiumVersion) else lookupInDictionary("upgradeToPremiumVersion")

        val upgradeToPremiumRewarded: String
            get() = if (useSystemLanguage) resources.getString(R.string.upgradeToPremiumRewarded) else lookupInDictionary("upgradeToPremiumRewarded")

        val endUserLicenseAgreement: String
            get() = if (useSystemLanguage) resources.getString(R.string.endUserLicenseAgreement) else lookupInDictionary("endUserLicenseAgreement")

        val connectionFailedTitle: String
            get() = if (useSystemLanguage) resources.getString(R.string.connectionFailedTitle) else lookupInDictionary("connectionFailedTitle")

        val messageCurrentlyBeingUsed: String
            get() = if (useSystemLanguage) resources.getString(R.string.messageCurrentlyBeingUsed) else lookupInDictionary("messageCurrentlyBeingUsed")
    }
}
