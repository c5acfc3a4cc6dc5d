/*
 * Composable that renders SelectModelTipContent with no arguments or extra layout.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.runtime.Composable

@Composable
fun SelectModelTipContentLambda() {
    SelectModelTipContent()
}
