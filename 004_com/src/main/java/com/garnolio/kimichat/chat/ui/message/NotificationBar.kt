/*
 * Shows a one-line bar that suggests moving the current chat into an agent mode, driven entirely
 * by model.chatToAgentState. The state's show flag controls visibility, and its type picks both
 * the icon and the guide text. Tapping "try it" sets the chat enter method, hides the bar, routes
 * through a deep link built from the state's type and message, cancels the chat and records the
 * click. The close icon only hides the bar. Both actions hide it by replacing the state with a
 * copy whose show is false.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.ChatContext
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
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.excel
import kimi.shared.generated.resources.microscope
import kimi.shared.generated.resources.okcompuer
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.chat2agent_banner_try_it
import kimi.shared.generated.resources.chat2agent_notification_agent_mode
import kimi.shared.generated.resources.chat2agent_notification_document
import kimi.shared.generated.resources.chat2agent_notification_image_or_audio
import kimi.shared.generated.resources.chat2agent_notification_ppt
import kimi.shared.generated.resources.chat2agent_notification_sheet
import kimi.shared.generated.resources.chat2agent_notification_website
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun Chat2AgentGuideBottomBar(
    modifier: Modifier,
    model: ChatModel
) {
    // The bar hides when chatToAgentState is replaced with a copy whose show is false, which is
    // how both controls below dismiss it.
    val show = model.chatToAgentState.show
    // The bar's own click handler does nothing, so only the "try it" text and the close icon
    // respond to taps.
    BaseSnackBar(
        show,
        modifier,
        backgroundColor = KimiComposeTheme.colors.bgTertiary,
        onClick = {}
    ) {
        val router = LocalKimiRouter.current
        val onChatEvent = LocalOnChatEvent.current
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon and text are mapped separately and do not cover the same types.
            // TYPE_ROUTE_TO_DEEP_RESEARCH has its own icon here, while TYPE_ROUTE_TO_AGENT falls
            // to the default icon.
            val icon = when (model.chatToAgentState.type) {
                Notification.Type.TYPE_ROUTE_TO_WEBSITE -> Res.drawable.browser_b
                Notification.Type.TYPE_ROUTE_TO_SLIDES -> Res.drawable.ppt
                Notification.Type.TYPE_ROUTE_TO_SHEET -> Res.drawable.excel
                Notification.Type.TYPE_ROUTE_TO_DOC -> Res.drawable.document
                Notification.Type.TYPE_ROUTE_TO_DEEP_RESEARCH -> Res.drawable.microscope
                else -> {
                    Res.drawable.okcompuer
                }
            }
            // For TYPE_ROUTE_TO_DEEP_RESEARCH this falls to the agent-mode text, even though the
            // microscope icon was chosen above. TYPE_ROUTE_TO_AGENT instead gets the
            // image-or-audio text.
            val guideTxt = when (model.chatToAgentState.type) {
                Notification.Type.TYPE_ROUTE_TO_WEBSITE -> Res.string.chat2agent_notification_website
                Notification.Type.TYPE_ROUTE_TO_SLIDES -> Res.string.chat2agent_notification_ppt
                Notification.Type.TYPE_ROUTE_TO_SHEET -> Res.string.chat2agent_notification_sheet
                Notification.Type.TYPE_ROUTE_TO_DOC -> Res.string.chat2agent_notification_document
                Notification.Type.TYPE_ROUTE_TO_AGENT -> Res.string.chat2agent_notification_image_or_audio
                else -> {
                    Res.string.chat2agent_notification_agent_mode
                }
            }
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(18.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )

            // weight(1f) gives the guide text whatever width remains after the icons and action.
            // Long text is cut to one ellipsized line, so "try it" and close stay visible.
            KimiText(
                text = stringResource(guideTxt),
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .weight(1f),
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // Keyed on model, router and onChatEvent, so the handler is rebuilt whenever any of
            // them changes and never calls a stale router or event sink.
            val onClick = remember(model, router, onChatEvent) {
                {
                    ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.CHAT2AGENT)
                    // The bar is hidden before routing. The copy changes only show, so the type
                    // and message read just below still match what the bar displayed.
                    model.chatToAgentState = model.chatToAgentState.copy(show = false)
                    router.handleDeepLink(
                        model.chatToAgentState.type.toDeepLink(
                            model,
                            model.chatToAgentState.message,
                        ),
                    )
                    // CancelChat is sent only after the deep link has been handed to the router.
                    onChatEvent(ChatEvents.CancelChat)
                    // The click is tracked last, using the same type and message that built the
                    // deep link.
                    ChatTracker.routingClick(
                        model.chatToAgentState.type,
                        model.chatToAgentState.message
                    )
                }
            }
            KimiText(
                text = stringResource(Res.string.chat2agent_banner_try_it),
                modifier = Modifier.kimiClick(onClick = onClick)
                    .padding(8.dp),
                style = KimiComposeTheme.typography.uiB2Emphasized,
                color = KimiComposeTheme.colors.colorsKMBlue
            )
            // Dismissing through this icon hides the bar without routing, cancelling or tracking
            // anything.
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "",
                modifier = Modifier.kimiClick(onClick = remember(model) {
                    {
                        // The lambda is remembered per model, so it always writes to the model
                        // currently shown.
                        model.chatToAgentState = model.chatToAgentState.copy(show = false)
                    }
                }).padding(vertical = 8.dp).padding(start = 8.dp).size(18.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}
