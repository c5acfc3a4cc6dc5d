/*
 * Maps an action string to a route type, where each constant carries the exact string it matches.
 */
package com.garnolio.kimichat.route.bean

enum class RouteType(val action:String) {
    ROUTE_NOOP(action = "noop"),
    ROUTE_CREATE_NEW("new_chat"),
    ROUTE_CHAT_ID("chat"),
    ROUTE_CHAT_STREAM("chat_stream"),
    ROUTE_KIMI_PLUS("kimi_plus"),
    ROUTE_SCHEME("scheme"),
    ROUTE_WEBVIEW("webview");

    companion object {
        fun fromString(value: String): RouteType {
            // Any string matching no action, including case variants, yields ROUTE_NOOP.
            return entries.firstOrNull { it.action == value } ?: ROUTE_NOOP
        }
    }
}
