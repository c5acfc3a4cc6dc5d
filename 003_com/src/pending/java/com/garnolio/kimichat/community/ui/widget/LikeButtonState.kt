/*
 * Creates a LikeButtonState once per composition; later changes to isLiked or endValue are not
 * applied.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberLikeButtonState(
    isLiked: Boolean = false,
    endValue: Int = 1500,
): LikeButtonState{
    return remember {
        LikeButtonState(isLiked, endValue)
    }
}
