/*
 * Makes a community search screen element clickable with no indication shown. Its handler comes
 * from communitySearchScreenNoRippleClickableOnClick and depends only on singleClick.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * 無水波紋的點擊修飾；未傳入 interactionSource 時自行 remember 一個，
 * showHoverIcon 為 true 時游標懸停顯示手型。
 */
fun Modifier.CommunitySearchScreenNoRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = true,
    singleClick: Boolean = true,
): Modifier = composed {
    val modifier = this
    // It is remembered without keys inside composed, so a given element keeps one source across
    // recompositions.
    val nonNullInteractionSource = interactionSource ?: remember {
        MutableInteractionSource()
    }
    // When showHoverIcon is false, then(Modifier) adds nothing, which leaves just the clickable.
    modifier.clickable(
        interactionSource = nonNullInteractionSource,
        indication = null,
        enabled = enabled,
        onClick = communitySearchScreenNoRippleClickableOnClick(
            singleClick,
        ),
    ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
