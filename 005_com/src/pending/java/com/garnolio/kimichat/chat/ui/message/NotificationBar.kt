/*
 * Shows a bottom snack bar that suggests sending the current chat to another mode, based on
 * model.chatToAgentState. The state's type picks the leading icon and the message text, and its
 * show flag controls visibility. Tapping the action text hides the bar, opens a deep link built
 * from the type and the stored message, cancels the chat and records the click. The close icon
 * only hides the bar. Both clicks write a copied state back to the model rather than changing a
 * field in place.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.toDeepLink
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.BaseSnackBar
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.browser_b
import kimi.shared.generated.resources.chat2agent_banner_try_it
import kimi.shared.generated.resources.chat2agent_notification_agent_mode
import kimi.shared.generated.resources.chat2agent_notification_document
import kimi.shared.generated.resources.chat2agent_notification_image_or_audio
import kimi.shared.generated.resources.chat2agent_notification_ppt
import kimi.shared.generated.resources.chat2agent_notification_sheet
import kimi.shared.generated.resources.chat2agent_notification_website
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.excel
import kimi.shared.generated.resources.microscope
import kimi.shared.generated.resources.okcompuer
import kimi.shared.generated.resources.ppt
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun Chat2AgentGuideBottomBar(modifier: Modifier, model: ChatModel) {
    // onScrimClick is empty, so tapping outside the bar does nothing. Only the two controls in the
    // row can dismiss it.
    BaseSnackBar(
        show = model.chatToAgentState.show,
        backgroundColor = KimiComposeTheme.colors.bgTertiary,
        onScrimClick = {

        },
        modifier = modifier
    ) {
        // These composition locals are read inside the content lambda and used as keys of the
        // remember below, so the action's click handler is rebuilt whenever the router or event
        // sink changes.
        val router = LocalKimiRouter.current
        val onChatEvent = LocalOnChatEvent.current
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp)
        ) {
            // Five types get their own icon, and every other type falls back to okcompuer,
            // including TYPE_ROUTE_TO_AGENT.
            val icon = when (model.chatToAgentState.type) {
                Notification.Type.TYPE_ROUTE_TO_WEBSITE -> Res.drawable.browser_b
                Notification.Type.TYPE_ROUTE_TO_SLIDES -> Res.drawable.ppt
                Notification.Type.TYPE_ROUTE_TO_SHEET -> Res.drawable.excel
                Notification.Type.TYPE_ROUTE_TO_DOC -> Res.drawable.document
                Notification.Type.TYPE_ROUTE_TO_DEEP_RESEARCH -> Res.drawable.microscope
                else -> Res.drawable.okcompuer
            }

            // The text mapping covers a different set of types than the icon mapping. For example,
            // TYPE_ROUTE_TO_DEEP_RESEARCH shows the microscope icon with the agent-mode text,
            // while TYPE_ROUTE_TO_AGENT shows the fallback icon with the image-or-audio text.
            val notification = when (model.chatToAgentState.type) {
                Notification.Type.TYPE_ROUTE_TO_WEBSITE -> Res.string.chat2agent_notification_website
                Notification.Type.TYPE_ROUTE_TO_SLIDES -> Res.string.chat2agent_notification_ppt
                Notification.Type.TYPE_ROUTE_TO_SHEET -> Res.string.chat2agent_notification_sheet
                Notification.Type.TYPE_ROUTE_TO_DOC -> Res.string.chat2agent_notification_document
                Notification.Type.TYPE_ROUTE_TO_AGENT -> Res.string.chat2agent_notification_image_or_audio
                else -> Res.string.chat2agent_notification_agent_mode
            }

            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                tint = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.padding(end = 8.dp).size(18.dp)
            )

            // weight(1f) gives the message whatever width the icon, action and close button leave.
            // It is limited to one line with an ellipsis, so a long translation cannot push the
            // controls out of the row.
            KimiText(
                stringResource(notification),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(
                    vertical = 12.dp
                ).weight(1f),
                style = KimiComposeTheme.typography.uiB2
            )

            KimiText(
                stringResource(Res.string.chat2agent_banner_try_it),
                color = KimiComposeTheme.colors.colorsKMBlue,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                modifier = Modifier.kimiClick(onClick = remember(model, router, onChatEvent) {
                    {
                        model.apply {
                            // Only show is changed, through copy, so type and message are kept.
                            // The deep link, cancel and tracking steps below still read them after
                            // the bar is hidden.
                            chatToAgentState = chatToAgentState.copy(show = false)
                        }
                        // The target comes from the notification type, using the model and the
                        // message saved in the state.
                        router.handleDeepLink(
                            model.chatToAgentState.type.toDeepLink(
                                model,
                                model.chatToAgentState.message
                            )
                        )
                        // The ongoing chat is cancelled only after navigation has been requested,
                        // so leaving for the suggested mode also stops the current reply.
                        onChatEvent(ChatEvents.CancelChat)
                        // The click is reported with the same type and message that built the deep
                        // link.
                        ChatTracker.routingClick(
                            model.chatToAgentState.type,
                            model.chatToAgentState.message
                        )

                    }
                }).padding(8.dp)

            )

            // Dismisses the bar without navigating, cancelling or tracking. The extra start
            // padding widens the touch area toward the action text.
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "",
                tint = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.kimiClick(onClick = remember(model) {
                    {
                        // This lambda is keyed only on model, because it uses no router or event
                        // sink.
                        model.apply {
                            chatToAgentState = chatToAgentState.copy(show = false)
                        }
                    }
                }).padding(
                    vertical = 8.dp,
                ).padding(
                    start = 8.dp
                ).size(18.dp)
            )
        }

    }
}
