/*
 * Builds the shared Ktor clients, the common request headers, bearer token refresh and every
 * request entry point the app's networking goes through. Most requests use the lazily built
 * default client, whose Bearer Auth plugin calls refreshUserToken or refreshAnonymousToken when it
 * needs new tokens. Those refreshers fetch through kimiTokenKtor, a separate client with no Auth
 * plugin, so a refresh cannot trigger another refresh. Callers either use the suspend inline
 * functions that return a KimiResponse, or the *Enqueue functions that launch a coroutine and hand
 * results to onSuccess/onFailure callbacks. Each read of kimiKtor drops the provider's cached
 * bearer token, and commonHeaderParameters is rebuilt on every call, so headers follow the current
 * login state.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.androidVersion
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.httpClient
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.converter.kotlinx.serialization.KotlinConverter
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.plugins.websocket.wss
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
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
import okio.BufferedSource
import kotlin.math.pow
import kotlin.reflect.KClass

object KimiNet2 {
    const val TAG = "KimiNet2"

    /**
     * Standard header names; the x-msh-* and R-Timezone names below are the extra headers
     * commonHeaderParameters adds to API and WebSocket requests.
     */
    const val CONTENT_TYPE = "Content-Type"
    const val ACCEPT = "Accept"
    const val USER_AGENT = "User-Agent"

    const val TIME_ZONE = "R-Timezone"
    const val PLATFORM = "x-msh-platform"
    const val OS_VERSION = "x-msh-os-version"
    const val DEVICE_MODE = "x-msh-device-model"
    const val VOLCANO_SSID = "x-msh-session-id"
    const val VOLCANO_DEVICE_ID = "x-msh-device-id"
    const val VERSION = "x-msh-version"

    const val CHANNEL = "x-msh-app-channel"
    const val ANDROID_VERSION = "x-msh-android-version"

    /**
     * Its value is built as "Bearer <token>" in commonHeaderParameters and read back by the
     * refresh trackers to report whether the failed request carried a token.
     */
    const val AUTHORIZATION = "Authorization"

    const val KIMI_TIME_OUT = 15L

    const val SocketSchema = "wss://"

    const val DEFAULT_BUFFER_SIZE = 1024

    /**
     * A lambda rather than a value, so time zone, channel and token are read again each time it is
     * invoked; a header set cached once would keep a stale or anonymous token after login.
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
            append(CHANNEL, ServiceManager.appService.getChannelImpl())
            // The Android version header is added only on Android, so other platforms send one
            // header fewer.
            if (isAndroid) {
                append(ANDROID_VERSION, androidVersion)
            }
            // The token source follows AccountManager.isLogin at build time: a logged-in user
            // sends the user access token, anyone else sends the anonymous one.
            val accessToken =
                if (AccountManager.isLogin) {
                    ServiceManager.appService.getAccessToken()
                } else ServiceManager.appService.getAnonymousAccessToken()

            // With an empty token no Authorization header is added at all, rather than a bare
            // "Bearer ".
            if (accessToken.isNotEmpty()) {
                append(AUTHORIZATION, "Bearer $accessToken")
            }
        }
    }

    /**
     * Debug builds always use the configured socket env URL; otherwise the host is looked up in
     * socketHost by AppEnv.env(), with a fixed fallback when that env has no entry.
     */
    fun websocketHost(): String =
        if (AppEnv.isDebug) {
            AppEnv.appSocketEnvUrl
        } else socketHost[AppEnv.env()] ?: "chat.example"

    /**
     * Ktor's config copies the default client's setup into a new client and adds one plugin, so
     * this client has WebSockets, JSON, Auth and debug logging plus the header rewrite below.
     */
    val kimiKtorWithHeaders by lazy {
        defaultKimiKtor.config {
            install(createClientPlugin("CustomHeaderPlugin") {
                onRequest { request, _ ->
                    if (request.url.toString().startsWith(AppEnv.appApiEnvUrl)) {
                        request.headers.clear()
                        request.headers.appendAll(commonHeaderParameters())
                    }
                }
            })
        }
    }

    /**
     * Lazily built base client shared by kimiKtor and kimiKtorWithHeaders; it is only reached
     * through kimiKtor's getter, which clears the cached token first.
     */
    private val defaultKimiKtor by lazy {
        httpClient {
            // WebSocket frames are (de)serialized with the same KimiJson instance as HTTP bodies,
            // so both follow one JSON configuration.
            install(WebSockets) {
                contentConverter = KotlinxWebsocketSerializationConverter(KimiJson.json)
            }
            install(ContentNegotiation) {
                register(ContentType.Application.Json, KotlinConverter(KimiJson.json))
            }
            install(Auth) {
                bearer {
                    // The refresher is picked at refresh time, not at install time, so a client
                    // built while anonymous still refreshes user tokens after login.
                    refreshTokens {
                        if (AccountManager.isLogin) {
                            refreshUserToken(this)
                        } else {
                            refreshAnonymousToken(this)
                        }
                    }
                }
            }

            // LogLevel.ALL writes request and response headers and bodies through Log.i; it is
            // installed only in debug builds.
            if (AppEnv.isDebug) {
                install(Logging) {
                    level = LogLevel.ALL

                    logger = object : Logger {
                        override fun log(message: String) {
                            Log.i(TAG, message)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取 kimiKtor 对象，并自动清理 BearerAuthProvider 缓存的 token
     */
    val kimiKtor: HttpClient
        get() {
            // singleOrNull yields null when there is no bearer provider or more than one, in which
            // case nothing is cleared and the client is returned unchanged.
            val provider = defaultKimiKtor.authProviders.filterIsInstance<BearerAuthProvider>().singleOrNull()
            provider?.clearToken()
            return defaultKimiKtor
        }

    /**
     * Called by the Auth plugin to get new user tokens; returning null tells the plugin the
     * refresh failed, so the original unauthorized response goes back to the caller.
     */
    private val refreshUserToken: suspend (response: RefreshTokensParams) -> BearerTokens? = {
        try {
            Log.e(TAG, "refreshTokens")
            // The refresh call goes through kimiTokenKtor, which has no Auth plugin, and marks the
            // request as a refresh request so Ktor's Auth handling leaves it alone.
            val token = AccountManager.refreshToken(kimiTokenKtor, block = {
                with(it) { markAsRefreshTokenRequest() }
            }, true)
            // Only a valid token becomes new BearerTokens; both outcomes are reported to the
            // tracker with the URL of the request that needed the refresh.
            if (token.valid()) {
                Log.e(TAG, "获得 - refreshTokens")
                ServiceManager.appService.tracker("kimi_ktor_refresh_token") {
                    mapOf(
                        "type" to "user",
                        "result" to true,
                        "url" to it.response.call.request.url.toString(),
                        "old_token" to (it.response.call.request.headers[AUTHORIZATION]?.isNotEmpty() == true),
                        "new_token" to token.valid(),
                    )
                }
                BearerTokens(token.accessToken, token.refreshToken)
            } else {
                Log.e(TAG, "refreshTokens 失败")
                ServiceManager.appService.tracker("kimi_ktor_refresh_token") {
                    mapOf(
                        "type" to "user",
                        "result" to false,
                        "url" to it.response.call.request.url.toString(),
                        "old_token" to (it.response.call.request.headers[AUTHORIZATION]?.isNotEmpty() == true)
                    )
                }
                null
            }
        } catch (e: Throwable) {
            // Any throwable from the refresh, including network errors, is logged and turned into
            // null, so a failed refresh never throws into the request that triggered it.
            Log.e(TAG, "refreshTokens 失败: ${e.message}")
            null
        }
    }

    private val loadUserToken: suspend () -> BearerTokens? = {
        val userInfo = AccountManager.currentUserInfo.value
        if (userInfo.valid()) {
            BearerTokens(userInfo.accessToken, userInfo.refreshToken)
        } else null
    }

    /**
     * Only Host.Kimi gets the debug override; other hosts always resolve through apiHost for the
     * current env, and a missing host or env falls back to a fixed URL.
     */
    fun apiBaseUrl(host: Host): String {
        return if (host == Host.Kimi && AppEnv.isDebug) {
            AppEnv.appApiEnvUrl
        } else apiHost[host]?.get(AppEnv.env()) ?: "https://chat.example"
    }

    /**
     * Separate client for token refresh with JSON and debug logging but no Auth or WebSockets, so
     * a 401 on a refresh call is returned as-is instead of starting another refresh.
     */
    val kimiTokenKtor by lazy {
        httpClient {
            install(ContentNegotiation) {
                register(ContentType.Application.Json, KotlinConverter(KimiJson.json))
            }
            if (AppEnv.isDebug) {
                install(Logging) {
                    level = LogLevel.ALL

                    logger = object : Logger {
                        override fun log(message: String) {
                            Log.i(TAG, message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Anonymous counterpart of refreshUserToken: refreshAnonymousTokenSync reports success, and
     * the new tokens are then read from AnonymousAccountManager rather than returned by the call.
     */
    private val refreshAnonymousToken: suspend (response: RefreshTokensParams) -> BearerTokens? = {
        if (AnonymousAccountManager.refreshAnonymousTokenSync()) {
            ServiceManager.appService.tracker("kimi_ktor_refresh_token") {
                mapOf(
                    "type" to "anonymous",
                    "result" to true,
                    "url" to it.response.call.request.url.toString(),
                    "old_token" to (it.response.call.request.headers[AUTHORIZATION]?.isNotEmpty() == true),
                    "new_token" to AnonymousAccountManager.anonymousAccessToken.isNotEmpty(),
                )
            }
            // Uses whatever tokens AnonymousAccountManager holds after the refresh; new_token
            // above records whether the access token is non-empty.
            BearerTokens(AnonymousAccountManager.anonymousAccessToken,
                AnonymousAccountManager.anonymousRefreshToken)
        } else {
            ServiceManager.appService.tracker("kimi_ktor_refresh_token") {
                mapOf(
                    "type" to "anonymous",
                    "result" to false,
                    "url" to it.response.call.request.url.toString(),
                    "old_token" to (it.response.call.request.headers[AUTHORIZATION]?.isNotEmpty() == true)
                )
            }
            // Unlike the user path there is no try/catch here, so an exception from
            // refreshAnonymousTokenSync or the tracker escapes to the Auth plugin.
            null
        }
    }

    private val loadAnonymousToken: suspend () -> BearerTokens? = {
        val accessToken = AnonymousAccountManager.anonymousAccessToken
        val refreshToken = AnonymousAccountManager.anonymousRefreshToken
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty()) {
            BearerTokens(accessToken, refreshToken)
        } else null
    }

    /**
     * Opens a secure WebSocket on websocketHost() with the common headers and runs the caller's
     * block inside the session; the session lasts as long as that block runs.
     */
    suspend fun webSocket(path: String, request: suspend DefaultClientWebSocketSession.() -> Unit) {
        kimiKtor.wss(
            method = HttpMethod.Get,
            host = websocketHost(), port = null,
            path = path,
            request = {
                headers {
                    this.appendAll(commonHeaderParameters())
                }
            }
        ) {
            request()
        }
    }

    /**
     * Returns an open session or null after every attempt fails; onMessage receives progress text
     * for each attempt, failure and wait.
     */
    suspend fun webSocketSession(
        path: String,
        onMessage: (msg: String) -> Unit = {}
    ): DefaultClientWebSocketSession? {
        // Attempts run for retryCount 0 to 3, four in all, and each failure waits 1000 *
        // 2^retryCount ms: 1000, 2000, 4000, then 8000 ms before the loop breaks and null is
        // returned.
        var maxRetry = 3
        var retryCount = 0
        while (retryCount <= maxRetry) {
            try {
                onMessage.invoke("WebSocket 开始连接")
                // Success returns from the loop at once, so no delay follows a connected attempt.
                return kimiKtor.webSocketSession(path) {
                    headers {
                        appendAll(commonHeaderParameters())
                    }
                }
            } catch (e: Throwable) {
                onMessage.invoke("WebSocket connection failed: ${e.message}")
            }

            // 计算下一次尝试前的延时时间
            val delayTime = 1000L * (2.0.pow(retryCount)).toLong()
            onMessage.invoke("WebSocket 重连 delay 时间：$delayTime")
            delay(delayTime) // 等待 delayTime 毫秒
            // retryCount is raised only below maxRetry; once it equals 3 the branch breaks
            // instead, which ends the loop after the fourth wait.
            if (retryCount < maxRetry) {
                retryCount++
            } else {
                break
            }
        }

        // 多次尝试后依然失败，返回 null
        return null
    }


    /**
     * Launches on the Main dispatcher of the given scope; the default is a fresh MainScope per
     * call, so the returned Job is the caller's only handle to cancel it.
     */
    fun <R : Any> apiGetEnqueue(
        scope: CoroutineScope = MainScope(),
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit = {},
        onFailure: suspend (response: KimiFailureResponse) -> Unit = {}
    ): Job {
        host::class.simpleName
        return scope.launch(Dispatchers.Main) {
            apiGetEnqueueTask(
                kClass = kClass,
                onSuccess = onSuccess,
                onFailure = onFailure,
                host,
                needRefreshToken,
                values,
                path,
                parameters
            )
        }
    }

    /**
     * Same shape as apiGetEnqueue, but the default scope is the shared kimiScope, and the launch
     * still runs on the Main dispatcher.
     */
    fun <R : Any> apiDeleteEnqueue(
        scope: CoroutineScope = kimiScope,
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit = {},
        onFailure: suspend (response: KimiFailureResponse) -> Unit = {}
    ) = scope.launch(Dispatchers.Main) {
        apiDeleteEnqueueTask(
            kClass = kClass,
            onSuccess,
            onFailure,
            host, path, parameters, needRefreshToken, values,
        )
    }

    /**
     * POST variant of the enqueue calls; body is untyped (Any?) and is passed on with the other
     * arguments to apiPostEnqueueTask.
     */
    fun <R : Any> apiPostEnqueue(
        scope: CoroutineScope = kimiScope,
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        body: Any? = null,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit = {},
        onFailure: suspend (response: KimiFailureResponse) -> Unit = {}
    ) = scope.launch(Dispatchers.Main) {
        apiPostEnqueueTask(
            kClass,
            onSuccess, onFailure,
            path, host, body, parameters, needRefreshToken, values
        )
    }

    /**
     * Reified R and T keep the response and body types at the call site, so apiRequest can decode
     * R and encode T without a KClass argument.
     */
    suspend inline fun <reified R, reified T> apiPost(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        body: T? = null,
    ): KimiResponse<R> {
        return apiRequest(
            HttpMethod.Post, path, host, parameters, values, needRefreshToken, body
        )
    }

    suspend inline fun <reified R, reified T> apiDelete(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        body: T? = null,
    ): KimiResponse<R> {
        return apiRequest(
            HttpMethod.Delete, path, host, parameters, values, needRefreshToken, body
        )
    }

    suspend inline fun <reified R, reified T> apiPut(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        body: T? = null,
    ): KimiResponse<R> {
        return apiRequest(
            HttpMethod.Put, path, host, parameters, values, needRefreshToken, body
        )
    }

    /**
     * Every typed request moves to Dispatchers.Default before performRequest runs, so calling it
     * from the main thread keeps network and decoding off that thread.
     */
    suspend inline fun <reified R, reified T> apiRequest(
        method: HttpMethod,
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        body: T? = null,
    ): KimiResponse<R> {
        return withContext(Dispatchers.Default) {
            performRequest(host, path, method, body, parameters, needRefreshToken, values)
        }
    }


    /**
     * Runs on Dispatchers.Default, unlike the other enqueue calls, so onSuccess and onFailure are
     * invoked off the main thread unless the task switches.
     */
    inline fun apiPostStream(
        scope: CoroutineScope = MainScope(),
        path: String,
        host: Host = Host.Kimi,
        body: Any? = null,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        timeout: Long = 0L,
        // 此处的 onSuccess 不接受序列化好的对象，以 String 形式回调，交给业务层自行转换
        noinline onSuccess: suspend (response: KimiSuccessResponse<String>) -> Unit = {},
        noinline onFailure: suspend (response: KimiFailureResponse) -> Unit = {},
    ): Job {
        return scope.launch(Dispatchers.Default) {
            apiPostStreamTask(
                host,
                path,
                body,
                timeout,
                parameters,
                needRefreshToken,
                values,
                onSuccess,
                onFailure
            )
        }
    }

    /**
     * GET sends no body, so T is fixed to Any and body stays null.
     */
    suspend inline fun <reified R> apiGet(
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true
    ): KimiResponse<R> {
        return apiRequest<R, Any>(HttpMethod.Get, path, host, parameters, values, needRefreshToken)
    }

    /**
     * Returns Unit and drops the launched Job, so this form submission cannot be cancelled by the
     * caller except through the scope; its callbacks are plain, not suspend.
     */
    fun <R : BaseResponse> submitFormEnqueue(
        scope: CoroutineScope = MainScope(),
        path: String,
        host: Host = Host.Kimi,
        parameters: Parameters = Parameters.Empty,
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: (response: KimiSuccessResponse<R>) -> Unit = {},
        onFailure: (response: KimiFailureResponse) -> Unit = {},
    ) {
        scope.launch(Dispatchers.Main) {
            submitFormEnqueueTask(
                kClass = kClass,
                onSuccess,
                onFailure,
                host,
                path,
                parameters,
                needRefreshToken,
                values
            )
        }
    }

    /**
     * R is bounded by BaseResponse; the map becomes the form fields, and the work runs on
     * Dispatchers.Default like apiRequest.
     */
    suspend inline fun <reified R : BaseResponse> submitForm(
        path: String,
        host: Host = Host.Kimi,
        map: Map<String, String> = emptyMap(),
        values: StringValues = StringValues.Empty,
        needRefreshToken: Boolean = true
    ): KimiResponse<R> {
        return withContext(Dispatchers.Default) {
            submitFormTask(host, path, map, needRefreshToken, values)
        }
    }

    /**
     * The whole source is read into memory with readByteArray before upload, then closed after the
     * byte-array overload and its callbacks return.
     */
    suspend fun <R : Any> uploadFile(
        host: Host = Host.Kimi,
        path: String = "/api/file/upload",
        map: Map<String, String> = emptyMap(),
        fileName: String,
        contentType: String,
        source: BufferedSource,
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit,
        onFailure: suspend (response: KimiFailureResponse) -> Unit,
        onProgress: suspend (current: Long, total: Long) -> Unit
    ) {
        uploadFile(
            host,
            path,
            map,
            fileName,
            contentType,
            source.readByteArray(),
            needRefreshToken,
            kClass,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onProgress = onProgress
        )

        source.close()
    }

    /**
     * Callbacks run in the caller's context; only the upload itself is moved to
     * Dispatchers.Default.
     */
    suspend fun <R : Any> uploadFile(
        host: Host = Host.Kimi,
        path: String = "/api/file/upload",
        map: Map<String, String> = emptyMap(),
        fileName: String,
        contentType: String,
        bytes: ByteArray,
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit,
        onFailure: suspend (response: KimiFailureResponse) -> Unit,
        onProgress: suspend (current: Long, total: Long) -> Unit
    ) {
        try {
            val response = withContext(Dispatchers.Default) {
                uploadFileResponse(
                    host, path, needRefreshToken, map, bytes, contentType, fileName,
                    onProgress
                )
            }

            // onSuccess fires only for a 2xx status; the checks below then handle the non-2xx
            // cases, so each response leads to at most one of success or the status-based failure.
            resolveSuccess(response, kClass, onSuccess)

            // 400 and 401 bodies are decoded as ErrorResponse and their message used, with a
            // generic text when it is empty; any other non-2xx gets the generic text and no error
            // body.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e(TAG, "onResponse: ${response.status.value}, errorBody : $response")
                val errorBody = response.body<ErrorResponse>()
                onFailure(
                    KimiFailureResponse(
                        response.status.value,
                        errorBody.message.ifEmpty { "请求失败" },
                        errorBody
                    )
                )
            } else if (response.status.isSuccess()) {
                // ## 成功回调
            } else {
                // ## 服务器返回的错误
                onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
            }
        } catch (e: Throwable) {
            // Any throwable, whether from the upload, from decoding a body or from onSuccess
            // itself, ends in onFailure with code -1.
            e.printStackTrace()
            onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
        }
    }

    /**
     * Same result handling as uploadFile, but the request is built from BinaryData, and an
     * exception reports a shorter generic message with code -1.
     */
    suspend fun <R : Any> submitFormWithBinaryData(
        host: Host = Host.Kimi,
        path: String,
        binaryData: BinaryData,
        map: Map<String, String> = emptyMap(),
        needRefreshToken: Boolean = true,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit,
        onFailure: suspend (response: KimiFailureResponse) -> Unit,
        onProgress: suspend (current: Long, total: Long) -> Unit,
    ) {
        try {
            val response =
                withContext(Dispatchers.Default) {
                    submitFormWithBinaryDataResponse(
                        host,
                        path,
                        needRefreshToken,
                        map,
                        binaryData,
                        onProgress
                    )
                }
            resolveSuccess(response, kClass, onSuccess)

            if (response.status.value == 400 || response.status.value == 401) {
                Log.e(TAG, "onResponse: ${response.status.value}, errorBody : $response")
                val errorBody = response.body<ErrorResponse>()
                onFailure(
                    KimiFailureResponse(
                        response.status.value,
                        errorBody.message.ifEmpty { "请求失败" },
                        errorBody
                    )
                )
            } else if (response.status.isSuccess()) {
                // ## 成功回调
            } else {
                // ## 服务器返回的错误
                onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure(KimiFailureResponse(-1, "请求失败"))
        }
    }

    /**
     * Moves downloadTask to Dispatchers.Default; onProgress receives byte chunks with a running
     * count and onError a message, both off the main thread.
     */
    suspend fun download(
        url: String,
        onProgress: (bytes: ByteArray, current: Long) -> Unit,
        onError: (String) -> Unit
    ) {
        withContext(Dispatchers.Default) {
            downloadTask(url, onError, onProgress)
        }
    }

    /**
     * Inline, so it can be called from the inline public functions; for example a 401 whose
     * ErrorResponse message is empty yields KimiFailureResponse(401, "请求失败", body), while a 500
     * yields code 500 with a null body.
     */
    suspend inline fun resolveFail(
        response: HttpResponse,
        onFailure: suspend (response: KimiFailureResponse) -> Unit
    ) {
        if (response.status.value == 400 || response.status.value == 401) {
            Log.e(TAG, "onResponse: ${response.status.value}, errorBody : $response")
            val errorBody = response.body<ErrorResponse>()
            onFailure(
                KimiFailureResponse(
                    response.status.value,
                    errorBody.message.ifEmpty { "请求失败" },
                    errorBody
                )
            )
        } else if (response.status.isSuccess()) {
            // ## 成功回调
        } else {
            // ## 服务器返回的错误
            onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
        }
    }

    /**
     * Decodes with TypeInfo built from the KClass alone, so R is matched by class with no generic
     * type arguments; non-2xx responses are left for the failure checks.
     */
    internal suspend fun <R : Any> resolveSuccess(
        response: HttpResponse,
        kClass: KClass<R>,
        onSuccess: suspend (response: KimiSuccessResponse<R>) -> Unit
    ) {
        if (response.status.isSuccess()) {
            Log.e(TAG, "onResponse: 200")
            onSuccess(KimiSuccessResponse(response.status.value, response.body<R>(TypeInfo(kClass))))
        }
    }

    /**
     * 将传入的字符串 [p0] 转换为带双引号的字符串。
     * 如果字符串中包含引号、换行符或回车符，会自动进行转义。
     */
    fun appendQuotedString(p0: String): String {
        // Each character is copied in order, so the output is always the input length plus two
        // quotes, plus two extra characters for each replaced one.
        val stringBuilder = StringBuilder()
        stringBuilder.append('"')
        for (char in p0) {
            // Replacements are percent codes, not backslash escapes: a"b becomes "a%22b" with the
            // outer quotes added, and a line break becomes %0A.
            when (char) {
                '\n' -> stringBuilder.append("%0A")
                '\r' -> stringBuilder.append("%0D")
                '"' -> stringBuilder.append("%22")
                else -> stringBuilder.append(char)
            }
        }
        stringBuilder.append('"')
        return stringBuilder.toString()
    }

}
