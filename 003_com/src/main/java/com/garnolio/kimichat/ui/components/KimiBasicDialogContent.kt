/*
 * Wraps a composable lambda so that calling Content runs it.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable

private class KimiBasicDialogContent(val content: @Composable () -> Unit) {

    @Composable
    fun Content() {
        content()
    }
}
