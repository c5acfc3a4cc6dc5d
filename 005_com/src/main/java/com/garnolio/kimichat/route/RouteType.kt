/*
 * Maps route action strings to route types. Only an exact action match selects a type, and
 * ROUTE_NOOP is the fallback.
 */
package com.garnolio.kimichat.route

enum class RouteType(val action: String) {
    ROUTE_NOOP("noop"),

    ROUTE_CREATE_NEW("new_chat"),

    ROUTE_CHAT_ID("chat"),

    ROUTE_CHAT_STREAM("chat_stream"),

    ROUTE_COMMUNITY_CHAT_STREAM("community_chat_stream"),

    ROUTE_ICE_BREAK_DIALOG_STREAM("ice_break_dialog_chat_stream"),

    ROUTE_KIMI_PLUS("kimi_plus"),
    ROUTE_SCHEME("scheme"),
    ROUTE_WEBVIEW("webview");

    companion object {
        /**
         * The match is case-sensitive, so "chat" gives ROUTE_CHAT_ID but "Chat" gives ROUTE_NOOP.
         */
        fun fromString(value: String): RouteType {
            return entries.find { it.action == value } ?: ROUTE_NOOP
        }
    }

}
