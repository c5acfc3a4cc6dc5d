/*
 * Serializable record of one navigation step: its time, an optional message, its direction and
 * string key-value details.
 */
package com.garnolio.kimichat.ui.navigation

import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.serialization.Serializable

/**
 * Every field has a default, and the timestamp is read when the node is constructed.
 */
@Serializable
data class BreadcrumbNode(
    val timestampMs: Long = currentTimeMillis(),
    val message: String? = null,
    val navDirection: NavigationDirection = NavigationDirection.FORWARD,
    val data: Map<String, String> = LinkedHashMap()
)
