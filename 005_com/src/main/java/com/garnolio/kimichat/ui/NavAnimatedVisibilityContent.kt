/*
 * Wraps navigation destination content and publishes its animated content scope through
 * LocalNavAnimatedVisibilityScope, so nested composables can read the scope without it being
 * passed down.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry

private class NavAnimatedVisibilityContent(
    private val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope is provided around the content call, so every composable inside content sees
        // this entry's scope.
        CompositionLocalProvider(LocalNavAnimatedVisibilityScope provides scope) {
            content(scope, entry)
        }
    }
}
