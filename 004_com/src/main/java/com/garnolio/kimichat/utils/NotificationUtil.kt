/*
 * Turns a gateway Notification into the NotificationInfo shown for a chat message, or returns null
 * when nothing should be shown. Upgrade types show the server message with an upgrade link. The
 * four route types show fixed resource strings with a mode link and use the enum name as their
 * tag. Any other type is shown only when a paywall is attached.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat2agent_notification_agent_mode
import kimi.shared.generated.resources.chat2agent_notification_document
import kimi.shared.generated.resources.chat2agent_notification_ppt
import kimi.shared.generated.resources.chat2agent_notification_ppt_mode
import kimi.shared.generated.resources.chat2agent_notification_sheet
import kimi.shared.generated.resources.chat2agent_notification_website
import kimi.shared.generated.resources.goto_upgrade

fun Notification.displayUpdateInfo(messageItem: MessageItem): NotificationInfo? {
    // While the message is still streaming or being cancelled, no notice is produced, so it
    // appears only once the reply has settled.
    if (messageItem.isStreamingOrCancelingMessage()) {
        return null
    }
    return when (type) {
        Notification.Type.TYPE_UPGRADE,
        Notification.Type.TYPE_UPGRADE_K2_THINKING -> {
            NotificationInfo(
                text = message,
                linkText = getStringResource(Res.string.goto_upgrade).takeIf {
                    // The link is shown unless a paywall is present whose needUpgrade is false;
                    // when takeIf rejects, the link text falls back to an empty string.
                    !hasPaywall || paywall.needUpgrade
                } ?: "",
                tag = "upgrade"
            )
        }

        // Route notices ignore the server message: text and link come from local string resources,
        // and the tag is the enum name, such as "TYPE_ROUTE_TO_SLIDES".
        Notification.Type.TYPE_ROUTE_TO_SLIDES -> {
            NotificationInfo(
                text = getStringResource(Res.string.chat2agent_notification_ppt),
                linkText = getStringResource(Res.string.chat2agent_notification_ppt_mode),
                tag = type.name
            )
        }

        // Doc, sheet and website share the agent-mode link text; only slides uses its own ppt-mode
        // link.
        Notification.Type.TYPE_ROUTE_TO_DOC -> {
            NotificationInfo(
                text = getStringResource(Res.string.chat2agent_notification_document),
                linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
                tag = type.name
            )
        }

        Notification.Type.TYPE_ROUTE_TO_SHEET -> {
            NotificationInfo(
                text = getStringResource(Res.string.chat2agent_notification_sheet),
                linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
                tag = type.name
            )
        }

        Notification.Type.TYPE_ROUTE_TO_WEBSITE -> {
            NotificationInfo(
                text = getStringResource(Res.string.chat2agent_notification_website),
                linkText = getStringResource(Res.string.chat2agent_notification_agent_mode),
                tag = type.name
            )
        }

        else -> {
            // Unlike the upgrade branch, the link here requires needUpgrade to be true, so a
            // paywall without it yields the message with an empty link.
            if (hasPaywall) {
                NotificationInfo(
                    text = message,
                    linkText = getStringResource(Res.string.goto_upgrade).takeIf {
                        paywall.needUpgrade
                    } ?: "",
                    tag = "upgrade"
                )
            } else {
                null
            }
        }
    }
}
