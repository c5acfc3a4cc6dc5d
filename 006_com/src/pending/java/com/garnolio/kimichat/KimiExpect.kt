/*
 * Declares a platform-supplied toast function and common helpers that load localized error or
 * login-prompt strings inside kimiScope before showing them, plus a map-sorting utility.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.executor.kimiScope
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.network_error_1
import kimi.composeapp.generated.resources.network_error_2
import kimi.composeapp.generated.resources.please_to_login_and_chat_with_kimi
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

/**
 * Each platform provides the actual; calls default to a short toast with no click handler.
 */
expect fun showToast(message: String, isLong: Boolean = false, onClick: (() -> Unit)? = null)

// Entries ordered by key, kept in insertion order of a LinkedHashMap
fun <K : Comparable<K>, V> Map<K, V>.toSortedMap(): Map<K, V> {
    // Builds a new map, so {b=1, a=2} becomes {a=2, b=1}.
    return this.toList().sortedBy { it.first }.toMap(LinkedHashMap())
}

fun showNetErrorToast() {
    // getString suspends, so this returns at once and the toast appears later.
    kimiScope.launch {
        showToast(getString(Res.string.network_error_1))
    }
}

fun showNetTimeoutToast() {
    kimiScope.launch {
        showToast(getString(Res.string.network_error_2))
    }
}

fun showOverLimitToast() {
    kimiScope.launch {
        showToast(getString(Res.string.please_to_login_and_chat_with_kimi))
    }
}

// Only shown in debug builds
fun showDebugToast(message: String) {
    // Unlike the helpers above, this calls showToast directly with no coroutine.
    if (AppEnv.isDebug) {
        showToast(message)
    }
}
