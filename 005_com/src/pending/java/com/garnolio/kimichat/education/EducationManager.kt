package com.garnolio.kimichat.education

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup

fun Popup.isCustomActivityDialog(): Boolean {
    return isCustomActivity(name)
}

internal fun isCustomActivity(name: String): Boolean {
    return name.startsWith("custom_popup_")
}

// Maps a custom popup name to its system counterpart; empty for non-custom names
internal fun pairSystemActivityName(name: String): String {
    if (!isCustomActivity(name)) return ""
    // For example, "custom_popup_x" pairs with "system_popup_x"; every occurrence of the prefix is
    // replaced.
    return name.replace("custom_popup_", "system_popup_")
}

fun Popup.isSystemActivityDialog(): Boolean {
    return isSystemActivity(name)
}

internal fun isSystemActivity(name: String): Boolean {
    return name.startsWith("system_popup_")
}

/**
 * Matches by prefix, so suffixed variants of a listed name also count.
 */
fun Popup.isImportant(): Boolean {
    return listOf(
        "BlackFriday2025",
    ).any {
        name.startsWith(it)
    }
}
