/*
 * Draws a message's like and dislike icons and sends every tap to the shared handlers
 * likeUnlikeButtonOnClickLike and likeUnlikeButtonOnClickDislike. On desktop the like side is a
 * LikeButton kept in step with the message's vote. On other platforms a Rive animation and a
 * static icon sit on top of each other, and a per-message flag picks which one shows. One Rive
 * state is shared by every path, and all taps are turned off while the model's share state reports
 * chat share mode.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.widget.LikeButton
import com.garnolio.kimichat.community.ui.widget.rememberLikeButtonState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_f
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

/**
 * Milliseconds to wait after a theme change before the Rive state gets its theme input.
 */
private const val ACTION_DELAY_DURATION = 100L

/**
 * Like and dislike controls of a message. On desktop the like side uses [LikeButton];
 * elsewhere it plays a Rive animation over a static icon.
 */
@Composable
private fun LikeUnlikeButton(messageItem: MessageItem, model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    // Keyed on the message id, so a new message starts with the flag false, which hides the
    // animation and shows the static icon.
    val showAnimState = remember(messageItem.data.id) { KimiMutableState(false) }
    val showAnim by showAnimState
    val scope = rememberCoroutineScope()
    // This single Rive state goes to the animation view and to both click handlers, the dislike
    // one included.
    val riveState = rememberRiveState("LikeAnimation", "DefaultUnlike")
    val isDark = KimiThemeManager.isDarkTheme()
    // Runs on first composition and whenever the dark-theme value changes. After the delay it
    // reads the theme again instead of using isDark, so the input matches the theme current at
    // that moment.
    LaunchedEffect(isDark) {
        delay(ACTION_DELAY_DURATION)
        riveState.triggerInput(if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode")
    }

    // Fixed 20dp box aligned to TopStart. On non-desktop platforms its two children are drawn one
    // over the other at the same origin.
    Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.TopStart) {
        if (isDesktop()) {
            // The initial liked value comes from the message's up-vote. The 800 is passed through
            // as given.
            val likeButtonState = rememberLikeButtonState(messageItem.isVoteUp(), 800)
            // Keyed on isVoteUp(), so the button's liked flag is written again whenever the
            // message's up-vote changes.
            LaunchedEffect(messageItem.isVoteUp()) {
                likeButtonState.isLiked.value = messageItem.isVoteUp()
            }

            LikeButton(
                isLiked = likeButtonState,
                size = 20.dp,
                enable = !model.shareState.inChatShareMode(),
                icon = { liked ->
                    Icon(
                        painter = painterResource(if (liked) Res.drawable.like_f else Res.drawable.like),
                        tint = if (liked) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary,
                        contentDescription = null
                    )
                },
                onClick = {
                    likeUnlikeButtonOnClickLike(
                        messageItem,
                        riveState,
                        scope,
                        onChatEvent,
                        showAnimState
                    )
                }
            )
        } else {
            // The animation is forced to 46dp inside the 20dp box, so it spills past the box. The
            // clickable comes before alpha, so its larger tap area still works at alpha 0.
            ComposeRiveAnimation(
                modifier = Modifier
                    .offset(x = 0.5.dp)
                    .requiredSize(46.dp)
                    .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                        // Same like handler as the desktop and static-icon paths, with the same
                        // arguments.
                        likeUnlikeButtonOnClickLike(
                            messageItem,
                            riveState,
                            scope,
                            onChatEvent,
                            showAnimState
                        )
                    }
                    .alpha(if (showAnim) 1f else 0f),
                animation = "files/likeanimation.riv",
                riveState = riveState,
                autoplay = true,
            )
            // Drawn after the animation, so it sits on top. Its alpha is the reverse of the
            // animation's, so for any showAnim value exactly one of the two is visible.
            Icon(
                modifier = Modifier
                    .size(20.dp)
                    .alpha(if (showAnim) 0f else 1f)
                    .noRippleClickable(enabled = !model.shareState.inChatShareMode()) {
                        // Taps on the static icon go to the same handler as taps on the animation.
                        likeUnlikeButtonOnClickLike(
                            messageItem,
                            riveState,
                            scope,
                            onChatEvent,
                            showAnimState
                        )
                    },
                painter = painterResource(Res.drawable.like_f.takeIf { messageItem.isVoteUp() }
                    ?: Res.drawable.like),
                tint = KimiComposeTheme.colors.colorsKMBlue.takeIf { messageItem.isVoteUp() }
                    ?: KimiComposeTheme.colors.labelsTertiary,
                contentDescription = null
            )
        }
    }

    // Sits outside the 20dp box, so where it lands depends on the caller's layout. Its handler
    // gets the Rive state but no coroutine scope and no animation flag. The filled icon and
    // primary tint show only when isVoteDown() is true.
    Icon(
        modifier = Modifier
            .size(20.dp)
            .roundRippleClickable(
                isCircle = true,
                enabled = !model.shareState.inChatShareMode()
            ) {
                likeUnlikeButtonOnClickDislike(
                    messageItem,
                    riveState,
                    onChatEvent
                )
            }
            .pointerHoverIcon(icon = PointerIcon.Hand),
        painter = painterResource(Res.drawable.dislike_f.takeIf { messageItem.isVoteDown() }
            ?: Res.drawable.dislike),
        tint = KimiComposeTheme.colors.labelsPrimary.takeIf { messageItem.isVoteDown() }
            ?: KimiComposeTheme.colors.labelsTertiary,
        contentDescription = null
    )
}
