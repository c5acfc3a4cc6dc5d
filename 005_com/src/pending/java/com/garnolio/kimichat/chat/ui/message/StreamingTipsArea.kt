/*
 * Renders the tip lines shown under a chat message: notices about service overload and server
 * notifications after the message finishes, and a quota-used-up notice under the last message once
 * it is complete or cancelled. StreamingTipsArea picks which tips apply from the message state.
 * NotificationTip and NoLeftCountTip each build AnnotatedStrings whose clickable span opens the
 * memberships page through the nav controller, with an entrance value that depends on the case.
 * NoLeftCountTip compares the membership left count captured for the message id in
 * KimiDataCenter's snapshot map with the current memberships. The first time its tip appears, it
 * sends a ListenMembershipQuota event.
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
import org.jetbrains.compose.resources.stringResource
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
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getDisplayName
import com.garnolio.kimichat.subscription.getFeatureWithContext
import com.garnolio.kimichat.subscription.getMemberships
import com.garnolio.kimichat.subscription.getNextUpdatingDate
import com.garnolio.kimichat.subscription.getTrackerName
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.utils.displayUpdateInfo
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_tip_completion_overloaded
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.iap_quota_used_up
import kimi.shared.generated.resources.iap_quota_used_up_and_update

/**
 * Shared styling is resolved once here and passed down, so both tips use the same text style and
 * link color.
 */
@Composable
internal fun ColumnScope.StreamingTipsArea(model: ChatModel, item: MessageItem) {
    val upgrade = stringResource(Res.string.goto_upgrade)
    val linkColor = KimiComposeTheme.colors.colorsKMBlue
    val tipsTextStyle = KimiComposeTheme.typography.markdownB1Content
    val isLastMessage = LocalMessageUIData.current.isLastMessage
    if (Log.isLoggable()) {
    }

    // Notification tips wait for the message to finish, so they do not appear while it is still
    // streaming.
    if (item.isFinished) {
        NotificationTip(model, item, tipsTextStyle, linkColor)
    }

    // The quota tip applies only to the newest message and only after it has ended, whether it
    // completed or was cancelled.
    if (isLastMessage && (item.isComplete || item.isCancelled)) {
        NoLeftCountTip(
            scope = this,
            item = item,
            style = tipsTextStyle,
            linkColor = linkColor,
            upgrade = upgrade,
        )
    }
}

/**
 * Builds a one-line text showing whether the message is last, its status, the left count from the
 * start snapshot and the current left count. The text is drawn on a light-red background and
 * nothing is drawn when no feature resolves for the message.
 */
@Composable
private fun DebugTip(scope: ColumnScope, item: MessageItem, style: TextStyle) {
    val isLastMessage = LocalMessageUIData.current.isLastMessage
    val model = LocalChatModel.current
    val feature = item.getFeatureWithContext(
        model.chatMessages.list,
        model.currentSession
    ) ?: return
    // The status is read through rememberUpdatedState so the derived text below sees later
    // statuses, even though the derivedStateOf block is created only once.
    val msgStatus = rememberUpdatedState(item.data.status)

    val curr by remember {
        derivedStateOf {
            "isLast: $isLastMessage, ${msgStatus.value}, start: ${KimiDataCenter.streamingMessageMembershipsSnapshotMap[item.data.id]?.let { SubscriptionManager.leftCount(it) }}, curr: ${
                SubscriptionManager.leftCount(feature.getMemberships())
            }"
        }
    }

    scope.apply {
        KimiText(
            text = curr,
            modifier = Modifier.background(KimiComposeTheme.colors.othersLightRedBg),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = style
        )
    }
}

/**
 * Renders zero or more tip lines for a finished message. Each line comes from either the overload
 * error or one server notification.
 */
@Composable
private fun NotificationTip(
    model: ChatModel,
    item: MessageItem,
    style: TextStyle,
    linkColor: Color
) {
    val navHostController = LocalNavHostController.current
    val highLevel = SubscriptionManager.isHighestLevel()
    val status = item.data.status
    val notificationSize = item.envData.notificationList.size
    // The tip list is rebuilt only when the top-tier flag, the message status or the number of
    // notifications changes. The top-tier flag is a key because the link is left out for the
    // highest level when the strings are built.
    val tips: List<AnnotatedString> = remember(highLevel, status, notificationSize) {
        if (item.envData.notificationList.isEmpty()) { // 无通知时使用默认提示
            // Only the last block that needs retracting is checked, so earlier error blocks do not
            // change the tip.
            val errorBlock = item.data.blocksList.findLast { it.needRetractBlock() }
            val errorMessage = errorBlock?.getErrorBlockReason()

            // The overload tip returns early as a single-entry list. When there are no
            // notifications and no overload, the mapping below runs over an empty list, so nothing
            // is shown.
            if (errorBlock != null && errorMessage == Reason.REASON_COMPLETION_OVERLOADED) {
                return@remember listOf(buildAnnotatedString {
                    append(getStringResource(Res.string.biz_tip_completion_overloaded))
                    val upgrade = getStringResource(Res.string.goto_upgrade)
                    // The link is added only when the upgrade text exists and the user is below
                    // the highest level. In every other case the tip is plain text.
                    if (upgrade.isNotEmpty() && !SubscriptionManager.isHighestLevel()) {
                        append(" ")
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "upgrade", linkInteractionListener = {
                                    val entrance = ChatTracker.getSubscriptionEntranceFor429(
                                        item.data.kimiPlus,
                                        model.chatTasksState.agentMode.getType(),
                                        if (item.data.scenario == Scenario.SCENARIO_K2 && item.hasThink()) "chat_429_limit" else "chat_429"
                                    )
                                    navHostController.safeNavigate(SubscriptionManager.buildMembershipsPageByConfig(MembershipParams.buildUpgradeParams(entrance)))
                                }
                            ),

                            ) {
                            withStyle(
                                style.copy(
                                    color = linkColor, textDecoration = TextDecoration.None
                                ).toSpanStyle()
                            ) {
                                append(upgrade)
                            }
                        }
                    }
                })
            }
        }
        // displayUpdateInfo may return null for a notification, and mapNotNull drops it, so the
        // number of lines can be smaller than the number of notifications.
        item.envData.notificationList.mapNotNull { notification ->
            displayUpdateInfo(notification, item)?.let {
                buildAnnotatedString {
                    val (message, upgrade, tag) = it
                    appendClickableLink(
                        text = message,
                        tag = tag,
                        linkText = upgrade,
                        style = style,
                        linkColor = linkColor,
                        onClick = {
                            val memberships = SubscriptionManager.buildMembershipsPageByConfig(
                                when (notification.type) {
                                    // Both upgrade types share the credit-limit entrance
                                    // "chat_limit". Model degrade uses "fallback_429", and any
                                    // other type is tagged with its raw numeric value, for example
                                    // "unknown_notification_7".
                                    Notification.Type.TYPE_UPGRADE,
                                    Notification.Type.TYPE_UPGRADE_K2_THINKING -> {
                                        val entrance = ChatTracker.getSubscriptionEntranceForCreditLimit(
                                            item.data.kimiPlus,
                                            model.chatTasksState.agentMode.getType(),
                                            "chat_limit"
                                        )
                                        MembershipParams.buildUpgradeParamsByNotification(entrance, notification)
                                    }

                                    Notification.Type.TYPE_MODEL_DEGRADE -> MembershipParams.buildUpgradeParamsByNotification(
                                        "fallback_429",
                                        notification
                                    )

                                    else -> MembershipParams.buildUpgradeParamsByNotification(
                                        "unknown_notification_${notification.typeValue}",
                                        notification
                                    )
                                }
                            )

                            navHostController.safeNavigate(memberships)
                        },
                    )
                }
            }
        }
    }

    // With an empty list the column is skipped entirely, so no 16dp top padding is left behind.
    if (tips.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            tips.forEach {
                KimiText(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = style
                )
            }
        }
    }
}

/**
 * Appends the text, then a separator and a clickable, non-underlined link in linkColor. For
 * example, text "Limit reached" with linkText "Upgrade" gives "Limit reached Upgrade", where only
 * "Upgrade" is clickable. If linkText is empty or the user is at the highest level, only the text
 * is appended.
 */
private fun AnnotatedString.Builder.appendClickableLink(
    text: String,
    space: String = " ",
    tag: String,
    linkText: String = "",
    style: TextStyle,
    linkColor: Color,
    onClick: () -> Unit
) {
    append(text)
    if (linkText.isNotEmpty() && !SubscriptionManager.isHighestLevel()) {
        append(space)
        withLink(
            LinkAnnotation.Clickable(
                tag = tag,
                linkInteractionListener = { onClick.invoke() }
            )
        ) {
            withStyle(
                style.copy(
                    color = linkColor,
                    textDecoration = TextDecoration.None
                ).toSpanStyle()
            ) {
                append(linkText)
            }
        }
    }
}

/**
 * Shows that the feature's quota ran out during this message and offers an upgrade link below the
 * highest level. Once shown, it asks the chat layer to listen for quota changes for this message.
 */
@Composable
private fun NoLeftCountTip(
    scope: ColumnScope,
    item: MessageItem,
    style: TextStyle,
    linkColor: Color,
    upgrade: String,
) {
    val model = LocalChatModel.current

    // Without a resolvable feature there is nothing to compare, so the tip is never shown.
    val feature = item.getFeatureWithContext(model.chatMessages.list, model.currentSession) ?: return

    // Starts false and is flipped to true by the effect further down, the first time the tip is
    // actually composed.
    val isNTo0TipShown = remember { KimiMutableState(false) }

    val onChatEvent = LocalOnChatEvent.current

    // Keyed on the flag, so the event is sent after the flag turns true and not again on later
    // recompositions.
    LaunchedEffect(isNTo0TipShown.value) {
        if (isNTo0TipShown.value) {
            onChatEvent(ChatEvents.ListenMembershipQuota(feature, item.data.id))
        }
    }

    // Recomputed when the snapshot map or the membership state it reads changes, so the tip can
    // appear after the message ends.
    val hasNoLeftCount by remember {
        derivedStateOf {
            val sizeList = KimiDataCenter.streamingMessageMembershipsSnapshotMap[item.data.id]

            // A missing snapshot gives 0, which makes the result false. The tip therefore needs a
            // recorded count above zero at the start of the message.
            val oldSize = sizeList?.let { SubscriptionManager.leftCount(it) } ?: 0
            // Release builds pass 0 as the threshold. Debug builds with logging pass one below the
            // start count. For example, a start count of 3 gives 2 in debug and 0 otherwise.
            val curSize = if (AppEnv.isDebug() && Log.isLoggable()) oldSize - 1 else 0

            ((item.isComplete || item.isCancelled) && oldSize > 0) &&
                    SubscriptionManager.notEnoughLeftCount(feature.getMemberships(), curSize)
        }
    }

    if (hasNoLeftCount) {
        val navHostController = LocalNavHostController.current
        val message = SubscriptionManager.data
        // The text is rebuilt when SubscriptionManager.data changes, so the level-dependent
        // wording and link follow the current subscription.
        val display = remember(message) {
            buildAnnotatedString {
                // The free level gets the plain used-up text. Other levels also get the next date
                // returned by getNextUpdatingDate.
                if (SubscriptionManager.isFreeLevel()) {
                    append(getStringResource(Res.string.iap_quota_used_up, feature.getDisplayName()))
                } else {
                    append(
                        getStringResource(
                            Res.string.iap_quota_used_up_and_update,
                            feature.getDisplayName(),
                            feature.getNextUpdatingDate()
                        )
                    )
                }
                // At the highest level there is nothing to upgrade to, so the text stops before
                // the link.
                if (SubscriptionManager.isHighestLevel()) return@buildAnnotatedString

                withLink(
                    link = LinkAnnotation.Clickable(tag = "upgrade", linkInteractionListener = { _ ->
                        val entrance = ChatTracker.getSubscriptionEntranceForCreditLimit(
                            item.data.kimiPlus,
                            model.chatTasksState.agentMode.getType(),
                            feature.getTrackerName("limit_notification")
                        )
                        navHostController.safeNavigate(
                            SubscriptionManager.buildMembershipsPageByConfig(
                                MembershipParams.buildUpgradeParams(
                                    entrance
                                )
                            )
                        )
                    })
                ) {
                    withStyle(
                        style.copy(
                            color = linkColor,
                            textDecoration = TextDecoration.None
                        ).toSpanStyle()
                    ) {
                        // The separating space is placed inside the link span, so it takes the
                        // link style and is clickable too.
                        append(
                            ' '
                        )
                        append(upgrade)
                    }
                }
            }
        }

        // A Unit key runs this once per entry into composition, which triggers the quota listener
        // through the flag.
        LaunchedEffect(Unit) {
            isNTo0TipShown.value = true
        }

        scope.apply {
            KimiText(
                text = display,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = style
            )
        }
    }
}
