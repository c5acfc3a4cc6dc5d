/*
 * Maps each Env to a base URL per Host and to a bare socket host name; the Prod entries use the
 * build-config API host, falling back to a fixed default when it is empty.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.service.getAppService

/**
 * Returns the host name without a scheme, unlike getKimiProd.
 */
private fun getSocketProd(): String =
    getAppService().apiHostFromBuildConfig().ifEmpty { "api.example" }

private fun getKimiProd(): String =
    if (getAppService().apiHostFromBuildConfig().isNotEmpty()) {
        "https://${getAppService().apiHostFromBuildConfig()}"
    } else {
        "https://api.example"
    }

val apiHost = mapOf(
    Host.Kimi to mapOf(
        Env.Test to "https://test-api.example",
        Env.Prod to getKimiProd(),
        Env.TestPublic to "https://test-api.example",
    ),
    Host.Download to mapOf(
        Env.Test to "https://files.example",
        Env.Prod to "https://files.example",
        Env.TestPublic to "https://files.example",
    ),
    Host.AppSupport to mapOf(
        Env.Test to "https://helpdesk-dev.example",
        Env.Prod to "https://helpdesk.example",
        Env.TestPublic to "https://helpdesk-dev.example",
    )
)

val socketHost = mapOf(
    Env.Test to "test-api.example",
    Env.Prod to getSocketProd(),
    Env.TestPublic to "test-api.example"
)
