// State the local server's actions share (the local replacement, not the real service): its users
// (AccountActions keeps them; others read them, e.g. the leaderboard's names), their passwords,
// devices, uploaded assets, cloud settings and synced table rows (SyncActions), and the feedback.
package localserver

import com.beust.klaxon.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Store {
    /** Users by userId, each in the dictionary form the app reads a user from. */
    val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    /** E-mail sign-in: password by userId (the e-mail is the user's "email"). */
    val passwords = ConcurrentHashMap<String, String>()
    /** Password reset requests: e-mail and time. */
    val passwordResets = CopyOnWriteArrayList<Map<String, Any?>>()
    /** Devices by deviceUuid: the user signed in there and what user/register sent. */
    val devices = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    /** Uploaded assets by "<userId>/<assetId>": content type and bytes. */
    val assets = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    /** Cloud settings by userId, then key: value and the time it was stored (Unix s). */
    val settings = ConcurrentHashMap<String, ConcurrentHashMap<String, Pair<String, Long>>>()
    /** Synced rows by userId, then table, then row id: the row as sent, with the time it was stored. */
    val rows = ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, Pair<JsonObject, Long>>>>()
    /** Feature requests as sent (user/feedback), with the time received. */
    val feedback = CopyOnWriteArrayList<Map<String, Any?>>()

    fun now(): Long = System.currentTimeMillis() / 1000

    fun userByEmail(email: String): MutableMap<String, Any?>? =
        users.values.firstOrNull { (it["email"] as? String).equals(email.trim(), ignoreCase = true) && passwords.containsKey(it["userId"]) }

    fun newUser(userId: String, provider: String, providerId: String, name: String, email: String, avatar: String = "") =
        mutableMapOf<String, Any?>("userId" to userId, "provider" to provider, "providerId" to providerId, "name" to name,
            "avatar" to avatar, "avatarLarge" to "", "email" to email, "biography" to "", "location" to "", "website" to "",
            "permission" to "", "searchable" to 1, "created" to now()).also { users[userId] = it }
}
