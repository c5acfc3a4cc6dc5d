package com.garnolio.kimichat.track

import androidx.compose.runtime.compositionLocalOf

/**
 * Tracking context (enter from / enter method …) handed down the composition, so nested widgets
 * report events with the page's values. Outside any provider it is an empty [TrackerInfo].
 */
val LocalTrackerInfo = compositionLocalOf { TrackerInfo() }
