package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

@Composable
fun rememberImageShareKey(
    targetImageUrl: String,
    extraInfo: String,
): ImageShareKey {
    // Keyed only on extraInfo, so a changed targetImageUrl with the same extraInfo keeps the old
    // key.
    return remember(extraInfo) {
        ImageShareKey(
            imageUrl = targetImageUrl,
            extraInfo = extraInfo
        )
    }
}
