package com.alvelia.crypto

// Localized string properties of the companion object. Each one reads the
// system resources when the system language is used, and otherwise looks the
// text up in the dictionary.
class Language {
    companion object {
        /**
         * Each property is a computed getter with no backing field, so every read checks
         * useSystemLanguage again. Changing that flag takes effect on the next read, but strings
         * already copied into views or variables keep the old language.
         */
        val messageEmailEmpty: String
            get() = if (useSystemLanguage) {
                // The resource id and the dictionary key both repeat the property name. Renaming a
                // property means renaming the string resource and the dictionary key too; a
                // mismatched key string still compiles, and the problem only shows at run time
                // when the dictionary path is taken.
                resources.getString(R.string.messageEmailEmpty)
            } else {
                // The key is passed as a plain string literal, not derived from the property name,
                // so the compiler cannot check it. What comes back when the dictionary has no
                // entry for this key depends entirely on lookupInDictionary.
                lookupInDictionary("messageEmailEmpty")
            }

        val messageNameEmpty: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageNameEmpty)
            } else {
                lookupInDictionary("messageNameEmpty")
            }

        val messageNameUsed: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageNameUsed)
            } else {
                lookupInDictionary("messageNameUsed")
            }

        val messageErrorOccurred: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageErrorOccurred)
            } else {
                lookupInDictionary("messageErrorOccurred")
            }

        val messageNetworkError: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageNetworkError)
            } else {
                lookupInDictionary("messageNetworkError")
            }

        val messageErrorTryLater: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageErrorTryLater)
            } else {
                lookupInDictionary("messageErrorTryLater")
            }

        val messageInputTextTooShort: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageInputTextTooShort)
            } else {
                lookupInDictionary("messageInputTextTooShort")
            }

        val messageInputValidData: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageInputValidData)
            } else {
                lookupInDictionary("messageInputValidData")
            }

        /**
         * This key is longer than the others, but it follows the same rule: the literal must match
         * the dictionary entry character for character, including case.
         */
        val messageRecordIdentifierNotUnique: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageRecordIdentifierNotUnique)
            } else {
                lookupInDictionary("messageRecordIdentifierNotUnique")
            }

        val messageRemoveAllRecords: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageRemoveAllRecords)
            } else {
                lookupInDictionary("messageRemoveAllRecords")
            }

        val messageEmailNotSet: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageEmailNotSet)
            } else {
                lookupInDictionary("messageEmailNotSet")
            }

        val messageSigninToAccount: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageSigninToAccount)
            } else {
                lookupInDictionary("messageSigninToAccount")
            }

        val messageNotificationNotEnabled: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageNotificationNotEnabled)
            } else {
                lookupInDictionary("messageNotificationNotEnabled")
            }

        val messageNotificationEnabledInSetting: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageNotificationEnabledInSetting)
            } else {
                lookupInDictionary("messageNotificationEnabledInSetting")
            }

        /**
         * Because the getter runs again on every read, this message is already in the newly chosen
         * language when it is shown right after the flag changes. Text that was read earlier and
         * kept does not change, which is what this message asks the user to handle by restarting.
         */
        val messageRestartAppToReflectLanguageChanges: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageRestartAppToReflectLanguageChanges)
            } else {
                lookupInDictionary("messageRestartAppToReflectLanguageChanges")
            }

        val messageLoginRequired: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageLoginRequired)
            } else {
                lookupInDictionary("messageLoginRequired")
            }

        val messageContentRequired: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageContentRequired)
            } else {
                lookupInDictionary("messageContentRequired")
            }

        val messageInvalidUsernamePassword: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageInvalidUsernamePassword)
            } else {
                lookupInDictionary("messageInvalidUsernamePassword")
            }

        val messageRateApp: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.messageRateApp)
            } else {
                lookupInDictionary("messageRateApp")
            }

        /**
         * From here on the names drop the "message" prefix. The dictionary key still equals the
         * property name exactly, with no prefix added or removed.
         */
        val myFavorite: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.myFavorite)
            } else {
                lookupInDictionary("myFavorite")
            }

        val sendEmail: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.sendEmail)
            } else {
                lookupInDictionary("sendEmail")
            }

        val addToFavorites: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.addToFavorites)
            } else {
                lookupInDictionary("addToFavorites")
            }

        val rateThisApp: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.rateThisApp)
            } else {
                lookupInDictionary("rateThisApp")
            }

        val selectColor: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.selectColor)
            } else {
                lookupInDictionary("selectColor")
            }

        val editText: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.editText)
            } else {
                lookupInDictionary("editText")
            }

        val chartNoZoom: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartNoZoom)
            } else {
                lookupInDictionary("chartNoZoom")
            }

        val chartAutoZoom: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartAutoZoom)
            } else {
                lookupInDictionary("chartAutoZoom")
            }

        val chartDraw: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartDraw)
            } else {
                lookupInDictionary("chartDraw")
            }

        val chartLayout: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartLayout)
            } else {
                lookupInDictionary("chartLayout")
            }

        /**
         * The six zoom-location strings differ only in their suffix. A key pasted from a
         * neighbouring property would quietly show the wrong corner's label, so each literal has
         * to be checked against its own property name.
         */
        val chartZoomLocationTopLeft: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationTopLeft)
            } else {
                lookupInDictionary("chartZoomLocationTopLeft")
            }

        val chartZoomLocationMiddleLeft: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationMiddleLeft)
            } else {
                lookupInDictionary("chartZoomLocationMiddleLeft")
            }

        val chartZoomLocationBottomLeft: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationBottomLeft)
            } else {
                lookupInDictionary("chartZoomLocationBottomLeft")
            }

        val chartZoomLocationTopRight: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationTopRight)
            } else {
                lookupInDictionary("chartZoomLocationTopRight")
            }

        val chartZoomLocationMiddleRight: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationMiddleRight)
            } else {
                lookupInDictionary("chartZoomLocationMiddleRight")
            }

        val chartZoomLocationBottomRight: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.chartZoomLocationBottomRight)
            } else {
                lookupInDictionary("chartZoomLocationBottomRight")
            }

        val releaseNoteWhatIsNew: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.releaseNoteWhatIsNew)
            } else {
                lookupInDictionary("releaseNoteWhatIsNew")
            }

        val emailSentFrom: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.emailSentFrom)
            } else {
                lookupInDictionary("emailSentFrom")
            }

        val keepTransparency: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.keepTransparency)
            } else {
                lookupInDictionary("keepTransparency")
            }

        val displayOption: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.displayOption)
            } else {
                lookupInDictionary("displayOption")
            }

        val miscOption: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.miscOption)
            } else {
                lookupInDictionary("miscOption")
            }

        val languageOption: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.languageOption)
            } else {
                lookupInDictionary("languageOption")
            }

        val articleHistory: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.articleHistory)
            } else {
                lookupInDictionary("articleHistory")
            }

        val clearArticleHistory: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.clearArticleHistory)
            } else {
                lookupInDictionary("clearArticleHistory")
            }

        val purchase: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.purchase)
            } else {
                lookupInDictionary("purchase")
            }

        val inAppPurchase: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.inAppPurchase)
            } else {
                lookupInDictionary("inAppPurchase")
            }

        val timeout: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.timeout)
            } else {
                lookupInDictionary("timeout")
            }

        val loading: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.loading)
            } else {
                lookupInDictionary("loading")
            }

        val login: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.login)
            } else {
                lookupInDictionary("login")
            }

        val signout: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.signout)
            } else {
                lookupInDictionary("signout")
            }

        val loadingData: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.loadingData)
            } else {
                lookupInDictionary("loadingData")
            }

        /**
         * loading, loadingData and loadingEllipsis are three separate keys. They do not fall back
         * to one another, so each needs its own entry in the dictionary and its own string
         * resource.
         */
        val loadingEllipsis: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.loadingEllipsis)
            } else {
                lookupInDictionary("loadingEllipsis")
            }

        val buy: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.buy)
            } else {
                lookupInDictionary("buy")
            }

        val sell: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.sell)
            } else {
                lookupInDictionary("sell")
            }

        val restore: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.restore)
            } else {
                lookupInDictionary("restore")
            }

        /**
         * This is a separate key from clearArticleHistory above. The two are looked up
         * independently, and both must exist in each source.
         */
        val clearArticleHistoryMessage: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.clearArticleHistoryMessage)
            } else {
                lookupInDictionary("clearArticleHistoryMessage")
            }

        val lengthUnitNameInch: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lengthUnitNameInch)
            } else {
                lookupInDictionary("lengthUnitNameInch")
            }

        val lengthUnitNameCentimeter: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lengthUnitNameCentimeter)
            } else {
                lookupInDictionary("lengthUnitNameCentimeter")
            }

        val volumeUnitNameFluidOunce: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.volumeUnitNameFluidOunce)
            } else {
                lookupInDictionary("volumeUnitNameFluidOunce")
            }

        val volumeUnitNameMilliliter: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.volumeUnitNameMilliliter)
            } else {
                lookupInDictionary("volumeUnitNameMilliliter")
            }

        /**
         * The "lightWeigh" and "weigh" prefixes must stay spelled exactly as they are here. The
         * resource id and the dictionary key use the same spelling, and changing only one of them
         * breaks that lookup path.
         */
        val lightWeighUnitNameOunce: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lightWeighUnitNameOunce)
            } else {
                lookupInDictionary("lightWeighUnitNameOunce")
            }

        val lightWeighUnitNameGram: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lightWeighUnitNameGram)
            } else {
                lookupInDictionary("lightWeighUnitNameGram")
            }

        /**
         * Only the spelling of the shown names ties this pair to the "lightWeigh" pair above. Each
         * of the four has its own key and resource, and none is derived from another.
         */
        val weighUnitNamePound: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.weighUnitNamePound)
            } else {
                lookupInDictionary("weighUnitNamePound")
            }

        /**
         * A new string is added by following the same pattern: declare the property, add a
         * resource with the same name, and add a dictionary entry with the same key. Leaving out
         * any of the three makes only one language path work.
         */
        val weighUnitNameKilogram: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.weighUnitNameKilogram)
            } else {
                lookupInDictionary("weighUnitNameKilogram")
            }

    }
}
