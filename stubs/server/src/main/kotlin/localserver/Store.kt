// State the local server's actions share: its users (AccountActions keeps them; others read
// them, e.g. the leaderboard's names).
package localserver

import java.util.concurrent.ConcurrentHashMap

object Store {
    /** Users by userId, each in the dictionary form the app reads a user from. */
    val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()
}
