/*
 * Builds the shared Ktor HTTP clients and offers helpers for JSON REST calls, form and file
 * uploads, downloads, SSE, WebSockets and RPC streaming. A lazily built default client carries
 * WebSockets, SSE, JSON negotiation, bearer auth with token refresh, a persistent cookie store and
 * debug-only filtered logging. A second client derived from it rewrites headers for the app API
 * host, and a separate plain client with no auth plugin is handed to the user-token refresh call.
 * Most public helpers switch dispatcher and delegate to body functions defined elsewhere, while
 * the enqueue variants launch a coroutine and report through success and failure callbacks. Common
 * headers are rebuilt from current account state each time they are applied.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.androidVersion
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.decodeUrl
import com.garnolio.kimichat.common.httpClient
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.converter.kotlinx.serialization.KotlinConverter
import com.garnolio.kimichat.common.network.cookie.LocalCookieStorage
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.toCurl
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.sse.ClientSSESession
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.sse.sseSession
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import okio.BufferedSource
import kotlin.math.pow
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Kimi 网络请求封装
 */
object KimiNet2 {

    const val TAG = "KimiNet2"

    /** HTTP header - Content-Type */
    const val CONTENT_TYPE = "Content-Type"

    /** HTTP header - Accept */
    const val ACCEPT = "Accept"

    /** HTTP header - User-Agent */
    const val USER_AGENT = "User-Agent"

    /** HTTP header - R-Timezone */
    const val TIME_ZONE = "R-Timezone"

    /** HTTP header - x-msh-platform */
    const val PLATFORM = "x-msh-platform"

    /** HTTP header - x-msh-os-version */
    const val OS_VERSION = "x-msh-os-version"

    /** HTTP header - x-msh-device-model */
    const val DEVICE_MODE = "x-msh-device-model"

    /** HTTP header - x-msh-session-id */
    const val VOLCANO_SSID = "x-msh-session-id"

    /** HTTP header - x-msh-device-id */
    const val VOLCANO_DEVICE_ID = "x-msh-device-id"

    /** HTTP header - 客户端版本号 */
    const val VERSION = "x-msh-version"

    /** HTTP header - 渠道 */
    const val CHANNEL = "x-msh-app-channel"

    /** HTTP header - Android 版本 */
    const val ANDROID_VERSION = "x-msh-android-version"

    /** HTTP header - 用户地区 */
    const val USER_REGION = "x-user-region"

    /** HTTP header - 多语言 */
    const val LANGUAGE = "X-Language"

    /** HTTP header - Authorization */
    const val AUTHORIZATION = "Authorization"

    const val KIMI_TIME_OUT = 15L

    /** 文件上传 超时 60S */
    const val KIMI_UPLOAD_SOCKET_TIME_OUT = 60L

    const val DEFAULT_BUFFER_SIZE = 1024

    /** 是否打印响应 Body 日志 */
    private val respBodyLoggableState = KimiMutableState(true)

    /**
     * Reads and writes go through the state holder, so the debug logger below checks the current
     * value on every message; turning it off hides response bodies from the next logged response
     * onward.
     */
    var respBodyLoggable: Boolean
        get() = respBodyLoggableState.value
        set(value) {
            respBodyLoggableState.value = value
        }

    /**
     * A lambda rather than a value: each call rebuilds the set, choosing the logged-in user's
     * token when there is one and the anonymous token otherwise. When the chosen token is empty no
     * Authorization header is added at all. The Android version header is added only on Android.
     */
    val commonHeaderParameters: () -> StringValues = {
        StringValues.build {
            append(CONTENT_TYPE, ContentType.Application.Json.toString())
            append(TIME_ZONE, currentTimeZone())
            append(PLATFORM, platform.name)
            append(OS_VERSION, platform.osVersion)
            append(DEVICE_MODE, platform.deviceMode)
            append(VOLCANO_SSID, volcanoSsid)
            append(VOLCANO_DEVICE_ID, volcanoDeviceId)
            append(VERSION, AppEnv.versionName)
            append(CHANNEL, appService.getChannelImpl())
            if (isAndroid) {
                append(ANDROID_VERSION, androidVersion)
            }
            val token = if (AccountManager.isLogin()) {
                AccountManager.getAccessToken()
            } else {
                AnonymousAccountManager.getAnonymousAccessToken()
            }
            if (token.isNotEmpty()) {
                append(AUTHORIZATION, "Bearer $token")
            }
        }
    }

    /**
     * Built on first use, after the object has finished initializing, which is why the refresh
     * lambdas declared further down can be referenced inside it; kimiKtor and kimiKtorWithHeaders
     * both return or derive from this instance.
     */
    private val defaultKimiKtor by lazy {
        httpClient {
            install(WebSockets) {
                // Typed WebSocket frames go through the same JSON configuration as HTTP bodies.
                contentConverter = KotlinxWebsocketSerializationConverter(KimiJson.json)
            }

            install(SSE) {
                // Zero means a dropped SSE stream is not reopened by the plugin; reconnecting is
                // left to whoever called sseSession.
                maxReconnectionAttempts = 0
            }

            install(ContentNegotiation) {
                register(ContentType.Application.Json, KotlinConverter(KimiJson.json))
            }
            install(Auth) {
                bearer {
                    // Ktor's bearer provider calls this after a 401 response; returned tokens are
                    // used to retry the request, while null leaves the 401 as the result. The
                    // branch follows the login state at the moment of refresh, not when the
                    // request was sent.
                    refreshTokens {
                        if (AccountManager.isLogin()) {
                            refreshUserToken(this)
                        } else {
                            refreshAnonymousToken(this)
                        }
                    }
                }
            }

            // The same cookie store is used by the token client, so cookies set through either
            // client are sent by both.
            install(HttpCookies) {
                storage = LocalCookieStorage
            }

            // Logging exists only in debug builds; the filter runs per request, and
            // shouldLoggingRequest is reached only when Log.isLoggable is true, so its curl output
            // is skipped otherwise too.
            if (AppEnv.isDebug()) install(Logging) {
                filter {
                    Log.isLoggable && shouldLoggingRequest(it)
                }
                level = LogLevel.ALL
                logger = object : Logger {

                    // Prefixes compared with the text right after the body Content-Type label; the
                    // literal "null" matches a body logged with no content type, and "text/"
                    // admits every text subtype.
                    val contentTypeList = listOf(
                        ContentType.Application.Json.toString(),
                        "null",
                        "text/",
                        ContentType.Application.FormUrlEncoded.toString()
                    )

                    override fun log(message: String) {
                        val headerKey = "BODY Content-Type: "
                        // Messages without this label are logged unchanged by the last branch.
                        val headerContentTypeIndex = message.indexOf(headerKey)
                        val isResp = message.startsWith("RESPONSE")
                        if (headerContentTypeIndex >= 0) {
                            // Example: "BODY Content-Type: application/json; charset=UTF-8"
                            // matches the JSON prefix, while "image/png" matches none and takes
                            // the binary branch.
                            val isAdept = contentTypeList.find { message.startsWith(it, headerContentTypeIndex + headerKey.length) } != null
                            if (isAdept) {
                                // With the switch off, a response keeps only the text before "BODY
                                // START" plus a notice; if that marker is absent, substringBefore
                                // returns the whole message and nothing is cut.
                                val input = if (isResp && !respBodyLoggable) {
                                    message.substringBefore("BODY START") + "Debug 页面 -- KimiNet Resp Body 日志输出选项未打开"
                                } else {
                                    message
                                }
                                Log.i(TAG) { input }
                            } else {
                                // For non-text bodies everything after the marker is replaced by a
                                // placeholder, so binary payloads stay out of the log; without the
                                // marker the message is logged as is.
                                val bodyStartIndex = message.indexOf("BODY START\n", headerContentTypeIndex)
                                if (bodyStartIndex >= 0) {
                                    Log.i(TAG) { "${message.substring(0, bodyStartIndex)}BODY START\n[binary data]\nBODY END" }
                                } else {
                                    Log.i(TAG) { message }
                                }
                            }
                        } else {
                            Log.i(TAG) { message }
                        }
                    }
                }
            }
        }
    }

    /** kimi 接口 添加公共 Header 信息 */
    val kimiKtorWithHeaders by lazy {
        // config builds a new client from the default client's configuration with this plugin
        // added, so the default client itself does not rewrite headers.
        defaultKimiKtor.config {
            install(
                createClientPlugin("CustomHeaderPlugin") {
                    onRequest { request, _ ->
                        if (!request.url.toString().startsWith(AppEnv.appApiEnvUrl)) {
                            return@onRequest
                        }
                        // Headers are replaced, not merged: anything set before this hook is
                        // dropped and the common set is appended fresh, which also picks up the
                        // current Authorization value.
                        request.headers.clear()
                        request.headers.appendAll(commonHeaderParameters())
                    }
                }
            )
        }
    }

    /**
     * Runs inside the Auth plugin's refresh step with the failed response on the receiver. Any
     * throwable during refresh is logged and turned into null, so the original 401 stands.
     */
    private val refreshUserToken: suspend RefreshTokensParams.() -> BearerTokens? = {
        try {
            Log.e(TAG) { "refreshTokens" }
            // The refresh goes through kimiTokenKtor, which has no Auth plugin, and
            // markAsRefreshTokenRequest flags the request for Ktor so a failing refresh does not
            // trigger another refresh.
            val result = AccountManager.refreshToken(kimiTokenKtor, { markAsRefreshTokenRequest() }, true)
            if (result.valid()) {
                Log.e(TAG) { "获得 - refreshTokens" }
                // The tracked URL is that of the request that received the 401, not of the refresh
                // call.
                Tracker("kimi_ktor_refresh_token").withMap(
                    mapOf(
                        "type" to "user",
                        "result" to true,
                        "url" to this.response.call.request.url.toString()
                    )
                ).track()
                // Ktor caches these tokens and retries the failed request with them.
                BearerTokens(accessToken = result.accessToken, refreshToken = result.refreshToken)
            } else {
                Log.e(TAG) { "refreshTokens 失败: $result" }
                Tracker("kimi_ktor_refresh_token").withMap(
                    mapOf(
                        "type" to "user",
                        "result" to false,
                        "url" to this.response.call.request.url.toString()
                    )
                ).track()
                null
            }
        } catch (e: Throwable) {
            Log.e(TAG) { "refreshTokens 失败: ${e.message}" }
            null
        }
    }

    /**
     * Gives tokens only when the stored user info passes valid(); otherwise null.
     */
    private val loadUserToken: suspend () -> BearerTokens? = {
        val userInfo = AccountManager.getCurrentUserInfo()
        if (userInfo.valid()) {
            BearerTokens(userInfo.accessToken, userInfo.refreshToken)
        } else {
            null
        }
    }

    /** 专门用来刷新 token 的请求对象 */
    val kimiTokenKtor by lazy {
        // A plain client: JSON negotiation and the shared cookie store, but no Auth, WebSockets or
        // SSE, and debug logging without the body filtering or blacklist of the default client.
        httpClient {
            install(ContentNegotiation) {
                register(ContentType.Application.Json, KotlinConverter(KimiJson.json))
            }
            install(HttpCookies) {
                storage = LocalCookieStorage
            }

            if (AppEnv.isDebug()) install(Logging) {
                level = LogLevel.ALL
                logger = object : Logger {
                    override fun log(message: String) {
                        Log.i(TAG) { message }
                    }
                }
            }
        }
    }

    /** 用户未登录，刷新 匿名 token */
    private val refreshAnonymousToken: suspend RefreshTokensParams.() -> BearerTokens? = {

        val isSuccess = AnonymousAccountManager.refreshAnonymousTokenSync()
        if (isSuccess) {
            Tracker("kimi_ktor_refresh_token").withMap(
                mapOf(
                    "type" to "anonymous",
                    "result" to true,
                    "url" to this.response.call.request.url.toString()
                )
            ).track()
            // The new tokens are read back from AnonymousAccountManager after the refresh reports
            // success, so they are whatever it stored.
            BearerTokens(AnonymousAccountManager.getAnonymousAccessToken(), AnonymousAccountManager.getAnonymousRefreshToken())
        } else {
            Tracker("kimi_ktor_refresh_token").withMap(
                mapOf(
                    "type" to "anonymous",
                    "result" to false,
                    "url" to this.response.call.request.url.toString()
                )
            ).track()
            null
        }
    }

    /**
     * Both tokens must be non-empty; a stored access token without a refresh token yields null.
     */
    private val loadAnonymousToken: suspend () -> BearerTokens? = {
        val anonymousAccessToken = AnonymousAccountManager.getAnonymousAccessToken()
        val anonymousRefreshToken = AnonymousAccountManager.getAnonymousRefreshToken()
        if (anonymousAccessToken.isNotEmpty() && anonymousRefreshToken.isNotEmpty()) {
            BearerTokens(anonymousAccessToken, anonymousRefreshToken)
        } else {
            null
        }
    }

    // 定义黑名单关键词列表
    private val loggingBlacklistPatterns = listOf(
        "ListReminders"
    )

    /** 判断请求是否可以打印 黑名单关键词 */
    private fun shouldLoggingRequest(request: HttpRequestBuilder): Boolean {
        // Checks run in order and the first match returns false after a one-line debug entry, so
        // suppressed requests still show their URL. Only requests passing every check return true,
        // and in debug builds they also log a curl rendering as a side effect of this filter.
        val url = request.url.toString()

        // 文件上传请求不打印完整日志
        if (request.method.value == HttpMethod.Put.value && (request.url.host.contains("kimi-tos.moonshot.cn") ||
                request.url.host.contains("kimi.tos") ||
                request.url.host.contains("kimicdn.com"))
        ) {
            // Matched by host substring and only for PUT, so other methods to the same storage
            // hosts are still logged in full.
            Log.d(TAG) { "REQUEST(file upload): ${request.url}" }
            return false
        }

        // Substring match against the whole URL including the query, so the keyword anywhere in it
        // suppresses the full log.
        for (pattern in loggingBlacklistPatterns) {
            if (url.contains(pattern)) {
                // 对于黑名单关键词，只打印请求的基本信息
                Log.d(TAG) { "REQUEST(blacklisted): ${request.url}" }
                return false
            }
        }
        // Only POST to this path is suppressed, and the path may be on any host.
        if (request.method.value == HttpMethod.Post.value && request.url.toString().contains("/apiv2-files/file/upload")) {
            Log.d(TAG) { "REQUEST(apiv2-files upload): ${request.url}" }
            return false
        }

        // 其余请求正常打印，Debug 模式下额外输出 curl
        if (AppEnv.isDebug()) {
            Log.d("${TAG}-CURL") { request.toCurl() }
        }
        return true
    }

    /**
     * Runs on every read, not once, so each caller that reads it clears the shared client's cached
     * bearer tokens. When not exactly one bearer provider is installed, singleOrNull gives null
     * and the client is returned without clearing anything.
     */
    val kimiKtor: HttpClient get() {
        val plugin = defaultKimiKtor.authProviders.filterIsInstance<BearerAuthProvider>().singleOrNull() ?: return defaultKimiKtor
        plugin.clearToken() // 清除缓存的 token，下次请求重新加载
        return defaultKimiKtor
    }

    suspend fun webSocket(
        url: String,
        block: suspend DefaultClientWebSocketSession.() -> Unit
    ) {
        // The URL is resolved by socketUrl and the common headers plus language are added; Ktor's
        // webSocket closes the session once block returns.
        kimiKtor.webSocket(
            urlString = socketUrl(url),
            request = {
                headers { addHeader(true)(this) }
            }
        ) {
            block()
        }
    }

    suspend fun sseSession(
        block: HttpRequestBuilder.() -> Unit
    ): ClientSSESession? {
        try {
            Log.e("sseSession") {
                "sse 开始连接"
            }
            val sseSession = kimiKtor.sseSession {
                headers { addHeader(true)(this) }
                // The caller's block runs after the common headers are added, so it can append
                // more headers or set the URL.
                block()
            }
            // A session that connected but answered with a non-2xx status is returned as null, the
            // same result as a thrown error.
            return if (sseSession.call.response.status.isSuccess()) sseSession else null
        } catch (e: Throwable) {
            Log.e("sseSession") {
                "sse connection failed: ${e.message}"
            }
        }
        return null
    }

    suspend fun webSocketSession(url: String, info: (String) -> Unit = {}): DefaultClientWebSocketSession? {
        // Four attempts in all: the first plus three retries.
        val maxRetryCount = 3

        repeat(maxRetryCount + 1) {
            try {
                info("WebSocket 开始连接")
                // Each attempt is capped at 15 s; a timeout gives null and moves straight to the
                // next attempt with no delay, while an exception waits before retrying.
                val session = withTimeoutOrNull(15000L) {
                    kimiKtor.webSocketSession(
                        urlString = socketUrl(url)
                    ) {
                        // A path goes to the socket host with the environment's scheme (wss, or ws
                        // for a plain-http custom server); a full URL is taken as it is.
                        headers { addHeader(true)(this) }
                    }
                }
                if (session != null) {
                    return session
                }
            } catch (e: Throwable) {
                info("WebSocket connection failed: ${e.message}")
                // Backoff doubles with the attempt index: 1000, 2000, 4000 and 8000 ms for
                // attempts 0 to 3.
                val delayTime = (1000L * 2.0.pow(it.toDouble())).toLong()
                info("WebSocket 重连 delay 时间：$delayTime")
                delay(delayTime)
            }
        }

        // Reached only when every attempt timed out or threw.
        return null
    }

    /**
     * Test environments use the configured socket URL directly; others look up the current
     * environment in getSocketHost() and fall back to the fixed default host when it has no entry.
     */
    fun websocketHost(): String = if (AppEnv.isTest()) {
        AppEnv.appSocketEnvUrl
    } else {
        getSocketHost()[AppEnv.env()] ?: "www.kimi.com"
    }

    /** Scheme and socket host, e.g. "wss://www.kimi.com", or "ws://127.0.0.1:18080" for a local server. */
    fun websocketBaseUrl(): String = "${AppEnv.appSocketScheme}://${websocketHost()}"

    /**
     * A full URL as it is; a path goes to the socket host with one '/' between, whether or not it
     * starts with one.
     */
    private fun socketUrl(url: String): String =
        if ("://" in url) url else websocketBaseUrl() + "/" + url.removePrefix("/")

    fun <R : Any> apiGetEnqueue(
        scope: CoroutineScope = MainScope(),
        url: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit = {},
        onFailure: suspend KimiFailureResponse.() -> Unit = {},
    ): Job {
        host::class.simpleName
        // Callbacks run in a coroutine launched on the main dispatcher. The default scope is a new
        // MainScope per call, unlike the delete and post variants that default to the shared
        // mainScope, so with the default the returned Job is the only handle for cancelling it.
        return scope.launch(Dispatchers.Main) {
            // Arguments go by position in the order apiGetEnqueueBody expects, which differs from
            // this signature; keep both in step when either changes.
            apiGetEnqueueBody(kclass, onSuccess, onFailure, host, isAuth, values, url, parameters)
        }
    }

    /** 异步 delete 请求 */
    fun <R : Any> apiDeleteEnqueue(
        scope: CoroutineScope = mainScope,
        url: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        body: Any,
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit = {},
        onFailure: suspend KimiFailureResponse.() -> Unit = {},
    ): Job {
        return scope.launch(Dispatchers.Main) {
            // The required body is passed between values and parameters, a different positional
            // order from the get variant.
            apiDeleteEnqueueBody(kclass, onSuccess, onFailure, host, url, isAuth, values, body, parameters)
        }
    }

    fun <R : Any> apiPostEnqueue(
        scope: CoroutineScope = mainScope,
        url: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: Any? = null,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit = {},
        onFailure: suspend KimiFailureResponse.() -> Unit = {},
    ): Job {
        return scope.launch(Dispatchers.Main) {
            // Here url comes before host, the reverse of the delete variant's call.
            apiPostEnqueueBody(kclass, onSuccess, onFailure, url, host, isAuth, values, body, parameters)
        }
    }

    /**
     * Inline with reified T so the response type reaches apiRequest intact; this wrapper only
     * fixes the HTTP method and forwards, with timeout 0 unless given.
     */
    suspend inline fun <reified T, R : Any> apiPost(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R,
        timeout: Long = 0,
    ): KimiResponse<T> = apiRequest<T, R>(
        method = HttpMethod.Post,
        path = path,
        host = host,
        parameters = parameters,
        values = values,
        isAuth = isAuth,
        body = body,
        timeout = timeout
    )

    /** delete 请求 */
    suspend inline fun <reified T, R : Any> apiDelete(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R,
    ): KimiResponse<T> = apiRequest<T, R>(
        method = HttpMethod.Delete,
        path = path,
        host = host,
        parameters = parameters,
        values = values,
        isAuth = isAuth,
        body = body
    )

    /**
     * Unlike apiPost and apiDelete the body may be null and defaults to it; no timeout is
     * forwarded, so apiRequest's default of 0 applies.
     */
    suspend inline fun <reified T, R : Any> apiPut(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R? = null,
    ): KimiResponse<T> = apiRequest<T, R>(
        method = HttpMethod.Put,
        path = path,
        host = host,
        parameters = parameters,
        values = values,
        isAuth = isAuth,
        body = body
    )

    /**
     * withContext runs apiRequestBody on Dispatchers.Default and resumes the caller in its own
     * context with the result.
     */
    suspend inline fun <reified T, R : Any> apiRequest(
        method: HttpMethod,
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R? = null,
        timeout: Long = 0,
    ): KimiResponse<T> = withContext(Dispatchers.Default) {
        apiRequestBody(host, path, method, isAuth, values, body, timeout, parameters)
    }

    /**
     * Same shape as apiRequest; only the body function differs.
     */
    suspend inline fun <reified T, R : Any> apiRequestV2(
        method: HttpMethod,
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R? = null,
        timeout: Long = 0,
    ): KimiResponse<T> = withContext(Dispatchers.Default) {
        apiRequestV2Body(host, path, method, isAuth, values, body, timeout, parameters)
    }

    /** api v2 */
    suspend inline fun <reified T, R : Any> apiPostV2(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        body: R,
        timeout: Long = 0,
    ): KimiResponse<T> = apiRequestV2<T, R>(
        method = HttpMethod.Post,
        path = path,
        host = host,
        parameters = parameters,
        values = values,
        isAuth = isAuth,
        body = body,
        timeout = timeout
    )

    /**
     * A unary connect-RPC call (`/apiv2/<service>/<method>`): [body] is sent as JSON and the answer
     * is decoded as [T]; a failed answer carries its ErrorResponseV2 in the result.
     */
    suspend inline fun <reified T> rpcCall(
        path: String,
        body: Any?,
        host: Host = Host.Kimi,
        httpMethod: HttpMethod = HttpMethod.Post,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty,
        timeout: Long = 0,
        queryParams: Parameters = Parameters.Empty,
    ): KimiResponse<T> = withContext(Dispatchers.Default) {
        // useCommonHeader and headerMap fill the isAuth and values slots that the other wrappers
        // use, and body is Any? with no separate type parameter.
        apiRequestV2Body(host, path, httpMethod, useCommonHeader, headerMap, body, timeout, queryParams)
    }

    fun apiPostStream(
        scope: CoroutineScope = MainScope(),
        url: String,
        host: Host = Host.Kimi,
        body: Any? = null,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        timeout: Long=0,
        onSuccess: suspend KimiSuccessResponse<String>.() -> Unit = {},
        onFailure: suspend KimiFailureResponse.() -> Unit = {}
    ): Job = scope.launch(Dispatchers.Default) {
        // Unlike the other enqueue helpers this coroutine starts on Dispatchers.Default rather
        // than Main; the thread the callbacks see depends on apiPostStreamBody.
        apiPostStreamBody(host, url, isAuth, values, body, timeout ,parameters, onSuccess, onFailure)
    }

    /**
     * @param T 返回值类型
     */
    suspend inline fun <reified T> apiGet(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
    ): KimiResponse<T> = apiRequest<T, Any>(
        method = HttpMethod.Get,
        path = path,
        host = host,
        parameters = parameters,
        values = values,
        isAuth = isAuth,
        body = null,
        timeout = 0L
    )

    /**
     * The launched Job is not returned, so cancellation goes only through scope, and with the
     * default new MainScope there is no handle at all. These callbacks are plain functions, not
     * suspend ones.
     */
    fun <R : BaseResponse> submitFormEnqueue(
        scope: CoroutineScope = MainScope(),
        url: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: KimiSuccessResponse<R>.() -> Unit = {},
        onFailure: KimiFailureResponse.() -> Unit = {}
    ) {
        scope.launch(Dispatchers.Main) {
            submitFormEnqueueCall(kclass, onSuccess, onFailure, host, url, parameters, isAuth, values)
        }
    }

    suspend inline fun <reified R : BaseResponse> submitForm(
        path: String,
        host: Host = Host.Kimi,
        map: Map<String, String> = mapOf(),
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true
    ): KimiResponse<R> {
        // Runs submitFormBody on Dispatchers.Default with map forwarded as is.
        return withContext(Dispatchers.Default) {
            submitFormBody(host, path, map, isAuth, values)
        }
    }

    /**
     *
     * onSuccess 只有成功时候才会回调
     * onFailure 只有失败时候才会回调
     */
    suspend fun <R : Any> uploadFile(
        host: Host = Host.Kimi,
        path: String = "/api/file/upload",
        headers: Map<String, String> = mapOf(),
        name: String,
        fileName: String,
        source: BufferedSource,
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
        onFailure: suspend KimiFailureResponse.() -> Unit,
        onProgress: suspend (progress: Long, total: Long) -> Unit
    ) {
        // The whole source is read into memory before the upload starts, and the source is closed
        // only after the upload and its callbacks have finished.
        uploadFile(
            host,
            path,
            headers,
            name,
            fileName,
            source.readByteArray(),
            isAuth,
            kclass,
            onSuccess,
            onFailure,
            onProgress
        )
        source.close()
    }

    suspend fun <R : Any> uploadFile(
        host: Host = Host.Kimi,
        path: String = "/api/file/upload",
        headers: Map<String, String> = mapOf(),
        name: String,
        fileName: String,
        bytes: ByteArray,
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
        onFailure: suspend KimiFailureResponse.() -> Unit,
        onProgress: suspend (progress: Long, total: Long) -> Unit
    ) {
        return try {
            val result = withContext(Dispatchers.Default) {
                uploadFileRequest(host, path, headers, name, fileName, bytes, isAuth, onProgress)
            }
            // The two resolvers check disjoint status ranges, 2xx against everything else, so
            // exactly one of onSuccess or onFailure runs for a completed response.
            resolveSuccess(result, kclass, onSuccess)
            resolveFail(result, onFailure)
        } catch (error: Throwable) {
            // Any throwable, from the request, body decoding or the callbacks themselves, is
            // reported as code -1 with a generic message; if onSuccess throws, onFailure then runs
            // as well.
            error.printStackTrace()
            onFailure.invoke(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
        }
    }

    /**
     *
     * onSuccess 只有成功时候才会回调
     * onFailure 只有失败时候才会回调
     */
    suspend fun <R : Any> submitFormWithBinaryData(
        host: Host = Host.Kimi,
        path: String,
        data: BinaryData,
        map: Map<String, String> = mapOf(),
        isAuth: Boolean = true,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
        onFailure: suspend KimiFailureResponse.() -> Unit,
        onProgress: suspend (progress: Long, total: Long) -> Unit
    ) {
        return try {
            val result = withContext(Dispatchers.Default) {
                submitFormWithBinaryDataRequest(host, path, data, map, isAuth, onProgress)
            }
            // Same flow as uploadFile: one resolver callback per completed response, and any
            // throwable becomes a -1 failure with its own generic message.
            resolveSuccess(result, kclass, onSuccess)
            resolveFail(result, onFailure)
        } catch (error: Throwable) {
            error.printStackTrace()
            onFailure.invoke(KimiFailureResponse(-1, "请求失败"))
        }
    }

    suspend fun fetchTextContent(url: String): String? {
        // Only a dispatcher switch; fetching and any null result come from fetchTextContentBody.
        return withContext(Dispatchers.Default) {
            fetchTextContentBody(url)
        }
    }

    /**
     *
     * onError (error message)
     */
    suspend fun download(
        url: String,
        configure: HttpRequestBuilder.() -> Unit,
        onData: (bytes: ByteArray, fileSize: Long, fileName: String) -> Unit,
        onError: (message: String) -> Unit
    ) {
        // onData and onError are plain callbacks invoked by downloadBody, which starts on
        // Dispatchers.Default, so work inside them that needs another thread must switch itself.
        withContext(Dispatchers.Default) {
            downloadBody(url, configure, onData, onError)
        }
    }

    /**
     * Example: "attachment; filename*=UTF-8''report.pdf" is cut to "UTF-8''report.pdf", split into
     * "UTF-8" and "report.pdf", and decodeUrl receives the name with the upper-cased charset. An
     * empty header gives an empty result.
     */
    internal fun parseFileNameWithCharset(header: String): String {
        return try {
            var fileName = ""
            // 解析 filename* 中带字符集编码的文件名
            val encodedFileName = header.substringAfter("filename*=").substringBefore(";")
            // When "filename*=" is absent, substringAfter returns the whole header, so its text
            // before the first ';' is split instead; with no two-quote separator the split yields
            // one part, the destructuring throws, and the catch returns an empty string.
            encodedFileName.takeIf { it.isNotEmpty() }?.let {
                // limit = 2 keeps any later quote pairs inside the file name part.
                val (encoding, fileNameValue) = it.split("''", limit = 2)
                val charsetEncoding = encoding.uppercase()
                fileName = decodeUrl(fileNameValue, charsetEncoding)
                fileName
            }
            fileName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** 解析失败的接口返回结果 */
    suspend inline fun resolveFail(response: HttpResponse, onFailure: suspend KimiFailureResponse.() -> Unit) {
        if (response.status.value == HttpStatusCode.BadRequest.value || response.status.value == HttpStatusCode.Unauthorized.value) {
            Log.e(TAG) { "resolveFail: ${response.status}" }
            // Only 400 and 401 bodies are decoded as ErrorResponse, and a decoding failure
            // propagates to the caller. The KType comes from typeOf when available and is left
            // null otherwise, so decoding then relies on the class alone.
            val error: ErrorResponse = response.call.bodyNullable(TypeInfo(ErrorResponse::class, kotlin.runCatching { typeOf<ErrorResponse>() }.getOrNull())) as ErrorResponse
            val message = error.message
            // An empty server message is replaced by the generic text; the decoded error stays on
            // the failure response.
            onFailure.invoke(KimiFailureResponse(response.status.value, message.ifEmpty { "请求失败" }, error))
        } else if (response.status.isSuccess().not()) {
            // Any other non-2xx status reports its code with the generic text and no error body;
            // 2xx does nothing here.
            onFailure.invoke(KimiFailureResponse(response.status.value, "请求失败", null))
        }
    }

    /** 解析成功的接口返回结果 */
    internal suspend fun <R : Any> resolveSuccess(
        response: HttpResponse,
        kclass: KClass<R>,
        onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
    ) {
        // Only 2xx responses are decoded; the TypeInfo carries the class with no KType, so type
        // arguments of R are not available to the converter.
        if (response.status.isSuccess()) {
            Log.e(TAG) { "onResponse: 200" }
            val value = response.status.value
            val bodyValue: R = response.body(TypeInfo(kclass, null))
            onSuccess(KimiSuccessResponse(value, bodyValue))
        }
    }

    /**
     * Only the Kimi host follows the test environment URL, except that a server chosen by URL
     * (kimi.api.url) takes every host. Other hosts, and an environment with no mapping, fall back
     * to the fixed default URL.
     */
    fun apiBaseUrl(host: Host): String = if (AppEnv.isTest() && (host == Host.Kimi || AppEnv.hasCustomServer)) {
        AppEnv.appApiEnvUrl
    } else {
        // Example: in a test environment with no custom server, a host other than Host.Kimi skips
        // the test URL and is looked up as getApiHost()[host][env]; a miss at either level gives
        // the fixed default.
        getApiHost()[host]?.get(AppEnv.env()) ?: "https://www.kimi.com"
    }

    fun appendQuotedString(string: String): String {
        // Wraps the text in double quotes and percent-escapes only LF, CR and the double quote, so
        // the value stays on one line and cannot close the quotes early; '%' and backslash pass
        // through. Example: a"b followed by a line feed becomes "a%22b%0A".
        return buildString {
            append("\"")
            for (char in string) {
                when (char) {
                    '\n' -> append("%0A")
                    '\r' -> append("%0D")
                    '\"' -> append("%22")
                    else -> append(char)
                }
            }
            append("\"")
        }
    }

    // 构建请求头的闭包
    fun addHeader(withCommon: Boolean, values: StringValues? = StringValues.Empty): (HeadersBuilder) -> Unit = { builder: HeadersBuilder ->
        if (withCommon) {
            // The returned lambda computes the common headers when it runs, not when addHeader is
            // called. appendAll appends, so a name already present gains another value instead of
            // being overwritten; the language header is added last whether or not withCommon is
            // set.
            val commonHeaderParameters = commonHeaderParameters()
            builder.appendAll(commonHeaderParameters)
        }
        // A null map adds no extra headers.
        values?.let { builder.appendAll(it) }
        builder.append(LANGUAGE, I18NSwitch.getLanguage())
    }

    /**
     * Reified Body and Result carry their types into rpcServerStreamingBody; the two predicates
     * are noinline because they are passed on as values, and they are forwarded unchanged on
     * Dispatchers.Default.
     */
    suspend inline fun <reified Body, reified Result> rpcServerStreaming(
        path: String,
        host: Host = Host.Kimi,
        body: Body,
        values: StringValues = StringValues.Empty,
        isAuth: Boolean = true,
        noinline shouldSkip: (String) -> Boolean = { false },
        noinline isCancelled: () -> Boolean = { false },
    ): KimiResponse<Flow<StreamingResultGroup<Result>>> = withContext(Dispatchers.Default) {
        rpcServerStreamingBody(body, host, path, shouldSkip, isCancelled, isAuth, values)
    }

}
