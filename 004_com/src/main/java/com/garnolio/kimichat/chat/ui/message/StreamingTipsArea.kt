/*
 * Renders the tips shown under a chat message: notification lines or an overloaded-completion hint
 * once a message is finished, and a quota-used-up tip on the last message once it is complete or
 * cancelled. StreamingTipsArea reads theme values and the last-message flag and hands off to
 * NotificationTip and NoLeftCountTip. Both build AnnotatedStrings whose clickable link annotations
 * navigate to a memberships page, built by SubscriptionManager from MembershipParams and a tracker
 * entrance string. The quota tip compares a memberships snapshot kept in KimiDataCenter under the
 * message id with the current memberships. Once that tip is composed, it sends a
 * ListenMembershipQuota event.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.extensions.getErrorBlockReason
import com.garnolio.kimichat.chat.extensions.needRetractBlock
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.efficientListOf
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getDisplayName
import com.garnolio.kimichat.subscription.getFeatureWithContext
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getNextUpdatingDate
import com.garnolio.kimichat.subscription.getTrackerName
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localNavHostController
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.utils.displayUpdateInfo
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_tip_completion_overloaded
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.iap_quota_used_up
import kimi.shared.generated.resources.iap_quota_used_up_and_update
import org.jetbrains.compose.resources.stringResource

@Composable
fun ColumnScope.StreamingTipsArea(
    model: ChatModel,
    item: MessageItem
) {
    // Resolved here because stringResource is composable, while NoLeftCountTip uses the label
    // inside a remember block where composable calls are not allowed.
    val upgrade = stringResource(Res.string.goto_upgrade)
    val linkColor = KimiComposeTheme.colors.colorsKMBlue
    val textStyle = KimiComposeTheme.typography.markdownB1Content
    // Comes from the message UI composition local, so the same item can show the quota tip only
    // while it is the last message.
    val isLast = localMessageUIData.current.isLastMessage
    if (Log.isLoggable) {
    }
    // The notification and overloaded tips are built only once the message reports finished.
    // Before that, nothing from NotificationTip is composed.
    if (item.isFinished()) {
        NotificationTip(
            model = model, item = item, style = textStyle, linkColor = linkColor
        )
    }
    // This guard is checked again inside NoLeftCountTip's derived state, which also requires
    // complete or cancelled, so both must hold for the tip to appear.
    if (isLast && (item.isComplete() || item.isCancelled())) {
        NoLeftCountTip(item, textStyle, linkColor, upgrade)
    }
}

/**
 * Shows a line with the last-message flag, the status and the start and current left counts.
 * Nothing is drawn when no feature can be resolved for the message.
 */
@Composable
private fun ColumnScope.DebugTip(
    item: MessageItem,
    style: TextStyle,
) {
    val isLast = localMessageUIData.current.isLastMessage
    val model = localChatModel.current
    val feature = item.getFeatureWithContext(
        messages = model.chatMessages.list,
        chat = model.currentSession
    ) ?: return

    // 记录 status 的变化
    val status = rememberUpdatedState(item.data.status)
    // derivedStateOf recomputes when the status State it reads changes. isLast and feature are
    // captured at first composition, because remember has no keys.
    val debugText by remember {
        derivedStateOf {
            val startMembershipSnapshot =
                KimiDataCenter.streamingMessageMembershipsSnapshotMap[item.data.id]
            // Null when the map holds no snapshot for this message id, so the text then shows
            // "start: null".
            val startLeftCount = startMembershipSnapshot?.let { with(SubscriptionManager) { it.leftCount() } }
            val currMembershipSnapshot = feature.getMemberships()
            val currentLeftCount = with(SubscriptionManager) { currMembershipSnapshot.leftCount() }
            "isLast: $isLast, ${status.value}, start: ${startLeftCount}, curr: $currentLeftCount"
        }
    }
    KimiText(
        text = debugText,
        modifier = Modifier.background(KimiComposeTheme.colors.othersLightRedBg),
        color = KimiComposeTheme.colors.labelsSecondary,
        style = style
    )
}

/**
 * Lists this message's notification tips, or a single overloaded-completion tip, each as a
 * clickable line under 16dp of top padding.
 */
@Composable
private fun NotificationTip(
    model: ChatModel,
    item: MessageItem,
    style: TextStyle,
    linkColor: Color,
) {
    val navHostController = localNavHostController.current
    // Read during composition so it can key the remember below. A level change therefore rebuilds
    // the strings and adds or drops their links.
    val isHighestLevel = SubscriptionManager.isHighestLevel
    val status = item.data.status
    val notificationSize = item.envData.notificationList.size
    // Rebuilt only when the level, the status or the number of notifications changes. A change in
    // notification content at the same count keeps the old strings.
    val urlAnnotation: List<AnnotatedString> =
        remember(isHighestLevel, status, notificationSize) {
            // The overloaded hint is considered only when there are no notifications. It takes the
            // last block for which needRetractBlock is true and builds a line only if that block's
            // reason is REASON_COMPLETION_OVERLOADED; any other reason yields null.
            val lastSessionStatusUserFailed = if (item.envData.notificationList.isEmpty()) {
                item.data.blocksList.findLast { it.needRetractBlock() }?.let { errorBlock ->
                    if (errorBlock.getErrorBlockReason() == Reason.REASON_COMPLETION_OVERLOADED) {
                        buildAnnotatedString {
                            // The default entrance is "chat_429_limit" for a K2-scenario message
                            // that has thinking and "chat_429" otherwise.
                            // getSubscriptionEntranceFor429 may replace it based on the message's
                            // kimiPlus brief and the agent mode.
                            val onClick: () -> Unit = {
                                val chatFromTracker =
                                    if (item.data.scenario == Scenario.SCENARIO_K2 && item.hasThink()) {
                                        "chat_429_limit"
                                    } else {
                                        "chat_429"
                                    }
                                val pageEntrance =
                                    ChatTracker.getSubscriptionEntranceFor429(
                                        brief = item.data.kimiPlus,
                                        agentModeType = model.agentModeType(),
                                        defaultEntrance = chatFromTracker
                                    )
                                val paywallConfig =
                                    MembershipParams.buildUpgradeParams(pageEntrance)
                                navHostController.safeNavigate(
                                    SubscriptionManager.buildMembershipsPageByConfig(
                                        paywallConfig
                                    )
                                )
                            }
                            // getStringResource is used instead of stringResource because this
                            // runs inside remember rather than in composable scope.
                            appendClickableLink(
                                text = getStringResource(
                                    Res.string.biz_tip_completion_overloaded
                                ),
                                tag = "upgrade",
                                linkText = getStringResource(Res.string.goto_upgrade),
                                style = style,
                                linkColor = linkColor,
                                onClick = onClick,
                            )
                        }
                    } else {
                        // A non-overloaded error block produces no hint, so the flow falls through
                        // to the notification list, which is empty here, and nothing is shown.
                        null
                    }
                }
            } else null
            if (lastSessionStatusUserFailed != null) {
                // Because this value is only non-null when the notification list is empty, the
                // result here is always exactly one line.
                return@remember efficientListOf(lastSessionStatusUserFailed)
            }
            // Each notification becomes a line only if displayUpdateInfo returns a triple of text,
            // link text and tag. Null results are dropped, so the list can end up empty.
            item.envData.notificationList.mapNotNull { notification ->
                notification.displayUpdateInfo(item)?.let { (text, linkText, tag) ->
                    buildAnnotatedString {
                        val onClick: () -> Unit = {
                            when (notification.type) {
                                // Both upgrade types use the credit-limit entrance, with
                                // "chat_limit" as the default, and build paywall params from the
                                // notification itself.
                                Notification.Type.TYPE_UPGRADE,
                                Notification.Type.TYPE_UPGRADE_K2_THINKING,
                                    -> {
                                    val chat_from =
                                        ChatTracker.getSubscriptionEntranceForCreditLimit(
                                            brief = item.data.kimiPlus,
                                            agentModeType = model.agentModeType(),
                                            defaultEntrance = "chat_limit"
                                        )
                                    val paywallConfig =
                                        MembershipParams.buildUpgradeParamsByNotification(
                                            chat_from,
                                            notification
                                        )
                                    navHostController.safeNavigate(
                                        SubscriptionManager.buildMembershipsPageByConfig(
                                            paywallConfig
                                        )
                                    )
                                }
                                else -> {
                                    // TYPE_MODEL_DEGRADE maps to "fallback_429". Any other type is
                                    // labelled with its raw number; for example, a typeValue of 7
                                    // gives "unknown_notification_7".
                                    val chat_from = if (notification.type == Notification.Type.TYPE_MODEL_DEGRADE) {
                                        "fallback_429"
                                    } else {
                                        "unknown_notification_${notification.typeValue}"
                                    }
                                    // 降级或未知类型的 notification，按 notification 构建跳转参数
                                    val paywallConfig =
                                        MembershipParams.buildUpgradeParamsByNotification(
                                            chat_from,
                                            notification
                                        )
                                    navHostController.safeNavigate(
                                        SubscriptionManager.buildMembershipsPageByConfig(
                                            paywallConfig
                                        )
                                    )
                                }
                            }
                        }
                        appendClickableLink(
                            text = text,
                            tag = tag,
                            linkText = linkText,
                            style = style,
                            linkColor = linkColor,
                            onClick = onClick,
                        )
                    }
                }
            }
        }
    // Nothing is composed for an empty list, so no top padding or spacing is left behind.
    if (urlAnnotation.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            urlAnnotation.forEach { text ->
                KimiText(
                    modifier = Modifier.fillMaxWidth(),
                    text = text, style = style,
                    color = KimiComposeTheme.colors.labelsTertiary,
                )
            }
        }
    }
}

/**
 * Marked inline with a crossinline onClick because onClick is called from inside the link listener
 * lambda, a non-inline context. The main text is always appended. For example, text "A" with link
 * text "B" gives "A B" with only "B" clickable, while empty link text gives just "A".
 */
private inline fun AnnotatedString.Builder.appendClickableLink(
    text: String,
    space: String = " ",
    tag: String,
    linkText: String = "",
    style: TextStyle,
    linkColor: Color,
    crossinline onClick: () -> Unit,
) {
    append(text)
    // 仅当链接文本非空且当前不是最高等级时才追加链接
    linkText.takeIf { it.isNotEmpty() }?.takeIf { !SubscriptionManager.isHighestLevel }?.apply {
        // The separator sits outside the link span, so only the link text itself is clickable and
        // coloured.
        append(space)
        val link = LinkAnnotation.Clickable(
            tag = tag, linkInteractionListener = { onClick() }
        )
        withLink(link) {
            withStyle(
                style.copy(
                    color = linkColor,
                    textDecoration = TextDecoration.None
                ).toSpanStyle()
            ) {
                // this@apply is the filtered link text, appended within both the link annotation
                // and linkColor without underline.
                append(this@apply)
            }
        }
    }
}

/**
 * Shows the quota-used-up tip when the count at the message's start was positive and the current
 * memberships fail notEnoughLeftCount against a threshold. It then asks the chat to listen for
 * quota changes.
 */
@Composable
private fun ColumnScope.NoLeftCountTip(
    item: MessageItem,
    style: TextStyle,
    linkColor: Color,
    upgrade: String,
) {
    // The chat model comes from the composition local, not a parameter. If no feature can be
    // resolved, the early return below draws nothing.
    val model = localChatModel.current
    val feature = item.getFeatureWithContext(
        messages = model.chatMessages.list,
        chat = model.currentSession
    ) ?: return
    // Without a stored snapshot, startLeftCount falls back to 0, so the start-count check fails
    // and the tip never shows. The threshold is normally 0. In a debug build with logging enabled
    // it is the start count minus one; for example, a start of 5 gives 4.
    val isNTo0Tip by remember {
        derivedStateOf {
            val startMembershipSnapshot =
                KimiDataCenter.streamingMessageMembershipsSnapshotMap[item.data.id]
            val startLeftCount = startMembershipSnapshot?.let { with(SubscriptionManager) { it.leftCount() } } ?: 0
            // 通过 Log.isLoggable() 判断，来模拟为测试用户
            val threshold = if (AppEnv.isDebug() && Log.isLoggable) startLeftCount - 1 else 0
            (item.isComplete() || item.isCancelled())
                    && startLeftCount > 0
                    && with(SubscriptionManager) { feature.getMemberships().notEnoughLeftCount(threshold) }
        }
    }
    // Remembered per composition, so the event below is sent at most once per composition of this
    // tip, unless the flag is reset.
    var isNTo0TipShown by remember { KimiMutableState(false) }
    val onChatEvent = localOnChatEvent.current
    // Keyed on the flag, so the effect restarts and sends ListenMembershipQuota with this feature
    // and message id only after the flag flips to true.
    LaunchedEffect(isNTo0TipShown) {
        if (isNTo0TipShown) {
            onChatEvent(ChatEvents.ListenMembershipQuota(feature, item.data.id))
        }
    }
    if (isNTo0Tip) {
        val navHostController = localNavHostController.current
        val data = SubscriptionManager.data
        // Rebuilt only when SubscriptionManager.data changes. Because BizTracker.showPaywall is
        // called inside this block, the paywall show event fires on each rebuild, not on every
        // recomposition.
        val tipText = remember(data) {
            buildAnnotatedString {
                // Free-level users get the text with only the feature name. Other levels also get
                // the feature's next updating date.
                if (SubscriptionManager.isFreeLevel) {
                    append(
                        getStringResource(
                            Res.string.iap_quota_used_up,
                            feature.getDisplayName()
                        )
                    )
                } else {
                    append(
                        getStringResource(
                            Res.string.iap_quota_used_up_and_update,
                            feature.getDisplayName(),
                            feature.getNextUpdatingDate()
                        )
                    )
                }
                // Highest-level users get no link and no paywall tracking, only the used-up text.
                if (!SubscriptionManager.isHighestLevel) {
                    val chat_from = ChatTracker.getSubscriptionEntranceForCreditLimit(
                        brief = item.data.kimiPlus,
                        agentModeType = model.agentModeType(),
                        defaultEntrance = feature.getTrackerName("limit_notification")
                    )
                    BizTracker.showPaywall(chat_from)
                    val link = LinkAnnotation.Clickable(
                        tag = "upgrade",
                        linkInteractionListener = {
                            val paywallConfig =
                                MembershipParams.buildUpgradeParams(chat_from)
                            navHostController.safeNavigate(
                                SubscriptionManager.buildMembershipsPageByConfig(
                                    paywallConfig
                                )
                            )
                        }
                    )
                    withLink(link) {
                        withStyle(
                            style.copy(
                                color = linkColor,
                                textDecoration = TextDecoration.None
                            ).toSpanStyle()
                        ) {
                            // Unlike appendClickableLink, the leading space is added inside the
                            // link span, so it takes the link style and is clickable too.
                            append(' '); append(upgrade)
                        }
                    }
                }
            }
        }
        // Runs once when the tip first enters composition. Setting the flag here triggers the
        // keyed effect above.
        LaunchedEffect(Unit) {
            isNTo0TipShown = true
        }
        // Sits 16dp below the message and uses the tertiary label colour, the same as the
        // notification tips.
        KimiText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            text = tipText, style = style,
            color = KimiComposeTheme.colors.labelsTertiary,
        )
    }
}

/** Agent mode type of the selected task, used to pick the paywall entrance. */
private fun ChatModel.agentModeType(): KimiPlus.AgentMode.Type =
    chatTasksState.agentMode?.type ?: KimiPlus.AgentMode.Type.forNumber(0)
