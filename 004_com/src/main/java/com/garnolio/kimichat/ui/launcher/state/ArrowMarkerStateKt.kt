@file:JvmName("ArrowMarkerStateKt")

package com.garnolio.kimichat.ui.launcher.state

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal 用于在整个 composition 树中提供 ArrowMarkerState
 */
val LocalArrowMarkerState = staticCompositionLocalOf<ArrowMarkerState?> { null }
