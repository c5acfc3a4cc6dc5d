/*
 * Builds the base URL for each API host per environment, and the bare socket host name per
 * environment, from fixed tables. The Prod entries for the Kimi API and the socket use the
 * build-config host when it is non-empty, and a fallback host otherwise.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.service.appService

/**
 * A top-level val is filled once when the file's properties are initialized, so the Prod entry
 * keeps the kimiProd value read at that moment, even though kimiProd itself recomputes on every
 * read.
 */
private val apiHost = mapOf(
    Host.Kimi to mapOf(
        Env.Test to "https://api-test.example",
        Env.Prod to kimiProd,
        Env.TestPublic to "https://api-test.example",
    ),
    Host.Download to mapOf(
        Env.Test to "https://download.example",
        Env.Prod to "https://download.example",
        Env.TestPublic to "https://download.example",
    ),
    Host.AppSupport to mapOf(
        Env.Test to "https://support-test.example",
        Env.Prod to "https://support.example",
        Env.TestPublic to "https://support-test.example",
    ),
)

private val socketHost = mapOf(
    Env.Test to "api-test.example",
    Env.Prod to socketProd,
    Env.TestPublic to "api-test.example",
)

val socketProd: String
    get() = appService.apiHostFromBuildConfig().ifEmpty { "www.chat.example" }

val kimiProd: String
    get() = if (appService.apiHostFromBuildConfig().isNotEmpty()) {
        "https://${appService.apiHostFromBuildConfig()}"
    } else {
        "https://www.chat.example"
    }

fun getApiHost(): Map<Host, Map<Env, String>> = apiHost

fun getSocketHost(): Map<Env, String> = socketHost
