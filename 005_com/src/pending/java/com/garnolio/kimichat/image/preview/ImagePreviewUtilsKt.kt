package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

/**
 * The key is rebuilt when the image URL or extraInfo changes.
 */
@Composable
fun rememberImageShareKey(targetImageUrl: String, extraInfo: String) : ImageShareKey {
    return remember(targetImageUrl, extraInfo) { ImageShareKey(targetImageUrl, extraInfo) }
}
