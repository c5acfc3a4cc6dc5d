/*
 * Serializable route payload carrying one topic string, which can be omitted because it has a
 * default.
 */
package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable

@Serializable
data class CallRouteItem(
    val topic: String = "",
)
