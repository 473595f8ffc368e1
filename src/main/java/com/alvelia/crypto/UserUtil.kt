/*
 * Wraps the server's user endpoints: each method builds a request dictionary holding controller
 * "user", an action name and a params map, then sends it through HttpApp.apiDictionaryRequest or,
 * for reads, through CacheUtil.cachedApiResponseProcess with an in-memory and an SQLite cache.
 * Responses are parsed into StockOrder, StockFund, User or NotificationItem lists and handed to
 * the caller's completion block. The state shared between calls is Setting.instance.apistampUser:
 * most read requests send it as "apistamp", and methods that change data renew it through
 * resetApiCache, so later reads send a different dictionary. Every request-sending method starts
 * with a guard that, when a required value is empty, calls the completion block at once with empty
 * results and sends nothing.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserUtil {

    /**
     * All members live in the companion object, so callers use UserUtil.addUserFund(...) and the
     * like without an instance.
     */
    companion object {

        /**
         * Maps a leaderboard type to the "range" value sent by loadLeaderboard; only ProfitAll has
         * an entry, so any other type ends in an empty list.
         */
        var leaderboardMapping: Map<LeaderboardType, String> = mapOf(
            Pair(LeaderboardType.ProfitAll, "profitAll")
        )

        /**
         * Sends the fund top-up as-is; the completion block gets no result, so callers learn only
         * that the call finished.
         */
        fun addUserFund(user: User, amount: String, fundId: String, transactionId: String, completionBlock: () -> Unit) {
            // On an empty id the completion runs synchronously on the caller's thread, before this
            // method returns.
            if (user.userId.isEmpty() || fundId.isEmpty() || transactionId.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userAddUserFund",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "amount" to amount,
                    "fundId" to fundId,
                    "transaction" to transactionId
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) { _ ->
                completionBlock()
            }

            // Runs right after the request is handed to HttpApp, without waiting for its callback,
            // so the stamp changes while the request may still be pending.
            resetApiCache()
        }

        /**
         * The user is checked only in the guard; the params sent are whatever
         * stockOrder.toDictionary() yields.
         */
        fun saveStockOrder(user: User, stockOrder: StockOrder, completionBlock: () -> Unit) {
            if (user.userId.isEmpty() || stockOrder.symbol.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userAddOrder",
                "params" to stockOrder.toDictionary()
            )
            // Here the stamp is renewed inside the callback, before completionBlock, so a read
            // started from the completion already sends the new stamp.
            HttpApp.apiDictionaryRequest(apiDictionary) { _ ->
                resetApiCache()
                completionBlock()
            }
        }

        /**
         * Mirrors saveStockOrder with action "userDeleteOrder", using the same order dictionary as
         * params.
         */
        fun deleteStockOrder(user: User, stockOrder: StockOrder, completionBlock: () -> Unit) {
            if (user.userId.isEmpty() || stockOrder.symbol.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userDeleteOrder",
                "params" to stockOrder.toDictionary()
            )
            HttpApp.apiDictionaryRequest(apiDictionary) {
                resetApiCache()
                completionBlock()
            }
        }

        /**
         * Unlike the other write calls, this one sends the current apistamp along with the user
         * id, then renews the stamp in the callback.
         */
        fun resetVirtualTrading(user: User, completionBlock: () -> Unit) {
            if (user.userId.isEmpty()) {
                completionBlock()
                return
            }

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "resetVirtualTrading",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) {
                resetApiCache()
                completionBlock()
            }
        }

        /**
         * Bypasses the caches: every call sends a fresh request and passes the parsed
         * "userOrderList" entries to the caller.
         */
        fun loadUserOrderList(user: User, completionBlock: (MutableList<StockOrder>) -> Unit) {
            if (user.userId.isEmpty()) {
                completionBlock(mutableListOf<StockOrder>())
                return
            }

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userOrderList",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            // The result goes through Util.dictionaryDictionaryList and
            // StockOrder.fromDictionaryList, which produce the list that is passed on.
            HttpApp.apiDictionaryRequest(apiDictionary) { result ->
                val orderDictionaryList = Util.dictionaryDictionaryList(result, "userOrderList")
                val orderList = StockOrder.fromDictionaryList(orderDictionaryList)
                completionBlock(orderList)
            }
        }

        /**
         * Same flow as loadUserOrderList, but for action "userFundList" and the "userFundList" key
         * parsed with StockFund.fromDictionaryList.
         */
        fun loadUserFundList(user: User, completionBlock: (MutableList<StockFund>) -> Unit) {
            if (user.userId.isEmpty()) {
                completionBlock(mutableListOf<StockFund>())
                return
            }

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userFundList",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) { result ->
                val fundDictionaryList = Util.dictionaryDictionaryList(result, "userFundList")
                val fundList = StockFund.fromDictionaryList(fundDictionaryList)
                completionBlock(fundList)
            }
        }

        /**
         * One "userTradingDetail" response carries both lists, under the same keys the two
         * single-list loaders read.
         */
        fun loadUserTradingInfo(user: User, completionBlock: (MutableList<StockOrder>, MutableList<StockFund>) -> Unit) {
            if (user.userId.isEmpty()) {
                completionBlock(mutableListOf<StockOrder>(), mutableListOf<StockFund>())
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userTradingDetail",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            // Orders and funds are both parsed from the one response and delivered together in a
            // single completion call.
            HttpApp.apiDictionaryRequest(apiDictionary) { result ->
                val orderDictionaryList = Util.dictionaryDictionaryList(result, "userOrderList")
                val orderList = StockOrder.fromDictionaryList(orderDictionaryList)
                val fundDictionaryList = Util.dictionaryDictionaryList(result, "userFundList")
                val fundList = StockFund.fromDictionaryList(fundDictionaryList)
                completionBlock(orderList, fundList)
            }
        }

        /**
         * Same request as loadUserTradingInfo, but served through the three-minute caches.
         */
        fun cachedUserTradingInfo(user: User, completionBlock: (MutableList<StockOrder>, MutableList<StockFund>) -> Unit) {
            if (user.userId.isEmpty()) {
                completionBlock(mutableListOf<StockOrder>(), mutableListOf<StockFund>())
                return
            }

            // Both the memory cache and the SQLite cache are handed to CacheUtil, which decides
            // how a cached or fresh response reaches processingBlock.
            val cache = CacheManager.appCacheThreeMinute
            val sqliteCache = SqliteCacheManager.appCacheThreeMinute

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userTradingDetail",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            CacheUtil.cachedApiResponseProcess(apiDictionary, cache, sqliteCache, processingBlock = { result ->
                val orderDictionaryList = Util.dictionaryDictionaryList(result, "userOrderList")
                val orderList = StockOrder.fromDictionaryList(orderDictionaryList)
                val fundDictionaryList = Util.dictionaryDictionaryList(result, "userFundList")
                val fundList = StockFund.fromDictionaryList(fundDictionaryList)
                completionBlock(orderList, fundList)
            })
        }

        /**
         * The logged-in user goes in "userId" and the given id in "followerUserId"; the answer is
         * read as the Boolean under "status".
         */
        fun userFollowerStatus(userId: String, completionBlock: (Boolean) -> Unit) {
            if (userId.isEmpty() || userId.isEmpty()) {
                completionBlock(false)
                return
            }

            val cache = CacheManager.appCacheThreeMinute
            val sqliteCache = SqliteCacheManager.appCacheThreeMinute

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userFollowerStatus",
                "params" to mutableMapOf<String, Any>(
                    "userId" to User.currentUser.userId,
                    "followerUserId" to userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            // Served through the three-minute caches, so a result read after followUser or
            // unfollowUser depends on the stamp those calls renew.
            CacheUtil.cachedApiResponseProcess(apiDictionary, cache, sqliteCache, processingBlock = { result ->
                val isFollowing = Util.dictionaryBoolean(result, "status")
                completionBlock(isFollowing)
            })
        }

        /**
         * Like userFollowerStatus, the logged-in user is sent as "userId" and the target as
         * "followerUserId".
         */
        fun followUser(userId: String, completionBlock: () -> Unit) {
            if (userId.isEmpty() || userId.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userFollowUser",
                "params" to mutableMapOf<String, Any>(
                    "userId" to User.currentUser.userId,
                    "followerUserId" to userId
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) { _ ->
                completionBlock()
            }

            // Renews the stamp so the next userFollowerStatus request carries a different apistamp
            // from the one sent before the follow.
            resetApiCache()
        }

        /**
         * Same request shape as followUser with action "userUnfollowUser", and the stamp is
         * likewise renewed right after sending.
         */
        fun unfollowUser(userId: String, completionBlock: () -> Unit) {
            if (userId.isEmpty() || userId.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userUnfollowUser",
                "params" to mutableMapOf<String, Any>(
                    "userId" to User.currentUser.userId,
                    "followerUserId" to userId
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) { _ ->
                completionBlock()
            }

            resetApiCache()
        }

        /**
         * Reports need a user id, a target id and non-empty content; the report type enum is
         * placed into params as the value itself.
         */
        fun userReport(user: User, userReportType: UserReportType, targetId: String, content: String, completionBlock: () -> Unit) {
            if (user.userId.isEmpty() || targetId.isEmpty() || content.isEmpty()) {
                completionBlock()
                return
            }

            var apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "userReport",
                "params" to mutableMapOf<String, Any>(
                    "userId" to user.userId,
                    "targetType" to userReportType,
                    "targetId" to targetId,
                    "content" to content
                )
            )
            HttpApp.apiDictionaryRequest(apiDictionary) { _ ->
                completionBlock()
            }
            resetApiCache()
        }

        /**
         * Leaderboards are cached for an hour and sent without any user id, so the request depends
         * only on the range and the stamp.
         */
        fun loadLeaderboard(leaderboard: LeaderboardType, completionBlock: (MutableList<User>) -> Unit) {
            // A type missing from leaderboardMapping yields an empty string and takes the
            // empty-list branch below; for example ProfitAll gives range "profitAll".
            val apiUrlString = leaderboardMapping[leaderboard] ?: ""
            if (apiUrlString.isEmpty()) {
                completionBlock(mutableListOf<User>())
                return
            }

            val cache = CacheManager.appCacheOneHour
            val sqliteCache = SqliteCacheManager.appCacheOneHour

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "leaderboard",
                "params" to mutableMapOf<String, Any>(
                    "range" to apiUrlString,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            CacheUtil.cachedApiResponseProcess(apiDictionary, cache, sqliteCache, processingBlock = { response ->
                val userDictionaryList = Util.dictionaryDictionaryList(response, "userList")
                val userList = User.fromDictionaryList(userDictionaryList)
                completionBlock(userList)
            })
        }

        /**
         * Requires a device UUID; the current user's id is sent alongside it.
         */
        fun loadNotificationList(page: Int, completionBlock: (MutableList<NotificationItem>) -> Unit) {
            val deviceUuid = AppUtil.deviceUuid
            if (deviceUuid.isEmpty()) {
                completionBlock(mutableListOf<NotificationItem>())
                return
            }

            val cache = CacheManager.appCacheThreeMinute
            val sqliteCache = SqliteCacheManager.appCacheThreeMinute

            val apiDictionary = mutableMapOf<String, Any>(
                "controller" to "user",
                "action" to "loadNotificationList",
                "params" to mutableMapOf<String, Any>(
                    "deviceUuid" to deviceUuid,
                    "userId" to User.currentUser.userId,
                    "apistamp" to Setting.instance.apistampUser
                )
            )
            CacheUtil.cachedApiResponseProcess(apiDictionary, cache, sqliteCache, processingBlock = { result ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    // The async block inherits the main dispatcher, so the parsing also runs on
                    // the main thread and is awaited at once.
                    val notificationList = async {
                        val notificationDictionaryList = Util.dictionaryDictionaryList(result, "notificationList")
                        NotificationItem.fromDictionaryList(notificationDictionaryList)
                    }.await()
                    completionBlock(notificationList)
                }
            })
        }

        /**
         * Writes the current value of Util.time() as a string into the stamp that read requests
         * send as "apistamp".
         */
        fun resetApiCache() {
            Setting.instance.apistampUser = Util.time().toString()
        }
    }
}
