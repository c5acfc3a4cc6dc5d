/*
 * Serializable data record whose fields all have defaults: empty strings, and needLogin true.
 */
package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable

@Serializable
data class NavRouteItem(
    val routeClassName: String = "",
    val data: String = "",
    val from: String = "",
    val needLogin: Boolean = true,
)
