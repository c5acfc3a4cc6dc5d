/*
 * Builds a debug screen for trying app features by hand: a button that calls
 * openMarketAppDetailPage, and two Rive animation test panels. TestFeaturePage puts OpenMarket and
 * TestRive inside one LazyColumn item. Each Rive panel gets its state from rememberRiveState,
 * passes that state to ComposeRiveAnimation, and shows a list of buttons whose text goes straight
 * to triggerInput, so the button labels are also the state machine input names. The second panel
 * also sends a theme input when the dark theme flag changes, and on tap sends either a like or an
 * unlike input.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.openMarketAppDetailPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.rive.rememberRiveState
import kotlinx.coroutines.delay

@Composable
fun TestFeaturePage() {

    // All content sits in a single item, so the list scrolls the whole Column as one entry and
    // does not compose its parts lazily. contentPadding adds 16.dp around it.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item {
            Column {
                // 跳转应用市场
                OpenMarket()

                TestRive()
            }

        }
    }
}


@Composable
private fun OpenMarket() {
    // The click passes true to openMarketAppDetailPage. The top padding adds space above the
    // button.
    KimiButton(
        Modifier.padding(top = 16.dp),
        style = KimiButtonStyle(
            text = "跳转应用市场",
        ),
        onClick = { openMarketAppDetailPage(true) },
    )
}

/**
 * This emits two sibling Columns, one for each Rive file, and applies the same modifier to both,
 * so they stack inside whatever layout calls this function.
 */
@Composable
private fun TestRive(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(KimiComposeTheme.colors.surfaceBgGrayBubbleContainer),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The artboard and state machine names are looked up against files/k1loading.riv. The
        // buttons below use this same state object.
        val riveStateK1 = rememberRiveState(artboardName = "k1Loading", stateMachineName = "Loading")
        ComposeRiveAnimation(
            modifier = Modifier
                .size(100.dp),
            res = "files/k1loading.riv",
            state = riveStateK1,
        )

        // remember keeps the label list across recompositions, so it is not rebuilt each time.
        val actions = remember {
            listOf(
                "DarkMode", "LightMode", "Stop",
                "Loading", "LoadingDone",
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            actions.forEach {
                Box(
                    modifier = Modifier
                        .background(KimiComposeTheme.colors.colorsKMBlue)
                        .padding(16.dp)
                        .clickable {
                            // Each label is sent unchanged as the input name. For example, tapping
                            // the Loading box calls triggerInput("Loading").
                            riveStateK1.triggerInput(it)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    KimiText(
                        text = it,
                        color = KimiComposeTheme.colors.textPrimary,
                    )
                }
            }
        }

    }


    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val riveState = rememberRiveState(
            artboardName = "LikeAnimation",
            stateMachineName = "DefaultLiked"
        )

        val isDarkTheme = KimiThemeManager.isDarkTheme()
        // This effect is keyed on isDarkTheme, so it runs on first composition and restarts
        // whenever the theme flag changes. It waits 100 ms and then reads the theme again at send
        // time, instead of using the captured value.
        LaunchedEffect(isDarkTheme) {
            delay(100)
            riveState.triggerInput(if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode")
        }

        // The click lambda below reads this local flag and flips it to choose the next input.
        var selected = false
        Box(
            modifier = Modifier
                .size(20.dp)
        ) {
            // The animation is drawn larger than its 20.dp slot
            ComposeRiveAnimation(
                modifier = Modifier
                    .requiredSize(46.dp)
                    .graphicsLayer(clip = false)
                    .noRippleClickable {
                        // The first tap sends LikeAnim because selected starts as false. The flag
                        // is flipped after the input is sent, so the next tap sends DefaultUnlike.
                        if (selected) {
                            riveState.triggerInput("DefaultUnlike")
                        } else {
                            riveState.triggerInput("LikeAnim")
                        }
                        selected = !selected
                    },
                res = "files/likeanimation.riv",
                state = riveState,
            )
        }


        // This follows the same pattern as the first panel, but the names target the DefaultLiked
        // state machine of the LikeAnimation artboard.
        val actions = remember {
            listOf(
                "DarkMode", "LightMode", "LikeAnim",
                "DefaultLiked", "DefaultUnlike",
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            actions.forEach {
                Box(
                    modifier = Modifier
                        .background(KimiComposeTheme.colors.colorsKMBlue)
                        .padding(16.dp)
                        .clickable {
                            // This sends the label to the like animation's state, not to
                            // riveStateK1.
                            riveState.triggerInput(it)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    KimiText(
                        text = it,
                        color = KimiComposeTheme.colors.textPrimary,
                    )
                }
            }
        }

    }

}
