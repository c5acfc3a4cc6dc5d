package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

/**
 * The key is rebuilt only when extraInfo changes; a new targetImageUrl alone keeps the old key.
 */
@Composable
fun rememberImageShareKey(targetImageUrl: String, extraInfo: String) : ImageShareKey {
    return remember(extraInfo) { ImageShareKey(targetImageUrl, extraInfo) }
}
