/*
 * Renders nothing for the given share data and never calls onClose.
 */
package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonElement

@Composable
fun WebShare(shareData: JsonElement, onClose: (() -> Unit)?) {
}
