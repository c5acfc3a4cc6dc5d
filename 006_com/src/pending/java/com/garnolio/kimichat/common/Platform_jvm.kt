/*
 * Supplies the desktop JVM versions of the shared platform functions. A single OkHttpClient is
 * built lazily with the settings from initOkHttpClient. That same client serves getOkHttpClient,
 * okHttpClient and the Ktor engine made by httpClient. Most other functions return fixed values
 * (false, empty strings, null or a zero-size bitmap) or do nothing, and the permission checker
 * denies every query. The device ID and SSID come from ServiceManager.desktopService when it is
 * present, and images are preloaded through Coil's singleton loader.
 */
package com.garnolio.kimichat.common

import androidx.compose.ui.graphics.ImageBitmap
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.garnolio.kimichat.common.network.DesktopTrackInterceptor
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IPermissionCheck
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.common.utils.IOSVersionTool
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * JVM平台的OkHttpClient单例对象，使用lazy延迟初始化
 * 在第一次访问时才创建实例
 */
private val okHttpClientLazy: OkHttpClient by lazy {
    // initOkHttpClient runs on the builder before build(), so the shared client carries its
    // timeouts and interceptor; lazy builds it on the first getOkHttpClient call and returns that
    // instance on every later call.
    OkHttpClient.Builder().also {
        initOkHttpClient(it)
    }.build()
}


/**
 * 获取JVM平台的OkHttpClient实例
 * @return 配置好的OkHttpClient实例
 */
actual fun getOkHttpClient(): OkHttpClient {
    return okHttpClientLazy
}

/**
 * 获取当前时间的毫秒数
 * @return 当前时间的毫秒时间戳
 */
actual fun currentTimeMillis(): Long {
    return System.currentTimeMillis()
}

/**
 * 获取当前平台信息
 * @return JVM平台实例
 */
actual fun getPlatform(): Platform {
    return JVMPlatform()
}

/**
 * 输出日志的实现，在控制台打印日志
 * @param tag 日志标签
 * @param message 日志内容
 * @param throwable 异常信息
 * @param level 日志级别
 * @return 始终返回0
 */
actual fun kimiLog(
    tag: String?,
    message: String?,
    throwable: Throwable?,
    level: Int
): Int {
    // Only tag and message are printed; throwable and level are ignored, and a null tag or message
    // prints as the text "null".
    println("$tag: $message")
    return 0
}

/**
 * 创建Ktor的httpClient，配置参数
 */
actual fun httpClient(block: HttpClientConfig<*>.() -> Unit): HttpClient {
    // The caller's block runs before the engine block, so the engine always ends up preconfigured
    // with the shared OkHttpClient even if block set its own.
    return HttpClient(OkHttp) {
        block()
        engine {
            preconfigured = getOkHttpClient()
        }
    }
}

/**
 * 获取okhttpClient
 */
actual fun okHttpClient(): Any {
    // Returns the same lazily built instance as getOkHttpClient, typed as Any.
    return getOkHttpClient()
}

actual fun initOkHttpClient(builder: OkHttpClient.Builder) {
    // Connect, read and write timeouts are each 15 seconds; DesktopTrackInterceptor is added last,
    // so it runs after any application interceptors already on the builder.
    builder.followRedirects(true)
    builder.readTimeout(15, TimeUnit.SECONDS)
    builder.writeTimeout(15, TimeUnit.SECONDS)
    builder.connectTimeout(15, TimeUnit.SECONDS)
    builder.retryOnConnectionFailure(true)
    builder.addInterceptor(DesktopTrackInterceptor)
}


actual fun isAndroid(): Boolean {
    return false
}

/**
 * 返回当前系统时区
 * @return 当前系统时区ID
 */
actual fun currentTimeZone(): String {
    return TimeZone.getDefault().getID()
}

/**
 * 监听网络状态变化
 * @param listener 网络状态监听器
 */
actual fun addNetStatusChangeListener(listener: (Boolean) -> Unit) {
    // Desktop实现，不向外传递
}

/**
 * 移除网络状态变化监听器
 * @param listener 要移除的网络状态监听器
 */
actual fun removeNetStatusChangeListener(listener: (Boolean) -> Unit) {
    // Desktop实现，不向外传递
}

/**
 * 粘贴（Desktop实现始终返回空字符串）
 */
actual fun copyFromClipboard(): String {
    return ""
}

actual fun getPermissionCheck(): IPermissionCheck {
    // Every has* query returns false and every check* method has an empty body, so a
    // PermissionCallback passed in is never invoked and callers waiting on it get no answer.
    return object : IPermissionCheck {
        override fun hasPermission(permission: String): Boolean {
            return false
        }

        override fun hasPermissions(permissions: Array<out String>): Boolean {
            return false
        }

        override fun check(
            permission: String?,
            rationale: String?,
            permissions: Array<out String>,
            callback: PermissionCallback
        ) {

        }

        override fun checkStorage(
            permission: String?,
            rationale: String?,
            callback: PermissionCallback
        ) {

        }

        override fun checkReadStorage(
            permission: String?,
            rationale: String?,
            callback: PermissionCallback
        ) {

        }

        override fun checkWriteStorage(
            permission: String?,
            rationale: String?,
            callback: PermissionCallback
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

        override fun hasImagePermission(): Boolean {
            return false
        }

        override fun checkAudioRecord(
            permission: String?,
            rationale: String?,
            callback: PermissionCallback
        ) {

        }

        override fun checkCamera(
            permission: String?,
            rationale: String?,
            callback: PermissionCallback
        ) {

        }
    }
}

actual fun <K, V> getConcurrentHashMap(): MutableMap<K, V> {
    // Unlike a plain HashMap, ConcurrentHashMap rejects null keys and values with a
    // NullPointerException.
    return ConcurrentHashMap()
}

/**
 * 获取文件大小，文件不存在时返回0
 * @param path
 */
actual suspend fun getFileSizeWithUri(path: String): Long? {
    // A missing path yields 0 rather than null, so callers cannot tell a missing file from an
    // empty one.
    val file = File(path)
    if (file.exists()) {
        return file.length()
    }
    return 0
}

/**
 * base64字符串解析成Bitmap (暂时只返回空Bitmap)
 * @param base64
 */
actual fun base64ToBitmap(base64: String): ImageBitmap? {
    // The base64 input is ignored; the result is a 0×0 bitmap, never null.
    return ImageBitmap(0, 0)
}

actual fun getQueryParameter(url: String, name: String): String {
    return ""
}

actual fun onCatchFailure(tag: String, throwable: Throwable) {

}

actual fun isDesktop(): Boolean {
    return true
}

actual fun osVersionTool(): IOSVersionTool {
    return IOSVersionTool.Companion
}

actual fun getVolcanoDeviceId(): String {
    // Falls back to an empty string when desktopService is null or its volcanoDeviceId is null;
    // getVolcanoSsid below does the same for volcanoSsid.
    return ServiceManager.desktopService?.volcanoDeviceId ?: ""
}

actual fun getVolcanoSsid(): String {
    return ServiceManager.desktopService?.volcanoSsid ?: ""
}

actual fun getAndroidVersion(): String {
    return ""
}

actual fun getDeclaredField(target: Any, name: String): Any? {
    return null
}

/**
 * 默认registrationID
 */
actual fun getJPushRegistrationID(): String {
    return ""
}

actual fun preloadImage(url: String, listener: ImageRequest.Listener) {
    // enqueue returns at once, and the result of the load reaches the caller only through
    // listener.
    val request = ImageRequest.Builder(context = PlatformContext.INSTANCE) // 使用全局上下文
        .data(url)
        .listener(listener)
        .build()
    SingletonImageLoader.get(PlatformContext.INSTANCE).enqueue(request)
}
