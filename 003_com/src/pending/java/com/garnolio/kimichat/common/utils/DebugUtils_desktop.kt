/*
 * Desktop actual versions of the checkpoint hooks, both with empty bodies.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable

internal actual fun resetCheckPoint(currentPage: String) {

}

@Composable
internal actual fun ComposeInitialCheckPoint(currentPage: String, nextModule: String) {

}
