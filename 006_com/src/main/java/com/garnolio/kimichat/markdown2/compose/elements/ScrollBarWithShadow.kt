/*
 * One BoxScope extension places three children in the caller's Box: a full-width scroll bar pinned
 * to the bottom, and two 16 dp strips aligned to the top start and the top end. The strips watch
 * canScrollBackward and canScrollForward on the LazyListState the caller passes in. They fade in
 * or out over 500 ms as the list leaves or reaches each end. Their height comes from
 * columnHeightDp through toDp.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.HorizontalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp

/**
 * Horizontal scroll bar under a wide formula image, with a faint shade on each side that shows
 * while there is hidden content in that direction.
 */
@Composable
fun BoxScope.ScrollBarWithShadow(state: LazyListState, columnHeightDp: Int) {
    // rememberScrollbarAdapter binds the thumb to the same LazyListState that drives the shades,
    // so dragging the thumb scrolls the list.
    HorizontalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
    )
    // This is the left shade. It shows only while items are hidden to the left, and the -2 dp
    // offset pushes it slightly past the box's start edge.
    AnimatedVisibility(
        visible = state.canScrollBackward,
        modifier = Modifier
            .align(Alignment.TopStart)
            .width(16.dp)
            .height(columnHeightDp.toDp())
            .offset((-2).dp),
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        // The tint is 0x08 alpha, about 3% (8/255): black on light themes and white on dark ones.
        // The fade spans 0 to 64 px, but at density 2 the 16 dp strip is only 32 px wide, so just
        // the stronger first half of the fade is drawn.
        val style =
            if (KimiComposeTheme.colors.isLight)
                Brush.horizontalGradient(
                    colors = listOf(Color(0x08000000), Color.Transparent),
                    startX = 0f,
                    endX = 64.0f
                )
            else Brush.horizontalGradient(
                colors = listOf(Color(0x08FFFFFF), Color.Transparent),
                startX = 0f,
                endX = 64.0f
            )
        Box(modifier = Modifier.fillMaxSize().background(style))
    }
    // This is the right shade, mirroring the left one. It is shown while canScrollForward is true
    // and is offset 2 dp past the end edge.
    AnimatedVisibility(
        visible = state.canScrollForward,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .width(16.dp)
            .height(columnHeightDp.toDp())
            .offset(2.dp),
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        // The colours are reversed here, running from transparent to tint, so the shade darkens
        // toward the right edge. On a 32 px strip it reaches only half of the 64 px ramp.
        val style =
            if (KimiComposeTheme.colors.isLight)
                Brush.horizontalGradient(
                    colors = listOf(Color.Transparent, Color(0x08000000)),
                    startX = 0.0f,
                    endX = 64.0f
                )
            else Brush.horizontalGradient(
                colors = listOf(Color.Transparent, Color(0x08FFFFFF)),
                startX = 0.0f,
                endX = 64.0f
            )
        Box(modifier = Modifier.fillMaxSize().background(style))
    }
}
