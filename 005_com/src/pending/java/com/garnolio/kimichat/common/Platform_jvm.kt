package com.garnolio.kimichat.common

import androidx.compose.ui.graphics.ImageBitmap
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.platform.IPermissionCheck
import com.garnolio.kimichat.common.utils.CommonDateUtils
import com.garnolio.kimichat.common.utils.IOSVersionTool
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

actual fun getDatabaseBuilder(userId: String): RoomDatabase.Builder<KimiDatabase> {
    // One database file per user id under the cache directory, so switching users opens a separate
    // database rather than sharing rows.
    val dbFile = File(cacheDirectory, "kimi_${userId}_chat.db")
    // Room is given the absolute path as its name, so the file lands in the cache directory.
    return Room.databaseBuilder<KimiDatabase>(name = dbFile.absolutePath)
        .setDriver(BundledSQLiteDriver())
}

actual fun currentTimeMillis(): Long {
    return System.currentTimeMillis()
}

actual fun currentTimeZone(): String {
    return TimeZone.getDefault().id
}

actual fun httpClient(config: HttpClientConfig<*>.() -> Unit): HttpClient {
    // The caller's config runs first; the engine block after it then sets the OkHttp timeouts and
    // retry policy.
    return HttpClient(OkHttp) {
        config()
        engine {
            // Each of the read, write and connect phases may take up to 15 seconds. Redirects are
            // followed and failed connections are retried.
            config {
                followRedirects(true)
                readTimeout(15, TimeUnit.SECONDS)
                writeTimeout(15, TimeUnit.SECONDS)
                connectTimeout(15, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
            }
        }
    }
}

actual fun getPlatform(): Platform = JVMPlatform()

actual fun addNetStatusChangeListener(callback: (Boolean) -> Unit) {
}

actual fun removeNetStatusChangeListener(callback: (Boolean) -> Unit) {
}

actual fun initKimiKV() {
    val dir = File(cacheDirectory)
    // The default store is shared by every account. The user store file is named after the current
    // user's id.
    KimiKV.setDefault(OtherMMKVWrapper(path = "${dir.path}/kimi-default.preferences_pb"))
        .setUser(OtherMMKVWrapper(path = "${dir.path}/${AccountManager.currentUser.value.id}.preferences_pb"))

    // Switch the user store whenever the login status changes
    kimiScope.launch {
        // Runs for the lifetime of kimiScope and re-binds the user store on each login status
        // change, using the id current at that moment.
        KimiEventBusCore.collect(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) {
            KimiKV.setUser(OtherMMKVWrapper(path = AccountManager.currentUser.value.id))
        }
    }
}

actual fun copyFromClipboard(): String {
    return ""
}

actual fun getQueryParameter(url: String, key: String): String {
    return ""
}

actual fun kimiLog(
    tag: String?,
    msg: String?,
    tr: Throwable?,
    level: Int
): Int {
    // Only tag and message are printed to stdout. The throwable and the level are not used, and
    // the result is always 0.
    println("$tag: $msg")
    return 0
}

/**
 * The uri is treated as a plain file path.
 */
actual suspend fun getFileSizeWithUri(uri: String): Long? {
    val file = File(uri)
    if (file.exists()) {
        return file.length()
    }
    // A missing file yields 0 rather than null, so callers cannot tell a missing file from an
    // empty one.
    return 0L
}

actual fun getDateUtil(): IDateUtil {
    return CommonDateUtils
}

actual fun osVersionTool(): IOSVersionTool = IOSVersionTool

actual fun onCatchFailure(
    tag: String,
    throwable: Throwable
) {
}

actual val isAndroid: Boolean
    get() { return false }

actual val isDesktop: Boolean
    get() { return true }

actual fun base64ToBitmap(base64: String): ImageBitmap? {
    return ImageBitmap(0, 0)
}

actual fun getVolcanoDeviceId(): String {
    return ""
}

actual fun getVolcanoSsid(): String {
    return ""
}

actual fun getPermissionCheck(): IPermissionCheck {
    // Every has* check reports false and every check* call returns without invoking its callback.
    return object: IPermissionCheck {
        override fun hasPermission(permission: String): Boolean {
            return false
        }

        override fun hasPermissions(permissions: Array<String>): Boolean {
            return false
        }

        override fun check(
            title: String?,
            message: String?,
            permissions: Array<String>,
            checkCallback: PermissionCallback
        ) {
        }

        override fun checkStorage(
            title: String?,
            message: String?,
            checkCallback: PermissionCallback
        ) {
        }

        override fun checkReadStorage(
            title: String?,
            message: String?,
            checkCallback: PermissionCallback
        ){
        }

        override fun checkWriteStorage(
            title: String?,
            message: String?,
            checkCallback: PermissionCallback
        ) {
        }

        override fun checkAudioRecord(
            title: String?,
            message: String?,
            checkCallback: PermissionCallback
        ) {
        }

        override fun checkCamera(
            title: String?,
            message: String?,
            checkCallback: PermissionCallback
        ) {
        }

        override fun hasAudioRecordPermission(): Boolean {
            return false
        }

        override fun hasCameraPermission(): Boolean {
            return false
        }

        override fun hasStoragePermission(): Boolean {
            return false
        }

    }
}

actual fun <K : Any, V : Any> getConcurrentHashMap(): MutableMap<K, V> {
    // Backed by ConcurrentHashMap, so null keys and null values throw.
    return ConcurrentHashMap<K, V>()
}
