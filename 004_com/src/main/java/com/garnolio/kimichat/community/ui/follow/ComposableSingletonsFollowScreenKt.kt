package com.garnolio.kimichat.community.ui.follow

import androidx.compose.runtime.Composable

/**
 * Holds one composable lambda instance that is reused rather than recreated on each composition.
 */
object ComposableSingletonsFollowScreenKt {
    // Shared empty composable content used by the follow screen; it emits nothing.
    internal val emptyContent: @Composable () -> Unit = {}
}
