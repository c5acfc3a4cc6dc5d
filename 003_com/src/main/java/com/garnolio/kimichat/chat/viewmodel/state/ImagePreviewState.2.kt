/*
 * Keeps one ImageShareKey per composition, built from the first arguments seen.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberImageShareKey(imageUrl: String, extraInfo: String): ImageShareKey {
    return remember { ImageShareKey(imageUrl, extraInfo) }
}
