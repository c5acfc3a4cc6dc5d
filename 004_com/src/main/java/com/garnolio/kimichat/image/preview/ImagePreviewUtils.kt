/*
 * Supplies a composable-scoped ImageShareKey for an image URL and extra info.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

@Composable
fun rememberImageShareKey(
    targetImageUrl: String,
    extraInfo: String,
): ImageShareKey {
    // A new key is built only when either argument changes between recompositions.
    return remember(targetImageUrl, extraInfo) {
        ImageShareKey(
            imageUrl = targetImageUrl,
            extraInfo = extraInfo
        )
    }
}
