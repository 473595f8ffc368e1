/*
 * Central static helper for the app, with every member in the companion object. On first use it
 * computes device and locale values, opens one SharedPreferences store and creates a single editor
 * that every write helper reuses. Startup runs through initApp: it syncs settings and data,
 * registers for push messages, handles a pending notification, then starts background server loads
 * without waiting for them. The remaining helpers build Android intents for email, SMS, sharing,
 * maps, calls, the store and the companion app, and add file, memory and printing utilities.
 * Nearly all of them read UiUtil.ctx, and the intent launchers cast it to MainActivity, so that
 * context must be the main activity when they run.
 */
package com.alvelia.crypto

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Html
import android.text.InputType
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.firebase.ui.auth.AuthUI
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Currency
import java.util.Locale
import kotlin.text.Charsets

class AppUtil {

    /**
     * Companion properties initialize in declaration order when AppUtil is first touched, so
     * UiUtil.ctx must already hold a context by then because preferences reads it during
     * initialization.
     */
    companion object {
        const val appId = "com.alvelia.crypto"
        const val platform = "android"
        const val bundleIdentifier = "com.alvelia.crypto"
        const val appIdStock = "com.alvelia.stock"
        const val appVersion = "7.50"
        val osVersion: String = Build.VERSION.RELEASE
        /**
         * These four values are captured once at class initialization and do not follow a later
         * locale change, while calling getLanguageCode, getCurrencySymbol or getCurrencyCode again
         * reads the current default.
         */
        val currentLanguageCode = getLanguageCode()
        val deviceUuid = NotificationUtil.getAndroidId()
        val currentCurrencySymbol = getCurrencySymbol()
        val currentCurrencyCode = getCurrencyCode()
        /**
         * Mutable so the start point can be reset; getAppActiveInterval measures from whatever
         * value it holds.
         */
        var appStartTime = Util.timestamp()
        val preferences: SharedPreferences = UiUtil.ctx.getSharedPreferences(
                bundleIdentifier, Context.MODE_PRIVATE)
        /**
         * One editor is shared by all write helpers; each helper puts one key and calls apply, so
         * the value is visible to reads at once and is written to disk asynchronously.
         */
        val preferencesEditor: SharedPreferences.Editor = preferences.edit()
        var adMediationInitialized = false
        /**
         * When true, initDataSync skips the database sync and reload but still runs the settings
         * sync.
         */
        var ignoreDataSyncOnResume = false
        /**
         * Both getSupportedUserLanguageList and userLanguageName read this map; it holds more
         * codes than the picker list offers.
         */
        val userInterfaceLanguageCodeDirectory = buildUserInterfaceLanguageCodeDirectory()
        // numeric keyboard that allows a decimal point
        val inputTypeDecimal = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        /**
         * True only when the process lifecycle is at CREATED, which is the state after the last
         * activity stops; STARTED and RESUMED count as foreground.
         */
        val isAppInBackground: Boolean
            get() = ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.CREATED

        /**
         * Returns twelve codes in a fixed picker order, each paired with its display name, for
         * example "en" with "English". A code missing from the directory is skipped, because
         * return@forEach only ends that iteration. Codes such as "nl" exist in the directory but
         * are never offered here.
         */
        fun getSupportedUserLanguageList(): MutableList<KeyValuePair> {
            val returnArray = mutableListOf<KeyValuePair>()
            arrayListOf("system", "en", "es", "fr", "de", "it", "pt", "ru", "ko", "ja", "zh-Hans", "zh-Hant").forEach {
                val value = userInterfaceLanguageCodeDirectory[it] ?: return@forEach
                returnArray.add(KeyValuePair(it, value))
            }
            return returnArray
        }

        /**
         * An unknown code gets the same label as "system", so a caller cannot tell an unknown code
         * from the system choice by the name alone.
         */
        fun userLanguageName(languageCode: String): String {
            return userInterfaceLanguageCodeDirectory[languageCode] ?: Language.languageDefaultSystem
        }

        fun getLanguageCode(): String {
            return try {
                // The default locale gives a language tag such as "en-US"; any failure lands on
                // the fallback.
                Locale.getDefault().toLanguageTag()
            } catch (ex: Exception) {
                "en-US"
            }
        }

        /**
         * Currency.getInstance throws for a default locale with no country, such as a bare "en",
         * so that case returns "$".
         */
        fun getCurrencySymbol(): String {
            return try {
                Currency.getInstance(Locale.getDefault()).symbol
            } catch (ex: Exception) {
                "$"
            }
        }

        /**
         * Same lookup as getCurrencySymbol, with "USD" as the fallback when the locale has no
         * usable country.
         */
        fun getCurrencyCode(): String {
            return try {
                Currency.getInstance(Locale.getDefault()).currencyCode
            } catch (ex: Exception) {
                "USD"
            }
        }

        fun writePreferenceString(key: String, value: String) {
            preferencesEditor.putString(key, value)
            preferencesEditor.apply()
        }

        fun writePreferenceInt(key: String, value: Int) {
            preferencesEditor.putInt(key, value)
            preferencesEditor.apply()
        }

        fun writePreferenceLong(key: String, value: Long) {
            preferencesEditor.putLong(key, value)
            preferencesEditor.apply()
        }

        fun writePreferenceBool(key: String, value: Boolean) {
            preferencesEditor.putBoolean(key, value)
            preferencesEditor.apply()
        }

        /**
         * A missing key, or a stored null, comes back as stringEmpty, so callers never receive
         * null.
         */
        fun readPreferenceString(key: String): String {
            return preferences.getString(key, stringEmpty) ?: stringEmpty
        }

        /**
         * A missing key reads as 0, so a stored zero cannot be told apart from a key that was
         * never written; the same holds for the Long and Boolean readers.
         */
        fun readPreferenceInt(key: String): Int {
            return preferences.getInt(key, 0)
        }

        fun readPreferenceLong(key: String): Long {
            return preferences.getLong(key, 0L)
        }

        fun readPreferenceBool(key: String): Boolean {
            return preferences.getBoolean(key, false)
        }

        fun getAppActiveInterval(): Int {
            // The elapsed time is in Util.timestamp units and is truncated to Int.
            return (Util.timestamp() - appStartTime).toInt()
        }

        fun getDocumentPath(): String {
            // filesDir is private, persistent app storage, while cacheDir below may be cleared by
            // the system when space runs low.
            return UiUtil.ctx.filesDir.absolutePath
        }

        fun getCachedPath(): String {
            return UiUtil.ctx.cacheDir.absolutePath
        }

        // Accessor forms of the values above that callers use
        val documentPath: String
            /**
             * Without these JVM names, the property getters would compile to getDocumentPath() and
             * getCachedPath() and clash with the functions of the same signature.
             */
            @JvmName("documentPathValue") get() = getDocumentPath()

        val cachedPath: String
            @JvmName("cachedPathValue") get() = getCachedPath()

        /**
         * Both explicit getters are renamed for the same reason, since the deviceUuid and
         * osVersion properties already produce getDeviceUuid() and getOsVersion().
         */
        @JvmName("deviceUuidValue")
        fun getDeviceUuid(): String = deviceUuid

        @JvmName("osVersionValue")
        fun getOsVersion(): String = osVersion

        fun cachedImagePath(url: String): String {
            if (url.startsWith("file://")) {
                return url.replace("file://", stringEmpty)
            }

            return String.format("%s/%s.jpg", getCachedPath(), TextUtil.sha1(url))
        }

        /**
         * Runs the data sync first, then notification registration, then pending-notification
         * handling and the realtime channel. The server loads receive empty callbacks, so their
         * results are not awaited here.
         */
        fun initApp() {
            initDataSync()
            initNotification()
            AppComponent.handleNotification()
            User.subscribeToDeviceRealtimeChannel()

            AssetSync.startUpSyncCurrentUserNonSyncAssets {}
            StockSnapshotUtil.loadCacheDataFromServer {}
            StockSnapshotUtil.loadTradingWindowListFromServer {}
            CurrencyUtil.loadCurrencyDictionaryFromServer {}
            LazyDataUtil.preload()
        }

        /**
         * The two steps are independent: the settings sync depends only on serverSyncEnabled, and
         * the database reload depends only on ignoreDataSyncOnResume.
         */
        fun initDataSync() {
            if (Setting.instance.serverSyncEnabled) {
                User.currentUser.syncIncrementalSettings()
            }
            if (!ignoreDataSyncOnResume) {
                DatabaseUtil.syncAndReload()
            }
        }

        fun getMemoryInfo(): ActivityManager.MemoryInfo {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = UiUtil.ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

        fun printMemoryUsage() {
            // Dividing by 0x100000 (1,048,576 bytes) gives MiB; for example, 2147483648 bytes
            // prints as 2048.00.
            val availableMemory = getMemoryInfo().availMem.toDouble() / 0x100000L
            val message = String.format("available memory: %.2f", availableMemory)
            Log.i(" ---------------- ", message)
        }

        /**
         * Entries are keyed by simple class name, so a newer instance replaces an older one of the
         * same class. The weak reference lets the object still be collected. Anonymous classes
         * have no simple name and are skipped, along with the two excluded names.
         */
        fun addObjToDebugDictionary(obj: Any) {
            val className = obj::class.simpleName ?: return
            if (className == "MemoryLeakViewController") return
            if (className == "HomeViewController") return
            debugDictionary[className] = WeakReference<Any>(obj)
        }

        /**
         * Declared below its user, but it is initialized with the companion before any method can
         * run.
         */
        val debugDictionary: MutableMap<String, WeakReference<Any>> = mutableMapOf()

        fun initNotification() {
            // The token arrives asynchronously. A failed task only logs, and a null token does
            // nothing. On success the token is sent to the server and both topic subscriptions are
            // set to match the current settings, so toggling a setting takes effect the next time
            // this runs.
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Log.i(" ---------------- ", String.format("getInstanceId failed", task.exception))
                            return@addOnCompleteListener
                        }
                        val newToken = task.result
                        if (newToken != null) {
                            NotificationUtil.registerOnServer(newToken) {}
                            if (Setting.instance.optInMarketNewsNotification) {
                                FirebaseMessaging.getInstance().subscribeToTopic("marketNews")
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("marketNews")
                            }
                            if (Setting.instance.optInTtgNotification) {
                                FirebaseMessaging.getInstance().subscribeToTopic("stockTtg")
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("stockTtg")
                            }
                        }
                    }
        }

        /**
         * Google is the only sign-in provider handed to AuthUI.
         */
        fun authProviders(): MutableList<AuthUI.IdpConfig> {
            return mutableListOf(
                    AuthUI.IdpConfig.GoogleBuilder().build()
            )
        }

        /**
         * Writes a PNG into cache/images, replacing any file with the same name; PNG is lossless,
         * so the quality argument does not change the output. The returned content URI uses the
         * authority appId plus ".fileprovider", which must match the provider the app declares.
         * Returns null on IOException.
         */
        fun saveImage(image: Bitmap, filename: String): Uri? {
            val imageFolder = File(getCachedPath(), "images")
            var uri: Uri? = null
            try {
                imageFolder.mkdirs()
                val file = File(imageFolder, filename)
                val outputStream = FileOutputStream(file)
                image.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                outputStream.flush()
                outputStream.close()
                uri = FileProvider.getUriForFile(UiUtil.ctx, String.format("%s.fileprovider", AppUtil.appId), file)
            } catch (e: IOException) {
                Log.i(" ---------------- ", stringEmpty)
            }

            return uri
        }

        fun ensureFileFolder(filename: String) {
            // Everything before the last slash is treated as the folder, for example "/a/b/c.pdf"
            // gives "/a/b"; mkdirs also creates any missing parents.
            val lastSlashIndex = filename.lastIndexOf("/")
            val folderName = filename.substring(0, lastSlashIndex)
            val file = File(folderName)
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        fun ensureFolder(folderName: String) {
            val file = File(folderName)
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        fun clearFolder(path: String) {
            val directory = File(path)
            // listFiles returns null for a missing path or a non-directory, and then nothing is
            // deleted. Only plain files directly inside are removed, so subfolders and their
            // contents stay.
            val files = directory.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        // do nothing
                    } else {
                        file.delete()
                    }
                }
            }
        }

        /**
         * Reads the asset as UTF-8 text. On IOException it returns stringEmpty, so a missing asset
         * looks the same to the caller as an empty one.
         */
        fun loadJsonFromAsset(filename: String): String {
            var json: String
            val context = UiUtil.ctx
            try {
                val inputStream = context.assets.open(filename)
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: IOException) {
                ex.printStackTrace()
                return stringEmpty
            }

            return json
        }

        fun sendTextEmail(email: String, subject: String = stringEmpty, text: String = stringEmpty) {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the recipient
            // comes from the URI.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Send email ..."))
        }

        fun sendHtmlEmail(email: String, subject: String, html: String) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            // Html.fromHtml turns the markup into styled text, which becomes the mail body.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html))
            (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Send email ..."))
        }

        fun sendHtmlEmail(email: String, subject: String, html: String, pdfFilename: String) {
            // The PDF goes through FileProvider as a content URI. Setting clipData together with
            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the attachment.
            val uri = FileProvider.getUriForFile(UiUtil.ctx, String.format("%s.fileprovider", AppUtil.appId), File(pdfFilename))
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.clipData = ClipData.newRawUri(stringEmpty, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Send email ..."))
        }

        fun sendMessage(subject: String, message: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            // An "sms:" URI with no number opens a composer with no recipient.
            intent.data = Uri.parse("sms:");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Send message ..."))
        }

        fun sharePdfFile(filename: String, subject: String = stringEmpty, message: String = stringEmpty) {
            val file = File(filename)
            // Nothing happens when the file is missing; otherwise the PDF is attached as a content
            // stream typed application/pdf.
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(UiUtil.ctx, String.format("%s.fileprovider", AppUtil.appId), file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                intent.type = "application/pdf"
                (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Share"))
            }
        }

        fun shareCsvFile(filename: String, subject: String = stringEmpty, message: String = stringEmpty) {
            val file = File(filename)
            // Same flow as sharePdfFile, with the MIME type text/csv.
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(UiUtil.ctx, String.format("%s.fileprovider", AppUtil.appId), file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                intent.type = "text/csv"
                (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(intent, "Share"))
            }
        }

        /**
         * The URL alone is the body by default. A non-empty message replaces it with the message,
         * a newline, then the URL, for example "Look" then the URL on the next line. The subject
         * falls back to "Sharing URL".
         */
        fun shareUrl(url: String, subject: String = stringEmpty, message: String = stringEmpty) {
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_TEXT, url)
            share.putExtra(Intent.EXTRA_SUBJECT, if (subject.isNotEmpty()) subject else "Sharing URL")
            if (message.isNotEmpty()) share.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", message, url))
            share.type = "text/plain"
            (UiUtil.ctx as MainActivity).startActivity(Intent.createChooser(share, "Share"))
        }

        /**
         * Starts the activity directly with no chooser, so if no installed app handles the scheme,
         * the ActivityNotFoundException reaches the caller.
         */
        fun openUrlInIntent(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            (UiUtil.ctx as MainActivity).startActivity(intent)
        }

        fun openPhoneApp(phoneNumber: String) {
            // ACTION_CALL dials immediately rather than opening the dialer, and Android requires
            // the CALL_PHONE permission for it.
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phoneNumber")
            (UiUtil.ctx as MainActivity).startActivity(intent)
        }

        fun openMapApp(address: String) {
            // The 0,0 position with a q query asks the map app to search the given address text.
            val geoUri = String.format("geo:0,0?q=%s", address)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(geoUri)
            (UiUtil.ctx as MainActivity).startActivity(intent)
        }

        fun openMapApp(latitude: Double, longitude: Double) {
            // Locale.ROOT keeps '.' as the decimal separator. Under a German locale, %f would
            // write "48,137000" and break the geo URI; here 48.137 and 11.575 give
            // "geo:48.137000,11.575000".
            val geoUri = String.format(Locale.ROOT, "geo:%f,%f", latitude, longitude)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(geoUri)
            (UiUtil.ctx as MainActivity).startActivity(intent)
        }

        fun openMarket(appId: String) {
            // The market scheme opens the app's store page.
            openUrlInIntent(String.format("market://details?id=%s", appId))
        }

        /**
         * Launches the stock app when a launch intent exists for it, otherwise opens its store
         * page; the package matches appIdStock.
         */
        fun invokeStockApp() {
            val packageName = "com.alvelia.stock"
            if (isAppInstalled(packageName)) {
                openApp(packageName)
            } else {
                val url = String.format("market://details?id=%s", packageName)
                openUrlInIntent(url)
            }
        }

        fun invokeStockAppWithSymbol(symbol: String) {
            val packageName = "com.alvelia.stock"
            if (isAppInstalled(packageName)) {
                val activityManager  = UiUtil.ctx.packageManager
                try {
                    // A missing launch intent returns silently. The symbol extra tells the
                    // launched app which symbol to open.
                    val intent = activityManager.getLaunchIntentForPackage(packageName) ?: return
                    intent.putExtra("symbol", symbol)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    (UiUtil.ctx as MainActivity).startActivity(intent)
                } catch (ex : ActivityNotFoundException) {
                    Log.i(" ---------------- ", ex.toString())
                }
            } else {
                val url = String.format("market://details?id=%s", packageName)
                openUrlInIntent(url)
            }
        }

        fun openApp(packageName: String) {
            val activityManager  = UiUtil.ctx.packageManager
            try {
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // and then nothing is started.
                val intent = activityManager.getLaunchIntentForPackage(packageName) ?: return
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                (UiUtil.ctx as MainActivity).startActivity(intent)
            } catch (ex : ActivityNotFoundException) {
                Log.i(" ---------------- ", ex.toString())
            }
        }

        fun isAppInstalled(appName: String): Boolean {
            val activityManager  = UiUtil.ctx.packageManager
            // Counts as installed only when a launch intent resolves, which also requires the
            // package to be visible to this app.
            val intent = activityManager.getLaunchIntentForPackage(appName)
            return intent != null
        }

        fun printPdf(filename: String) {
            val file = File(filename)
            // A missing file is skipped silently; otherwise the file is handed to PdfPrintBytes
            // and submitted as a print job named "Document" with default attributes.
            if (file.exists()) {
                val printManager = UiUtil.ctx.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val pdfPrint = PdfPrintBytes(file)
                val printAttributes = PrintAttributes.Builder().build()
                printManager.print("Document", pdfPrint, printAttributes)
            }
        }

        fun printPdfBytes(bytes: ByteArray) {
            // Same print flow as printPdf, but the PDF comes from memory and no file is checked.
            val printManager = UiUtil.ctx.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val pdfPrint = PdfPrintBytes(bytes)
            val printAttributes = PrintAttributes.Builder().build()
            printManager.print("Document", pdfPrint, printAttributes)
        }

        /**
         * Each name is written in its own language, and "system" maps to
         * Language.languageDefaultSystem; userLanguageName relies on that value being the same
         * here and as its fallback.
         */
        fun buildUserInterfaceLanguageCodeDirectory(): Map<String, String> {
            return mapOf(
                    "system" to Language.languageDefaultSystem,
                    "en" to "English",
                    "fr" to "français",
                    "de" to "Deutsch",
                    "ja" to "日本語",
                    "nl" to "Nederlands",
                    "it" to "italiano",
                    "es" to "español",
                    "pt" to "português",
                    "pt-PT" to "português (Portugal)",
                    "da" to "dansk",
                    "fi" to "suomi",
                    "nb" to "norsk bokmål",
                    "sv" to "svenska",
                    "ko" to "한국어",
                    "zh-Hans" to "中文（简体中文）",
                    "zh-Hant" to "中文（繁體中文）",
                    "ru" to "русский",
                    "pl" to "polski",
                    "tr" to "Türkçe",
                    "uk" to "українська",
                    "ar" to "العربية",
                    "hr" to "hrvatski",
                    "cs" to "čeština",
                    "el" to "Ελληνικά",
                    "he" to "עברית",
                    "ro" to "română",
                    "sk" to "slovenčina",
                    "th" to "ไทย",
                    "id" to "Bahasa Indonesia",
                    "ms" to "Bahasa Melayu",
                    "en-GB" to "English (United Kingdom)",
                    "ca" to "català",
                    "hu" to "magyar",
                    "vi" to "Tiếng Việt"
            )
        }
    }
}
