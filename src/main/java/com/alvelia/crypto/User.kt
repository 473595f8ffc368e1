/*
 * Models an app user and the signed-in session built around one. Instances hold profile data,
 * social counters and portfolio figures. Instance methods send single profile fields, permissions
 * and settings to the app API as controller/action/params dictionaries through HttpApp. The
 * companion keeps the process-wide currentUser, which buildCurrentUser rebuilds from either the
 * stored email-login JSON or the Firebase user and then refreshes from the server. Sign-in, demo
 * sign-in and sign-out all end by rebuilding currentUser, while toDictionary and fromDictionary
 * serve as the shared serialized form for cloning, hashing and the stored email-login user.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.os.Build
import android.widget.ImageView
import com.beust.klaxon.JsonObject
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserInfo
import java.util.Date

class User {

    /**
     * Empty means no identity; every request method on an instance checks its length before
     * sending anything.
     */
    var userId: String = getStringEmpty()
    var provider = getStringEmpty()
    var providerId = getStringEmpty()
    var name = getStringEmpty()
    var avatar = getStringEmpty()
    var avatarLarge = getStringEmpty()
    var email = getStringEmpty()
    var biography = getStringEmpty()
    var location = getStringEmpty()
    var website = getStringEmpty()
    /**
     * Filled by fromDictionary from a numeric timestamp through Util.dateFromTimestamp, as is
     * created below.
     */
    var birthday: Date = getDateEmpty()
    /**
     * True for a freshly built User, but fromDictionary sets it to true only when the key holds
     * the integer 1.
     */
    var searchable = true
    /**
     * JSON object text mapping permission keys to the strings "true" or "false"; an empty string
     * means every key is granted, see permission(key).
     */
    var permission = getStringEmpty()

    /**
     * These counters and amounts are only read in from server dictionaries by fromDictionary;
     * toDictionary does not write them back.
     */
    var friend = 0
    var follower = 0
    var following = 0
    var bullish = 0
    var bearish = 0
    var cash = 0.0
    var accountAmount = 0.0
    var marketAmount = 0.0
    var profit = 0.0
    var profitYtd = 0.0
    var profitDay = 0.0
    var profitWeek = 0.0
    var profitOneMonth = 0.0
    var profitThreeMonth = 0.0
    var profitSixMonth = 0.0
    var profitOneYear = 0.0
    var profitTwoYear = 0.0
    var created: Date = getDateEmpty()

    val displayUserId: String
        get() {
            // Takes the first eight characters and upper-cases them, e.g. "a1b2c3d4e5" gives
            // "A1B2C3D4"; an id of eight characters or fewer yields empty because the check is
            // strictly greater than eight.
            return if (userId.length > 8) userId.substring(0, 8).uppercase() else
                getStringEmpty()
        }
    /**
     * Compares against the companion currentUser, which is an empty User while nobody is signed
     * in, so an instance with an empty id matches then.
     */
    val isCurrentUser: Boolean
        get() = userId == currentUser.userId
    val emailOrProvider: String
        get() {
            // isLogedIn checks the companion currentUser, not this instance, so every User returns
            // empty here while nobody is signed in.
            if (!isLogedIn()) {
                return getStringEmpty()
            }
            if (email.length > 0) {
                // An email containing the relay marker is shown as the text "apple.com" instead of
                // the masked address; other emails come back unchanged, and an empty email falls
                // through to provider.
                return if (email.contains("@privaterelay.appleid.com")) "apple.com" else email
            }
            return provider
        }
    val providerName: String
        get() {
            if (!isLogedIn()) {
                return getStringEmpty()
            }
            // isEmailLoginUser reads the stored email-login setting, so every instance reports
            // "Email Signin" while that setting is non-empty, whatever its own provider holds.
            if (isEmailLoginUser()) {
                return "Email Signin"
            }
            // Uses contains rather than equality, so any provider text that includes "google.com"
            // maps to this label.
            if (provider.contains("google.com")) {
                return "Google Signin"
            }
            return provider
        }

    /**
     * Empty permission text grants every key; otherwise only a stored "true" grants it. For
     * {"chat":"true","trade":"false"}, chat gives true, trade gives false, and a key whose value
     * reads as empty gives false.
     */
    fun permission(key: String): Boolean {

        if (permission.length == 0) return true

        val dict = Util.jsonDecode(permission)
        val value = Util.dictionaryString(dict, key)
        if (value.length > 0) {
            return value == "true"
        }
        return false
    }

    fun setPermission(key: String, value: Boolean) {
        // The flag is stored as a string so that permission(key) can compare it with "true";
        // afterwards the text is non-empty, so updatePermission sends whenever userId is set.
        val dict = Util.jsonDecode(permission).toMutableMap()
        dict[key] = if (value) "true" else "false"
        permission = Util.jsonEncode(dict)
        updatePermission { }
    }

    var avatarImage = 0

    /**
     * Prefers avatarLarge as it is; an avatar starting with "http" (which includes https) is taken
     * as a full URL, otherwise it is treated as an asset path and resolved through
     * AssetUtil.userAssetUrl.
     */
    val avatarOptimized: String
        get() {
            if (avatarLarge.length > 0) return avatarLarge
            if (avatar.length > 0) {
                return if (avatar.startsWith("http")) {
                    avatar
                } else {
                    AssetUtil.userAssetUrl(avatar)
                }
            }
            return getStringEmpty()
        }

    /**
     * Compares every stored profile, counter, amount and date field in turn; friend lists,
     * subscription objects, avatarImage and convertedLatinUsername are not compared. User does not
     * override equals, so the first check is reference identity and returns early when an object
     * is compared with itself.
     */
    fun isEqual(anotherUser: User): Boolean {

        if (this == anotherUser) {
            return true
        }

        if (userId != anotherUser.userId) {
            return false
        }

        if (provider != anotherUser.provider) {
            return false
        }

        if (providerId != anotherUser.providerId) {
            return false
        }

        if (name != anotherUser.name) {
            return false
        }

        if (avatar != anotherUser.avatar) {
            return false
        }

        if (avatarLarge != anotherUser.avatarLarge) {
            return false
        }

        if (email != anotherUser.email) {
            return false
        }

        if (biography != anotherUser.biography) {
            return false
        }

        if (location != anotherUser.location) {
            return false
        }

        if (website != anotherUser.website) {
            return false
        }

        if (birthday != anotherUser.birthday) {
            return false
        }

        if (searchable != anotherUser.searchable) {
            return false
        }

        if (permission != anotherUser.permission) {
            return false
        }

        if (friend != anotherUser.friend) {
            return false
        }

        if (follower != anotherUser.follower) {
            return false
        }

        if (following != anotherUser.following) {
            return false
        }

        if (bullish != anotherUser.bullish) {
            return false
        }

        if (bearish != anotherUser.bearish) {
            return false
        }

        if (cash != anotherUser.cash) {
            return false
        }

        if (accountAmount != anotherUser.accountAmount) {
            return false
        }

        if (marketAmount != anotherUser.marketAmount) {
            return false
        }

        if (profit != anotherUser.profit) {
            return false
        }

        if (profitYtd != anotherUser.profitYtd) {
            return false
        }

        if (profitDay != anotherUser.profitDay) {
            return false
        }

        if (profitWeek != anotherUser.profitWeek) {
            return false
        }

        if (profitOneMonth != anotherUser.profitOneMonth) {
            return false
        }

        if (profitThreeMonth != anotherUser.profitThreeMonth) {
            return false
        }

        if (profitSixMonth != anotherUser.profitSixMonth) {
            return false
        }

        if (profitOneYear != anotherUser.profitOneYear) {
            return false
        }

        if (profitTwoYear != anotherUser.profitTwoYear) {
            return false
        }

        if (created != anotherUser.created) {
            return false
        }

        return true
    }

    /**
     * Stamps apistampUser with the current time; the loaders below send this stamp as apistamp, so
     * requests made after a profile change carry a new value.
     */
    fun resetApiCache() {
        Setting.instance.apistampUser = Util.time().toString()
    }

    /**
     * Only these seven fields are written; clone, hashText and the stored email-login user all go
     * through this method, so nothing outside these seven is carried by them.
     */
    fun toDictionary(): JsonObject {

        val map = JsonObject()
        map["userId"] = userId
        map["provider"] = provider
        map["providerId"] = providerId
        map["email"] = email
        map["name"] = name
        map["avatar"] = avatar
        map["biography"] = biography

        return map
    }

    /**
     * Round-trips through toDictionary and fromDictionary, so the copy holds the seven serialized
     * fields, and every other field is whatever fromDictionary derives from keys that are absent.
     */
    @Suppress("UNCHECKED_CAST")
    val clone: User
        get() {
            return fromDictionary(toDictionary() as Map<String, Any>)
        }

    /**
     * Hashes the JSON of toDictionary, so the value changes only when one of the seven serialized
     * fields changes.
     */
    val hashText: String
        get() { return TextUtil.md5(Util.jsonEncode(toDictionary())) }

    fun updateProfile(completionBlock: (() -> Unit)) {

        // Needs both an id and a name; otherwise the callback runs at once and nothing is sent.
        // Local fields are never changed by this method.
        if (userId.length == 0 || name.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "updateProfile"

        var deviceId = AppUtil.getDeviceUuid()

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        paramDictionary["deviceId"] = deviceId

        var innerDictionary = mutableMapOf<String, Any>()
        innerDictionary["name"] = name
        innerDictionary["avatar"] = avatar
        // The profile travels as its own nested map inside params, next to userId and deviceId.
        paramDictionary["profile"] = innerDictionary
        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }

        // Runs right after the request is issued, not inside its callback.
        resetApiCache()
    }

    //permission

    fun updatePermission(completionBlock: (() -> Unit)) {

        // A user without an id, or with empty permission text, gets the callback immediately with
        // no request.
        if (userId.length == 0 || permission.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "userUpdatePermission"

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        paramDictionary["permission"] = permission

        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }

        resetApiCache()
    }

    fun updateSearchable(completionBlock: (() -> Unit)) {

        // Skips the request only when there is no user id, since searchable does not depend on
        // permission.
        if (userId.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "userUpdateSearchable"

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        // Sent as 1 or 0, which matches how fromDictionary reads searchable back.
        paramDictionary["searchable"] = if (searchable) 1 else 0

        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }

        resetApiCache()
    }

    /**
     * The parameter is sent first and copied onto this.name only inside the response callback, so
     * the local name keeps its old value until the server answers; an empty name skips the request
     * and completes at once.
     */
    fun updateName(name: String, completionBlock: (() -> Unit)) {

        if (userId.length == 0 || name.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "userUpdateName"

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        paramDictionary["name"] = name

        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { response ->

            this.name = name
            completionBlock()
        }

        resetApiCache()
    }

    /**
     * Same flow as updateName: the local biography changes only when the response arrives, and an
     * empty biography skips the request.
     */
    fun updateBiography(biography: String, completionBlock: (() -> Unit)) {

        if (userId.length == 0 || biography.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "userUpdateBiography"

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        paramDictionary["biography"] = biography

        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { response ->

            this.biography = biography
            completionBlock()
        }

        resetApiCache()
    }

    /**
     * Same flow as updateName: the local location changes only when the response arrives, and an
     * empty location skips the request.
     */
    fun updateLocation(location: String, completionBlock: (() -> Unit)) {

        if (userId.length == 0 || location.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "userUpdateLocation"

        var paramDictionary = mutableMapOf<String, Any>()
        paramDictionary["userId"] = userId
        paramDictionary["location"] = location

        postDictionary["params"] = paramDictionary
        HttpApp.apiDictionaryRequest(postDictionary) { response ->

            this.location = location
            completionBlock()
        }

        resetApiCache()
    }

    //cloud setting

    fun updateSetting(key: String, value: String) {
        // Overload for callers that do not need to know when the request finishes; it passes an
        // empty callback.
        updateSetting(key, value) { }
    }

    fun updateSetting(
        key: String,
        value: String,
        completionBlock: (() -> Unit)
    ) {

        // Recorded before the guard, so the local-update time for setting-sync moves even when
        // nothing is sent.
        DatabaseSync.updateLastLocalUpdate("setting-sync")

        if (userId.length == 0 || key.length == 0) {
            return completionBlock()
        }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "stats"
        postDictionary["action"] = "userUpdateSetting"

        var deviceId = AppUtil.getDeviceUuid()

        var dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["deviceId"] = deviceId
        dict["key"] = key
        dict["value"] = value

        postDictionary["params"] = dict
        // The callback runs on the early return or once the request answers.
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }
    }

    /**
     * Sends a batch of settings in one request, with the same local-update marking as
     * updateSetting.
     */
    fun updateSettings(settingItemList: List<SettingItem>, completionBlock: (() -> Unit)) {

        DatabaseSync.updateLastLocalUpdate("setting-sync")

        if (userId.length == 0 || settingItemList.isEmpty()) {
            return completionBlock()
        }

        val keyValueMap = mutableMapOf<String, Any>()
        // For duplicate keys the later item wins, e.g. items a=1 then a=2 send a=2.
        for (setting in settingItemList) { keyValueMap[setting.key] = setting.value }

        var postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "stats"
        postDictionary["action"] = "userUpdateSettings"

        val deviceId = AppUtil.getDeviceUuid()

        val dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["deviceId"] = deviceId
        dict["settings"] = keyValueMap

        postDictionary["params"] = dict
        // As in updateSetting, the callback runs on the early return or once the request answers.
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }
    }

    /**
     * Asks the server to reset this user's settings for this device; the response is ignored and
     * no local setting changes here.
     */
    fun resetSettings() {

        if (userId.length == 0) {
            return
        }

        val postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "stats"
        postDictionary["action"] = "userResetSettings"

        val dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["deviceId"] = AppUtil.getDeviceUuid()

        postDictionary["params"] = dict
        HttpApp.apiDictionaryRequest(postDictionary) { }
    }

    /**
     * Requests settings changed since serverSyncLastDate; the response block is empty, so this
     * call applies nothing locally and does not move the sync date.
     */
    fun syncIncrementalSettings() {

        if (userId.length == 0) {
            return
        }

        val postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "stats"
        postDictionary["action"] = "userUpdatedSettings"

        val dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["timestamp"] = Util.timestamp(Setting.instance.serverSyncLastDate)

        postDictionary["params"] = dict
        HttpApp.apiDictionaryRequest(postDictionary) { }
    }

    /**
     * Uses the same action as syncIncrementalSettings but with timestamp 0, so the server list is
     * reconciled in both directions by the local completionBlock below.
     */
    fun syncCompleteSettings() {
        if (userId.length == 0) {
            return
        }

        val postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "stats"
        postDictionary["action"] = "userUpdatedSettings"

        val dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["timestamp"] = 0

        postDictionary["params"] = dict

        fun completionBlock(responseDictionary: Map<String, Any>) {

            // Any result other than "success" leaves local settings and the sync date untouched.
            if (Util.dictionaryString(responseDictionary, "result") != "success") return

            val userSettingDictionaryList = Util.dictionaryDictionaryList(responseDictionary, "userSettingList")
            var syncedKeys = mutableListOf<String>()

            var settingItemsFromServer = userSettingDictionaryList
            // A local value is overwritten only when it differs, e.g. local "light" and server
            // "dark" becomes "dark" and is saved through BaseSetting.saveSettingFromSynced.
            for (settingDictionary in settingItemsFromServer) {
                val key = Util.dictionaryString(settingDictionary, "key")
                val localSettingItem = Setting.instance.settingItemByKey(key)
                if (localSettingItem != null) {
                    val serverValue = Util.dictionaryString(settingDictionary, "value")
                    if (serverValue != localSettingItem.value) {
                        localSettingItem.value = serverValue
                        BaseSetting.saveSettingFromSynced(localSettingItem)
                    }
                }
                // Recorded even when no local item exists, so that key is never pushed back to the
                // server below.
                syncedKeys.add(key)
            }

            // local values of cloud keys the server does not have yet are pushed up
            var settingItemsNeedSyncToCloud = mutableListOf<SettingItem>()

            // Push candidates are cloud keys the server did not return whose local value is
            // non-empty; empty local values are never pushed.
            for (key in Setting.settingKeysInCloud) {
                if (!syncedKeys.contains(key)) {
                    val localSettingItem = Setting.instance.settingItemByKey(key)
                    if (localSettingItem != null && localSettingItem.value.isNotEmpty()) {
                        settingItemsNeedSyncToCloud.add(localSettingItem)
                    }
                }
            }

            if (settingItemsNeedSyncToCloud.isNotEmpty()) {
                updateSettings(settingItemsNeedSyncToCloud) { }
            }
            // Set even if the push above fails, because the push is not waited for here.
            Setting.instance.serverSyncLastDate = Util.time()
            // Passes the same instant just stored in serverSyncLastDate as the last down-sync time
            // for setting-sync.
            DatabaseSync.updateLastDownSync("setting-sync", Util.timestamp(Setting.instance.serverSyncLastDate))
        }

        // Hands the raw response to the local completionBlock defined above.
        HttpApp.apiDictionaryRequest(
            postDictionary
        ) { responseDictionary ->
            completionBlock(responseDictionary)
        }
    }

    /**
     * Registers this user with the server, sending identity, both avatars, email, device uuid and
     * the current apistamp; an empty userId completes at once.
     */
    fun checkin(completionBlock: (() -> Unit)) {

        if (userId.length == 0) {
            return completionBlock()
        }

        if (isEmailLoginUser()) {
            // Email-login users are recorded with provider "password" and their email as
            // providerId; this changes the instance itself, so later reads see these values.
            provider = "password"
            providerId = email
        }

        val postDictionary = mutableMapOf<String, Any>()
        postDictionary["controller"] = "user"
        postDictionary["action"] = "checkin"

        val dict = mutableMapOf<String, Any>()
        dict["userId"] = userId
        dict["provider"] = provider
        dict["providerId"] = providerId
        dict["name"] = name
        dict["avatar"] = avatar
        dict["avatarLarge"] = avatarLarge
        dict["email"] = email
        dict["deviceUuid"] = AppUtil.getDeviceUuid()
        dict["apistamp"] = Setting.instance.apistampUser

        postDictionary["params"] = dict
        HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }
    }

    var convertedLatinUsername = getStringEmpty()

    //app user friend
    var userFriendList: List<UserFriend> = mutableListOf();
    var friendList: List<User> = mutableListOf();
    var unacceptedFriendList: List<User> = mutableListOf();
    var pendingFriendList: List<User> = mutableListOf();
    var blockedFriendList: List<User> = mutableListOf();
    var beenBlockedFriendList: List<User> = mutableListOf();

    //Subscription Info

    var limits = SubscriptionLimit()
    var usage = SubscriptionUsage()
    var operation = SubscriptionOperation()

    /**
     * Holds the session state shared by the whole process, currentUser, together with the flows
     * that replace it.
     */
    companion object {

        //static variable and function

        var currentUser: User = buildCurrentUser()

        // Accessor forms of currentUser and currentUserId that callers use
        @JvmName("currentUserValue")
        fun getCurrentUser(): User = currentUser

        // JvmName keeps these functions from clashing with the JVM getters that the currentUser
        // and currentUserId properties already generate.
        @JvmName("currentUserIdValue")
        fun getCurrentUserId(): String = currentUserId

        // Replaces the session user directly, without touching the stored login, subscriptions or
        // synced data.
        fun debugSetCurrentUser(user: User) {
            currentUser = user
        }

        // Resolution order: a stored email-login JSON wins, then the Firebase user, then an empty
        // User. Each branch passes the returned object to applyUserProfileChangeFromServer, so
        // server fields arrive on that same instance after it is returned. The empty branch
        // subscribes to nothing, and its profile load calls back with null at once because
        // loadUser rejects an empty id.
        fun buildCurrentUser(): User {

            UiUtil.delay(100) { }

            if (Setting.instance.emailLoginUser.isNotEmpty()) {
                // The stored JSON came from toDictionary, so only the seven serialized fields are
                // restored here; the profile fields are filled by the server load that follows.
                val result = fromDictionary(Util.jsonDecode(Setting.instance.emailLoginUser))
                subscribeToUserRealtimeTopic(result.userId)
                applyUserProfileChangeFromServer(result)
                return result
            }

            // This local name shadows the companion currentUser inside the function, so the
            // branches below read the Firebase user, not the session.
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser == null) {
                var result = User()
                applyUserProfileChangeFromServer(result)
                return result
            }

            val result = fromFirebaseUser(currentUser)
            subscribeToUserRealtimeTopic(result.userId)
            applyUserProfileChangeFromServer(result)
            // The forced token refresh finishes after this function has returned; until then
            // currentUserToken keeps its previous value.
            currentUser.getIdToken(true).addOnSuccessListener { tokenResult ->
                Setting.instance.currentUserToken = tokenResult.token ?: getStringEmpty()
            }
            return result
        }

        // Copies only profile and visibility fields from the server; counters, amounts, email and
        // provider stay as built. A null result changes nothing.
        fun applyUserProfileChangeFromServer(user: User) {
            loadUser(user.userId) { loadedUser ->
                if (loadedUser != null) {
                    user.name = loadedUser.name
                    user.avatar = loadedUser.avatar
                    user.avatarLarge = loadedUser.avatarLarge
                    user.biography = loadedUser.biography
                    user.location = loadedUser.location
                    user.website = loadedUser.website
                    user.permission = loadedUser.permission
                    user.searchable = loadedUser.searchable
                }
            }
        }

        // Falls back to the same text as LOCAL_USER_ID when nobody is signed in, so callers always
        // get a non-empty id.
        val currentUserId: String
            get() {
                if (currentUser.userId.length == 0) {
                    return "DefaultUserId"
                }
                return currentUser.userId
            }

        fun isLogedIn(): Boolean { return currentUser.userId.isNotEmpty() }
        fun isEmailLoginUser(): Boolean { return Setting.instance.emailLoginUser.isNotEmpty() }

        // Uses the fallback-aware id, so while signed out this is true only if demoUserId equals
        // that fallback text.
        fun isDemoUser(): Boolean { return currentUserId == Setting.instance.demoUserId }

        //subscribe topic

        fun subscribeToUserRealtimeTopic(userId: String) {
            // The topic is the user id itself; MqttUtil hands its instance to a callback, so the
            // subscription happens when that callback runs.
            MqttUtil.instance("s1.service.example", 80) { mqttUtil ->
                mqttUtil.subscribe(userId)
            }
        }

        // Counterpart of the subscribe call; signout passes the id it captured before the session
        // is cleared.
        fun unsubscribeToUserRealtimeTopic(userId: String) {
            MqttUtil.instance("s1.service.example", 80) { mqttUtil ->
                mqttUtil.unsubscribe(userId)
            }
        }

        // The channel is keyed by the device uuid, independent of who is signed in.
        fun subscribeToDeviceRealtimeChannel() {
            MqttUtil.instance("s1.service.example", 80) { mqttUtil ->
                mqttUtil.subscribe(AppUtil.getDeviceUuid())
            }
        }

        //user service
        fun createSignInIntent(resourceId: Int) {

            // The cast throws if the current context is not a MainActivity.
            val activity = UiUtil.getCtx() as MainActivity

            val providers = AppUtil.authProviders()

            val signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setLogo(R.drawable.app_splash)
                .build()
            // resourceId is used as the request code, so the sign-in result comes back to
            // MainActivity's onActivityResult under that code.
            activity.startActivityForResult(signInIntent, resourceId)
        }

        // This overload's callback ignores the server's answer; the overload below reports success
        // or the server's errorMessage.
        fun deleteUserAccountOnServer(userId: String, completionBlock: () -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "deleteUserAccount"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = userId

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }
        }

        // Creates an email account without signing in; the callback gets null on result "success",
        // otherwise an Error carrying the server's errorMessage.
        fun signup(email: String, password: String, name: String, completionBlock: (Error?) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "signup"

            val dict = mutableMapOf<String, Any>()
            dict["email"] = TextUtil.nonNilText(email)
            dict["password"] = TextUtil.nonNilText(password)
            dict["name"] = TextUtil.nonNilText(name)
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                if (Util.dictionaryString(responseDictionary, "result") == "success") {
                    completionBlock(null)
                } else {
                    completionBlock(Error(Util.dictionaryString(responseDictionary, "errorMessage")))
                }
            }
        }

        fun signin(email: String, password: String, completionBlock: (Error?) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "signin"

            val dict = mutableMapOf<String, Any>()
            dict["email"] = TextUtil.nonNilText(email)
            dict["password"] = TextUtil.nonNilText(password)
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                if (Util.dictionaryString(responseDictionary, "result") == "success") {
                    // The signed-in user is kept as an email-login user, as the demo sign-in does.
                    val user = fromDictionary(Util.dictionaryDictionary(responseDictionary, "user"))
                    Setting.instance.emailLoginUser = Util.jsonEncode(user.toDictionary())
                    // userDidSignin rebuilds currentUser from the setting written just above, so
                    // the write has to come first.
                    userDidSignin()
                    completionBlock(null)
                } else {
                    completionBlock(Error(Util.dictionaryString(responseDictionary, "errorMessage")))
                }
            }
        }

        // Same result handling as signup: null on "success", otherwise an Error with the server's
        // errorMessage.
        fun resetPassword(email: String, completionBlock: (Error?) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "resetPassword"

            val dict = mutableMapOf<String, Any>()
            dict["email"] = TextUtil.nonNilText(email)
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                if (Util.dictionaryString(responseDictionary, "result") == "success") {
                    completionBlock(null)
                } else {
                    completionBlock(Error(Util.dictionaryString(responseDictionary, "errorMessage")))
                }
            }
        }

        // Only the server request is sent here; the Firebase account is removed separately by
        // deleteFirebaseUser.
        fun deleteUserAccountOnServer(userId: String, completionBlock: (Error?) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "deleteUserAccount"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = userId

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                if (Util.dictionaryString(responseDictionary, "result") == "success") {
                    completionBlock(null)
                } else {
                    completionBlock(Error(Util.dictionaryString(responseDictionary, "errorMessage")))
                }
            }
        }

        // The callback always receives a null error, and the token is whatever dictionaryString
        // reads from the response.
        fun generateFirebaseIdToken(completionBlock: (Error?, String) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "generateUserToken"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = currentUserId
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                completionBlock(null, Util.dictionaryString(responseDictionary, "token"))
            }
        }

        // Trades the given token for one made by the server, with the same response handling as
        // generateFirebaseIdToken.
        fun loadFirebaseCustomToken(token: String, completionBlock: (Error?, String) -> Unit) {

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "createCustomToken"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = currentUserId
            dict["token"] = token
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                completionBlock(null, Util.dictionaryString(responseDictionary, "token"))
            }
        }

        // While signed out, both callback strings are empty and no request is made; otherwise the
        // token is posted and HttpUtil extracts the "express.sid" cookie from the response for the
        // callback.
        fun customLogin(token: String, completionBlock: (String, String) -> Unit) {

            if (!isLogedIn()) {
                return completionBlock(getStringEmpty(), getStringEmpty())
            }

            val url = String.format("%s/app", "https://service.example")
            val postDictionary = mutableMapOf<String, String>("token" to token)
            HttpUtil.httpPostRequestExtractCookie(url, postDictionary, mutableMapOf(), "express.sid", completionBlock)
        }

        // Order matters: currentUser is rebuilt first so that every later step uses the new id.
        // The sync timestamp is reset before any table sync starts. Migration with the default
        // forceMerge moves local data into the account without asking, then runs
        // SigninSyncTablesAction.
        fun userDidSignin() {
            reloadCurrentUser()
            DatabaseUtil.updateUserLastLocalUpdateFromLocalUser(currentUserId)
            DatabaseUtil.resetLastSyncTimestamp()
            currentUser.checkin { }
            updateAppDeviceUserIfNeeded(currentUser.userId) { }
            migrateLocalUserToCurrentUserIfNeeded(completionBlock = SigninSyncTablesAction())
        }

        // Stores a User that holds only the demo id as the email-login user, so buildCurrentUser
        // takes the email-login branch and loads the profile from the server. Unlike userDidSignin
        // it neither checks in nor migrates local data, and the notification is posted before the
        // table sync starts.
        fun signInAsDemoAccount(completionBlock: () -> Unit) {
            val user = User()
            user.userId = Setting.instance.demoUserId
            Setting.instance.emailLoginUser = Util.jsonEncode(user.toDictionary())
            reloadCurrentUser()
            DatabaseUtil.resetLastSyncTimestamp()
            updateAppDeviceUserIfNeeded(currentUser.userId) { }
            NotificationCenter.postNotification("tableAllSyncStarted")
            DatabaseUtil.signinSyncTables(DemoSignInCompleteAction(completionBlock))
        }

        // With forceMerge true, data is migrated without asking. With false, a dialog appears only
        // when DatabaseUtil reports real local data, and both buttons still call completionBlock,
        // so the caller continues in every branch.
        fun migrateLocalUserToCurrentUserIfNeeded(forceMerge: Boolean = true, completionBlock: () -> Unit) {
            if (forceMerge) {
                migrateLocalUserToCurrentUser()
                completionBlock()
            } else if (!DatabaseUtil.isDataPlaceholder()) {
                val builder = AlertDialog.Builder(UiUtil.getCtx())
                builder.setTitle("Account Data")
                builder.setMessage("You have existing data, would you like to merge your local data to the account?")
                builder.setPositiveButton(Language.yes) { _, _ ->
                    migrateLocalUserToCurrentUser()
                    completionBlock()
                }
                builder.setNegativeButton(Language.no) { _, _ ->
                    completionBlock()
                }
                builder.show()
            } else {
                completionBlock()
            }
        }

        // Moves local database rows and the asset folder over to the current user, then starts
        // uploading assets that have not been synced yet.
        fun migrateLocalUserToCurrentUser() {
            DatabaseUtil.changeToCurrentUserFromLocalUser()
            AssetUtil.syncCurrentUserAndLocalUserAssetFolder()
            AssetSync.startUpSyncCurrentUserNonSyncAssets { }
        }

        // A signed-out session returns at once without starting a sync.
        fun forceSyncTables(completionBlock: (() -> Unit)?) {
            if (!isLogedIn()) {
                return
            }
            DatabaseUtil.resetLastSyncTimestamp()
            DatabaseUtil.syncTables(completionBlock)
        }

        fun reloadCurrentUser() {
            // Replaces the session object; references still held to the previous currentUser keep
            // its old data.
            currentUser = buildCurrentUser()
        }

        fun signout(completionBlock: () -> Unit) {
            // The id is captured first because the session is rebuilt later and would no longer
            // carry it. Email-login users finish synchronously; Firebase users finish when the
            // AuthUI sign-out completes.
            val userId = currentUser.userId
            DatabaseUtil.deleteUserData(userId)
            DatabaseUtil.resetLastSyncTimestamp()
            unsubscribeToUserRealtimeTopic(userId)
            if (isEmailLoginUser()) {
                // Clearing the setting before userDidSignout makes buildCurrentUser skip the
                // email-login branch.
                Setting.instance.emailLoginUser = getStringEmpty()
                userDidSignout()
                completionBlock()
            } else {
                AuthUI.getInstance().signOut(UiUtil.getCtx()!!).addOnCompleteListener {
                    userDidSignout()
                    completionBlock()
                }
            }
        }

        fun userDidSignout() {
            // The token is cleared before the rebuild, and the notification carries false as its
            // payload.
            Setting.instance.currentUserToken = getStringEmpty()
            reloadCurrentUser()
            DatabaseUtil.dataInstanceReset()
            NotificationCenter.postNotification("userDidChanged", false)
        }

        fun fromFirebaseUser(firebaseUser: FirebaseUser): User {
            val user = User()
            user.userId = firebaseUser.uid
            user.name = firebaseUser.displayName ?: getStringEmpty()
            user.avatar = firebaseUser.photoUrl?.toString() ?: getStringEmpty()
            user.email = firebaseUser.email ?: getStringEmpty()

            // fields missing on the Firebase user are taken from the linked providers, last one first
            if (firebaseUser.providerData.isNotEmpty()) {
                val firstProvider: UserInfo? = firebaseUser.providerData.first()
                val lastProvider: UserInfo = firebaseUser.providerData.last()
                // providerId always comes from the last provider's uid, even when the provider
                // text falls back to the first provider.
                user.providerId = lastProvider.uid
                user.provider = firebaseUser.providerId
                // The top-level provider text is replaced when it is empty or "firebase", trying
                // the last provider and then the first.
                if (user.provider.length == 0 || user.provider == "firebase") {
                    user.provider = lastProvider.providerId
                    if ((user.provider.length == 0 || user.provider == "firebase") && firstProvider != null) {
                        user.provider = firstProvider.providerId
                    }
                }
                if (user.name.length == 0) {
                    user.name = lastProvider.displayName ?: getStringEmpty()
                    if (user.name.length == 0 && firstProvider != null) {
                        user.name = firstProvider.displayName ?: getStringEmpty()
                    }
                }
                if (user.avatar.length == 0 && lastProvider.photoUrl != null) {
                    user.avatar = lastProvider.photoUrl?.toString() ?: getStringEmpty()
                    if (user.avatar.length == 0 && firstProvider != null && firstProvider.photoUrl != null) {
                        user.avatar = firstProvider.photoUrl?.toString() ?: getStringEmpty()
                    }
                }
                if (user.email.length == 0) {
                    user.email = lastProvider.email ?: getStringEmpty()
                    if (user.email.length == 0 && firstProvider != null) {
                        user.email = firstProvider.email ?: getStringEmpty()
                    }
                }
            }
            return user
        }

        // Builds a User from a plain map; an empty uid yields null. Unlike fromFirebaseUser, name,
        // avatar and providerId come from the first providerData entry, and provider itself is
        // left empty.
        fun fromFirebaseUserDicionary(firebaseUserDicionary: Map<String, Any?>): User? {
            val userId = Util.dictionaryString(firebaseUserDicionary, "uid")
            if (userId.length > 0) {
                val user = User()
                user.userId = userId
                user.email = Util.dictionaryString(firebaseUserDicionary, "email")
                val providerDataList = Util.dictionaryDictionaryList(firebaseUserDicionary, "providerData")
                if (providerDataList.size > 0) {
                    val providerData = providerDataList.first()
                    user.providerId = Util.dictionaryString(providerData, "providerId")
                    user.name = Util.dictionaryString(providerData, "displayName")
                    user.avatar = Util.dictionaryString(providerData, "photoURL")
                }
                return user
            }
            return null
        }

        // Stores the user, rebuilds the session from it, then starts a down sync of tables with an
        // empty callback.
        fun resetCurrentUserWithEmailLoginUser(user: User) {
            Setting.instance.emailLoginUser = Util.jsonEncode(user.toDictionary())
            currentUser = buildCurrentUser()
            DatabaseUtil.downSyncTables { }
        }

        // Missing keys take whatever the Util.dictionary readers return for them; searchable is
        // true only for the integer 1, so 0 or 2 both give false.
        fun fromDictionary(dictionary: Map<String, Any?>): User {
            val user = User()
            user.userId = Util.dictionaryString(dictionary, "userId")
            user.provider = Util.dictionaryString(dictionary, "provider")
            user.providerId = Util.dictionaryString(dictionary, "providerId")
            user.name = Util.dictionaryString(dictionary, "name")
            user.avatar = Util.dictionaryString(dictionary, "avatar")
            user.avatarLarge = Util.dictionaryString(dictionary, "avatarLarge")
            user.email = Util.dictionaryString(dictionary, "email")
            user.searchable = Util.dictionaryInt(dictionary, "searchable") == 1
            user.biography = Util.dictionaryString(dictionary, "biography")
            user.location = Util.dictionaryString(dictionary, "location")
            user.website = Util.dictionaryString(dictionary, "website")
            user.birthday = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "birthday"))
            user.permission = Util.dictionaryString(dictionary, "permission")
            user.friend = Util.dictionaryInt(dictionary, "friend")
            user.follower = Util.dictionaryInt(dictionary, "follower")
            user.following = Util.dictionaryInt(dictionary, "following")
            user.bullish = Util.dictionaryInt(dictionary, "bullish")
            user.bearish = Util.dictionaryInt(dictionary, "bearish")
            user.cash = Util.dictionaryDouble(dictionary, "cash")
            user.accountAmount = Util.dictionaryDouble(dictionary, "accountAmount")
            user.marketAmount = Util.dictionaryDouble(dictionary, "marketAmount")
            user.profit = Util.dictionaryDouble(dictionary, "profit")
            user.profitYtd = Util.dictionaryDouble(dictionary, "profitYtd")
            user.profitDay = Util.dictionaryDouble(dictionary, "profitDay")
            user.profitWeek = Util.dictionaryDouble(dictionary, "profitWeek")
            user.profitOneMonth = Util.dictionaryDouble(dictionary, "profitOneMonth")
            user.profitThreeMonth = Util.dictionaryDouble(dictionary, "profitThreeMonth")
            user.profitSixMonth = Util.dictionaryDouble(dictionary, "profitSixMonth")
            user.profitOneYear = Util.dictionaryDouble(dictionary, "profitOneYear")
            user.profitTwoYear = Util.dictionaryDouble(dictionary, "profitTwoYear")
            user.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            return user
        }

        // Keeps the input order with one User per map; empty input gives an empty list.
        fun fromDictionaryList(itemList: List<Map<String, Any?>>): MutableList<User> {
            val userList: MutableList<User> = mutableListOf()
            for (item in itemList) {
                userList.add(fromDictionary(item))
            }
            return userList
        }

        fun updateAppDeviceUserIfNeeded(userId: String, completionBlock: () -> Unit) {
            // Hashes the text "deviceUuid-userId", e.g. device d1 and user u1 hash "d1-u1", so the
            // value changes when either the device or the signed-in user changes.
            val deviceUserHash = TextUtil.md5(String.format("%s-%s", AppUtil.getDeviceUuid(), userId))
            if (deviceUserHash != Setting.instance.deviceUserHash) {
                // The hash is stored before the request is sent, so a repeat call with the same
                // pair sends nothing, even while the first request is still pending.
                Setting.instance.deviceUserHash = deviceUserHash
                updateAppDeviceUser(AppUtil.getDeviceUuid(), userId, completionBlock)
            }
        }

        // Links the device uuid to the user on the server; an empty uuid completes at once without
        // sending.
        fun updateAppDeviceUser(deviceUuid: String, userId: String, completionBlock: () -> Unit) {

            if (deviceUuid.length == 0) {
                return completionBlock()
            }

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "updateAppDeviceUser"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = userId
            dict["deviceUuid"] = deviceUuid

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { completionBlock() }
        }

        fun updateAvatarImageView(imageView: ImageView, imageUrl: String) {
            // A non-empty URL loads at size 44 with the gray user icon also passed to loadImage;
            // an empty URL shows that icon directly.
            if (imageUrl.length > 0) {
                imageView.loadImage(imageUrl, 44.0, true, R.drawable.icon_gray_user)
            } else {
                imageView.setImage(R.drawable.icon_gray_user, 44.0)
            }
        }

        fun deleteFirebaseUser() {
            // After AuthUI deletes the account, currentUser is rebuilt and listeners get
            // "userDidChanged" with false, as in userDidSignout.
            AuthUI.getInstance().delete(UiUtil.getCtx()!!).addOnCompleteListener {
                reloadCurrentUser()
                NotificationCenter.postNotification("userDidChanged", false)
            }
        }

        fun loadCurrentUserNameAvatar() {

            // Refreshes only the name and avatar of the session user; nothing happens while signed
            // out or when the load returns null.
            if (isLogedIn()) {
                loadUser(currentUser.userId) { user ->
                    if (user != null) {
                        currentUser.name = user.name
                        currentUser.avatar = user.avatar
                    }
                }
            }
        }

        // An empty id calls back with null right away; otherwise the whole response dictionary is
        // read as user fields, so an answered request always yields a non-null User.
        fun loadUser(userId: String, completionBlock: ((User?) -> Unit)) {

            if (userId.length == 0) {
                return completionBlock(null)
            }

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "loadUser"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = userId
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            val processingBlock: (Map<String, Any>) -> Unit = { }
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                completionBlock(fromDictionary(responseDictionary))
            }
        }

        fun userListUserIdList(userList: List<User>): List<String> {
            var userIdList: MutableList<String> = mutableListOf()
            for (user in userList) {
                userIdList.add(user.userId)
            }
            return userIdList
        }

        fun loadUserList(userList: List<User>, completionBlock: ((List<User>) -> (Unit))) {
            val userIdList = userListUserIdList(userList)
            loadUserListByUserIdList(userIdList, completionBlock)
        }

        // An empty id list calls back with an empty list and sends no request. Otherwise the
        // request and both three-minute caches go to CacheUtil.cachedApiResponseProcess, and
        // processingBlock maps the response's userList. The apistamp parameter changes after
        // resetApiCache.
        fun loadUserListByUserIdList(userIdList: List<String>, completionBlock: ((List<User>) -> (Unit))) {

            if (userIdList.isEmpty()) {
                return completionBlock(mutableListOf())
            }

            val cache = CacheManager.getAppCacheThreeMinute()
            val sqliteCache = SqliteCacheManager.getAppCacheThreeMinute()

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "loadUserListByIds"

            val dict = mutableMapOf<String, Any>()
            dict["userIdList"] = userIdList
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            val processingBlock: (Map<String, Any>) -> Unit = { responseDictionary ->
                completionBlock(fromDictionaryList(Util.dictionaryDictionaryList(responseDictionary, "userList")))
            }
            CacheUtil.cachedApiResponseProcess(
                postDictionary,
                cache,
                sqliteCache,
                processingBlock
            )
        }
        // Empty text calls back with an empty list and sends nothing; the search goes to the chat
        // controller without the cache path the other list loaders use.
        fun searchUser(text: String, completionBlock: (List<User>) -> Unit) {

            if (text.length == 0) {
                completionBlock(mutableListOf())
                return
            }

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "chat"
            postDictionary["action"] = "searchUser"

            val dict = mutableMapOf<String, Any>()
            dict["text"] = text

            postDictionary["params"] = dict
            HttpApp.apiDictionaryRequest(postDictionary) { responseDictionary ->
                completionBlock(fromDictionaryList(Util.dictionaryDictionaryList(responseDictionary, "userList")))
            }
        }

        // Same cache path as loadUserListByUserIdList; the enum value itself goes into params, and
        // page is passed through unchanged.
        fun loadUserListByType(userListType: UserListType, userId: String, page: Int, completionBlock: ((List<User>) -> (Unit))) {

            if (userId.length == 0) {
                return completionBlock(mutableListOf())
            }

            val cache = CacheManager.getAppCacheThreeMinute()
            val sqliteCache = SqliteCacheManager.getAppCacheThreeMinute()

            val postDictionary = mutableMapOf<String, Any>()
            postDictionary["controller"] = "user"
            postDictionary["action"] = "loadUserListByType"

            val dict = mutableMapOf<String, Any>()
            dict["userId"] = userId
            dict["userListType"] = userListType
            dict["page"] = page
            dict["apistamp"] = Setting.instance.apistampUser

            postDictionary["params"] = dict
            val processingBlock: (Map<String, Any>) -> Unit = { responseDictionary ->
                completionBlock(fromDictionaryList(Util.dictionaryDictionaryList(responseDictionary, "userList")))
            }
            CacheUtil.cachedApiResponseProcess(
                postDictionary,
                cache,
                sqliteCache,
                processingBlock
            )
        }

        //publish url open

        fun recordUrlOpenOnServer(url: String, completionBlock: () -> (Unit)) {

            // Uses the Android id from NotificationUtil, not the device uuid used by the other
            // requests in this class.
            val deviceId = NotificationUtil.getAndroidId()
            val platform = "android"
            val appName = "com.alvelia.crypto"
            val appVersion = "7.50"
            val userId = currentUser.userId
            val premium = if (InApp.isPremiumApp()) 1 else 0
            val deviceName = NotificationUtil.getUserDeviceName()
            // Manufacturer and model are joined with a colon, in the form maker:model.
            val deviceModel = Build.MANUFACTURER + ":" + Build.MODEL
            val deviceVersion = AppUtil.getOsVersion()

            val postDictionary = mutableMapOf<String, Any?>()
            postDictionary["deviceId"] = deviceId
            postDictionary["platform"] = platform
            postDictionary["appName"] = appName
            postDictionary["appVersion"] = appVersion
            postDictionary["userId"] = userId
            postDictionary["url"] = url
            postDictionary["premium"] = premium

            postDictionary["deviceName"] = deviceName
            postDictionary["deviceModel"] = deviceModel
            postDictionary["deviceVersion"] = deviceVersion

            val dict = mutableMapOf<String, Any>()
            dict["controller"] = "user"
            dict["action"] = "urlOpen"
            dict["params"] = postDictionary

            // Sent through HttpStock rather than HttpApp; the response is ignored apart from
            // calling completionBlock.
            HttpStock.apiDictionaryRequest(dict) { completionBlock() }
            return
        }
    }
}

const val NOTIFICATION_PERSISTENCE_CHANGED_USER = "notification_chat_persistence_changed_user"
/**
 * Same text that currentUserId returns when nobody is signed in.
 */
const val LOCAL_USER_ID = "DefaultUserId"
