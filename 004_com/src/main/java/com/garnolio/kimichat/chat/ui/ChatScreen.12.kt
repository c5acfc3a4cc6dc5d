/*
 * Builds parts of the chat screen's UI from a ChatModel: a floating jump-to-bottom button and the
 * top bar's title and navigation slots. Each composable reads the share state and chat mode from
 * the model during composition and picks what to draw; none of them keeps state of its own. The
 * jump button passes the scroll to scrollToNewest inside a coroutine launched on the caller's
 * scope, together with onEvent. The title and navigation slots both check inChatShareMode first,
 * so they change together when share mode starts or ends.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_publish_content
import kimi.shared.generated.resources.choose_share_content
import kimi.shared.generated.resources.down
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Because this extends AnimatedVisibilityScope, it can only be called from inside an
 * AnimatedVisibility content block.
 */
@Composable
internal fun AnimatedVisibilityScope.JumpToBottomContent(
    model: ChatModel,
    coroutineScope: CoroutineScope,
    onEvent: (Event) -> Unit
) {
    // Lift the button above the share bar while sharing
    val bottomPaddingDp = if (model.shareState.inShareMode()) 40.dp else 0.dp

    // Modifier order matters here. The outer 16dp padding plus the share-mode padding puts the
    // button 16dp above the bottom normally and 56dp while sharing. The shadow comes before the
    // fill so it sits under the circle, and the 0.5dp border is drawn on top of the fill.
    Box(
        modifier = Modifier
            .padding(16.dp)
            .padding(bottom = bottomPaddingDp)
            .size(44.dp)
            .boxShadow(
                blurRadius = 12.dp,
                shape = CircleShape
            )
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary,
                shape = CircleShape
            )
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = CircleShape
            )
            .clickable {
                // The click handler is not a coroutine, so the scroll runs in one launched on the
                // scope passed in, and it stops if that scope is cancelled.
                coroutineScope.launch {
                    scrollToNewest(onEvent)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.down),
            contentDescription = "JumpToBottom",
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.Center),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

@Composable
internal fun ChatTopBarTitle(model: ChatModel) {
    // The branches are checked in order and the first true one wins, so share mode overrides every
    // other title. A Kimi Plus chat whose kimiPlus is slides skips its branch and falls through to
    // the replay, claw or normal title.
    when {
        model.shareState.inChatShareMode() -> {
            KimiText(
                text = stringResource(
                    when (model.shareState.isShareToCommunity()) {
                        // Sharing to the community shows the publish prompt. Any other result
                        // shows the share prompt.
                        true -> Res.string.choose_publish_content
                        else -> Res.string.choose_share_content
                    }
                ),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                    fontSize = KimiComposeTheme.typography.uiT2Emphasized.fontSize.dpAsSp(),
                    fontFamily = MiSansFontFamily()
                )
            )
        }

        model.isKimiPlusChat() && !model.currentSession.kimiPlus.isSlides(true) ->
            ShowKimiPlusTitle()

        model.isAgentReplay -> {
            AgentReplayTitle(text = model.replayShowcase.title)
        }

        model.inKimiClawMode() -> {
            // The empty Box leaves the title area blank in this mode.
            Box(modifier = Modifier)
        }

        else -> ShowNormalTitle(model)
    }
}

// Navigation slot of ChatTopBar: select-all while sharing, otherwise the navigation button.
@Composable
internal fun ChatTopBarNavigationIcon(model: ChatModel, state: ChatUiState) {
    // This uses the same inChatShareMode check as ChatTopBarTitle, so the title and this slot
    // switch together.
    if (model.shareState.inChatShareMode()) {
        // This button takes the place of the navigation button only while chat sharing is on.
        ShareAllButton(model)
    } else {
        NavigationButton(state)
    }
}
