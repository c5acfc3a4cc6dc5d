/*
 * Loading indicators and skeleton placeholders for Compose screens. LoadingWithError and
 * LoadingContent pick what to draw from a LoadingStatus or LoadingType, and the spinner styles
 * differ in how they drive rotation: a state-driven infinite tween versus a coroutine stepping an
 * angle. LoadingContainerBox reads a LoadingContainerState from rememberLoadingContainerState and
 * shows either a centered circle spinner or the caller's content. rememberLoadingAlpha supplies a
 * pulsing alpha that KimiSkeleton applies to every placeholder row.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.drawBackground
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading
import kimi.shared.generated.resources.icon_loading_circle
import kimi.shared.generated.resources.refresh_f
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

/**
 * Maps a status to one of three outcomes: a circle spinner for Loading, nothing for NONE, and a
 * tappable red refresh icon for any other status.
 */
@Composable
fun LoadingWithError(
    modifier: Modifier = Modifier,
    status: LoadingStatus = LoadingStatus.Loading,
    color: Color = KimiComposeTheme.colors.iconPrimary,
    onRetry: () -> Unit = {},
) {
    when (status) {
        LoadingStatus.Loading -> {
            CircleLoadingContent(modifier, color)
        }

        // Returning here emits no layout at all, so the caller's modifier (size, padding) takes no
        // space either.
        LoadingStatus.NONE -> {
            return
        }

        else -> {
            // The whole box is the retry target and clicks show no ripple, so a tap anywhere
            // inside the modifier's bounds calls onRetry.
            Box(
                modifier = modifier.background(Color.Transparent).noRippleClickable(onClick = onRetry),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.refresh_f),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize().drawBackground(KimiComposeTheme.colors.alwaysWhite),
                    tint = KimiComposeTheme.colors.colorsRed
                )
            }
        }
    }
}

@Composable
fun CircleLoadingContent(modifier: Modifier, color: Color = KimiComposeTheme.colors.iconPrimary) {
    var rotation by remember { mutableFloatStateOf(0f) }
    // Because the spec is infiniteRepeatable, once the target moves from 0 to 360 the value loops
    // 0→360 every 1000 ms, jumping back to 0 each cycle (Restart) at a constant speed
    // (LinearEasing).
    val animated = animateFloatAsState(
        targetValue = rotation, animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing), repeatMode = RepeatMode.Restart
        ), label = ""
    )
    Box(modifier, contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(Res.drawable.icon_loading_circle),
            contentDescription = "",
            modifier = Modifier.size(24.dp).rotate(animated.value),
            tint = color
        )
    }
    // Keyed on a constant, so it runs once when this composable enters composition and not on
    // recompositions; raising the target to 360 is what starts the looping animation.
    LaunchedEffect(true) {
        rotation += 360f
        Log.e("KimiLog", msg = { "rotation: $rotation" })
    }
}

@Composable
private fun MoonLoadingContent(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // Plays the GIF resource stretched to fill the box; no tint is applied, which is why this
        // variant takes no color.
        GifImage(Modifier.fillMaxSize(), moonAnimationRes)
    }
}

@Composable
private fun NormalLoadingContent(modifier: Modifier, color: Color = KimiComposeTheme.colors.iconPrimary) {
    var rotation by remember { mutableFloatStateOf(0f) }
    // The loop steps the angle by 45° every 100 ms with no interpolation, giving eight discrete
    // ticks per 800 ms turn; it stops only when the coroutine is cancelled as this composable
    // leaves composition.
    LaunchedEffect((true)) {
        while (true) {
            delay(100)
            rotation += 45f
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Rotation turns the icon about its own center, and the icon fills the box, so the
        // TopStart alignment does not shift it.
        Icon(
            painter = painterResource(Res.drawable.icon_loading),
            contentDescription = "",
            modifier = Modifier.fillMaxSize().rotate(rotation),
            tint = color
        )
    }
}

@Composable
fun LoadingContent(
    modifier: Modifier,
    type: LoadingType = LoadingType.Normal,
    color: Color = KimiComposeTheme.colors.iconPrimary
) {
    // Moon is the only branch that drops the color argument.
    when (type) {
        LoadingType.Normal -> {
            NormalLoadingContent(modifier, color)
        }

        LoadingType.Circle -> {
            CircleLoadingContent(modifier, color)
        }

        LoadingType.Moon -> {
            MoonLoadingContent(modifier)
        }
    }
}

@Composable
fun LoadingContainerBox(
    modifier: Modifier = Modifier,
    state: LoadingContainerState,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Only Loading replaces the content; every other status, NONE included, draws content, so
        // this box never renders a retry control.
        if (state.loadingStatusState.value == LoadingStatus.Loading) {
            // The spinner is sized from the state and centered even though the outer box aligns
            // children to TopStart.
            LoadingContent(
                Modifier.size(state.loadingSize).align(Alignment.Center),
                LoadingType.Circle,
                state.loadingColor
            )
        } else {
            //列表不显示错误信息
            content()
        }
    }
}

@Composable
fun rememberLoadingContainerState(
    status: LoadingStatus = LoadingStatus.NONE,
    loadingSize: Dp = 20.dp,
    loadingColor: Color = KimiComposeTheme.colors.iconPrimary,
): LoadingContainerState {
    // Keyed on status alone: a new loadingSize or loadingColor passed later keeps the old state
    // object until status also changes.
    return remember(status) {
        LoadingContainerState(status, loadingSize, loadingColor)
    }
}

@Composable
fun rememberLoadingAlpha(
    from: Float = 0.2f,
    to: Float = 0.8f,
    durationMillis: Int = 500,
    easing: Easing = LinearEasing
): Float {
    val infiniteTransition = rememberInfiniteTransition()
    // Reverse mode ping-pongs the value: with the defaults it goes 0.2→0.8 in 500 ms and back in
    // another 500 ms, a 1 s cycle.
    val alpha by infiniteTransition.animateFloat(
        initialValue = from, targetValue = to, animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = easing),
            repeatMode = RepeatMode.Reverse
        )
    )
    return alpha
}

@Composable
fun KimiSkeleton() {
    // 600 ms per direction gives a 1.2 s pulse; the same alpha value is passed to every row, so
    // all rows fade together.
    val loadingAlpha = rememberLoadingAlpha(durationMillis = 600)
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .padding(16.dp)
    ) {
        // A fixed count of 15 rows, independent of screen height; the list can scroll if they
        // overflow.
        items(15) { KimiSkeletonItem(Modifier.alpha(loadingAlpha)) }
    }
}

@Composable
fun KimiSkeletonItem(modifier: Modifier = Modifier) {
    // Each row mimics a chat entry: a 36 dp circle, a 16 dp gap, then three 20 dp bars of 90, 300
    // and 235 dp width, stacked 20+16+20+16+20 = 92 dp tall, plus 16 dp bottom padding.
    Row(
        modifier.padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(KimiComposeTheme.colors.fillsF2)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .width(300.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .width(235.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )
        }
    }

}
