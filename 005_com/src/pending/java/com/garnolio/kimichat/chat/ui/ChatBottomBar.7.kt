/*
 * Two private composables for the chat input bar share one ChatModel. ImagePushBubble shows a
 * popup above its anchor that offers to insert the last inserted image URI again. It appears only
 * while more actions are open, that URI is non-empty, and fewer than ten seconds have passed since
 * lastInsertImageTimes. MoreActionButton is an animated round button that sets showMoreActions to
 * true and hides the soft keyboard, which satisfies the bubble's first condition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.UIUtils2
import org.jetbrains.compose.resources.painterResource

@Composable
private fun ImagePushBubble(
    modifier: Modifier,
    model: ChatModel
) {
    val dispatchEvent = LocalOnChatEvent.current
    // These conditions are checked only during composition. Example: with lastInsertImageTimes at
    // 1000 ms, a composition at 9000 ms gives 8000 < 10000 and shows the bubble. A composition at
    // 11000 ms gives exactly 10000 and returns without drawing anything.
    if (!model.showMoreActions ||
        model.lastInsertImageUri.isEmpty() ||
        currentTimeMillis() - model.lastInsertImageTimes >= 10_000L
    ) {
        return
    }

    // The bubble's measured size starts at zero, so the first frame places the popup only the gap
    // above. When onSizeChanged reports the real height, recomposition lifts the popup by that
    // height.
    val bubbleSize = remember { KimiMutableState(IntSize.Zero) }
    // 气泡紧贴输入栏顶部上方：8dp 间距
    val offsetX = -UIUtils2.dpToPx(0.dp).toInt()
    val gapPx = UIUtils2.dpToPx(8.dp).toInt()
    // The popup is shifted upward by the gap plus the measured height. Example: at density 2 the
    // 8dp gap is 16 px, and a 64 px tall bubble gives offsetY = -80.
    val offsetY = -(gapPx + bubbleSize.value.height)
    // The dismiss lambda is keyed on the model, so KimiPopup receives the same instance across
    // recompositions until the model changes.
    val onDismiss = remember(model) { {
        model.resetInsertImageState()
    } }
    KimiPopup(
        Alignment.TopEnd,
        IntOffset(offsetX, offsetY),
        onDismiss,
        PopupProperties(focusable = true, dismissOnBackPress = true, dismissOnClickOutside = true,),
    ) {
            // Tapping the bubble inserts the URI before resetInsertImageState runs, so the value
            // is read first. onSizeChanged follows padding in the modifier chain, so the stored
            // height excludes the 4dp vertical padding.
            Surface(
                color = Color.Black.copy(0.6f),
                shape = RadiusAll18,
                onClick = {
                    model.insertImageUri(model.lastInsertImageUri)
                    model.resetInsertImageState()
                },
                modifier = modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                    .onSizeChanged { bubbleSize.value = it }
                    .clip(RadiusAll18),
            ) {
                Row {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .heightIn(min = 32.dp),
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.icon_push_image),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.White,
                        )
                        Text(
                            text = "推送",
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // This is a 1dp white divider between the push action and the close icon.
                    Spacer(
                        Modifier.width(1.dp).height(32.dp)
                            .background(color = Color.White)
                    )

                    // The close icon resets the state without inserting anything. clickable comes
                    // before padding, so the 12dp horizontal padding is part of the touch area.
                    // The clip to Circle bounds the click ripple.
                    Icon(
                        painter = painterResource(Res.drawable.icon_close_white),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(Circle)
                            .clickable { model.resetInsertImageState() }
                            .padding(horizontal = 12.dp)
                            .size(16.dp),
                        tint = Color.White
                    )

                }
            }
    }
}

@Composable
private fun MoreActionButton(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    model: ChatModel
) {
    val dispatchEvent = LocalOnChatEvent.current
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // The button grows from and shrinks toward its start edge while fading, so neighbouring
    // content in the bar slides as it appears or disappears.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandHorizontally(expandFrom = Alignment.Start),
        exit = fadeOut() + shrinkHorizontally(shrinkTowards = Alignment.Start),
    ) {
        Column(
            modifier = modifier.width(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The tap opens the more-actions state and then hides the keyboard. Because
            // keyboardController may be null, the hide call is skipped when no controller is
            // available.
            Bubble(
                modifier = Modifier.size(36.dp),
                shape = Circle,
                onClick = {
                    model.showMoreActions = true
                    keyboardController?.hide()
                }
            ) {
                Image(
                    painter = painterResource(Res.drawable.icon_more_action),
                    contentDescription = "更多功能",
                    modifier = Modifier.size(22.dp)
                )
            }
        }
    }
}
