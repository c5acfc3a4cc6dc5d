/*
 * Lays out pieces of the chat bottom bar: a guard that stores a measured bubble size, a 40.dp
 * more-actions button, and a 56.dp voice bar whose start padding shrinks to fit a measured label.
 * The button runs a launched effect once, and each click launches a suspend block on the given
 * coroutine scope. The voice bar measures its label, narrows the start padding until the label
 * fits, then places the voice input area inside InputInterceptorArea.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_more_actions
import kimi.shared.generated.resources.circleplus
import kimi.shared.generated.resources.press_and_speak
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

private fun onImagePushBubbleSizeChanged(sizeState: KimiMutableState<IntSize>, size: IntSize) {
    // Writes only when the size differs, so an equal measurement leaves the state untouched.
    if (size != sizeState.value) {
        sizeState.value = size
    }
}

@Composable
private fun moreActionButtonContent(modifier: Modifier, scope: CoroutineScope, controller: SoftwareKeyboardController?, model: ChatModel, animatedVisibilityScope: AnimatedVisibilityScope) {
    // The key is Unit, so the effect returned by moreActionButtonEffect() starts once when the
    // button enters composition and is not restarted on recomposition.
    LaunchedEffect(Unit, moreActionButtonEffect())

    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Shadows the parameter. The click modifier goes on the icon, not the Box, so the
        // clickable area fills the whole 40.dp box.
        val modifier = modifier
            .fillMaxSize()
            .kimiClick {
                scope.launch(
                    block = moreActionButtonClick(
                        controller,
                        model
                    )
                )
            }

        // The 6.dp padding comes after the click modifier, so it shrinks only the drawn icon and
        // not its touch area.
        Icon(
            painter = painterResource(Res.drawable.circleplus),
            contentDescription = stringResource(Res.string.description_more_actions),
            modifier = modifier.padding(6.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

private fun readVoiceBottomBarFlag(state: KimiMutableState<Boolean>): Boolean = state.value

private fun writeVoiceBottomBarFlag(state: KimiMutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
private fun voiceBottomBarWithConstraints(
    bottomPadding: Dp,
    modifier: Modifier,
    state: ChatUiState,
    bottomBarState: BottomBarState,
    isTriggerAction: Boolean,
    model: ChatModel,
    scope: BoxWithConstraintsScope,
) {
    var startPadding = bottomPadding
    // This is the width limit of the enclosing BoxWithConstraints, which the label, both paddings
    // and the reserve must fit within.
    val maxWidth = scope.maxWidth

    val pressAndSpeakText = stringResource(Res.string.press_and_speak)
    val textStyle = TextStyle(fontSize = dpAsSp(dp = 16), fontWeight = FontWeight.SemiBold)
    val pressAndSpeakTextWidth = measuredTextWidth(
        text = pressAndSpeakText,
        textStyle = textStyle,
    ).toDp()

    // Shrink the start padding in 44.dp steps until the label fits next to both paddings and the 48.dp reserve.
    while (pressAndSpeakTextWidth + startPadding + bottomPadding > maxWidth - 48.dp) {
        // Example: with maxWidth 300.dp, padding 100.dp and a 100.dp label, 300 > 252 gives 56,
        // then 256 > 252 gives 12, and 212 stops the loop.
        startPadding -= 44.dp
    }

    val modifier = modifier
        .height(56.dp)
        .padding(
            start = startPadding.coerceAtLeast(48.dp),
            end = bottomPadding,
        )
        .fillMaxWidth()

    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        InputInterceptorArea(
            state = state,
        ) {
            // The receiver of the interceptor lambda is passed on as boxScope.
            voiceBottomBarInputArea(
                state = bottomBarState,
                isTriggerAction = isTriggerAction,
                model = model,
                boxScope = this,
            )
        }
    }
}
