/*
 * Serializable direction label for a navigation step; BreadcrumbNode defaults to FORWARD.
 */
package com.garnolio.kimichat.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
enum class NavigationDirection {
    FORWARD,
    BACKWARD,
    UNKNOWN
}
