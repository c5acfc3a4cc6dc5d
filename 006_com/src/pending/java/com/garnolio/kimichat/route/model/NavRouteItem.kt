/*
 * Serializable navigation request; omitted fields take their defaults, so login is required unless
 * stated.
 */
package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable

@Serializable
data class NavRouteItem(
    val route: String = "",
    val forceRemoveSameTop: Boolean = false,//是否强制移除前一个相同类型的页面
    val from: String = "",
    val needLogin: Boolean = true
)
