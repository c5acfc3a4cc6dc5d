package com.garnolio.kimichat.common.network

import kotlinx.serialization.Serializable

/**
 * One server environment the debug menu can switch to.
 *
 * @param name display name of the entry (free text)
 * @param host bare socket host, without scheme, e.g. `env-01.staging.example`
 * @param hostType which [Host] this entry serves
 * @param env the kind of environment
 * @param baseUrl full API base URL; by default `https://` + [host]
 */
@Serializable
data class EnvModel(
    val name: String,
    val host: String,
    val hostType: Host = Host.Kimi,
    val env: Env = Env.Test,
    val baseUrl: String = "https://$host",
) {
    /** The display name. */
    val envName: String get() = name

    /** The bare host the sockets connect to. */
    val socketHost: String get() = host

    /** The base URL of the API requests. */
    val apiHost: String get() = baseUrl
}
