/*
 * Provides a shared composable lambda that emits no UI.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable

internal val emptyContent: @Composable () -> Unit = {
}
