/*
 * Builds the pinned area at the top of a chat, which stacks a TTS playback bubble, an OK Computer
 * progress row and a community banner. StageBarBubble derives each candidate from ChatModel
 * through derivedStateOf and merges the visible ones into one ordered list. A LaunchedEffect then
 * copies that list into the shared StageBarState, and StageBars renders from that state rather
 * than from the list directly. The OK Computer row and its file and expand icons send
 * ChatEvents.OKCEvents through LocalOnChatEvent so that the host can open tool or file detail
 * views.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.jetbrains.compose.resources.painterResource
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.ui.TTSBubble
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcPageStatus
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState
import com.garnolio.kimichat.chat.ui.okcomputer.detail.rememberOkcUiState
import com.garnolio.kimichat.chat.ui.okcomputer.stageBars.StageBarItem
import com.garnolio.kimichat.chat.ui.okcomputer.stageBars.StageBars
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.ui.common.widget.KimiCommunityChatBanner
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.folder

/**
 *  会话中的置顶部分，显示 tts、OK Computer 进度、社区横幅等；
 */
@Composable
fun StageBarBubble(model: ChatModel, state: StageBarState, controller: NavHostController) {
    // The latest assistant message from the OK Computer agent is picked by scanning from the end
    // of the message list. In share mode this is null, so the OK Computer row is never shown
    // there.
    val messageItem by remember {
        derivedStateOf {
            if (!model.shareState.inShareMode()) {
                model.chatMessages.list.lastOrNull {
                    it.isAssistant() && it.isOkcAgent()
                }
            } else {
                null
            }
        }
    }

    // 置顶消息
    val stageItems by remember {
        derivedStateOf {
            val message = messageItem
            if (message != null) {
                listOf(
                    StageBarItem(50, 48.dp, normalUIContent = {
                        val toolBlock by remember(messageItem) {
                            derivedStateOf {
                                message.data.blocks.lastOrNull { it.hasTool }
                            }
                        }
                        OKCBubbleContent(
                            model = model,
                            state = rememberOkcUiState(messageItem = message, block = toolBlock)
                        )
                    })
                )
            } else {
                listOf()
            }
        }
    }

    val id = model.currentSession.source.momentId
    // The derivation is recreated whenever momentId changes. It prefers the moment carried by
    // communityChat and falls back to CommunityDataCenter's cache only when communityChat is null.
    val cachedMoment by remember(id) {
        derivedStateOf {
            if (model.communityChat == null) {
                CommunityDataCenter.getCachedMoment(model.currentSession.source.momentId)
            } else model.communityChat!!.moment
        }
    }
    // This runs on first composition and again on every momentId change. It refreshes the cached
    // moment and the original message count for this session, and it fetches ask-Kimi questions
    // only when showCommunityHomeCases() allows it.
    LaunchedEffect(id) {
        CommunityDataCenter.updateCachedMoment(id)
        CommunityDataCenter.updateOriginalMessageCount(model.currentSession.id, id)
        if (model.showCommunityHomeCases()) {
            CommunityDataCenter.fetchAskKimiQuestions(id)
        }
    }
    // Every condition must hold for the banner to show: not desktop, not share mode, a click type
    // other than ChatCutSameItem, a non-empty momentId, and a cached moment whose author name is
    // non-empty.
    val showBanner by remember {
        derivedStateOf {
            !isDesktop()
                && !model.shareState.inShareMode()
                && model.communityChat?.chatClickType !is CommunityChat.ChatClickType.ChatCutSameItem
                && model.currentSession.source.momentId.isNotEmpty()
                && cachedMoment.moment.author.userBase.name.isNotEmpty()
        }
    }

    // 是否需要展示 tts
    val showTts by remember {
        derivedStateOf {
            // The bubble shows while TTS is unfinished. In auto-play it also needs the current TTS
            // message to have text, so auto-play with empty content stays hidden. Slides sessions
            // never show it.
            !model.chatTtsStatus.finished && (!model.chatTtsStatus.isAutoPlay || model.currentTtsMessage.contentString().isNotEmpty()) && !model.currentSession.kimiPlus.isSlides()
        }
    }

    // The order is fixed: the TTS item comes first, then the OK Computer items, then the banner
    // last. A fresh list is built on each recomputation.
    val items by remember {
        derivedStateOf {
            val list = ArrayList<StageBarItem>()
            if (showTts) list.add(StageBarItem(100, normalUIContent = { TTSBubble(model) }))
            list.addAll(stageItems)
            if (showBanner) {
                list.add(StageBarItem(normalUIContent = {
                    KimiCommunityChatBanner(Modifier, moment = cachedMoment, model = model, navController = controller)
                }
                ))
            }
            list
        }
    }

    // This mirrors the merged list into state.stageList by clearing it and refilling it. StageBars
    // reads only the state, so items reach the screen through this copy.
    LaunchedEffect(items) {
        state.stageList.clear()
        state.stageList.addAll(items)
    }

    // 悬浮风格时不加背景
    val modifier = if (state.isFloatStyle) {
        Modifier
    } else {
        Modifier.fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary)
    }
    Column(
        modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        StageBars(Modifier.padding(top = 8.dp, bottom = 4.dp), state)
    }
}

/**
 * The state is remembered with no key, so the list seeds stageList only on first composition.
 * Later changes to the argument are ignored.
 */
@Composable
fun rememberStageBarState(list: List<StageBarItem> = emptyList()): StageBarState {
    return remember {
        StageBarState().apply {
            stageList.addAll(list)
        }
    }
}


@Composable
private fun OKCBubbleContent(model: ChatModel, state: OkcUiState) {
    val onEvent = LocalOnChatEvent.current
    Column(modifier = Modifier.padding(4.dp)) {
        Row(
            modifier = Modifier.heightIn(min = 40.dp).noRippleClickable {
                onEvent(
                    ChatEvents.OKCEvents.EnterToolDetail(autoUpdate = true, showOutline = false)
                )
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // The state icon is drawn disabled only while the page status is StartingUp.
                OKCStateIcon(
                    size = 20.dp,
                    stepWidth = 3.dp,
                    enabled = state.pageStatus != OkcPageStatus.StartingUp,
                )
            }
            val onChatEvent = LocalOnChatEvent.current
            Text(
                text = state.headerText,
                modifier = Modifier.kimiClick {
                    onChatEvent(
                        ChatEvents.OKCEvents.EnterToolDetail(autoUpdate = true, showOutline = state.todoSteps.isNotEmpty()
                        )
                    )
                },
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The weighted spacer takes up the leftover width, which pushes the file and expand
            // icons to the row's end.
            Spacer(Modifier.weight(1f))
            FileIcon(model = model)
            ExpandIcon()
        }
    }
}


/**
 * This renders nothing while the output file tree's totalCount() is 0. Otherwise it shows a folder
 * icon with a count badge, and tapping it sends EnterFileDetail tagged "up_right_corner".
 */
@Composable
private fun FileIcon(model: ChatModel) {
    val onEvent = LocalOnChatEvent.current

    val fileCount by remember {
        derivedStateOf {
            model.okcState.outputFileTree.totalCount()
        }
    }
    if (fileCount > 0) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .kimiClick {
                    onEvent(ChatEvents.OKCEvents.EnterFileDetail(enterMethod = "up_right_corner"))
                },
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(Res.drawable.folder),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // The badge is at least 12dp and has 6dp corners, so a single digit such as 3 sits in
            // a circle. Longer counts such as 12 widen it into a pill through the 3dp horizontal
            // padding.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(2.dp)
                    .sizeIn(minWidth = 12.dp, minHeight = 12.dp)
                    .background(
                        KimiComposeTheme.colors.labelsPrimary,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(horizontal = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = fileCount.toString(),
                    color = KimiComposeTheme.colors.bgPrimary,
                    fontSize = 8.dpAsSp(),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 8.dpAsSp()
                )
            }
        }
    }
}

/**
 * The icon sends the same EnterToolDetail event as tapping the OK Computer row: autoUpdate is true
 * and the outline is hidden.
 */
@Composable
private fun ExpandIcon() {
    val onEvent = LocalOnChatEvent.current
    Box(
        modifier = Modifier
            .size(40.dp)
            .kimiClick {
                onEvent(
                    ChatEvents.OKCEvents.EnterToolDetail(autoUpdate = true, showOutline = false)
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.expand),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}
