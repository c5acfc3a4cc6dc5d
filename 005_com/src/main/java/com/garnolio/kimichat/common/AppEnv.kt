package com.garnolio.kimichat.common

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.network.EnvModel
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.getApiHost
import com.garnolio.kimichat.common.network.getSocketHost

/**
 * What the running app is: debug or release, its version and channel, and which server environment
 * it talks to.
 *
 * The environment chosen in the debug menu ([setAppEnvUrl]) is kept in [KimiKV.default] and read back
 * on the next start. A server can also be chosen from outside: the system property `kimi.api.url`
 * (or the environment variable `KIMI_API_URL`), e.g. `http://127.0.0.1:8080`, puts the app into a
 * test environment with that API base URL; `kimi.socket.host` / `KIMI_SOCKET_HOST` sets the socket
 * host (by default the host part of the API URL).
 */
object AppEnv {

    /**
     * These keys hold the debug-menu choice in KimiKV.default; renaming one loses the stored
     * choice on the next start.
     */
    private const val KEY_ENV = "kimi_app_env"
    private const val KEY_ENV_NAME = "kimi_app_env_name"
    private const val KEY_API_URL = "kimi_app_env_api_url"
    private const val KEY_SOCKET_URL = "kimi_app_env_socket_url"

    private const val PROP_API_URL = "kimi.api.url"
    private const val ENV_API_URL = "KIMI_API_URL"
    private const val PROP_SOCKET_HOST = "kimi.socket.host"
    private const val ENV_SOCKET_HOST = "KIMI_SOCKET_HOST"

    /** Channels of the builds for users outside mainland China. */
    private val overseaChannels = setOf("googleplay", "oversea", "global")

    private var debug: Boolean = false

    /** Build number of the app, e.g. 40. */
    var buildCode: Int = 0
        private set

    /** Version shown to users and sent in the `x-msh-version` header, e.g. "2.1.8". */
    @get:JvmName("versionNameValue")
    var versionName: String = ""
        private set

    /** Distribution channel, e.g. "googleplay" or "official". */
    var channel: String = ""
        private set

    /** The chat's device tools are offered while the app talks to a test server (debug menu or `kimi.api.url`). */
    val isToolTestEnv: Boolean get() = isTestEnv()

    /** The current kind of server environment. */
    @get:JvmName("appEnvValue")
    @set:JvmName("appEnvValue")
    var appEnv: Env = Env.Prod

    private var envName: String = ""
    private var customApiUrl: String = ""
    private var customSocketHost: String = ""

    /**
     * Sets up the app's identity and restores the environment. Runs once at start, after the
     * key-value store is ready.
     */
    fun init(debug: Boolean, buildCode: Int, versionName: String, channel: String = "") {
        this.debug = debug
        this.buildCode = buildCode
        this.versionName = versionName
        this.channel = channel
        restoreEnv()
    }

    private fun restoreEnv() {
        val externalApi = (System.getProperty(PROP_API_URL) ?: System.getenv(ENV_API_URL)).orEmpty().trim().trimEnd('/')
        if (externalApi.isNotEmpty()) {
            val externalSocket = (System.getProperty(PROP_SOCKET_HOST) ?: System.getenv(ENV_SOCKET_HOST)).orEmpty().trim()
            // An external URL overrides the stored choice and is never written to KimiKV, so it
            // lasts only while the property or variable is set.
            appEnv = Env.Test
            envName = externalApi
            customApiUrl = externalApi
            customSocketHost = externalSocket.ifEmpty { externalApi.substringAfter("://").substringBefore('/') }
            return
        }
        val kv = KimiKV.default
        val storedEnv = kv.getString(KEY_ENV, "")
        // An empty or unknown stored value falls back to Prod.
        appEnv = Env.entries.firstOrNull { it.value == storedEnv } ?: Env.Prod
        envName = kv.getString(KEY_ENV_NAME, "")
        customApiUrl = kv.getString(KEY_API_URL, "")
        customSocketHost = kv.getString(KEY_SOCKET_URL, "")
    }

    /** Whether this is a debug build. */
    @get:JvmName("isDebugValue")
    val isDebug: Boolean get() = debug

    fun isDebug(): Boolean = debug

    /** Whether this build is the one for users outside mainland China. */
    @get:JvmName("isOverseaPackageValue")
    val isOverseaPackage: Boolean get() = channel.lowercase() in overseaChannels

    fun isOverseaPackage(): Boolean = isOverseaPackage

    /** The current kind of server environment. */
    fun env(): Env = appEnv

    /**
     * Only the kind is stored; the name and custom URLs stay as they were, in memory and in
     * KimiKV.
     */
    fun setAppEnv(env: Env) {
        appEnv = env
        KimiKV.default.putString(KEY_ENV, env.value)
    }

    /** Whether the app talks to a (custom) test server. */
    @get:JvmName("isTestValue")
    val isTest: Boolean get() = appEnv == Env.Test

    fun isTest(): Boolean = isTest

    /** Whether the app talks to any server other than production. */
    fun isTestEnv(): Boolean = appEnv != Env.Prod

    fun getVersionName(): String = versionName

    /** Version with build number, e.g. "2.1.8(40)", plus the channel when there is one. */
    val appFullVersion: String
        get() = buildString {
            append(versionName)
            append('(').append(buildCode).append(')')
            if (channel.isNotEmpty()) append('-').append(channel)
            // Example: "2.1.8(40)-googleplay-debug".
            if (debug) append("-debug")
        }

    /** Base URL of the API requests in the current environment, e.g. "https://www.chat.example". */
    @get:JvmName("appApiEnvUrlValue")
    val appApiEnvUrl: String
        get() = if (appEnv == Env.Test && customApiUrl.isNotEmpty()) {
            customApiUrl
        } else {
            // When the host table has no entry for this kind, the Prod host is used, and an empty
            // string if there is none.
            getApiHost()[Host.Kimi]?.get(appEnv) ?: getApiHost()[Host.Kimi]?.get(Env.Prod).orEmpty()
        }

    fun getAppApiEnvUrl(): String = appApiEnvUrl

    /** Bare host of the socket connections in the current environment. */
    @get:JvmName("appSocketEnvUrlValue")
    val appSocketEnvUrl: String
        get() = if (appEnv == Env.Test && customSocketHost.isNotEmpty()) {
            customSocketHost
        } else {
            // Same fallback as the API host: this kind, then Prod, then an empty string.
            getSocketHost()[appEnv] ?: getSocketHost()[Env.Prod].orEmpty()
        }

    fun getAppSocketEnvUrl(): String = appSocketEnvUrl

    /** Whether the server was chosen by URL (`kimi.api.url` / `KIMI_API_URL` or the debug menu). */
    val hasCustomServer: Boolean get() = appEnv == Env.Test && customApiUrl.isNotEmpty()

    /** WebSocket scheme: "ws" for a plain-http custom server, else "wss". */
    val appSocketScheme: String get() = if (hasCustomServer && customApiUrl.startsWith("http://")) "ws" else "wss"

    /** The current environment as the debug menu shows it. */
    @get:JvmName("appEnvModelValue")
    val appEnvModel: EnvModel
        get() = EnvModel(
            name = envName.ifEmpty { appEnv.value },
            host = appSocketEnvUrl,
            hostType = Host.Kimi,
            env = appEnv,
            baseUrl = appApiEnvUrl,
        )

    fun getAppEnvModel(): EnvModel = appEnvModel

    /**
     * Switches to [env] with the given name, API base URL and socket host, and keeps the choice for
     * the next start. The URLs count only for [Env.Test]; the other kinds use the fixed hosts.
     */
    fun setAppEnvUrl(env: Env, envName: String, apiHost: String, socketHost: String) {
        appEnv = env
        this.envName = envName
        // Trimmed the same way as the external URL, so appended paths never get "//".
        customApiUrl = apiHost.trim().trimEnd('/')
        customSocketHost = socketHost.trim()
        val kv = KimiKV.default
        // The name and URLs are written for every kind, so restoreEnv brings back exactly this
        // choice.
        kv.putString(KEY_ENV, env.value)
        kv.putString(KEY_ENV_NAME, envName)
        kv.putString(KEY_API_URL, customApiUrl)
        kv.putString(KEY_SOCKET_URL, customSocketHost)
    }
}
