/*
 * Shows a round floating add button that opens the publish page, and hides it while a list scrolls
 * down. FloatPublishButton watches a LazyListState and compares the first visible item index and
 * offset with the values saved on its last run. It then passes the resulting visibility to
 * AddPublishButton. AddPublishButton fades and scales in and out, and on tap records a tracking
 * event and hands navigation to requestLogin as its callback.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.painterResource

@Composable
fun FloatPublishButton(modifier: Modifier, controller: NavHostController, state: LazyListState) {
    // Starts true, so the button is shown before any scroll happens.
    val visibleState = remember { KimiMutableState(true) }
    // These two hold the position seen on the previous effect run, starting from index 0 and
    // offset 0.
    val previousFirstVisibleItemIndex = remember { mutableIntStateOf(0) }
    val previousFirstVisibleItemScrollOffset = remember { mutableIntStateOf(0) }
    // The effect restarts when scrolling starts or stops and on every offset change, and a restart
    // cancels the pending delay. So the reset to visible below only runs after 400 ms with neither
    // key changing.
    LaunchedEffect(state.isScrollInProgress, state.firstVisibleItemScrollOffset) {
        if (state.isScrollInProgress) {
            // Within the same item the offset must grow by more than 5 pixels: a previous value of
            // 100 and a current value of 106 counts as down, while 104 does not. Across items, any
            // larger index counts as down, whatever the offset.
            val scrolledDown = if (state.firstVisibleItemIndex == previousFirstVisibleItemIndex.intValue) {
                // 在同一项中比较偏移量
                state.firstVisibleItemScrollOffset > previousFirstVisibleItemScrollOffset.intValue + 5
            } else {
                // 确定滚动到新项
                state.firstVisibleItemIndex > previousFirstVisibleItemIndex.intValue
            }

            // This mirrors the down check: the offset must drop by more than 5, or the index must
            // be smaller.
            val scrolledUp = if (state.firstVisibleItemIndex == previousFirstVisibleItemIndex.intValue) {
                // 在同一项中比较偏移量
                state.firstVisibleItemScrollOffset < previousFirstVisibleItemScrollOffset.intValue - 5
            } else {
                // 确定滚动到上方项
                state.firstVisibleItemIndex < previousFirstVisibleItemIndex.intValue
            }

            // If neither check passes, visibility keeps its last value, so small jitter does not
            // toggle the button.
            if (scrolledDown) {
                visibleState.value = false
            } else if (scrolledUp) {
                visibleState.value = true
            }
        }
        // The position is saved even when no scroll is in progress, so the next comparison starts
        // from where the list now stands.
        previousFirstVisibleItemIndex.intValue = state.firstVisibleItemIndex
        previousFirstVisibleItemScrollOffset.intValue = state.firstVisibleItemScrollOffset
        // When scrolling stops, the key change restarts the effect, and the button comes back once
        // this wait completes.
        delay(400L)
        visibleState.value = true
    }
    AddPublishButton(modifier = modifier, visible = visibleState.value, controller = controller)
}

/**
 * A null topicId or fromPage becomes an empty string when the route is built.
 */
@Composable
fun AddPublishButton(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    controller: NavHostController,
    topicId: String? = "",
    fromPage: String? = "discovery"
) {
    // Navigation bar padding and the end and bottom margins are applied before the fixed 54 dp
    // size, so they do not shrink the button.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .navigationBarsPadding()
            .padding(end = 16.dp, bottom = 32.dp)
            .size(54.dp),
        enter = fadeIn(
            animationSpec = spring(stiffness = 1500f)
        ) + scaleIn(
            animationSpec = spring(stiffness = 1500f),
            initialScale = 0.33f
        ),
        exit = fadeOut(animationSpec = spring(stiffness = 1500f)) + scaleOut(
            animationSpec = spring(stiffness = 1500f),
            targetScale = 0.33f
        ),
        label = "buttonVisibilityAnimation"
    ) {
        // This scope is remembered inside the animated content, so it ends when the exit animation
        // removes that content.
        val scope = rememberCoroutineScope()
        Box(
            Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .padding(2.dp)
                .graphicsLayer(
                    shadowElevation = 2.dp.toPx(),
                    shape = CircleShape,//设置阴影形状为圆形
                )
                .background(KimiComposeTheme.colors.colorsKMBlue, CircleShape)
                .kimiClick {
                    // The tap is tracked before the login request, so it is counted whether or not
                    // navigation follows.
                    PublishTracker.publishFloatButtonClick()
                    requestLogin(scope, "FloatPublishButton") {
                        controller.safeNavigate(
                            MainPages.KimiPublishRoute(
                                topicId = topicId.orEmpty(),
                                fromPage = fromPage.orEmpty()
                            )
                        )
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painterResource(Res.drawable.add),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
        LaunchedEffect(Unit) {
        }
    }
}
