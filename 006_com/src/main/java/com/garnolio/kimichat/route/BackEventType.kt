/*
 * Defines the two back event kinds, each with its string type.
 */
package com.garnolio.kimichat.route

enum class BackEventType(val type: String) {
    BACK_EVENT_EXIT_BUTTON("exit_button"),
    BACK_EVENT_SYSTEM_SIDEBAR("system_sidebar")
}
