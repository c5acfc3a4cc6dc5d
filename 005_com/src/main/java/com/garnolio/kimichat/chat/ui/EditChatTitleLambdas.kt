/*
 * Holds two composable wrappers that simply invoke the content lambda passed to them.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

internal val lambda639214332: @Composable ((@Composable (() -> Unit)) -> Unit) = {
    it()
}

internal val lambda882430742: @Composable ((@Composable (() -> Unit)) -> Unit) = {
    it()
}
