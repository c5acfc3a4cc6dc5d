/*
 * Serializable route target holding a class name, string data, source, and login requirement.
 */
package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable

@Serializable
data class NavRouteItem(
    val routeClassName: String = "",
    val data: String = "",
    // 来源
    val from: String = "",
    // 是否需要登录
    val needLogin: Boolean = true
)
