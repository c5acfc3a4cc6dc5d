package com.garnolio.kimichat

/**
 * Constants of this build.
 *
 * [API_HOST] is the bare host of the production API (no scheme); KimiNetEnv.kt builds
 * `https://` + host from it, and an empty value falls back to the default host there. A build or a
 * start can set it with the system property `kimi.api.host`.
 */
object CommonBuildConfig {
    /** Whether this is a debug build (system property `kimi.debug=true`). */
    val DEBUG: Boolean = System.getProperty("kimi.debug")?.toBooleanStrictOrNull() ?: false

    /** Bare host of the production API. */
    val API_HOST: String = System.getProperty("kimi.api.host")?.trim().orEmpty().ifEmpty { "www.chat.example" }

    /** When this build was made (system property `kimi.build.time`), else unknown. */
    val BUILD_TIME: String = System.getProperty("kimi.build.time") ?: "unknown"

    /** The branch this build was made from (system property `kimi.build.branch`), else unknown. */
    val BRANCH_INFO: String = System.getProperty("kimi.build.branch") ?: "unknown"

    /** The latest commits of this build (system property `kimi.build.gitlog`), else empty. */
    val GIT_LOG: String = System.getProperty("kimi.build.gitlog") ?: ""
}
