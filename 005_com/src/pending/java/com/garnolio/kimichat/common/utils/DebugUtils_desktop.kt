/*
 * Desktop actual versions of the checkpoint hooks, which do nothing here.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable

actual fun resetCheckPoint(namespace: String) {

}

@Composable
actual fun ComposeInitialCheckPoint(namespace: String, key: String) {

}
