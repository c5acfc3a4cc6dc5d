/*
 * Renders a tappable preview card for the chat model's last inserted image, with a one-line
 * caption from the shared string resources. When it enters composition it starts a delayed reset
 * for the model and logs a show event. While laid out, it writes its measured size into the
 * caller's state. A tap hides the soft keyboard and then passes the model to the send callback.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.guess_you_send
import org.jetbrains.compose.resources.stringResource

// Shows the last inserted image with a caption and reports the bubble's size to the given state.
@Composable
private fun ImagePushBubble(
    model: ChatModel,
    modifier: Modifier,
    state: KimiMutableState<IntSize>,
    onSendMessage: (ChatModel) -> Unit,
) {
    // The Unit key starts this coroutine once per entry into composition and does not restart it
    // on recomposition. Compose cancels it if the bubble leaves composition before the delay ends.
    LaunchedEffect(Unit) {
        resetInsertImageAfterDelay(model)
    }
    DisposableEffect(Unit) {
        // With a Unit key, this show event is logged once each time the bubble enters composition,
        // not on every recomposition.
        KimiVTracker.screenshotPushShow("chat_detail")
        onDispose { }
    }

    // The controller comes from a composition local and can be null, which is why the hide call
    // uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The caller's modifier comes first, so any positioning it applies sits outside the clip,
    // background, shadow and click area added here.
    Column(
        modifier = modifier.wrapContentSize()
            .clip(RoundedCornerShape(8.dp))
            .background(KimiComposeTheme.colors.bgSecondary)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp),
                ambientColor = KimiComposeTheme.colors.maskBgDark,
                spotColor = KimiComposeTheme.colors.maskBgDark
            )
            .onSizeChanged {
                // The size is in pixels and is written only when the measured size changes, so
                // readers of the state always see the bubble's current footprint.
                state.value = it
            }
            .noRippleClickable {
                // The keyboard is hidden before the send callback runs. The callback receives the
                // same model this bubble shows.
                keyboardController?.hide()
                onSendMessage.invoke(model)
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 图片容器
        Column(
            modifier = Modifier
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    RoundedCornerShape(8.dp)
                )
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 实际加载的图片
            AsyncImage(
                model = model.lastInsertImageUri,
                contentDescription = null,
                modifier = Modifier.size(80.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .border(
                        width = 1.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .background(KimiComposeTheme.colors.bgPrimary),
                contentScale = ContentScale.Crop
            )

            // The inner column works out to about 88dp wide: the 80dp image or caption plus 4dp
            // padding on each side. The single-line, ellipsized caption keeps long translations
            // from widening the bubble.
            Spacer(modifier = Modifier.height(4.dp))

            // 提示文字
            KimiText(
                text = stringResource(Res.string.guess_you_send),
                modifier = Modifier
                    .width(80.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(KimiComposeTheme.colors.bgTertiary)
                    .padding(4.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiC1Emphasized,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
