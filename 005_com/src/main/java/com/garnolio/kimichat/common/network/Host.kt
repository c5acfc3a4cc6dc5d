package com.garnolio.kimichat.common.network

/**
 * The servers a request can be sent to. [KimiNet2.apiBaseUrl] looks the base URL up per host and
 * per environment in the tables of KimiNetEnv.kt; only [Kimi] follows a custom test URL.
 */
enum class Host {
    /** The main API server (REST `/api/...` and connect-RPC `/apiv2/...`). */
    Kimi,

    /** The server that hands out update packages. */
    Download,

    /** The help and support server. */
    AppSupport;

    /**
     * A getter alias, not a fourth entry; values() and the names list only the three entries.
     */
    companion object {
        /** Older callers name the main API server `API`; it is the same host as [Kimi]. */
        val API: Host get() = Kimi
    }
}
