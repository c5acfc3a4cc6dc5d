package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.withLink

import com.composeunstyled.Icon
import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ui.okcomputer.OKCStateIcon
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.checkboxempty
import kimi.shared.generated.resources.continue_task
import kimi.shared.generated.resources.loadingright
import kimi.shared.generated.resources.okc_summary_tip
import kimi.shared.generated.resources.outline
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.task_paused
import kimi.shared.generated.resources.todo_list

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import androidx.compose.material3.TooltipState

// Header：左侧 OKC 图标，右侧一行标题，标题下方一行子标题。
@Composable
fun OkcDetailHeader(
    model: ChatModel, state: OkcUiState, tooltipState: TooltipState
) {
    // Read once here so that the continue-link listener further down can send events to whatever
    // handler the composition provides.
    val onChatEvent = LocalOnChatEvent.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Res.drawable.outline),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )

        Spacer(Modifier.width(8.dp))

        Column {
            Text(
                text = "Kimi’s Computer",
                style = KimiComposeTheme.typography.uiT2Emphasized,
                color = KimiComposeTheme.colors.labelsPrimary,
                fontFamily = pixelifySansFontFamily()
            )
            Spacer(modifier = Modifier.size(4.dp))

            // Subtitle row: the state icon is disabled only while the page is StartingUp, and the
            // header text is clipped to one line so the optional indicator keeps room.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // 状态 icon
                OKCStateIcon(
                    size = 16.dp, stepWidth = 2.dp, enabled = state.pageStatus != OkcPageStatus.StartingUp
                )

                // status 文案
                Text(
                    text = state.headerText, style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // Taken into a local so that both derived flags below use it as their remember key
                // and are rebuilt when a different message item arrives.
                val messageItem = state.messageItem
                // True only when the item is truncated and is also the newest message in the chat
                // list; derivedStateOf also updates when the chat list changes while the same item
                // stays.
                val isTruncatedLastMessage by remember(messageItem) {
                    derivedStateOf {
                        state.messageItem.isTruncated() && model.chatMessages.list.lastOrNull()?.data?.id == state.messageItem.data.id
                    }
                }

                // True only while the message is streaming or being cancelled and its last block
                // carries a stage named STAGE_NAME_SUMMARY; an empty block list gives false.
                val isSummaryStage by remember(messageItem) {
                    derivedStateOf {
                        val lastBlock = state.messageItem.data.blocks.lastOrNull()
                        state.messageItem.isStreamingOrCancelingMessage() && lastBlock != null && lastBlock.hasStage && lastBlock.stage.name == StageName.STAGE_NAME_SUMMARY
                    }
                }

                if (isSummaryStage || isTruncatedLastMessage || state.todoSteps.isNotEmpty()) {
                    VerticalDivider(
                        modifier = Modifier.height(12.dp),
                        thickness = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1
                    )

                    // Summary stage wins over the other cases; its tip fades between 0.3 and 1
                    // alpha using the 600 value passed to rememberLoadingAlpha.
                    if (isSummaryStage) {
                        Text(
                            text = stringResource(Res.string.okc_summary_tip),
                            modifier = Modifier.alpha(rememberLoadingAlpha(0.3f, 1f, 600)),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    } else if (isTruncatedLastMessage) {
                        // While a send is in flight a spinner stands in for the link; if the model
                        // is neither sending nor stream-idle, only the divider is drawn.
                        if (model.isSending()) {
                            LoadingContent(
                                modifier = Modifier.size(20.dp),
                                type = LoadingType.Circle,
                                color = KimiComposeTheme.colors.labelsSecondary,
                            )
                        } else if (model.isStreamIdle()) {
                            // Link text uses the blue brand colour with no underline, so it reads
                            // as an action within the tertiary-coloured sentence.
                            val linkStyles = TextLinkStyles(
                                SpanStyle(
                                    color = KimiComposeTheme.colors.colorsKMBlue,
                                    textDecoration = TextDecoration.None
                                )
                            )
                            // Keyed on both the handler and the state, so a new state yields a
                            // listener that continues the current message item rather than an
                            // older one.
                            val onClick = remember(onChatEvent, state) {
                                LinkInteractionListener {
                                    onChatEvent(ChatEvents.ContinueMessage(state.messageItem))
                                }
                            }
                            // Builds "paused" text followed by a tappable "continue" span; tapping
                            // the span runs the listener above.
                            val annotatedString = buildAnnotatedString {
                                append(stringResource(Res.string.task_paused))
                                withLink(
                                    LinkAnnotation.Url(
                                        "",
                                        linkStyles,
                                        onClick
                                    )
                                ) {
                                    // The leading space keeps the two strings apart, since they
                                    // come from separate resources.
                                    append(" " + stringResource(Res.string.continue_task))
                                }
                            }
                            // weight(1f, false) lets the text shrink to the free width without
                            // forcing it to fill the row, and with softWrap off it ends in an
                            // ellipsis on one line.
                            KimiText(
                                text = annotatedString,
                                modifier = Modifier.weight(1f, false),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiT2,
                            )
                        }
                    } else {
                        val coroutineScope = rememberCoroutineScope()
                        BackHandler(tooltipState.isVisible) {
                            tooltipState.setVisible(coroutineScope, visible = false)
                        }

                        // The chevron turns from 0 to 90 degrees over 100 ms when the tooltip
                        // opens, and back when it closes.
                        val rotationAngle by animateFloatAsState(
                            targetValue = if (tooltipState.isVisible) 90f else 0f,
                            animationSpec = tween(durationMillis = 100),
                            label = ""
                        )

                        // The whole label-plus-chevron row is the tap target and toggles the
                        // tooltip, on the same scope the back handler uses.
                        Row(modifier = Modifier.kimiClick {
                            tooltipState.toggleVisible(coroutineScope)
                        }, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                            // label
                            Box(
                                modifier = Modifier.weight(1f, false),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                KimiSimpleTooltip(
                                    state = tooltipState,
                                    tipContent = {
                                        TodoListTipContent(state)
                                    },
                                ) {
                                    Text(
                                        text = stringResource(Res.string.todo_list),
                                        style = KimiComposeTheme.typography.uiT2,
                                        color = KimiComposeTheme.colors.labelsTertiary,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                            // chevron_right_icon
                            Icon(
                                painter = painterResource(Res.drawable.right_b),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .rotate(rotationAngle),
                                tint = KimiComposeTheme.colors.labelsTertiary
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TodoListTipContent(state: OkcUiState) {
    // 页面宽度
    val window = getKimiWindowSize()
    // The list is 90 dp narrower than the window, for example 310 dp on a 400 dp wide window.
    val width = window.widthDp

    // Height is capped at 240 dp, so longer lists scroll inside the tooltip rather than growing
    // it.
    LazyColumn(
        modifier = Modifier.width(width - 90.dp).heightIn(max = 240.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // indexOfLast gives -1 when no step is completed, so the "next step" position becomes
        // index 0.
        val lastCompleteIndex = state.todoSteps.indexOfLast { step -> step.completed() }
        items(
            count = state.todoSteps.size,
        ) { index ->
            val step = state.todoSteps[index]
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Branches are checked in order, so a completed step always shows the check even
                // if it sits at the position after the last completed one.
                when {
                    step.completed() -> {
                        Icon(
                            painter = painterResource(Res.drawable.loadingright),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = KimiComposeTheme.colors.colorsPositiveGreen
                        )
                    }

                    // Only the step right after the last completed one gets a spinner, and only
                    // while the message is generating; e.g. steps [done, done, open, open] put the
                    // spinner on index 2.
                    state.messageItem.isGenerating() && index == lastCompleteIndex + 1 -> {
                        LoadingContent(
                            modifier = Modifier.size(16.dp),
                            type = LoadingType.Circle,
                            color = KimiComposeTheme.colors.labelsSecondary,
                        )
                    }

                    else -> {
                        // Every other step, including steps after the spinner and all open steps
                        // once generation stops, shows an empty checkbox.
                        Icon(
                            painter = painterResource(Res.drawable.checkboxempty),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = KimiComposeTheme.colors.labelsQuaternary
                        )
                    }
                }

                // Fixed gap between the state icon and the text, the same for all three icon
                // kinds.
                Spacer(modifier = Modifier.width(8.dp))

                // weight(1f) gives the text all width left after the 16 dp icon and gap, and long
                // steps are cut after two lines with an ellipsis.
                Text(
                    text = step.content,
                    modifier = Modifier.weight(1f),
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
