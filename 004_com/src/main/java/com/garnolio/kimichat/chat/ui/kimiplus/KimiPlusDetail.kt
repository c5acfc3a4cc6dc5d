/*
 * Shows a drag-to-close detail sheet for the Kimi Plus agent held in model.showDetailKimiPlus,
 * with its avatar, name, introduction, a pin star, and Share and new-chat buttons. The sheet is
 * open while that field is non-null and closes when it is set back to null, either by dragging or
 * by starting a new chat. User actions go out through LocalOnChatEvent as ChatEvents, and
 * ChatTracker calls log the clicks. KimiPlusDetail builds the callbacks, and KimiPlusDetailPage
 * lays out the smaller composables that receive them. Opening the page for a new agent id logs one
 * taskbar-avatar tracking event.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_new_chat
import kimi.shared.generated.resources.share
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiPlusDetail(model: ChatModel, navController: NavController) {
    // Reading the field into a local lets the callbacks below keep a non-null agent even after
    // onClose clears the model field.
    val kimiPlus = model.showDetailKimiPlus
    val onEvent = LocalOnChatEvent.current
    // The visibility flag passed here is the same null check, so the sheet's open state follows
    // showDetailKimiPlus; 300f is passed on as the drag threshold.
    val draggableState = rememberDraggableToCloseState(
        model.showDetailKimiPlus != null,
        dragToCloseThreshold = 300f
    )

    // Drag dismissal and the new-chat button both close the sheet through this one assignment, so
    // nothing else has to reset the sheet state.
    fun onClose() {
        model.showDetailKimiPlus = null
    }

    DraggableToClose(
        state = draggableState,
        background = KimiComposeTheme.colors.bgGpSecondary,
        onDismissRequest = { onClose() }
    ) {
        // When no agent is selected the sheet body stays empty.
        kimiPlus?.let {
            // Closing comes first, then the CreateNewChat event with the agent id, then two
            // tracking calls; because kimiPlus is the captured local, its id and name stay valid
            // after the model field is nulled.
            val onNewChatSession: () -> Unit = {
                onClose()
                onEvent(ChatEvents.CreateNewChat(kimiPlus.id))
                ChatTracker.botClick(
                    botName = kimiPlus.name,
                    botId = kimiPlus.id
                )
                ChatTracker.createNewChat(
                    botId = kimiPlus.id, botName = kimiPlus.name
                )
            }
            // Unlike new chat, sharing leaves the sheet open and only emits the share-panel event
            // with the literal source "click" and the whole agent.
            val onShare: () -> Unit = {
                onEvent(ChatEvents.OpenKimiPlusSharePanel("click", kimiPlus))
            }
            KimiPlusDetailPage(kimiPlus, onNewChatSession, onShare) {
                // The pin star: a loader while the pin request runs, else whether the user pinned this agent.
                Box(
                    Modifier.size(44.dp).roundRippleClickable(isCircle = true) {
                        // Tapping only emits the toggle event and leaves the sheet open.
                        onEvent(ChatEvents.ToggleSubscribedKimiPlus(kimiPlus))
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    ComposableSingletonsKimiPlusDetailKt.subscribeIcon(model.kimiPlusSubscribeState, KimiPlusDataCenter.isPinned(kimiPlus.id))
                }
            }
        }
    }
}

@Composable
private fun KimiPlusDetailPage(
    kimiPlus: KimiPlus,
    onNewChatSession: () -> Unit,
    onShare: () -> Unit,
    subscribeButton: @Composable () -> Unit,
) {
    // Keyed on the agent id, so the tracking call fires once when a page enters composition or
    // when the id changes, not on every recomposition; nothing needs releasing, so onDispose is
    // empty.
    DisposableEffect(kimiPlus.id) {
        ChatTracker.clickKimiPlusTaskbarAvatar(kimiPlus)
        onDispose { }
    }

    // widthIn followed by fillMaxWidth caps the page at 800dp, centred, on a 1200dp-wide window,
    // while on a 360dp phone it takes the full 360dp.
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .navigationBarsPadding()
            // Swallows taps on the page itself
            .noRippleClickable { },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A full-width box aligned TopEnd puts the star in the top-right corner, 16dp from the
            // edge, without shifting the centred content below.
            Box(Modifier.fillMaxWidth().padding(top = 8.dp, end = 16.dp), contentAlignment = Alignment.TopEnd) {
                subscribeButton()
            }
            KimiPlusAvatar(kimiPlus)
            KimiPlusName(kimiPlus)
            KimiPlusDesc(kimiPlus)
            KimiPlusBottomButtons(onShare, onNewChatSession)
        }
    }
}

/**
 * Loads the avatar URL asynchronously into a 64dp circle with a 0.5dp inner border in
 * separatorsS1.
 */
@Composable
private fun KimiPlusAvatar(caller: KimiPlus) {
    AsyncImage(
        model = caller.avatarUrl,
        contentDescription = "",
        modifier = Modifier
            .padding(top = 16.dp)
            .size(64.dp)
            .clipInnerBorder(
                CircleShape,
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
    )
}

@Composable
private fun KimiPlusName(caller: KimiPlus) {
    KimiText(
        text = caller.name,
        modifier = Modifier.padding(top = 12.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiT1
    )
}

/**
 * The introduction is centred with 20dp side padding, so long text wraps inside the sheet instead
 * of running to its edges.
 */
@Composable
private fun KimiPlusDesc(caller: KimiPlus) {
    KimiText(
        text = caller.introduction,
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 20.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.markdownB1Content
    )
}

@Composable
private fun KimiPlusBottomButtons(
    onShare: () -> Unit,
    onNewChatSession: () -> Unit
) {
    // Two weight(1f) boxes split the width left after the padding and the 16dp gap: a 360dp row
    // minus 40dp padding and 16dp gap leaves 304dp, so each button is 152dp.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 22.dp, bottom = 24.dp)
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The clip comes before background and the ripple, so both the fill and the press
        // highlight follow the 12dp rounded corners.
        Box(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .roundRippleClickable(
                    onClick = onShare,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1
                ),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.share),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        }

        // The new-chat button uses a colorsKMBlue fill with alwaysWhite text, which sets it apart
        // from the fillsF1 Share button beside it.
        Box(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.colorsKMBlue)
                .roundRippleClickable(
                    onClick = onNewChatSession,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1
                ),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.create_new_chat),
                color = KimiComposeTheme.colors.alwaysWhite,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        }
    }
}
