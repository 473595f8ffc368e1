// Accounts of the local replacement server (not the real service): e-mail sign-up, sign-in and
// password reset, profiles, check-in, the portal's sign-on token, devices, profile photos (upload,
// delete, and the user-asset host's GET) and feature requests, kept in Store; the demo user comes
// from accounts.json.
package localserver

import com.beust.klaxon.JsonObject
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AccountActions {
    /** The demo account's userId (accounts.json), offered through app/appSetting. */
    var demoUserId = ""
        private set

    fun register() {
        loadDemoUser()
        // The sign-in screen offers the demo account once the remote settings name it.
        MarketActions.appSettings["demoUserAllowed"] = "true"
        MarketActions.appSettings["demoUserId"] = demoUserId
        SyncActions.register()
        LocalServer.action("user/signup") { req ->
            val email = req.string("email").trim()
            when {
                email.isEmpty() || req.string("password").isEmpty() -> error("An e-mail address and a password are required.")
                Store.userByEmail(email) != null -> error("The e-mail address $email is already in use by another account.")
                else -> {
                    val userId = UUID.randomUUID().toString().replace("-", "")
                    Store.newUser(userId, "password", email, req.string("name"), email)
                    Store.passwords[userId] = req.string("password")
                    mapOf("result" to "success", "userId" to userId)
                }
            }
        }
        LocalServer.action("user/signin") { req ->
            val user = Store.userByEmail(req.string("email"))
            when {
                user == null -> error("There is no account with the e-mail address ${req.string("email").trim()}.")
                Store.passwords[user["userId"]] != req.string("password") -> error("The password is invalid.")
                else -> mapOf("result" to "success", "user" to user)
            }
        }
        LocalServer.action("user/resetPassword") { req ->
            if (Store.userByEmail(req.string("email")) == null) error("There is no account with the e-mail address ${req.string("email").trim()}.")
            else {
                Store.passwordResets.add(mapOf("email" to req.string("email").trim(), "created" to Store.now()))
                mapOf("result" to "success")
            }
        }
        LocalServer.action("user/loadUser") { req ->
            // A provider's first sign-in sends loadUser and checkin together; the user exists once checkin is in.
            val end = System.currentTimeMillis() + 2000
            while (Store.users[req.string("userId")] == null && System.currentTimeMillis() < end) Thread.sleep(50)
            Store.users[req.string("userId")] ?: mapOf()
        }
        LocalServer.action("user/checkin") { req ->
            val user = Store.users[req.string("userId")]
                ?: Store.newUser(req.string("userId"), req.string("provider"), req.string("providerId"), req.string("name"), req.string("email"), req.string("avatar"))
            for (key in listOf("provider", "providerId", "email")) if (req.string(key).isNotEmpty()) user[key] = req.string(key)
            for (key in listOf("name", "avatar", "avatarLarge")) if ((user[key] as? String).isNullOrEmpty()) user[key] = req.string(key)
            device(req.string("deviceUuid"))["userId"] = user["userId"]
            mapOf("result" to "success")
        }
        LocalServer.action("user/updateAppDeviceUser") { req ->
            device(req.string("deviceUuid"))["userId"] = req.string("userId")
            mapOf("result" to "success")
        }
        LocalServer.action("user/register") { req ->
            device(req.string("deviceUuid")).putAll(req.params.filterKeys { it != "deviceUuid" })
            mapOf("result" to "success")
        }
        LocalServer.action("user/updateProfile") { req ->
            val user = Store.users[req.string("userId")] ?: return@action error("No such user.")
            val profile = req.params.obj("profile") ?: JsonObject()
            for (key in listOf("name", "avatar")) profile.string(key)?.let { user[key] = it }
            SyncActions.notifyOtherDevices(req, 1)
            mapOf("result" to "success")
        }
        LocalServer.action("user/deleteUserAccount") { req ->
            val userId = req.string("userId")
            if (Store.users.remove(userId) == null) return@action error("No such user.")
            Store.passwords.remove(userId)
            Store.settings.remove(userId)
            Store.rows.remove(userId)
            Store.assets.keys.removeIf { it.startsWith("$userId/") }
            Store.devices.values.forEach { if (it["userId"] == userId) it.remove("userId") }
            mapOf("result" to "success")
        }
        // the portal's sign-on: a JWT (HS256) naming the user, valid for an hour
        LocalServer.action("user/generateUserToken") { req ->
            if (Store.users[req.string("userId")] == null) error("No such user.")
            else mapOf("result" to "success", "token" to token(req.string("userId")))
        }
        LocalServer.action("user/deletePhoto") { req ->
            Store.assets.remove("${req.string("userId")}/${req.string("assetId")}")
            mapOf("result" to "success")
        }
        LocalServer.action("user/feedback") { req ->
            Store.feedback.add(req.params.toMap() + ("created" to Store.now()))
            mapOf("result" to "success")
        }
        // user/uploadPhoto is a multipart POST: part v (the encoded request) and the image part.
        LocalServer.route("c.service.example/v1/user") { req -> uploadPhoto(req) }
        LocalServer.route("assets.example/assets/user/") { req ->
            val asset = Store.assets[req.path.removePrefix("/assets/user/")]
            if (asset == null) HttpReply.text("no such asset", status = 404) else HttpReply(200, asset.first, asset.second)
        }
    }

    private fun error(message: String) = mapOf("result" to "error", "errorMessage" to message)

    private val tokenKey = UUID.randomUUID().toString().toByteArray()

    private fun token(userId: String): String {
        val base64 = Base64.getUrlEncoder().withoutPadding()
        val body = listOf(mapOf("alg" to "HS256", "typ" to "JWT"), mapOf("sub" to userId, "iat" to Store.now(), "exp" to Store.now() + 3600))
            .joinToString(".") { base64.encodeToString(Json.render(it).toByteArray()) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(tokenKey, "HmacSHA256")) }
        return body + "." + base64.encodeToString(mac.doFinal(body.toByteArray()))
    }

    private fun device(deviceUuid: String) = Store.devices.getOrPut(deviceUuid) { mutableMapOf("deviceUuid" to deviceUuid) }

    private fun uploadPhoto(req: HttpRequest): HttpReply {
        val contentType = req.exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = Multipart.parse(req.body, contentType.substringAfter("boundary=", "").trim('"'))
        val request = parts.firstOrNull { it.name == "v" }?.let { Json.parse(Protocol.decode(String(it.data))) as? JsonObject }
        val file = parts.firstOrNull { it.filename.isNotEmpty() }
        val userId = request?.obj("params")?.string("userId") ?: ""
        if (request?.string("action") != "uploadPhoto" || file == null || Store.users[userId] == null)
            return HttpReply.json(error("Nothing to upload."))
        Store.assets["$userId/${file.filename}"] = Pair(file.contentType.replace("*", ""), file.data)
        return HttpReply.json(mapOf("result" to "success", "assetId" to file.filename))
    }

    private fun loadDemoUser() {
        val text = AccountActions::class.java.getResource("/localserver/accounts.json")!!.readText()
        val demo = (Json.parse(text) as JsonObject).obj("demoUser")!!
        demoUserId = demo.string("userId")!!
        Store.newUser(demoUserId, "demo", demoUserId, demo.string("name")!!, "")
        val now = Store.now()
        for ((table, list) in demo.obj("rows")!!) for (row in Json.list(list)) {
            val record = row as JsonObject
            record["userId"] = demoUserId
            Store.rows.getOrPut(demoUserId) { java.util.concurrent.ConcurrentHashMap() }
                .getOrPut(table) { java.util.concurrent.ConcurrentHashMap() }[record.string("id")!!] = Pair(record, now)
        }
    }
}

/** A multipart/form-data body split into its parts. */
object Multipart {
    class Part(val name: String, val filename: String, val contentType: String, val data: ByteArray)

    fun parse(body: ByteArray, boundary: String): List<Part> {
        if (boundary.isEmpty()) return emptyList()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val headers = chunk.substring(0, headerEnd)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: return@mapNotNull null
            fun attribute(key: String) = Regex("(?:^|[; ])$key=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
            val type = headers.lines().firstOrNull { it.startsWith("Content-Type", ignoreCase = true) }?.substringAfter(":")?.trim() ?: ""
            Part(attribute("name"), attribute("filename"), type, chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }
}
