/*
 * Wraps a content lambda that takes an animated content scope and a back stack entry, and exposes
 * that scope to descendants before rendering.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry

class ComposableWithAnimContent(
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any composable in content that reads LocalNavAnimatedVisibilityScope gets this call's
        // scope.
        CompositionLocalProvider(LocalNavAnimatedVisibilityScope provides scope) {
            content(scope, entry)
        }
    }
}
