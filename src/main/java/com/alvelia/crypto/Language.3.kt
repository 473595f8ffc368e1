package com.alvelia.crypto

/**
 * Every text is a computed property with no backing field, so useSystemLanguage is read again on
 * each access. Switching the language therefore changes the next read without rebuilding anything,
 * but a caller that keeps a returned String keeps the old text.
 */
class Language {
    // Each text comes from the app resources when the system language is used, otherwise from the dictionary.
    companion object {
        /**
         * In each getter the resource id and the dictionary key are spelled exactly like the
         * property. Adding a text means adding a R.string entry and a dictionary key with the same
         * name, and renaming one side alone makes the two modes show different texts.
         */
        val recordType: String
            get() {
                // The test is made per call, so two texts read one after the other can come from
                // different sources if useSystemLanguage changes between the reads.
                if (useSystemLanguage) {
                    // R.string ids are checked when the app is built, so this branch cannot name a
                    // missing resource. The dictionary branch has no such check and depends only
                    // on the key string matching.
                    return resources.getString(R.string.recordType)
                } else {
                    return lookupInDictionary("recordType")
                }
            }
        /**
         * type and types are separate keys rather than one plural rule, so each language must
         * supply both forms. The same holds for the other singular and plural pairs below.
         */
        val type: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.type)
                } else {
                    return lookupInDictionary("type")
                }
            }
        val types: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.types)
                } else {
                    return lookupInDictionary("types")
                }
            }
        val valueRange: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.valueRange)
                } else {
                    return lookupInDictionary("valueRange")
                }
            }
        val clear: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.clear)
                } else {
                    return lookupInDictionary("clear")
                }
            }
        val offset: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.offset)
                } else {
                    return lookupInDictionary("offset")
                }
            }
        val word: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.word)
                } else {
                    return lookupInDictionary("word")
                }
            }
        val words: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.words)
                } else {
                    return lookupInDictionary("words")
                }
            }
        val article: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.article)
                } else {
                    return lookupInDictionary("article")
                }
            }
        val articles: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.articles)
                } else {
                    return lookupInDictionary("articles")
                }
            }
        val tip: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.tip)
                } else {
                    return lookupInDictionary("tip")
                }
            }
        val tips: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.tips)
                } else {
                    return lookupInDictionary("tips")
                }
            }
        val title: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.title)
                } else {
                    return lookupInDictionary("title")
                }
            }
        val notification: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.notification)
                } else {
                    return lookupInDictionary("notification")
                }
            }
        val detail: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.detail)
                } else {
                    return lookupInDictionary("detail")
                }
            }
        val details: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.details)
                } else {
                    return lookupInDictionary("details")
                }
            }
        val location: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.location)
                } else {
                    return lookupInDictionary("location")
                }
            }
        val favorite: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.favorite)
                } else {
                    return lookupInDictionary("favorite")
                }
            }
        val favorites: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.favorites)
                } else {
                    return lookupInDictionary("favorites")
                }
            }
        val page: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.page)
                } else {
                    return lookupInDictionary("page")
                }
            }
        val pages: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.pages)
                } else {
                    return lookupInDictionary("pages")
                }
            }
        val marginTop: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginTop)
                } else {
                    return lookupInDictionary("marginTop")
                }
            }
        val marginBottom: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginBottom)
                } else {
                    return lookupInDictionary("marginBottom")
                }
            }
        val marginLeft: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginLeft)
                } else {
                    return lookupInDictionary("marginLeft")
                }
            }
        val marginRight: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginRight)
                } else {
                    return lookupInDictionary("marginRight")
                }
            }
        /**
         * marginHeader and marginFooter follow the four side margins as separate keys. None of the
         * margin texts is built from a shared prefix, so each one needs its own entry in both
         * sources.
         */
        val marginHeader: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginHeader)
                } else {
                    return lookupInDictionary("marginHeader")
                }
            }
        val marginFooter: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.marginFooter)
                } else {
                    return lookupInDictionary("marginFooter")
                }
            }
        val friend: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.friend)
                } else {
                    return lookupInDictionary("friend")
                }
            }
        val friends: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.friends)
                } else {
                    return lookupInDictionary("friends")
                }
            }
        val follow: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.follow)
                } else {
                    return lookupInDictionary("follow")
                }
            }
        /**
         * following and followings, and follow and followed, are distinct keys that differ only by
         * suffix. A dictionary entry with a near-miss spelling ends up under the wrong text, not
         * under an error.
         */
        val following: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.following)
                } else {
                    return lookupInDictionary("following")
                }
            }
        val followed: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.followed)
                } else {
                    return lookupInDictionary("followed")
                }
            }
        val followers: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.followers)
                } else {
                    return lookupInDictionary("followers")
                }
            }
        val followings: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.followings)
                } else {
                    return lookupInDictionary("followings")
                }
            }
        val email: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.email)
                } else {
                    return lookupInDictionary("email")
                }
            }
        /**
         * The key is the lowercase property name, "sms", not an upper-case form, so a dictionary
         * that stores it as "SMS" does not match.
         */
        val sms: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.sms)
                } else {
                    return lookupInDictionary("sms")
                }
            }
        /**
         * This key carries an action prefix while the other action-like texts (clear, manage,
         * follow) do not, so the dictionary must use "actionCopy" as it stands.
         */
        val actionCopy: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.actionCopy)
                } else {
                    return lookupInDictionary("actionCopy")
                }
            }
        val message: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.message)
                } else {
                    return lookupInDictionary("message")
                }
            }
        val messages: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.messages)
                } else {
                    return lookupInDictionary("messages")
                }
            }
        val account: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.account)
                } else {
                    return lookupInDictionary("account")
                }
            }
        val accounts: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.accounts)
                } else {
                    return lookupInDictionary("accounts")
                }
            }
        val currency: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.currency)
                } else {
                    return lookupInDictionary("currency")
                }
            }
        val currencies: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.currencies)
                } else {
                    return lookupInDictionary("currencies")
                }
            }
        /**
         * The symbol comes from the same two sources as any other label rather than from a system
         * locale or currency API. It follows the chosen language, not the device region.
         */
        val currencySymbol: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.currencySymbol)
                } else {
                    return lookupInDictionary("currencySymbol")
                }
            }
        val customization: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.customization)
                } else {
                    return lookupInDictionary("customization")
                }
            }
        val customizations: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.customizations)
                } else {
                    return lookupInDictionary("customizations")
                }
            }
        val sound: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.sound)
                } else {
                    return lookupInDictionary("sound")
                }
            }
        val manage: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.manage)
                } else {
                    return lookupInDictionary("manage")
                }
            }
        val status: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.status)
                } else {
                    return lookupInDictionary("status")
                }
            }
        val chart: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.chart)
                } else {
                    return lookupInDictionary("chart")
                }
            }
        val music: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.music)
                } else {
                    return lookupInDictionary("music")
                }
            }
        val username: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.username)
                } else {
                    return lookupInDictionary("username")
                }
            }
        val user: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.user)
                } else {
                    return lookupInDictionary("user")
                }
            }
        val profile: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.profile)
                } else {
                    return lookupInDictionary("profile")
                }
            }
        val userProfile: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.userProfile)
                } else {
                    return lookupInDictionary("userProfile")
                }
            }
        val currentAccount: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.currentAccount)
                } else {
                    return lookupInDictionary("currentAccount")
                }
            }
        val myProfile: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.myProfile)
                } else {
                    return lookupInDictionary("myProfile")
                }
            }
        val password: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.password)
                } else {
                    return lookupInDictionary("password")
                }
            }
        val map: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.map)
                } else {
                    return lookupInDictionary("map")
                }
            }
        val template: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.template)
                } else {
                    return lookupInDictionary("template")
                }
            }
        val place: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.place)
                } else {
                    return lookupInDictionary("place")
                }
            }
        val places: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.places)
                } else {
                    return lookupInDictionary("places")
                }
            }
        val ratio: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.ratio)
                } else {
                    return lookupInDictionary("ratio")
                }
            }
        val reference: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.reference)
                } else {
                    return lookupInDictionary("reference")
                }
            }
        val photo: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.photo)
                } else {
                    return lookupInDictionary("photo")
                }
            }
        val icon: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.icon)
                } else {
                    return lookupInDictionary("icon")
                }
            }
        val photos: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.photos)
                } else {
                    return lookupInDictionary("photos")
                }
            }
        val takePhoto: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.takePhoto)
                } else {
                    return lookupInDictionary("takePhoto")
                }
            }
        val choosePhoto: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.choosePhoto)
                } else {
                    return lookupInDictionary("choosePhoto")
                }
            }
        /**
         * The property, the resource id and the dictionary key all use the spelling remvoePhoto.
         * Changing the spelling in one place only breaks the build for R.string or silently stops
         * the dictionary match.
         */
        val remvoePhoto: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.remvoePhoto)
                } else {
                    return lookupInDictionary("remvoePhoto")
                }
            }
        val photoLibrary: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.photoLibrary)
                } else {
                    return lookupInDictionary("photoLibrary")
                }
            }
        /**
         * alpha, photoAlpha and transparency are three independent keys; the code does not derive
         * one from another.
         */
        val alpha: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.alpha)
                } else {
                    return lookupInDictionary("alpha")
                }
            }
        val photoAlpha: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.photoAlpha)
                } else {
                    return lookupInDictionary("photoAlpha")
                }
            }
        val shadow: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.shadow)
                } else {
                    return lookupInDictionary("shadow")
                }
            }
        /**
         * This is the last text. A new entry goes inside the companion object, before the closing
         * braces, so that it is reachable as Language.name like the others.
         */
        val transparency: String
            get() {
                if (useSystemLanguage) {
                    return resources.getString(R.string.transparency)
                } else {
                    return lookupInDictionary("transparency")
                }
            }
    }}
