/*
 * Renders one user message in the chat list. It shows attached files and images, the prompt text
 * bubble with a sending or retry indicator, a long-press or right-click menu, and an inline error
 * with an optional upgrade link when sending failed. UserMessage drives the layout and keeps the
 * remembered state. Press positions from the pointer handlers and the bubble width go into that
 * state, and PopupMenu reads them to place itself near the press. longClickDetail routes each long
 * press or right click either to the popup, when isMessageCanEdit holds, or straight to
 * onCopyUserMessage. In chat share mode a selection checkbox is added, and its vertical offset is
 * derived from the list scroll state and the measured height of the message column.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.getDisplayDesc
import com.garnolio.kimichat.chat.extensions.getDisplayName
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.extensions.isWebUrl
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.plugin.isMessageStyleError
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.image.ImageBubble
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.file.removeFileCopyPrefix
import com.garnolio.kimichat.common.file.trimFileExtension
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.decodeUrlPrompt
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getFeatureWithContext
import com.garnolio.kimichat.subscription.getTrackerName
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.exceeded_word_limit
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.modify
import kimi.shared.generated.resources.write

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import io.ktor.http.decodeURLPart

/**
 * itemIndex is used twice: it is compared with the list's first visible item index to move the
 * checkbox, and it is joined into the image share key together with imageBlockShareKey and the
 * message id.
 */
@Composable
fun UserMessage(
    model: ChatModel,
    messageItem: MessageItem,
    itemIndex: Int,
    userPromptTextStyle: TextStyle,
    imageBlockShareKey: String
) {
    val onEvent = LocalOnChatEvent.current
    // Holds the pixel height of the message column, written by onSizeChanged below. It starts at
    // 0, so the checkbox offset stays 0 until the first measurement arrives.
    var fileCutTipHeight by remember { KimiMutableState(0) }
    Box(modifier = Modifier.fillMaxWidth()) {
        if (model.shareState.inChatShareMode() && messageItem.canShare()) {
            // Both sizes are converted to pixels so they can be compared directly with the scroll
            // offset and the measured height, which are also pixels.
            val fileCutTipHeightArea = 24.dp.roundToPx()
            val checkBoxWidth = 20.dp.roundToPx()

            // Keeps the checkbox visible while the top of a tall message is scrolled out of view
            val offsetCheckbox by remember {
                derivedStateOf {
                    // Worked example at density 2 (area 48px, checkbox 40px) with a 300px column
                    // scrolled 100px: 100 - 40 = 60, clamped to [0, 300 - 48 = 252], so the box
                    // moves 60px down; scrolled 400px gives 360, clamped to 252, so it stops above
                    // the bottom area.
                    when {
                        // Short messages never move the checkbox: at density 2 the area is 48px,
                        // so any column under 96px tall keeps offset 0.
                        fileCutTipHeight < 2 * fileCutTipHeightArea -> 0
                        // Only the first visible item can have its top scrolled off screen, so
                        // every other item keeps its checkbox at the top.
                        itemIndex != model.listState.firstVisibleItemIndex -> 0
                        else -> (model.listState.firstVisibleItemScrollOffset - checkBoxWidth)
                            .coerceAtLeast(0).coerceAtMost((fileCutTipHeight - fileCutTipHeightArea).coerceAtLeast(0))
                    }
                }
            }
            // Selection is decided by comparing message ids, so a different MessageItem instance
            // with the same id still shows as checked.
            val canSelectMessages = model.shareSelectedMessages
            val canSelectMessagesIds = canSelectMessages.map { it.data.id }
            val canSelect = messageItem.data.id in canSelectMessagesIds
            // The checkbox does not keep its own state: a toggle only sends
            // ToggleMessageShareSelect, and the checked value comes back through
            // shareSelectedMessages on the next composition.
            KimiCheckbox(
                modifier = Modifier
                    .size(24.dp)
                    .offset(0.dp, offsetCheckbox.toDp()),
                isChecked = canSelect,
                onCheckedChange = { onEvent(ChatEvents.ToggleMessageShareSelect(messageItem)) }
            )
        }
        // The measured height of this column feeds the checkbox offset. Click interception is
        // enabled in chat share mode or edit-message mode, but the callback acts only in share
        // mode, where a tap anywhere on the message toggles its selection.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { fileCutTipHeight = it.height }
                .clickInterceptAndClick(model.shareState.inChatShareMode() || model.isEditMessageMode, shortOrLongClick = {
                    if (model.shareState.inChatShareMode()) {
                        onEvent(ChatEvents.ToggleMessageShareSelect(messageItem))
                    }
                })
        ) {
            // openPopupMenu is shared by longClickDetail, which opens it, and PopupMenu, which
            // shows the menu while it is true.
            val openPopupMenu = remember { KimiMutableState(false) }
            // Stored as a distance from the bubble's right edge on x, because the popup is
            // anchored at the end of the column and shifts left by this amount.
            var rightClickOffset by remember { KimiMutableState(Offset.Zero) }
            var bubbleWidth by remember { KimiMutableState(0) }
            DisableSelection {
                val config = LocalKimiChatItemUIConfig.current
                val userContent = messageItem.userContent
                // Files are taken from the blocks that carry one, keeping block order; other
                // blocks are ignored here.
                val fileList = messageItem.data.blocks.filter { it.hasFile }.map { it.file }
                if (fileList.isNotEmpty() && config.showUserSendImage) {
                    // partition keeps the original order inside each group. Non-image files are
                    // listed first as cards, and all images are grouped into one ImageBubble below
                    // them.
                    val (imageList, otherFileList) = fileList.partition { it.isImageType() }
                    // Bottom padding is added only when a text bubble follows, so a message with
                    // files only has no trailing gap.
                    Column(
                        modifier = Modifier
                            .padding(bottom = if (messageItem.userContent.isEmpty()) 0.dp else 8.dp)
                            .align(Alignment.End),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        otherFileList.forEach { file ->
                            UserSentFileItem(file = file)
                        }
                        if (imageList.isNotEmpty()) {
                            ImageBubble(
                                modifier = Modifier.align(Alignment.End),
                                images = imageList,
                                imageBlockShareKey = "${imageBlockShareKey}${itemIndex}${messageItem.data.id}",
                            )
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The status slot sits left of the bubble, bottom-aligned. It shows a spinner
                    // while sending, an error icon with retry after a failure, and stays empty
                    // otherwise.
                    Box(
                        modifier = Modifier
                            .width(config.sendingAreaWidth)
                            .align(Alignment.Bottom)
                            .padding(end = 8.dp, bottom = 8.dp),
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        if (messageItem.isSending()) {
                            LoadingWithError(
                                modifier = Modifier.size(24.dp),
                                status = LoadingStatus.Loading
                            )
                        } else if (messageItem.isSendFailed()) {
                            // Keyed on onEvent and messageItem, so the same retry lambda is reused
                            // across recompositions until either of them changes.
                            val onRetryClick = remember(onEvent, messageItem) {
                                {
                                    onEvent(ChatEvents.RetrySendMessage(messageItem))
                                }
                            }
                            LoadingWithError(
                                modifier = Modifier.size(24.dp),
                                status = LoadingStatus.Error,
                                onRetry = onRetryClick
                            )
                        }
                    }
                    // Filled by KimiText's onTextLayout and read by the drawWithCache block below
                    // to place the dotted underline under each laid-out line.
                    var textLayoutResult by remember { KimiMutableState<TextLayoutResult?>(null) }
                    // remember has no key here, so the theme is read once, when this item first
                    // enters composition.
                    val isDarkTheme by remember { KimiMutableState(KimiThemeManager.isDarkTheme()) }

                    // The last press position inside the bubble, recorded by the pointerInput
                    // handler and turned into rightClickOffset when a long press fires.
                    var offset by remember { KimiMutableState(Offset.Zero) }
                    // Taps and long presses on the bubble are disabled in any share mode, not only
                    // chat share mode.
                    val clickEnabled = !model.shareState.inShareMode()
                    // The bubble appears only when there is text, so a message with attachments
                    // only shows just the file area.
                    if (userContent.isNotEmpty()) {
                        val backgroundColor = if (isDarkTheme) {
                            KimiComposeTheme.colors.bgTertiary
                        } else {
                            KimiComposeTheme.colors.colorsKMBlue
                        }
                        // Modifier order matters: the background and click handling cover the
                        // whole bubble, and the trailing padding sits inside them. A right click
                        // converts its x into a distance from the right edge: with a 600px bubble,
                        // a click at x = 450 gives 150.
                        RightBubble(
                            modifier = Modifier
                                .background(backgroundColor, config.userSendShape)
                                .onGloballyPositioned { layoutCoordinates ->
                                    bubbleWidth = layoutCoordinates.size.width
                                }
                                .mouseRightClick(!model.shareState.inShareMode(), onClick = { clickOffset ->
                                    rightClickOffset = Offset(bubbleWidth - clickOffset.x, clickOffset.y)
                                    longClickDetail(model, messageItem, openPopupMenu, onEvent)
                                })
                                .pointerInput(Unit) {
                                    // Remember where the press started so the long-press menu opens there
                                    awaitEachGesture {
                                        // requireUnconsumed = false makes the position be recorded
                                        // even when another handler, such as longClickable, has
                                        // already consumed the down event.
                                        offset = awaitFirstDown(requireUnconsumed = false).position
                                    }
                                }
                                .longClickable(
                                    clickEnable = clickEnabled,
                                    longClickEnable = clickEnabled,
                                    cornerRadius = 12.dp,
                                    onLongClick = {
                                        rightClickOffset = Offset(bubbleWidth - offset.x, offset.y)
                                        longClickDetail(model, messageItem, openPopupMenu, onEvent)
                                    },
                                    onClick = {
                                        if (isMessageCanEdit(model, messageItem)) {
                                            // A plain tap starts editing directly, but only for an
                                            // editable message, and the event is tagged "click".
                                            onEvent(ChatEvents.EditMessage(messageItem, "click"))
                                        }
                                    },
                                )
                                .padding(config.userSendPaddingValue),
                        ) {
                            // Decoded only when userContent changes. Text over 10000 characters is
                            // cut and "..." is appended: a 12000-character prompt shows its first
                            // 10000 characters followed by "...", 10003 characters in total.
                            val urlDecodeUserContent by remember(userContent) {
                                derivedStateOf {
                                    val text = userContent.decodeUrlPrompt()
                                    if (text.length > 10000) {
                                        text.substring(0, 10000) + "..."
                                    } else {
                                        text
                                    }
                                }
                            }

                            // Dotted underline hinting that the message can be edited
                            val textModifier = if (isMessageCanEdit(model, messageItem)) {
                                // The dots are built in the cache block and redrawn each frame
                                // from the cached paths: pointSize is a 1dp radius, gap is the 4dp
                                // spacing between dots, and move sets them 0.5dp below each line's
                                // bottom.
                                Modifier.drawWithCache {
                                    val pointSize = 2.dp.toPx() / 2
                                    val gap = 4.dp.toPx()
                                    val move = 0.5.dp.toPx()
                                    val dotColor = Color.White.copy(alpha = 0.5f)
                                    val paths = mutableListOf<Path>()

                                    var minX = 0f
                                    val layout = textLayoutResult
                                    // Before the first text layout there is no layout result, so
                                    // no paths are built and nothing is drawn.
                                    if (layout != null) {
                                        for (i in 0 until layout.lineCount) {
                                            if (i == 0) {
                                                // minX comes from the first line only and is
                                                // subtracted from every line's right edge, so all
                                                // lines measure their dot span from the same left
                                                // point.
                                                minX = layout.getLineLeft(i)
                                            }
                                            // Dots start at x = gap, not at 0. Example at density
                                            // 2: a line whose right edge is 100px with minX 0 and
                                            // gap 8px gets dots at 8, 16, ..., 96, which is twelve
                                            // dots.
                                            val maxWidth = layout.getLineRight(i) - minX
                                            val tmpPath = Path()
                                            val height = layout.getLineBottom(i)
                                            var x = gap
                                            while (x < maxWidth) {
                                                tmpPath.addOval(Rect(x - pointSize, height + move - pointSize, x + pointSize, height + move + pointSize))
                                                x += gap
                                            }
                                            paths.add(tmpPath)
                                        }
                                    }

                                    // Drawn behind the content, so the dots sit under the text
                                    // glyphs.
                                    onDrawBehind {
                                        paths.forEach {
                                            drawPath(
                                                path = it,
                                                color = dotColor
                                            )
                                        }
                                    }
                                }
                            } else {
                                Modifier
                            }

                            // Up to 2000 lines are shown, and longer text is cut with an ellipsis;
                            // this adds to the 10000-character limit above.
                            KimiText(
                                modifier = textModifier,
                                text = urlDecodeUserContent,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2000,
                                onTextLayout = {
                                    textLayoutResult = it
                                },
                                style = userPromptTextStyle
                            )
                        }
                    }

                }

                // The feature context is worked out from the whole chat message list and the
                // current session, not from this message alone.
                val chatModel = LocalChatModel.current
                val errorDetail = messageItem.localStatus.errorDetail
                val featureWithContext = messageItem.getFeatureWithContext(chatModel.chatMessages.list, chatModel.currentSession)
                // The error text is shown only for a failed send whose error has a paywall, or is
                // a message-style error with a resolved feature context, or has the
                // claw-bot-disconnected reason.
                if (messageItem.localStatus.type == MessageLocalStatusType.SendFailed && errorDetail != null &&
                    (errorDetail.hasPaywall || errorDetail.isMessageStyleError() && featureWithContext != null ||
                            errorDetail.reason == Reason.REASON_CLAW_BOT_DISCONNECTED)
                ) {
                    // Keyed on Unit, so the error is logged once each time this block enters
                    // composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        onErrorDetailShow(errorDetail)
                    }
                    // Maps reasons to tracker names used for the subscription entrance. Every
                    // entry except the rate-limit one is null when there is no feature context,
                    // and a null name means no entrance.
                    val trackerNames = remember(featureWithContext) {
                        mapOf(
                            Reason.REASON_QUOTA_EXCEEDED to featureWithContext?.getTrackerName("limit_notification"),
                            Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER to featureWithContext?.getTrackerName("global_limit"),
                            Reason.REASON_SERVER_OVERLOADED to featureWithContext?.getTrackerName("global_limit"),
                            Reason.REASON_RATE_LIMIT_EXCEEDED to "chat_limit",
                            Reason.REASON_FEATURE_NO_PERMISSION to featureWithContext?.getTrackerName("global_limit"),
                        )
                    }
                    val navController = LocalNavHostController.current
                    val upgradeText = stringResource(Res.string.goto_upgrade)
                    val linkColor = KimiComposeTheme.colors.colorsKMBlue
                    // Rebuilt only when errorDetail changes. The message text comes first, and the
                    // upgrade link is appended after it when that applies.
                    val errorText = remember(errorDetail) {
                        buildAnnotatedString {
                            append(errorDetail.localizedMessage.message)
                            // An entrance is computed only for reasons present in the map with a
                            // non-null name. When there is no agent mode, the agent-mode type for
                            // number 0 is passed instead.
                            val entrance = trackerNames[errorDetail.reason]?.let {
                                ChatTracker.getSubscriptionEntranceForCreditLimit(
                                    messageItem.data.kimiPlus,
                                    chatModel.chatTasksState.agentMode?.type ?: KimiPlus.AgentMode.Type.forNumber(0),
                                    it
                                )
                            }
                            // The link is added only when the user is not at the highest
                            // subscription level and either the paywall asks for an upgrade or,
                            // with no paywall, an entrance was found. For example, a rate-limit
                            // error without a paywall finds an entrance from "chat_limit" and
                            // shows the link.
                            if (!SubscriptionManager.isHighestLevel &&
                                (errorDetail.hasPaywall && errorDetail.paywall.needUpgrade || !errorDetail.hasPaywall && entrance != null)
                            ) {
                                withLink(LinkAnnotation.Clickable("upgrade") {
                                    // When no entrance was found, which can happen when the
                                    // paywall alone triggered the link, the source becomes
                                    // "unknown_reason_" followed by the numeric reason.
                                    val source = entrance
                                        ?: "unknown_reason_${messageItem.localStatus.errorDetail?.reasonValue}"
                                    val params = MembershipParams.buildUpgradeParamsByErrorDetail(source, errorDetail)
                                    navController.safeNavigate(SubscriptionManager.buildMembershipsPageByConfig(params))
                                }) {
                                    withStyle(
                                        userPromptTextStyle.copy(
                                            color = linkColor,
                                            textDecoration = TextDecoration.None
                                        ).toSpanStyle()
                                    ) {
                                        // The leading space separates the link from the error
                                        // sentence before it, and it is styled as part of the
                                        // link.
                                        append(' ')
                                        append(upgradeText)
                                    }
                                }
                            }
                        }
                    }
                    KimiText(
                        text = errorText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = userPromptTextStyle
                    )
                }
            }
            // The popup host is placed at the end of the column, so the popup's x offset is
            // measured leftward from the message's right side.
            Box(modifier = Modifier.align(Alignment.End)) {
                DisableSelection {
                    PopupMenu(openPopupMenu = openPopupMenu, messageItem = messageItem, offset = rightClickOffset)
                }
            }
        }
    }
}

/**
 * Editable messages open the menu, are tracked as a long press on a "user" message and give a
 * short vibration. All other messages skip the menu and are copied right away with a toast.
 */
private fun longClickDetail(
    model: ChatModel,
    messageItem: MessageItem,
    openPopupMenu: MutableState<Boolean>,
    onEvent: (Event) -> Unit
) {
    if (isMessageCanEdit(model, messageItem)) {
        openPopupMenu.value = true
        ChatTracker.longPressMenu("user", messageItem.data.id)
        platformPlayVibrate(false)
    } else {
        onCopyUserMessage(onEvent, messageItem)
    }
}

/**
 * Editing is allowed only for the last user message, and only when none of these hold: claw mode,
 * any share mode, the desktop floating window, edit-message mode already active, an OKC agent
 * message or a slides message.
 */
private fun isMessageCanEdit(
    model: ChatModel,
    messageItem: MessageItem
): Boolean {
    return model.isLastUserMessage(messageItem.data.id) && !model.inKimiClawMode() && !model.shareState.inShareMode() &&
            !model.inDesktopFloatingWindow && !model.isEditMessageMode && !messageItem.isOkcAgent() && !messageItem.isSlides()
}


/**
 * Composes nothing while the menu is closed, so the window measurement and the offset state exist
 * only while it is open.
 */
@Composable
private fun PopupMenu(openPopupMenu: MutableState<Boolean>, messageItem: MessageItem, offset: Offset = Offset.Zero) {
    val onEvent = LocalOnChatEvent.current
    if (openPopupMenu.value) {
        // A zero-size spacer reports its window position after layout, and from that the upward
        // shift for the menu is worked out.
        val offsetY = remember { mutableIntStateOf(0) }
        val windowHeight = getKimiWindowSize().heightDp.toPx().toInt()
        // Shift the menu up when it would reach past the bottom of the window
        Spacer(modifier = Modifier.onGloballyPositioned { coordinates ->
            val y = coordinates.positionInWindow().y.toInt()
            // Pixel thresholds: with a 2000px window, y = 1800 gives a 300 shift, y = 2100 gives
            // 300 + 100 = 400, and y = 1500 gives 0.
            if (y > windowHeight - 300) {
                offsetY.intValue = 300 + (if (y > windowHeight) y - windowHeight else 0)
            } else {
                offsetY.intValue = 0
            }
        })
        // The x offset moves the menu left by 52dp plus the press distance from the bubble's right
        // edge. The y offset lifts it by the amount worked out above.
        HorizontalPopupMenu(
            popup = openPopupMenu,
            menuItems = listOf(
                KimiMenuItem(
                    icon = Res.drawable.copy,
                    text = stringResource(Res.string.copy),
                    onClick = remember(onEvent, messageItem) {
                        {
                            onCopyUserMessage(onEvent, messageItem)
                        }
                    }
                ),
                KimiMenuItem(
                    icon = Res.drawable.write,
                    text = stringResource(Res.string.modify),
                    onClick = remember(onEvent, messageItem) {
                        {
                            onEvent(ChatEvents.EditMessage(messageItem))
                        }
                    }
                ),
            ),
            offset = IntOffset(-UIUtils2.dpToPx(52.dp).toInt() - offset.x.toInt(), -offsetY.intValue),
            background = if (KimiThemeManager.isDarkTheme()) {
                KimiComposeTheme.colors.bgTertiary
            } else {
                KimiComposeTheme.colors.surfaceBgGray3DBubble
            }
        )
    }
}

/**
 * The toast and the tracking call run before the clipboard write, and the copied text is
 * messageItem.contentString().
 */
private fun onCopyUserMessage(onEvent: (Event) -> Unit, messageItem: MessageItem) {
    showToast(Res.string.copy_success, duration = ToastDuration.Short)
    ChatTracker.copyContent("long_press", messageItem)
    copyToClipboard(messageItem.contentString())
}


/**
 * A 240dp-wide rounded card showing a file's icon, name and description. Tapping it sends a
 * PreviewAttachment event for that file.
 */
@Composable
private fun UserSentFileItem(values: PaddingValues = PaddingValues(0.dp), file: File = File()) {
    val onEvent = LocalOnChatEvent.current
    val clickPosition by remember { KimiMutableState(Offset.Zero) }
    val onAttachmentClick = remember(onEvent, file) {
        {
            onEvent(
                ChatEvents.PreviewAttachment(
                    attachment = file,
                    enterFrom = "chat_detail",
                    enterMethod = "pic_tap_chat",
                )
            )
            // The explicit Unit makes the remembered lambda return Unit, which matches a plain
            // click callback.
            Unit
        }
    }
    Row(
        modifier = Modifier
            .padding(values)
            .width(240.dp)
            .background(
                KimiComposeTheme.colors.fillsF1,
                RoundedCornerShape(12.dp)
            )
            .padding(8.dp)
            .onGloballyPositioned {
                val position = it.boundsInWindow().center
            }
            .kimiClick(onClick = onAttachmentClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is chosen by ChatUtils from the file and loaded asynchronously at 40dp.
        val fileIcon = ChatUtils.getIconResId(file)
        LoadingAsyncImage(
            modifier = Modifier.size(40.dp),
            data = fileIcon,
            contentDescription = null
        )
        Spacer(Modifier.width(8.dp))
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
        ) {
            val fileName = file.getDisplayName()
            // Web URLs keep their display name unchanged. Other names have their extension trimmed
            // and then the copy prefix removed.
            val fileFinalName = if (file.isWebUrl()) {
                fileName
            } else {
                fileName.trimFileExtension().removeFileCopyPrefix()
            }
            KimiText(
                fileFinalName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
            )
            // The description is limited to one line, while the name above may take two.
            KimiText(
                file.getDisplayDesc(),
                overflow = TextOverflow.Ellipsis,
                style = KimiComposeTheme.typography.uiC1.copy(
                    color = KimiComposeTheme.colors.labelsQuaternary
                ),
                maxLines = 1
            )
        }
    }
}

/**
 * Preview-only composable that shows a centered tip, defaulting to the exceeded-word-limit string
 * resource.
 */
@Preview
@Composable
private fun FileCutBubble(
    tip: String = stringResource(Res.string.exceeded_word_limit)
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        KimiText(
            tip,
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiC1
        )
    }

}

/**
 * The outer column aligns its content to the end with a bare Modifier, while the caller's modifier
 * goes on the inner column. The background and clicks therefore wrap only the bubble, and the text
 * inside stays start-aligned.
 */
@Composable
private fun RightBubble(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier, horizontalAlignment = Alignment.End) {
        Column(modifier, horizontalAlignment = Alignment.Start) {
            content()
        }
    }
}


/**
 * Returns the message's agent avatar URL when it is non-empty, and falls back to the theme's
 * default Kimi avatar otherwise.
 */
@Composable
fun getSuitableKimiAvatar(model: ChatModel, messageItem: MessageItem) = run {
    if (messageItem.data.kimiPlus.avatarUrl.isNotEmpty()) {
        messageItem.data.kimiPlus.avatarUrl
    } else {
        KimiComposeTheme.icons.kimiAvatar
    }
}

/** User prompts may arrive percent-encoded (deep links); malformed input is shown as is. */
private fun String.decodeUrlPrompt(): String = runCatching { decodeURLPart() }.getOrDefault(this)

/** Logs a send error that is shown under the user message. */
private fun onErrorDetailShow(errorDetail: ErrorDetail) {
    Log.d("UserPrompt") { "error detail shown: reason=${errorDetail.reason}, paywall=${errorDetail.hasPaywall}" }
}
