package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.community.ui.detail.RecommendCommentPlaceHolder

/**
 * Placeholder shown in place of recommended comments.
 */
internal val recommendPlaceholderSlot: @Composable AnimatedVisibilityScope.() -> Unit = {
    RecommendCommentPlaceHolder()
}
