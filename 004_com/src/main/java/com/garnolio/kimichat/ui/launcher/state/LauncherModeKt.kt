/*
 * Creates one LauncherModeState on first composition and returns the same one on recomposition.
 */
@file:JvmName("LauncherModeKt")

package com.garnolio.kimichat.ui.launcher.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberLauncherModeState(): LauncherModeState {
    return remember { LauncherModeState() }
}
