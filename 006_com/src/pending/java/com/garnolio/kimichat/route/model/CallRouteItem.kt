/*
 * Holds a serializable topic, left empty when the source omits it.
 */
package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable

@Serializable
data class CallRouteItem(
    val topic: String = ""
)
