/*
 * Empty desktop versions of the checkpoint helpers; both calls do nothing.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.runtime.Composable

fun resetCheckPoint(checkPoint: String) {
}

@Composable
fun ComposeInitialCheckPoint(namespace: String, key: String) {
}
