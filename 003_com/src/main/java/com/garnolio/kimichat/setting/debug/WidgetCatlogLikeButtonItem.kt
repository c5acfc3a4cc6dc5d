/*
 * Supplies a lazy-list item that centres a 20 dp like button in a fixed 70 dp box and vibrates
 * when a tap leaves it liked.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.community.ui.widget.LikeButton
import com.garnolio.kimichat.community.ui.widget.rememberLikeButtonState

/**
 * The box is larger than the icon, which leaves space around it within the list row.
 */
internal val widgetCatlogLikeButtonItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.size(70.dp),
        contentAlignment = Alignment.Center
    ) {
        // The tap handler below reads this same state object that is passed to the button.
        val likeState = rememberLikeButtonState()
        LikeButton(
            likeButtonState = likeState,
            size = 20.dp,
            onTap = {
                // onTap runs after the state has flipped, so only a new like vibrates.
                if (likeState.isLiked.value) platformPlayVibrate(true)
            }
        )
    }
}
