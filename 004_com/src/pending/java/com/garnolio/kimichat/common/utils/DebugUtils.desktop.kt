package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable

/**
 * Desktop keeps no checkpoints, so resetting one does nothing here.
 */
actual fun resetCheckPoint(checkPoint: String) {
}

@Composable
actual fun ComposeInitialCheckPoint(namespace: String, key: String) {
}
