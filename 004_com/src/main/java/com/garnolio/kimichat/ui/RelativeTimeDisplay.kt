package com.garnolio.kimichat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.chat.utils.ChatTimeUtils
import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.delay

/**
 * A "time ago" text for [timestampMillis] ("just now", "5 minutes ago", "yesterday 12:30" …) that
 * refreshes itself at the next boundary where the text changes, while it stays in composition.
 */
@Composable
fun rememberRelativeTimeDisplay(timestampMillis: Long): String {
    // Keyed on timestampMillis, so a new timestamp recomputes the text at once instead of showing
    // the old one until the next tick.
    var text by remember(timestampMillis) {
        mutableStateOf(ChatTimeUtils.formatTimestampToTimeAgo(timestampMillis))
    }
    // The same key cancels the old loop when the timestamp changes. Leaving composition cancels
    // the pending delay.
    LaunchedEffect(timestampMillis) {
        // A zero or negative timestamp has no text and never needs a refresh.
        if (timestampMillis <= 0) return@LaunchedEffect
        while (true) {
            // The delay is recomputed from the current time on every turn, so the text updates
            // only at the next boundary.
            delay(ChatTimeUtils.calculateNextRefreshDelay(timestampMillis, currentTimeMillis()))
            text = ChatTimeUtils.formatTimestampToTimeAgo(timestampMillis)
        }
    }
    return text
}
