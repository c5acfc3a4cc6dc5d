/*
 * Lookup tables map each Host and Env pair to an API base URL, and each Env to a socket host name
 * without a scheme. The Download host resolves to the same URL in all three environments.
 */
package com.garnolio.kimichat.common.network

val apiHost = mapOf(
    Host.Kimi to mapOf(
        Env.Test to "https://staging.assistant.example",
        Env.Prod to "https://assistant.example",
        Env.TestPublic to "https://preview.assistant.example"
    ),
    Host.Download to mapOf(
        Env.Test to "https://files.example",
        Env.Prod to "https://files.example",
        Env.TestPublic to "https://files.example"
    ),
    Host.AppSupport to mapOf(
        Env.Test to "https://helpdesk-staging.example",
        Env.Prod to "https://helpdesk.example",
        Env.TestPublic to "https://helpdesk.example"
    ),
)
val socketHost = mapOf(
    Env.Test to "staging.assistant.example",
    Env.Prod to "assistant.example",
    Env.TestPublic to "preview.assistant.example"
)
