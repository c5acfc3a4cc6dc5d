/*
 * Runs onClick only once the press is released; if the press is cancelled, awaitRelease throws
 * first and onClick is skipped.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.awaitReleaseThenClick(
    offset: Offset,
    onClick: () -> Unit,
) {
    awaitRelease()
    onClick()
}
