/*
 * Loading indicators and placeholders: a status-driven spinner or retry icon, three spinner styles
 * chosen by type, a box that swaps its content for a spinner while a container state reports
 * loading, and pulsing skeleton lists. LoadingWithError and LoadingContainerBox both send the
 * Loading status to the circle spinner, while LoadingContent sends a type to one of three
 * renderers. Skeleton screens read one shared alpha from rememberLoadingAlpha, so every
 * placeholder row fades in and out together. Many parameters appear under two names, the second
 * defaulting to the first, so a caller may pass either, and the second wins when both are given.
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.drawBackground
import com.garnolio.kimichat.ui.components.loading.skeleton.KimiSkeletonCard
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_loading
import kimi.shared.generated.resources.icon_loading_circle
import kimi.shared.generated.resources.refresh_f
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

/**
 * Gives three outcomes from the status: NONE draws nothing at all, Loading draws the circle
 * spinner, and any other status draws a red refresh icon over the modifier's bounds that calls
 * onRetry when tapped.
 */
@Composable
fun LoadingWithError(
    modifier: Modifier = Modifier,
    loadingStatus: LoadingStatus = LoadingStatus.Loading,
    loadingColor: Color = KimiComposeTheme.colors.iconPrimary,
    // Other callers name these two status and color; either name works.
    status: LoadingStatus = loadingStatus,
    color: Color = loadingColor,
    onRetry: () -> Unit = {},
) {
    if (status == LoadingStatus.NONE) {
        return
    } else if (status == LoadingStatus.Loading) {
        CircleLoadingContent(modifier = modifier, loadingColor = color)
    } else {
        // The whole box is the tap area; indication is null, so a tap shows no ripple, and the
        // remembered interaction source keeps one instance across recompositions.
        Box(modifier = modifier
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onRetry
            ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(Res.drawable.refresh_f),
                contentDescription = "",
                modifier = Modifier.fillMaxSize().drawBackground(KimiComposeTheme.colors.alwaysWhite),
                tint = KimiComposeTheme.colors.colorsRed,
            )
        }
    }
}

/**
 * Spins the circle icon endlessly, one full turn per second at constant speed, centred in a box
 * sized by the caller's modifier; the icon itself stays 24dp whatever size that box gets.
 */
@Composable
fun CircleLoadingContent(
    modifier: Modifier, loadingColor:Color= KimiComposeTheme.colors.iconPrimary,
    // Other callers name the colour color; either name works.
    color: Color = loadingColor,
) {
    // Holds the target angle; it starts at 0 and is raised to 360 once, by the effect below.
    val rotation = remember { mutableFloatStateOf(0f) }
    // When the target moves from 0 to 360, this animates between them over 1000ms with linear
    // easing, and Restart jumps back to 0 after each turn, so one change of target gives an
    // endless spin. Until the effect runs, the value is 0 and the icon is still.
    val rotationAnimation = animateFloatAsState(targetValue = rotation.floatValue,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000, easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(Res.drawable.icon_loading_circle),
            contentDescription = "",
            modifier = Modifier.size(24.dp).rotate(rotationAnimation.value),
            tint = color,
        )
    }
    // Keyed on a constant, so it runs once when this composable enters composition and not on
    // recompositions; the target is set to 360 only that once, and that value is logged at error
    // level.
    LaunchedEffect(true) {
        rotation.floatValue += 360f
        Log.e("KimiLog") { "rotation: " + rotation.floatValue }

    }
}

/**
 * Centres the animated moon and lets it fill whatever size the modifier gives the box.
 */
@Composable
private fun MoonLoadingContent(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AnimatedMoon(
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Turns the icon in discrete 45 degree steps every 100ms rather than smoothly, so eight steps,
 * 800ms, make one full turn. The loop runs until the effect's coroutine is cancelled when this
 * leaves composition, and the angle keeps growing past 360 with each step.
 */
@Composable
private fun NormalLoadingContent(
    modifier: Modifier, loadingColor: Color = KimiComposeTheme.colors.iconPrimary
) {
    val rotation = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(true) {
        while (true) {
            delay(100)
            rotation.floatValue = rotation.floatValue + 45f
        }
    }
    // The icon fills the box, so here the modifier sets the spinner size, unlike the fixed 24dp
    // circle.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Icon(
            painter = painterResource(Res.drawable.icon_loading),
            contentDescription = "",
            modifier = Modifier.fillMaxSize().rotate(rotation.floatValue),
            tint = loadingColor,
        )
    }

}

/**
 * Picks the renderer by type; the colour reaches the Circle and Normal spinners, while Moon takes
 * no colour.
 */
@Composable
fun LoadingContent(
    modifier: Modifier,
    loadingType: LoadingType = LoadingType.Circle,
    tint: Color = KimiComposeTheme.colors.iconPrimary,
    // Other callers name these two type and color; either name works.
    type: LoadingType = loadingType,
    color: Color = tint,
) {
    when (type) {
        LoadingType.Circle -> {
            CircleLoadingContent(modifier, color)
        }

        LoadingType.Normal -> {
            NormalLoadingContent(modifier, color)
        }

        LoadingType.Moon -> {
            MoonLoadingContent(modifier)
        }
    }
}

/**
 * While the container state's status is Loading, shows a centred circle spinner sized and coloured
 * by that state; otherwise shows the content. The content is not composed during loading, so
 * values it remembers are forgotten and start fresh when it returns.
 */
@Composable
fun LoadingContainerBox(
    modifier: Modifier = Modifier,
    loadingContainerState: LoadingContainerState? = null,
    // Other callers name the state state; one of the two must be given.
    state: LoadingContainerState? = loadingContainerState,
    content: @Composable BoxScope.() -> Unit
) {
    // The middle fallback matters only when state is passed as null explicitly. If neither is
    // given, a state remembered here is used, which starts at NONE, so the content is shown.
    val containerState = state ?: loadingContainerState ?: rememberLoadingContainerState()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (containerState.loadingStatusState.value == LoadingStatus.Loading) {
            LoadingContent(
                modifier = Modifier
                    .size(containerState.loadingSize)
                    .align(Alignment.Center),
                loadingType = LoadingType.Circle,
                tint = containerState.loadingColor
            )
        } else {
            content.invoke(this)
        }
    }
}

@Composable
fun rememberLoadingContainerState(
    loadingStatus: LoadingStatus = LoadingStatus.NONE,
    size: Dp = 20.dp,
    color: Color = KimiComposeTheme.colors.iconPrimary,
    // Other callers name these status, loadingSize and loadingColor; either name works.
    status: LoadingStatus = loadingStatus,
    loadingSize: Dp = size,
    loadingColor: Color = color,
): LoadingContainerState {
    // Keyed on the status, so a new state object is made only when the status argument changes.
    // A change to size or color alone keeps the old state and its old values.
    return remember(status) {
        // The constructor gets the second-named parameters, which fall back to the first names;
        // for example size = 32.dp with no loadingSize gives a 32dp spinner.
        LoadingContainerState(status, loadingSize, loadingColor)
    }
}

/**
 * Returns an alpha that sweeps from 'from' to 'to' and back forever; with Reverse and the defaults
 * it goes 0.2 to 0.8 in 500ms, then 0.8 to 0.2 in 500ms, a full pulse each second. The value is
 * read during composition, so each animation frame recomposes the caller that uses it.
 */
@Composable
fun rememberLoadingAlpha(
    initAlpha: Float = 0.2f,
    targetAlpha: Float = 0.8f,
    duration: Int = 500,
    easing: Easing = LinearEasing,
    // Other callers name these from, to and durationMillis; either name works.
    from: Float = initAlpha,
    to: Float = targetAlpha,
    durationMillis: Int = duration,
): Float {
    val transition = rememberInfiniteTransition()
    val alpha by transition.animateFloat(
        initialValue = from,
        targetValue = to,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = easing),
            repeatMode = RepeatMode.Reverse
        )
    )
    return alpha
}

/**
 * Card draws one card placeholder; every other type draws a full-screen padded list of 15 rows of
 * one kind. One alpha, 600ms each way, is shared by all rows so they fade in step.
 */
@Composable
fun KimiSkeleton(type: SkeletonType = SkeletonType.Normal) {
    val alpha = rememberLoadingAlpha(duration = 600)
    if (type == SkeletonType.Card){
        KimiSkeletonCard(modifier = Modifier.alpha(alpha))
    }else {
        LazyColumn(modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary).padding(16.dp)) {
            items(15) {
                // Card cannot reach this when, since it was handled above; any type not listed
                // falls to else and gives 15 empty items.
                when(type) {
                    SkeletonType.Normal -> KimiSkeletonItem(Modifier.alpha(alpha))
                    SkeletonType.Topic -> KimiSkeletonItemTopic(Modifier.alpha(alpha))
                    SkeletonType.User -> KimiSkeletonItemUser(Modifier.alpha(alpha))
                    else -> {}
                }

            }
        }
    }
}

/**
 * List-row placeholder: a 36dp circle beside three 20dp bars 90, 300 and 235dp wide with 16dp
 * gaps, so the text column is 3 × 20 + 2 × 16 = 92dp tall and the row takes 108dp with its bottom
 * padding. The caller's modifier, such as the pulsing alpha, comes before the padding and covers
 * the whole row.
 */
@Composable
fun KimiSkeletonItem(modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .padding(bottom = 16.dp)
    ) {
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape) // clip to the circle shape
                .background(KimiComposeTheme.colors.fillsF2)
        )

        Spacer(Modifier.width(16.dp))

        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Box(
                Modifier
                    .width(90.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

            Spacer(Modifier.height(16.dp))

            Box(
                Modifier
                    .width(300.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

            Spacer(Modifier.height(16.dp))

            Box(
                Modifier
                    .width(235.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )
        }
    }
}

/**
 * Topic placeholder: a 48dp rounded square beside bars of 155 by 20 and 90 by 16dp with a 12dp
 * gap, so the text column is 20 + 12 + 16 = 48dp, matching the square's height.
 */
@Composable
fun KimiSkeletonItemTopic(modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .padding(bottom = 16.dp)
    ) {
        Box(
            Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.fillsF2)
        )

        Spacer(Modifier.width(12.dp))

        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Box(
                Modifier
                    .width(155.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

            Spacer(Modifier.height(12.dp))

            Box(
                Modifier
                    .width(90.dp)
                    .height(16.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

        }
    }
}

/**
 * User placeholder: a 60dp circle with a two-bar column centred against it; the column is 20 + 12
 * + 16 = 48dp tall, so CenterVertically leaves 6dp above and below it.
 */
@Composable
fun KimiSkeletonItemUser(modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .padding(bottom = 16.dp)
    ) {
        Box(
            Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(KimiComposeTheme.colors.fillsF2)
        )

        Spacer(Modifier.width(12.dp))

        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Box(
                Modifier
                    .width(120.dp)
                    .height(20.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

            Spacer(Modifier.height(12.dp))

            Box(
                Modifier
                    .width(72.dp)
                    .height(16.dp)
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(4.dp))
            )

        }
    }
}
